/*
 * Lets the user edit the settings stored in the shared preferences file "xa_yangZhai" and writes
 * them back. onCreate fills the spinners with fixed choice lists and loads each stored value, or
 * its default when absent, into a spinner or text field. It then calls UiSetTextSize. onClick
 * either closes without saving or checks each numeric field in turn, stopping with a toast at the
 * first bad value. The editor is committed, Global.MyMenuHei updated and Ret_SetOk returned only
 * after every check, including GetCiPianJiao, passes.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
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

public class SetDlg extends Activity implements View.OnClickListener
{
	/**
	 * For every spinner except the two font-size ones, the selected position itself is the stored
	 * value, so the order of the items added in onCreate must not change.
	 */
	private Spinner SpnLiuXing, SpnBaZhai, SpnStore, SpnCoord, SpnFontSize, SpnUiFontSize;
	private EditText EdtMenGong, EdtDingLan, EdtJianDu, EdtCiPian,EdtMenuHei;
	private CheckBox ChkCiPian;
	private TextView TxtMenuHei;
	private Button BtoSet, BtoCancel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		SpnLiuXing = (Spinner)findViewById(R.id.SpnLiuXing);
		SpnBaZhai = (Spinner)findViewById(R.id.SpnBaZhai);
		SpnStore = (Spinner)findViewById(R.id.SpnStore);
		SpnCoord = (Spinner)findViewById(R.id.SpnCoord);

		EdtMenGong = (EditText)findViewById(R.id.EdtMenGong);
		EdtDingLan = (EditText)findViewById(R.id.EdtDingLan);
		EdtJianDu = (EditText)findViewById(R.id.EdtJianDu);
		BtoSet = (Button)findViewById(R.id.BtoSet);
		BtoCancel = (Button)findViewById(R.id.BtoSetCancel);
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		ChkCiPian = (CheckBox)findViewById(R.id.ChkCiPian);
		EdtCiPian = (EditText)findViewById(R.id.EdtCiPian);

		ArrayAdapter<String> adLiu = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adLiu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adLiu.add("以元运定入中之星");
		adLiu.add("以门向定入中之星");
		SpnLiuXing.setAdapter(adLiu);

		ArrayAdapter<String> adBa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adBa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adBa.add("以坐山定");
		adBa.add("以年命定");
		adBa.add("以朝向定");
		adBa.add("以门向定");
		SpnBaZhai.setAdapter(adBa);

		ArrayAdapter<String> adStore = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adStore.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adStore.add("储存卡");
		adStore.add("手机内");
		SpnStore.setAdapter(adStore);

		ArrayAdapter<String> adCoord = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adCoord.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adCoord.add("上南下北");
		adCoord.add("上向下山");
		adCoord.add("上山下向");
		SpnCoord.setAdapter(adCoord);

		SpnFontSize = (Spinner)findViewById(R.id.SpnFontSize);
		ArrayAdapter<String> adFontSize = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adFontSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int i;
		// Positions 0..144 hold sizes 6..150, so the stored font size is position + 6; for
		// example, picking "12号" is position 6 and saves 12.
		for (i = 6; i <= 150; i++)
		{
			adFontSize.add(String.format("%d号", i));
		}
		SpnFontSize.setAdapter(adFontSize);

		SpnUiFontSize = (Spinner)findViewById(R.id.SpnUiFontSize);
		ArrayAdapter<String> adUiSize = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adUiSize.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Position 0 is the default entry and is stored as 5, which UiSetTextSize treats as no
		// override; size entries follow, so stored value = position + 5 (position 1 saves 6).
		adUiSize.add("默认");
		for (i = 6; i <= 150; i++)
		{
			adUiSize.add(String.format("%d号", i));
		}
		SpnUiFontSize.setAdapter(adUiSize);

		SharedPreferences set = getSharedPreferences("xa_yangZhai", 0);
		SpnUiFontSize.setSelection(set.getInt("uisize", 5) - 5);
		// This reverses the + 6 applied on save, so stored sizes are expected to lie in 6..150.
		SpnFontSize.setSelection(set.getInt("fontsize", Global.G_DefFontSize) - 6);

		SpnLiuXing.setSelection(set.getInt("liunian", 0));
		SpnBaZhai.setSelection(set.getInt("fuwei", 0));
		SpnStore.setSelection(set.getInt("istore", 0));
		SpnCoord.setSelection(set.getInt("iCoord", 1));

		// These defaults are shown when the key is absent; five decimals show the default 42.90909
		// in full, and one decimal shows 38.9.
		String stmp = String.format("%1.5f", set.getFloat("mengong", 42.90909f));
		EdtMenGong.setText(stmp);
		stmp = String.format("%1.1f", set.getFloat("dinglan", 38.9f));
		EdtDingLan.setText(stmp);

		ChkCiPian.setChecked(set.getBoolean("bcipian", false));
		EdtCiPian.setText(set.getString("fcipian", "2:3w"));
		EdtJianDu.setText(set.getString("fJian", "3.0"));

		EdtMenuHei = (EditText)findViewById(R.id.EdtMenuHei);
		TxtMenuHei=(TextView)findViewById(R.id.TextViewMenuHei);
		EdtMenuHei.setText(String.format("%d", set.getInt("menuHei", Global.G_DefMenuHei)));
		// This must run after every view field above is assigned, since it resizes them directly.
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		// Cancel closes without calling setResult, so the caller gets the default cancelled result
		// and no preference changes.
		if (v == BtoCancel)
		{
			finish();
		}
		if (v == BtoSet)
		{

			float ft1;
			int n;
			String strIn;

			SharedPreferences set = getSharedPreferences("xa_yangZhai", 0);
			// Puts collect in this editor and reach the file only at commit below; each early
			// return abandons them, so a rejected save changes nothing, spinner choices included.
			SharedPreferences.Editor editor = set.edit();

			editor.putInt("uisize", SpnUiFontSize.getSelectedItemPosition() + 5);
			editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 6);

			editor.putInt("liunian", SpnLiuXing.getSelectedItemPosition());
			editor.putInt("fuwei", SpnBaZhai.getSelectedItemPosition());
			editor.putInt("istore", SpnStore.getSelectedItemPosition());
			editor.putInt("iCoord", SpnCoord.getSelectedItemPosition());

			strIn = EdtMenGong.getText().toString().trim();
			// Empty or non-numeric input becomes 0 so it fails the range check below with a
			// message.
			if (strIn.length() < 1)
			{
				ft1 = 0;
			}
			else
			{
				try
				{
					ft1 = Float.parseFloat(strIn);
				}
				catch (NumberFormatException e)
				{
					ft1 = 0;
				}
			}
			// Any value below 10 is rejected, including the 0 from empty or unparsable text; there
			// is no upper bound.
			if (ft1 < 10)
			{
				Toast.makeText(this, "请输入正确的门公尺长度！", Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				editor.putFloat("mengong", ft1);
			}

			strIn = EdtDingLan.getText().toString().trim();
			if (strIn.length() < 1)
			{
				ft1 = 0;
			}
			else
			{
				try
				{
					ft1 = Float.parseFloat(strIn);
				}
				catch (NumberFormatException e)
				{
					ft1 = 0;
				}
			}
			if (ft1 < 10)
			{
				Toast.makeText(this, "请输入正确的丁兰尺长度！", Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				editor.putFloat("dinglan", ft1);
			}

			strIn = EdtJianDu.getText().toString().trim();
			if (strIn.length() < 1)
			{
				ft1 = 0;
			}
			else
			{
				try
				{
					ft1 = Float.parseFloat(strIn);
				}
				catch (NumberFormatException e)
				{
					ft1 = 0;
				}
			}
			// Accepts 1 to 7 inclusive; for example, "3.0" passes, while "0.5" and "7.5" fail.
			if (ft1 < 1 || ft1 > 7)
			{
				Toast.makeText(this, "请输入合适的度数，超过这个度数山向要考虑兼向！", Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				// The trimmed text is stored, not the parsed float, which matches the getString
				// read in onCreate.
				editor.putString("fJian", strIn);
			}

			strIn = EdtMenuHei.getText().toString().trim();
			if (strIn.length() < 1)
			{
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				// Non-numeric text counts as 0, outside the range.
				try
				{
					n = Integer.parseInt(strIn);
				}
				catch (NumberFormatException e)
				{
					n = 0;
				}
				if (n < 30 || n > 400)
				{
					Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
					return;
				}
				editor.putInt("menuHei", n);
			}
			editor.putBoolean("bcipian", ChkCiPian.isChecked());
			strIn = EdtCiPian.getText().toString().trim();
			// bcipian is already queued, but like every put it is dropped if this format check
			// fails.
			if (GetCiPianJiao(strIn))
			{
				editor.putString("fcipian", strIn);
			}
			else
			{
				Toast.makeText(this, "磁偏角格式不对，例如：2:03w（解释：偏西2度3分，偏东输入e）", Toast.LENGTH_LONG).show();
				return;
			}
			// This is set only after every check has passed, so n is in 30..400 here and matches
			// the saved menuHei.
			Global.MyMenuHei=n;
			editor.commit();
			// Result code Ret_SetOk lets the caller tell a saved exit apart from cancel.
			setResult(main.Ret_SetOk, getIntent());
			finish();
		}
	}

	/**
	 * Returns true only when strIn has the form degrees:minutes followed by w or e in either case,
	 * as in "2:03w". The decimal degrees computed in ft1 are not returned, so callers get only the
	 * validity flag.
	 */
	public boolean GetCiPianJiao(String strIn)
	{
		int iFu;
		float ft1;
		boolean z = false;
		String stmp;

		// At least four characters are needed: a degree digit, the colon, a minute digit and the
		// suffix. So "2w" and "2:w" return false here.
		if (strIn.length() >= 4)
		{
			stmp = strIn.substring(strIn.length() - 1).toLowerCase();
			iFu = 0;
			// iFu is -1 for w and 1 for e; any other last character leaves it 0 and the text is
			// rejected.
			if (stmp.compareTo("w") == 0)
			{
				iFu = -1;
			}
			if (stmp.compareTo("e") == 0)
			{
				iFu = 1;
			}
			if (iFu != 0)
			{
				int t1, t2, t3;
				t1 = strIn.indexOf(":");
				// The colon needs at least one character before it; when there is no colon,
				// indexOf returns -1 and this test fails too.
				if (t1 >= 1 && t1 < strIn.length())
				{
					// Non-digit parts make the text invalid.
					try
					{
						t2 = Integer.parseInt(strIn.substring(0, t1));
						// Minutes are the characters between the colon and the suffix; for "12:w"
						// this substring is empty, so parseInt throws and the method returns
						// false.
						t3 = Integer.parseInt(strIn.substring(t1 + 1, strIn.length() - 1));
					}
					catch (NumberFormatException e)
					{
						return false;
					}
					// Trace for "2:3w": t1 = 1, t2 = 2, t3 = 3, so ft1 = 2 + 3/60 = 2.05.
					ft1 = (float)(t2 + t3 / 60.0) ;
					z = true;
				}
				
			}
		}
		return z;
	}

	/**
	 * Applies the saved uisize to this screen's labels, fields, buttons and check box; at the
	 * default value 5, the layout sizes are left as they are.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences set = getSharedPreferences("xa_yangZhai", 0);
		int size = set.getInt("uisize", 5);
		if (size != 5)
		{
			TextView tLiuNian = (TextView)findViewById(R.id.TextViewLiuNian);
			TextView tPanFont = (TextView)findViewById(R.id.TextViewPanFont);
			TextView tUiFont = (TextView)findViewById(R.id.TextViewUiFont);
			TextView tFuWei = (TextView)findViewById(R.id.TextViewFuWei);
			TextView tSave = (TextView)findViewById(R.id.TextViewSave);
			TextView tMenGong = (TextView)findViewById(R.id.TextViewMenGong);
			TextView tDingLan = (TextView)findViewById(R.id.TextViewDingLan);
			TextView tCiPian = (TextView)findViewById(R.id.TextViewCiPian);
			TextView tJianDu = (TextView)findViewById(R.id.TextViewJianDu);
			TextView tCoord = (TextView)findViewById(R.id.TextViewCoord);

			tPanFont.setTextSize(size);
			tUiFont.setTextSize(size);
			tLiuNian.setTextSize(size);
			tFuWei.setTextSize(size);
			tSave.setTextSize(size);

			tMenGong.setTextSize(size);
			tDingLan.setTextSize(size);
			tCiPian.setTextSize(size);
			tJianDu.setTextSize(size);
			tCoord.setTextSize(size);

			EdtMenGong.setTextSize(size);
			EdtDingLan.setTextSize(size);
			EdtJianDu.setTextSize(size);

			BtoSet.setTextSize(size);
			BtoCancel.setTextSize(size);

			ChkCiPian.setTextSize(size);
			EdtCiPian.setTextSize(size);	
			
			EdtMenuHei.setTextSize(size);		
			TxtMenuHei.setTextSize(size);
		}
	}
}
