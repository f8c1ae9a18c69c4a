/*
 * Edits a house-chart record held in main.m_dataIn through an Android form. onCreate fills the
 * spinners and text fields from that shared object, and two spinner listeners keep the angle field
 * and the building year in step with the chosen sitting and period. The confirm button runs
 * GetInput, which validates the text fields and writes the values straight back into the shared
 * object, then returns main.Ret_Pai with the class index and compass flag as extras. Year_Yun and
 * Yun_Year convert between a year and a 20-year period index on a 9-step cycle that starts at year
 * 44.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class InputDlg extends Activity implements View.OnClickListener {
	/**
	 * Holds the same object as main.m_dataIn, not a copy, so GetInput's writes reach the caller
	 * without any data in the result intent.
	 */
	private TZhaiData		m_dataIn;
	/**
	 * Request code for the birth-date dialog; onActivityResult compares it against the result
	 * code, not the request code.
	 */
	public static final int	InShengRi_Ret	= 1100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);

		m_dataIn = main.m_dataIn;
		// Both extras must be in the launching intent, because getExtras() is dereferenced
		// directly.
		m_iClass = getIntent().getExtras().getInt("className");
		m_bCompass = getIntent().getExtras().getBoolean("bCompass");

		EdtName = (EditText) findViewById(R.id.EdtName);
		EdtYear = (EditText) findViewById(R.id.EdtYear);
		EdtJianYear = (EditText) findViewById(R.id.EdtJianYear);
		EdtZtd = (EditText) findViewById(R.id.EdtZtd);
		RdoXia = (RadioButton) findViewById(R.id.RdoXiaGua);
		RdoTi = (RadioButton) findViewById(R.id.RdoTiGua);
		BtoPai = (Button) findViewById(R.id.BtoPai);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoPai.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		BtoShengRi = (Button) findViewById(R.id.BtoShengRi);
		BtoShengRi.setOnClickListener(this);
		if (m_dataIn.bShengRi)
			BtoShengRi.setTextColor(Color.rgb(0, 128, 0));
		else
			BtoShengRi.setTextColor(Color.BLACK);
		SpnSex = (Spinner) findViewById(R.id.SpnSex);
		SpnYun = (Spinner) findViewById(R.id.SpnYun);
		SpnZuo = (Spinner) findViewById(R.id.SpnZuo);
		SpnMen = (Spinner) findViewById(R.id.SpnMen);
		SpnClass = (Spinner) findViewById(R.id.SpnClass);
		SpniStyle = (Spinner) findViewById(R.id.SpniStyle);
		ChkCompass = (CheckBox) findViewById(R.id.ChkCompass);
		ChkCompass.setChecked(m_bCompass);
		// Must run after the findViewById calls above, since it resizes those views, and before
		// the adapters below, which copy m_iTextSize.
		UiSetTextSize();

		String[] sSex = new String[] { "男", "女" };
		MySpinnerAdapter adSex = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sSex);
		adSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adSex.g_iTextSize = m_iTextSize;
		SpnSex.setAdapter(adSex);

		int i;
		String[] sYun;
		String[] sZuo;
		String[] sMen;
		sYun = new String[9];
		sZuo = new String[24];
		sMen = new String[24];
		// One loop fills all three arrays, with sYun filled only for the first 9 indices. Each
		// sitting label pairs an entry with the one 12 steps round, e.g. index 20 pairs with
		// (20+12)%24 = 8. Period label i uses Cnumber[(i+1)%9], so index 8 takes Cnumber[0].
		for (i = 0; i < 24; i++) {
			String stmp = null;
			if (i < 9) {
				stmp = String.format("%s运", Global.Cnumber[(i + 1) % 9]);
				sYun[i] = stmp;
			}
			stmp = String.format("%s山%s向", Global.C24shan[i],
					Global.C24shan[(i + 12) % 24]);
			sZuo[i] = stmp;
			stmp = String.format("%s门", Global.C24shan[i]);
			sMen[i] = stmp;
		}
		MySpinnerAdapter adYun = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sYun);
		adYun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adYun.g_iTextSize = m_iTextSize;
		SpnYun.setAdapter(adYun);
		MySpinnerAdapter adZuo = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sZuo);
		adZuo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adZuo.g_iTextSize = m_iTextSize;
		SpnZuo.setAdapter(adZuo);
		MySpinnerAdapter adMen = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sMen);
		adMen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adMen.g_iTextSize = m_iTextSize;
		SpnMen.setAdapter(adMen);

		String[] sClass = new String[] { "私人别墅", "个人住宅", "小区套房", "公司大厦",
				"老屋旧宅", "历史建筑", "其他建筑", "临时保存" };
		MySpinnerAdapter adClass = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sClass);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adClass.g_iTextSize = m_iTextSize;
		SpnClass.setAdapter(adClass);

		String[] sDi = new String[] { "玄空盘", "八宅盘", "罗盘" };
		MySpinnerAdapter adDi = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sDi);
		adDi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adDi.g_iTextSize = m_iTextSize;
		adDi.g_iColor = Color.RED;
		SpniStyle.setAdapter(adDi);

		String stmp = null;
		// trim also strips zero chars, since it removes everything up to U+0020, so unused
		// trailing slots of the name array vanish.
		stmp = String.valueOf(m_dataIn.name).trim();
		EdtName.setText(stmp);

		stmp = String.format("%d", m_dataIn.date[0]);
		EdtYear.setText(stmp);
		// Spinner index 0 stands for sex == true, matching the read-back in GetInput.
		if (m_dataIn.sex)
			SpnSex.setSelection(0);
		else
			SpnSex.setSelection(1);

		stmp = String.format("%d", m_dataIn.jianNian);
		EdtJianYear.setText(stmp);
		// Year_Yun gives -1 for years outside 44..3000, and then the period spinner keeps its
		// default.
		i = Year_Yun(m_dataIn.jianNian);
		if (i >= 0)
			SpnYun.setSelection(i);

		SpnZuo.setSelection(m_dataIn.zuoShan);

		int t1, Min;
		t1 = (int) m_dataIn.ztd;
		// Example: 120.5 gives 120 and round(30.0) = 30, shown as "120:30". A fraction near 1,
		// such as 0.999, rounds to 60 and is capped at 59 so that ZtdConv still accepts the text.
		Min = Math.round((m_dataIn.ztd - t1) * 60.0f);
		if (Min >= 60)
			Min = 59;
		stmp = String.format("%d:%d", t1, Min);
		EdtZtd.setText(stmp);

		if (m_dataIn.xia_ti)
			RdoXia.setChecked(true);
		else
			RdoTi.setChecked(true);

		SpnMen.setSelection(m_dataIn.men);
		SpnClass.setSelection(m_iClass);
		i = m_dataIn.iStyle;
		SpniStyle.setSelection(i);

		/* 选择坐山时更新周天度 */
		SpnZuo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position >= 0) {
					// Counts callbacks so that the first one, delivered for the selection made in
					// onCreate, keeps the saved angle instead of overwriting it with the sector
					// centre.
					m_iCount++;
					if (m_iCount == 1) { // 首次选择时显示已保存的周天度
						long t1 = (long) m_dataIn.ztd;
						long Min = Math
								.round((m_dataIn.ztd - t1) * 60.0f);
						if (Min >= 60)
							Min = 59;
						String stmp = String.format("%d:%d", t1, Min);
						EdtZtd.setText(stmp);
					} else if (position >= 0) {
						// Centre of a 15-degree sector counted from 337.5: position 0 gives 345,
						// position 1 gives 360 % 360 = 0, and position 5 gives 60. These are whole
						// degrees, so the minutes come out as 0.
						double ft1 = (337.5 + position * 15.0 + 7.5) % 360.0;
						long t1 = (int) ft1;
						long Min = Math.round((ft1 - t1) * 60.0);
						if (Min >= 60)
							Min = 59;
						String stmp = String.format("%d:%d", t1, Min);
						EdtZtd.setText(stmp);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/* 选择运时调整建宅年份 */
		SpnYun.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position >= 0) {
					int iYear;
					String stmp = EdtJianYear.getText().toString().trim();
					if (stmp.length() > 0) {
						// Text that is not a number counts as a year Yun_Year refuses.
						try {
							iYear = Integer.parseInt(stmp);
						} catch (NumberFormatException e) {
							iYear = -1;
						}
						// Keeps the typed year's offset inside its 20-year block and moves it to
						// the chosen period; a -1 result leaves the field as typed.
						iYear = Yun_Year(iYear, position);
						if (iYear > -1) {
							stmp = String.format("%d", iYear);
							EdtJianYear.setText(stmp);
						}
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	public void onClick(View v) {
		if (v == BtoCancel) {
			setResult(0);
			finish();
		}
		if (v == BtoPai) {
			// On success, reuses the launching intent and replaces its className and bCompass
			// extras with the values GetInput just read.
			if (GetInput()) {
				Intent iet = getIntent();
				Bundle bud = new Bundle();
				bud.putInt("className", m_iClass);
				bud.putBoolean("bCompass", m_bCompass);
				iet.putExtras(bud);
				setResult(main.Ret_Pai, iet);// 设置返回数据
				finish();
			}
		}
		if (v == BtoShengRi) {
			Intent iet = new Intent(this, InShengRiDlg.class);
			startActivityForResult(iet, InShengRi_Ret);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) { // resultCode为回传的标记
		case InShengRi_Ret: {
			// Rereads the birth year from the shared m_dataIn, because otherwise the field is
			// filled from it only in onCreate.
			if (m_dataIn.bShengRi) {
				String stmp = String.format("%d", m_dataIn.date[0]);
				EdtYear.setText(stmp);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast and returns false at the first invalid field, checking the angle, then the
	 * name, then the years. Steps that ran earlier have already written the angle and cleared the
	 * name and class arrays in m_dataIn.
	 */
	private boolean GetInput() {
		float ft1;
		String stmp;
		String str1;
		int i, t1, t2, t3;
		ft1 = ZtdConv();
		// ZtdConv signals failure with -500, below any valid angle in [0, 360).
		if (ft1 < -400.0f)
			return false;
		m_dataIn.ztd = ft1;
		// Clears 7 class slots and 6 name slots so that a shorter new text leaves no trailing
		// characters from the previous one.
		for (i = 0; i < 7; i++) {
			m_dataIn.className[i] = 0;
			if (i < 6)
				m_dataIn.name[i] = 0;
		}

		stmp = EdtName.getText().toString().trim();
		if (stmp.length() == 0) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		stmp.getChars(0, stmp.length(), m_dataIn.name, 0);

		stmp = EdtYear.getText().toString().trim();
		str1 = EdtJianYear.getText().toString().trim();
		if (stmp.length() == 0 || str1.length() == 0) {
			Toast.makeText(this, "宅主生年、建宅年份必须输入！", Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			t1 = Integer.parseInt(str1);
			t2 = Integer.parseInt(stmp);
		} catch (NumberFormatException e) {
			// Unparsable text becomes 0, which triggers the range message below rather than a
			// separate one.
			t1 = t2 = 0;
		}
		if (t1 < 44 || t2 < 100) {
			Toast.makeText(this, "建宅年份在公元44年以后,宅主生年在公元100年以后",
					Toast.LENGTH_LONG).show();
			return false;
		}
		m_dataIn.jianNian = (short) t1;
		m_dataIn.date[0] = (short) t2;
		// Selecting the period fires SpnYun's listener, but Yun_Year of a year with its own period
		// index returns that same year, e.g. 2010 → index 7 → 2010.
		t3 = Year_Yun(m_dataIn.jianNian);
		if (t3 != -1)
			SpnYun.setSelection(t3);

		m_dataIn.zuoShan = (byte) (SpnZuo.getSelectedItemPosition());
		m_dataIn.xia_ti = RdoXia.isChecked();
		m_dataIn.iStyle = (byte) (SpniStyle.getSelectedItemPosition());
		m_dataIn.men = (byte) (SpnMen.getSelectedItemPosition());
		m_dataIn.sex = (SpnSex.getSelectedItemPosition() == 0);
		m_iClass = SpnClass.getSelectedItemPosition();
		String stmp1 = (String) SpnClass.getItemAtPosition(SpnClass
				.getSelectedItemPosition());
		stmp1.getChars(0, stmp1.length(), m_dataIn.className, 0);
		m_bCompass = ChkCompass.isChecked();
		return true;
	}

	/**
	 * Parses "degrees:minutes" into decimal degrees, e.g. "120:30" → 120.5. It returns -500 after
	 * a toast when the colon is missing, first or last, when either part is not an integer, or
	 * when the degrees fall outside 0..359 or the minutes outside 0..59.
	 */
	private float ZtdConv() {
		float ft1 = -500.0f;
		String sjing = EdtZtd.getText().toString().trim();
		int t1 = sjing.indexOf(":");
		if (t1 <= 0 || t1 == (sjing.length() - 1)) {
			Toast.makeText(this,
					"例如:周天度120度30分,就按以下格式输入:\n 120:30", Toast.LENGTH_LONG)
					.show();
			return ft1;
		}
		int t3, t4;
		try {
			t3 = Integer.parseInt(sjing.substring(0, t1));
			t4 = Integer.parseInt(sjing.substring(t1 + 1, sjing.length())); // 分
		} catch (NumberFormatException e) {
			Toast.makeText(this,
					"例如:周天度120度30分,就按以下格式输入:\n 120:30", Toast.LENGTH_LONG)
					.show();
			return ft1;
		}
		if (t3 < 0 || t3 >= 360) {
			Toast.makeText(this, "周天度在0至360之间", Toast.LENGTH_LONG).show();
			return ft1;
		}
		if (t4 < 0 || t4 >= 60) {
			Toast.makeText(this, "分数在0-59", Toast.LENGTH_LONG).show();
			return ft1;
		}
		ft1 = (float) (t3 + t4 / 60.0);
		return ft1;
	}

	// 由建宅年份得到运数
	private int Year_Yun(int iYear) {
		// 2004 gives (1960/20)%9 - 1 = 98%9 - 1 = 7, while 44 gives -1, which wraps to 8. Index i
		// is the spinner position whose label uses Cnumber[(i+1)%9].
		int ret = iYear;
		if (ret >= 44 && ret <= 3000) {
			ret = ((ret - 44) / 20) % 9 - 1;
			if (ret < 0)
				ret += 9;
		} else
			ret = -1;
		return ret;
	}

	// 由建宅年份及起运年,得到相应建宅年份
	public int Yun_Year(int iYear, int iYun) {
		// 2010 has index 7, so its block base is 2010 - 140 = 1870 (index 0), and iYun 2 yields
		// 1870 + 40 = 1910. Results outside 44..3000 become -1; for example, year 50 has index 8
		// and base -110, so any iYun below 8 fails.
		int t1 = iYear;
		if (t1 >= 44 && t1 <= 3000) {
			int ret;
			ret = ((t1 - 44) / 20) % 9;
			ret--;
			if (ret < 0)
				ret += 9;
			ret = t1 - ret * 20;
			t1 = ret + iYun * 20;
			if (t1 < 44 || t1 > 3000)
				t1 = -1;
		} else
			t1 = -1;
		return t1;
	}

	/**
	 * Reads "uisize" from the private "xa_yangZhai" preferences. The default 5 keeps the layout
	 * sizes and leaves m_iTextSize at 0; any other value resizes the labels, fields and buttons
	 * and is stored for the spinner adapters.
	 */
	private void UiSetTextSize() {
		int size;
		SharedPreferences set = this.getSharedPreferences("xa_yangZhai",
				Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		size = set.getInt("uisize", 5);
		if (size != 5) {
			m_iTextSize = size;
			TextView tZhaiZhu = (TextView) findViewById(R.id.TextViewZhaiZhu);
			TextView tShengNian = (TextView) findViewById(R.id.TextViewShengNian);
			TextView tJianZhai = (TextView) findViewById(R.id.TextViewJianZhai);
			TextView tZuoXiang = (TextView) findViewById(R.id.TextViewZuoXiang);
			TextView tZtd = (TextView) findViewById(R.id.TextViewZTD);
			TextView tMen = (TextView) findViewById(R.id.TextViewMen);
			TextView tClass = (TextView) findViewById(R.id.TextViewClass);

			tZhaiZhu.setTextSize(size);
			tShengNian.setTextSize(size);
			tJianZhai.setTextSize(size);
			tZuoXiang.setTextSize(size);
			tZtd.setTextSize(size);
			tMen.setTextSize(size);
			tClass.setTextSize(size);
			ChkCompass.setTextSize(size);
			EdtName.setTextSize(size);
			EdtYear.setTextSize(size);
			EdtJianYear.setTextSize(size);
			EdtZtd.setTextSize(size);
			RdoXia.setTextSize(size);
			RdoTi.setTextSize(size);
			BtoPai.setTextSize(size);
			BtoCancel.setTextSize(size);
			BtoShengRi.setTextSize(size);
		}
	}

	private Spinner		SpnSex;
	private Spinner		SpnYun;
	private Spinner		SpnZuo;
	private Spinner		SpnMen;
	private Spinner		SpnClass;
	private Spinner		SpniStyle;
	private EditText	EdtName;
	private EditText	EdtYear;
	private EditText	EdtJianYear;
	private EditText	EdtZtd;
	private RadioButton	RdoXia;
	private RadioButton	RdoTi;
	private Button		BtoPai;
	private Button		BtoCancel;
	private Button		BtoShengRi;
	private CheckBox	ChkCompass;
	/**
	 * Building-class index, passed in and returned; the label text itself goes into
	 * m_dataIn.className.
	 */
	private int			m_iClass	= 0;

	/**
	 * Compass flag, read from the intent, shown in ChkCompass and returned after confirm.
	 */
	private boolean		m_bCompass;
	/**
	 * Number of SpnZuo selection callbacks so far; only the value 1 is treated specially.
	 */
	private int			m_iCount	= 0;
	private int			m_iTextSize	= 0;
}
