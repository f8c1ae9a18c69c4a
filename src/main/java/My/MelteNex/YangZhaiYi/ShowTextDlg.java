/*
 * Shows one of two texts chosen by a spinner. One is the text held in main.m_yangZhai.F_msgout;
 * the other is the entries for the current sitting mountain from the R.array.id1100 resource plus
 * a fixed closing note. The starting choice comes from the "selShow" intent extra, and the show
 * button rebuilds the text for the current choice. Closing hands the choice back under the same
 * extra with result Ret_SelShow, so the caller can reopen on it.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements View.OnClickListener
{
	private TextView TxtShow;
	private Button BtoShow, BtoClose;
	private ArrayAdapter m_adapter;
	private int m_iTextSize=0;
	private Spinner SpnSel;
	private int m_sel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtext);
		m_sel = getIntent().getIntExtra("selShow", 0);

		TxtShow = (TextView)findViewById(R.id.TxtShow);
		BtoClose = (Button)findViewById(R.id.BtoCloseShow);
		BtoClose.setOnClickListener(this);
		BtoShow = (Button)findViewById(R.id.BtoShowText);
		BtoShow.setOnClickListener(this);
		SpnSel = (Spinner)findViewById(R.id.SpnSelShow);
		// This is called before the adapter is built because it sets m_iTextSize, which adSel
		// copies below; the value stays 0 when uisize is the default 5.
		UiSetTextSize();

		String[] sSel = { "宅盘分析", "二十四山吉凶" };
		MySpinnerAdapter adSel = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sSel);
		adSel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adSel.g_iTextSize=m_iTextSize;

		SpnSel.setAdapter(adSel);
		// The selection and m_adapter must both be set before ShowText, which reads them.
		SpnSel.setSelection(m_sel);
		m_adapter = ArrayAdapter.createFromResource(this, R.array.id1100, android.R.layout.simple_spinner_item);

		ShowText();
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoClose)
		{
			Intent iet = getIntent();
			iet.putExtra("selShow", SpnSel.getSelectedItemPosition());
			setResult(main.Ret_SelShow, iet);
			finish();
		}
		if (v == BtoShow)
		{
			ShowText();
		}
	}

	private void ShowText()
	{
		int id, i;
		String stmp, strLink = "";

		switch (SpnSel.getSelectedItemPosition())
		{
		case 0:
			TxtShow.setText(main.m_yangZhai.F_msgout);
			break;
		case 1:
			// eight resource lines per mountain, starting at the sitting mountain's block
			id = main.m_yangZhai.GetZuoShan() * 8;
			// Entries are taken in pairs (0-1, 2-3, 4-5, 6-7). A non-empty second entry ends the
			// first two pairs with a dashed separator and the last two with a newline; empty
			// entries add nothing.
			for (i = 0; i < 8; i++)
			{
				stmp = ((String)m_adapter.getItem(id++)).trim();
				if (stmp.length() > 0)
				{
					strLink += stmp;
				}
				if (i % 2 == 1 && stmp.length() > 0)
				{
					if (i < 4)
					{
						strLink += "\n----------------------------------------------------------\n";
					}
					else
					{
						strLink += "\n";
					}
				}
			}
			strLink += "-------------------------------------------------------------\n";
			strLink += "　　　　　杨公风水立向择日大吉时\n甲已日、吉时：子、丑、午、未、酉、戌时大吉大利。\n乙庚日、吉时：子、巳、午、申、酉时大吉大利。\n丙辛日、吉时：丑、寅、巳、辰、戌、亥时大吉大利。\n丁壬日、吉时：丑、寅、未、申、戌、亥时大吉大利。\r\n戊癸日、吉时：寅、卯、巳、午、亥时大吉大利。\n\n注：\n    1、以上大吉日时，是昔日风水大师杨筠松择日所用，三煞五黄及一切诸般凶神恶煞均于此时回避。因此，凡二十四山，无论修造、作灶、安葬、开张等百事佳大吉大利。\n    2、凡择日造作均于避开生年相冲，如申年（猴）出生忌寅日(虎)。日辰相冲: 如子日（鼠）冲午日(马),以此类推。\n\n";
			TxtShow.setText(strLink);
			break;
		}
	}
	private void UiSetTextSize()
	{
		SharedPreferences set = getSharedPreferences("xa_yangZhai", 0);
		m_iTextSize=0;
		int size = set.getInt("uisize", 5);
		if (size != 5)
		{
			m_iTextSize=size;
			BtoClose.setTextSize(size);
			BtoShow.setTextSize(size);
			TxtShow.setTextSize(size);
		}
	}
}
