/*
 * Lets the user edit record search criteria and run the search. onCreate copies the incoming
 * TSearchData into the spinners, year fields, name field and checkboxes. The Search button reads
 * them back through GetInputSearch and runs main.m_openData.SearchData. When at least one record
 * matches, it returns the criteria, the class position and the ids to the caller. The reset button
 * only clears the widgets, so m_search keeps its old values until a search is made. UiSetTextSize
 * runs before the spinner adapters are built because they take m_iTextSize from it.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Search dialog started with a TSearchData extra and a "classInd" extra; on success it returns
 * result code DataRecordDlg.Ret_Search with the updated criteria, the class index and the found
 * record ids.
 */
public class SearchDlg extends Activity implements View.OnClickListener {
	private Button BtoAll, BtoSearch, BtoClose;
	private Spinner SpnSex, SpnSheng, SpnClass;
	private EditText EdtStart, EdtEnd, EdtName;
	private CheckBox ChkClass, ChkName;
	/**
	 * Selected position in the class spinner; read from the caller and written back after each
	 * accepted input.
	 */
	private int m_iClass = 0;
	/**
	 * Filled by SearchData; with the -2 marker written at index count, counts up to 500 fit in the
	 * 501 slots.
	 */
	private int[] m_id = new int[501];
	private TSearchData m_search = new TSearchData();
	/**
	 * Font size from preferences, or 0 when the stored size is the default 5; handed to the custom
	 * spinner adapters.
	 */
	private int m_iTextSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		m_search = (TSearchData) getIntent().getSerializableExtra(
				"TSearchData");
		m_iClass = getIntent().getExtras().getInt("classInd");
		BtoAll = (Button) findViewById(R.id.BtoAll);
		BtoSearch = (Button) findViewById(R.id.BtoSearchData);
		BtoClose = (Button) findViewById(R.id.BtoClose);
		BtoAll.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		SpnSex = (Spinner) findViewById(R.id.SpnSex);
		SpnSheng = (Spinner) findViewById(R.id.SpnShengFen);
		SpnClass = (Spinner) findViewById(R.id.SpnClassBie);
		EdtStart = (EditText) findViewById(R.id.EdtStartY);
		EdtEnd = (EditText) findViewById(R.id.EdtEndY);
		EdtName = (EditText) findViewById(R.id.EdtNameS);
		ChkClass = (CheckBox) findViewById(R.id.ChkClass);
		ChkName = (CheckBox) findViewById(R.id.ChkName);
		UiSetTextSize();
		// Position 0 holds null and GetInputSearch treats only position 0 as no class criterion,
		// so every other entry, including the first text entry, has its text copied into cname.
		String[] sClass = new String[] { null, "不用此项", "私人别墅", "个人住宅", "小区套房",
				"公司大厦", "老屋旧宅", "历史建筑", "其他建筑", "临时保存" };
		MySpinnerAdapter adClass = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sClass);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adClass.g_iTextSize = m_iTextSize;
		SpnClass.setAdapter(adClass);
		String[] sSex = new String[] { "不用此项", "男", "女" };
		MySpinnerAdapter adSex = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sSex);
		adSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adSex.g_iTextSize = m_iTextSize;
		SpnSex.setAdapter(adSex);
		ArrayAdapter<String> adSheng = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adSheng.add("不用此项");
		// Province names follow a leading not-used entry, so spinner position equals sheng + 1 and
		// a sheng of -1 selects position 0.
		for (int i = 0; i < 35; i++) {
			adSheng.add(Global.DiName[i]);
		}
		SpnSheng.setAdapter(adSheng);
		int i;
		// Sex spinner positions are 0 when Bsex is off, 1 when sex is true and 2 when it is false.
		if (m_search.Bsex) {
			if (m_search.sex) {
				i = 1;
			} else {
				i = 2;
			}
		} else {
			i = 0;
		}
		SpnSex.setSelection(i);
		SpnSheng.setSelection(m_search.sheng + 1);
		if (m_search.Bdate) {
			String stmp;
			i = m_search.y1;
			// Years at or below zero are shown one lower, e.g. a stored 0 appears as -1 and -5 as
			// -6.
			if (i <= 0)
				i--;
			stmp = String.format("%d", i);
			EdtStart.setText(stmp);
			i = m_search.y2;
			if (i <= 0)
				i--;
			stmp = String.format("%d", i);
			EdtEnd.setText(stmp);
		} else {
			EdtStart.setText("");
			EdtEnd.setText("");
		}
		if (m_search.Iname == 0) {
			EdtName.setText("");
		} else {
			// Iname 1 leaves the box unchecked and any other nonzero value checks it; trim also
			// strips the zero chars that pad the array, since they sort below the space character.
			ChkName.setChecked(m_search.Iname == 1 ? false : true);
			EdtName.setText(String.valueOf(m_search.name).trim());
		}
		if (m_search.Icname == 0) {
			SpnClass.setSelection(m_iClass);
		} else {
			ChkClass.setChecked(m_search.Icname == 1 ? false : true);
			SpnClass.setSelection(m_iClass);
		}
	}

	public void onClick(View v) {
		// Cancels with the starting intent unchanged; the later tests cannot match because v is
		// this button.
		if (v == BtoClose) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		// Only the widgets are cleared; m_search changes only when Search is pressed and the input
		// is accepted.
		if (v == BtoAll) {
			SpnSex.setSelection(0);
			SpnSheng.setSelection(0);
			EdtStart.setText("");
			EdtEnd.setText("");
			SpnClass.setSelection(0);
			ChkClass.setChecked(false);
			EdtName.setText("");
			ChkName.setChecked(false);
			Toast.makeText(SearchDlg.this, "已经设定查找条件，点“查找”按钮可以查找所有案例！",
					Toast.LENGTH_LONG).show();
		}
		if (v == BtoSearch) {
			if (main.m_openData.GetRecordCount() == 0) {
				Toast.makeText(SearchDlg.this, "没有记录，无从查找。",
						Toast.LENGTH_LONG).show();
			} else {
				String str1;
				if (GetInputSearch()) {
					int count;
					count = main.m_openData.SearchData(m_search, m_id);
					// end marker after the found record ids
					m_id[count] = -2;
					// With no match the dialog stays open so the criteria can be changed.
					if (count == 0) {
						Toast.makeText(SearchDlg.this, "没有找到符合条件的案例。",
								Toast.LENGTH_LONG).show();
					} else {
						str1 = String.format("共找到%d条记录！", count);
						Toast.makeText(SearchDlg.this, str1,
								Toast.LENGTH_LONG).show();
						Intent iet;
						Bundle bud;
						// Reuses the starting intent, overwriting the TSearchData and classInd
						// extras it arrived with and adding the id list.
						iet = getIntent();
						bud = new Bundle();
						bud.putSerializable("TSearchData", m_search);
						bud.putInt("classInd", m_iClass);
						bud.putIntArray("getId", m_id);
						iet.putExtras(bud);
						this.setResult(DataRecordDlg.Ret_Search, iet);
						finish();
					}
				}
			}
		}
	}

	/**
	 * Copies widget state into m_search and returns false, after a toast, when the year range is
	 * rejected; fields set before the year check stay changed even then. Example: start 1990 and
	 * end 1985 pass the range test but fail the y1 > y2 test.
	 */
	private boolean GetInputSearch() {
		int i1;
		String stmp;
		if (SpnSheng.getSelectedItemPosition() == 0) {
			m_search.sheng = -1;
		} else {
			m_search.sheng = (short) (SpnSheng.getSelectedItemPosition() - 1);
		}
		if (SpnSex.getSelectedItemPosition() == 0) {
			m_search.Bsex = false;
		} else {
			m_search.Bsex = true;
			m_search.sex = SpnSex.getSelectedItemPosition() == 1 ? true : false;
		}
		if (EdtStart.getText().toString().trim().length() != 0
				&& EdtEnd.getText().toString().trim().length() != 0) {
			m_search.Bdate = true;
			// A non-numeric entry counts as out of range; the short cast wraps large values before
			// the range check, so the check sees the wrapped number.
			short y1, y2;
			try {
				y1 = (short) Integer.parseInt(EdtStart.getText().toString()
						.trim(), 10);
				y2 = (short) Integer.parseInt(EdtEnd.getText().toString()
						.trim(), 10);
			} catch (NumberFormatException e) {
				y1 = y2 = 0;
			}
			if (y1 < 1800 || y1 > 2100 || y2 < 1800 || y2 > 2100) {
				Toast.makeText(SearchDlg.this, "年份必须在1800到2100年之间",
						Toast.LENGTH_LONG).show();
				return false;
			}
			if (y1 > y2) {
				Toast.makeText(SearchDlg.this, "结束年必须大于或等于起始年",
						Toast.LENGTH_LONG).show();
				return false;
			}
			if (y1 < 0) {
				y1 = (short) (y1 + 1);
			}
			if (y2 < 0) {
				y2 = (short) (y2 + 1);
			}
			m_search.y1 = y1;
			m_search.y2 = y2;
		} else {
			m_search.Bdate = false;
		}
		stmp = EdtName.getText().toString().trim();
		if (stmp.length() != 0) {
			// Iname is 1 for an unchecked box and 2 for a checked one; the first six chars are
			// zeroed so a shorter name leaves nothing of the previous one behind.
			m_search.Iname = (byte) (ChkName.isChecked() ? 2 : 1);
			for (i1 = 0; i1 < 6; i1++)
				m_search.name[i1] = 0;
			stmp.getChars(0, stmp.length(), m_search.name, 0);
		} else {
			m_search.Iname = 0;
		}
		if (SpnClass.getSelectedItemPosition() != 0) {
			String stmp1 = (String) SpnClass.getItemAtPosition(SpnClass
					.getSelectedItemPosition());
			// Same 1/2 encoding for the class, with seven chars of cname zeroed first.
			m_search.Icname = (byte) (ChkClass.isChecked() ? 2 : 1);
			for (i1 = 0; i1 < 7; i1++)
				m_search.cname[i1] = 0;
			stmp1.getChars(0, stmp1.length(), m_search.cname, 0);
		} else {
			m_search.Icname = 0;
		}
		m_iClass = SpnClass.getSelectedItemPosition();
		// Ievent is reset on every accepted input, so searches from this dialog never filter on
		// it.
		m_search.Ievent = 0;
		return true;
	}

	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences("xa_yangZhai",
				Context.MODE_PRIVATE);
		m_iTextSize = 0;
		// A size of 5, also the default when unset, keeps the layout's own text sizes and leaves
		// m_iTextSize at 0.
		int size = set.getInt("uisize", 5);
		if (size == 5)
			return;
		m_iTextSize = size;
		
		TextView tSex = (TextView) findViewById(R.id.TextViewSex);
		TextView tSheng = (TextView) findViewById(R.id.TextViewSheng);
		TextView tStartY = (TextView) findViewById(R.id.TextViewStartY);
		TextView tToY = (TextView) findViewById(R.id.TextViewToY);
		TextView tClass = (TextView) findViewById(R.id.TextViewClass2);
		TextView tName = (TextView) findViewById(R.id.TextViewName2);
		tSex.setTextSize(size);
		tSheng.setTextSize(size);
		tStartY.setTextSize(size);
		tToY.setTextSize(size);
		tClass.setTextSize(size);
		tName.setTextSize(size);
		EdtStart.setTextSize(size);
		EdtEnd.setTextSize(size);
		EdtName.setTextSize(size);
		ChkClass.setTextSize(size);
		ChkName.setTextSize(size);
		BtoAll.setTextSize(size);
		BtoSearch.setTextSize(size);
		BtoClose.setTextSize(size);
	}
}
