/*
 * Lets the user choose export types as bits of main.m_iExport, bit 0 for text and bit 1 for
 * pictures, and returns main.Ret_Sel_Export once at least one is chosen.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class SelExportDlg extends Activity implements View.OnClickListener {
	private CheckBox ChkTxt, ChkPic;
	private Button BtoOk, BtoCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selexport);
		ChkTxt = (CheckBox) findViewById(R.id.checkTxt);
		ChkPic = (CheckBox) findViewById(R.id.checkPic);
		BtoOk = (Button) findViewById(R.id.buttonOkExport);
		BtoCancel = (Button) findViewById(R.id.buttonCancelExport);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		// Bit 0 drives the text box and bit 1 the picture box; e.g. a mask of 2 checks only
		// pictures.
		ChkTxt.setChecked(((main.m_iExport & 1) == 1) ? true : false);
		ChkPic.setChecked(((main.m_iExport >> 1 & 1) == 1) ? true : false);
		UiSetTextSize();
	}

	public void onClick(View v) {
		// Cancel sets no result and leaves main.m_iExport unchanged.
		if (v == BtoCancel)
			finish();
		if (v == BtoOk) {
			int t1, t2;
			t1 = ChkTxt.isChecked() ? 1 : 0;
			t2 = ChkPic.isChecked() ? 1 : 0;
			// The mask is stored before the empty check, so clearing both boxes sets
			// main.m_iExport to 0 even though the dialog stays open.
			main.m_iExport = (t2 << 1) | t1;
			if (main.m_iExport == 0) {
				Toast.makeText(SelExportDlg.this, "没有选择导出类型！",
						Toast.LENGTH_LONG).show();
			} else {
				BtoOk.setEnabled(false);
				setResult(main.Ret_Sel_Export);
				finish();
				BtoOk.setEnabled(true);
			}
		}
	}

	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences("xa_yangZhai",
				Context.MODE_PRIVATE);
		int size = set.getInt("uisize", 5);
		// Size 5, the default, keeps the layout's text sizes.
		if(size==5)return;
		ChkTxt.setTextSize(size);
		ChkPic.setTextSize(size);
		BtoOk.setTextSize(size);
		BtoCancel.setTextSize(size);
	}
}
