/*
 * Lists the cases in the shared main.m_openData store and lets the user open, delete or search
 * them. onCreate puts every slot id from 0 to GetRecordCount() - 1 into m_ids. ShowList then reads
 * each one and keeps only those that ReadData accepts, so m_ids and the list rows stay aligned by
 * position. A search replaces m_ids with the ids SearchDlg returns, and ShowList prunes and
 * redraws them the same way. Every rebuild clears the selection, so 排盘 and 删除 work only after a
 * fresh row tap.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved-cases screen: lists the live records of main.m_openData, one row each with the record id
 * kept beside it. 排盘 returns the selected id to main (Ret_PaiData, "selId"), 查找 narrows the list
 * through SearchDlg, 删除 deletes the selected record and 删除全部 empties the store, after which main
 * closes (Ret_ClearFile).
 */
public class DataRecordDlg extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code passed to SearchDlg; onActivityResult tests the result code against this same
	 * value.
	 */
	public static final int Ret_Search = 1000;
	private Button BtoDelAll, BtoDel, BtoPai, BtoSearch, BtoRet;
	private ListView m_list;
	/**
	 * Record ids in the same order as the list rows, so row position i is m_ids.get(i).
	 */
	private ArrayList<Integer> m_ids = new ArrayList<Integer>();
	/**
	 * -1 means no row is selected; 排盘 and 删除 then only show the toast.
	 */
	private int m_selId = -1;
	/**
	 * The filter and class index are kept between searches and sent back to SearchDlg, so it opens
	 * with the last criteria.
	 */
	private TSearchData m_search = new TSearchData();
	private int m_iClass = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		BtoDelAll = (Button) findViewById(R.id.BtoDelAll);
		BtoDel = (Button) findViewById(R.id.BtoDel);
		BtoPai = (Button) findViewById(R.id.BtoPaiData);
		BtoSearch = (Button) findViewById(R.id.BtoSearch);
		BtoRet = (Button) findViewById(R.id.BtoRet);
		Button[] buttons = { BtoDelAll, BtoDel, BtoPai, BtoSearch, BtoRet };
		SharedPreferences set = getSharedPreferences("xa_yangZhai", MODE_PRIVATE);
		// 5 is the default and leaves each button's own text size as it is.
		int size = set.getInt("uisize", 5);
		for (Button b : buttons) {
			b.setOnClickListener(this);
			if (size != 5)
				b.setTextSize(size);
		}
		m_list = (ListView) findViewById(R.id.list);
		m_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_list.setOnItemClickListener(this);
		m_search.ZeroData();

		for (int id = 0; id < main.m_openData.GetRecordCount(); id++)
			m_ids.add(id);
		ShowList();
	}

	/** Shows the live records among m_ids and drops the others from it. */
	private void ShowList() {
		TDataStruct data = new TDataStruct();
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		ArrayList<Integer> live = new ArrayList<Integer>();
		for (int id : m_ids) {
			// ReadData is false for a deleted or out-of-range slot; skipping it here and not
			// adding it to live keeps rows and ids aligned.
			if (!main.m_openData.ReadData(id, data))
				continue;
			live.add(id);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("ItemImage", R.drawable.zhai);
			row.put("ItemTitle", String.valueOf(data.name).trim());
			// The facing direction is the mountain opposite the sitting one, e.g. zuoShan 20 gives
			// (20 + 12) % 24 = 8.
			row.put("ItemText", String.format("%s %d年生 %d年建 %s山%s向 %s", data.sex ? "男" : "女",
					data.date[0], data.jianNian, Global.C24shan[data.zuoShan],
					Global.C24shan[(data.zuoShan + 12) % 24], String.valueOf(data.className).trim()));
			rows.add(row);
		}
		m_ids = live;
		// Positions may have shifted, so an old selection could point at the wrong record.
		m_selId = -1;
		m_list.clearChoices();
		m_list.setAdapter(new SimpleAdapter(this, rows, R.layout.list_item,
				new String[] { "ItemImage", "ItemTitle", "ItemText" },
				new int[] { R.id.image, R.id.ItemTitle, R.id.ItemText }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Deleted slots leave gaps, so the id comes from m_ids, not from the position; with record
		// 1 deleted, row 1 holds id 2.
		m_selId = m_ids.get(position);
	}

	@Override
	public void onClick(View v) {
		if (v == BtoRet) {
			finish();
		}
		if (v == BtoSearch) {
			Intent iet = new Intent(this, SearchDlg.class);
			iet.putExtra("TSearchData", m_search);
			iet.putExtra("classInd", m_iClass);
			startActivityForResult(iet, Ret_Search);
		}
		if (v == BtoDelAll) {
			// Truncates the file, so every id is gone; main reacts to Ret_ClearFile.
			main.m_openData.DelAll();
			setResult(main.Ret_ClearFile);
			finish();
		}
		if (v == BtoPai || v == BtoDel) {
			if (m_selId == -1) {
				Toast.makeText(this, "请先选择一个案例！", Toast.LENGTH_SHORT).show();
			} else if (v == BtoPai) {
				Intent iet = new Intent();
				iet.putExtra("selId", m_selId);
				setResult(main.Ret_PaiData, iet);
				finish();
			} else {
				// Only sets the del flag; the other records keep their ids, and ShowList drops
				// this one because ReadData now refuses it.
				main.m_openData.DelData(m_selId);
				ShowList();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code equal to Ret_Search is taken; anything else, such as a cancel, leaves
		// the list unchanged.
		if (resultCode != Ret_Search)
			return;
		m_search = (TSearchData) data.getSerializableExtra("TSearchData");
		m_iClass = data.getIntExtra("classInd", 0);
		int[] ids = data.getIntArrayExtra("getId");
		m_ids.clear();
		// The ids before the first -2 are the matches; -2 marks the end of the array.
		for (int i = 0; ids[i] != -2; i++)
			m_ids.add(ids[i]);
		ShowList();
	}
}
