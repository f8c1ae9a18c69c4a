/*
 * Runs the software registration screen. On creation it reads the boolean "reg" extra. When that
 * extra is true, both fields show a fixed "registered" text. Otherwise the serial field shows the
 * serial held by the shared main.m_chkSoft checker, and the registration field starts blank. Copy
 * puts the serial on the clipboard and Paste fills the registration field from it. OK on an
 * unregistered screen checks a 15-digit code through the shared checker, saves it when all three
 * checks pass, and returns result 104 with an updated "reg" extra; Close, or OK when already
 * registered, returns result 0.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener {

	private Button BtoOk,BtoClose,BtoCopy,BtoPaste;
	private EditText EdtSer,EdtReg;
	
	private boolean m_bFlag;
	private TextView TxtSoftReg;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.softreg);
		
		// Starts as the caller's registered state; a successful code check sets it true, and that
		// value is sent back in the result intent.
		m_bFlag = this.getIntent().getBooleanExtra("reg",false);
		BtoOk = (Button)findViewById(R.id.BtoRegOk);
		BtoClose = (Button)findViewById(R.id.BtoRegClose);
		EdtSer = (EditText)findViewById(R.id.EdtSerNum);
		EdtReg = (EditText)findViewById(R.id.EdtRegNum);
		BtoCopy = (Button)findViewById(R.id.BtoSerCopy);
		BtoPaste = (Button)findViewById(R.id.BtoRegPaste);
		
		BtoOk.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		BtoPaste.setOnClickListener(this);
		if(m_bFlag){
			EdtSer.setText("已注册");
			EdtReg.setText("已注册");
		}else {
			EdtSer.setText(main.m_chkSoft.Fsoftsn);
			EdtReg.setText("");
		}
		
		TxtSoftReg = (TextView)findViewById(R.id.TxtSoftReg);
		ShowText(R.raw.softreg,TxtSoftReg);
		UiSetTextSize();
	}
    /**
     * Sizes the buffer from available() plus ten zeroed bytes, decodes it with the platform
     * charset and strips carriage returns; any exception puts a file-missing message in the view
     * instead.
     */
    private void ShowText(int iVal,TextView view){
    	try{
    		InputStream in = getResources().openRawResource(iVal);
			int i = in.available();
			byte [] buf = new byte[i+10];
			for(i=i+9;i>=0;i--)buf[i]=0;
			in.read(buf);
			String stmp = new String(buf);
			stmp = stmp.replace("\r", "");
			view.setText(stmp);
    	}catch(Exception e){
    		view.setText("文件丢失，无法读取！");
    	}
	}
	@Override
	public void onClick(View v) {
		// These are separate ifs, not else-ifs, but a click comes from one view, so only one
		// branch runs.
		if(v == BtoClose){
			this.setResult(0);
			this.finish();
		}
		if(v == BtoCopy){
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(EdtSer.getText().toString());
			Toast.makeText(this,"系列号复制完成！", Toast.LENGTH_LONG).show();
		}
		if(v == BtoPaste){
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			CharSequence clipText = cmb.getText();
			// the clipboard may be empty
			if(clipText != null)
				EdtReg.setText(clipText.toString());
		}
		if(v == BtoOk){
			if(m_bFlag){
				this.setResult(0);
				this.finish();
			} else {
				String stmp = EdtReg.getText().toString().trim();
				// Input is trimmed first: " 123456789012345 " passes on to the digit loop, 14
				// characters gets the enter-a-code toast, and "12345678901234a" gets the
				// digits-only toast and returns without finishing.
				if (stmp.length() == 15){
				   for(int i=0; i<15; i++)
				   {
					  if( stmp.charAt(i) < '0' || stmp.charAt(i) > '9')
					  {
					      Toast.makeText(this, "请输入数字。",Toast.LENGTH_LONG).show();
						  return;
					  }
				   }
				   // The code goes on the shared checker before the checks run; && stops at the
				   // first failing check, and the code is written only when all three pass.
				   main.m_chkSoft.Fregcode = stmp;
				   if(main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC())
				   {
					  main.m_chkSoft.WriteRegCode(stmp);
					  m_bFlag = true;
				   }
				   // Result 104 is returned whether or not the checks passed; the "reg" extra
				   // tells the caller which happened.
				   Intent iet = this.getIntent(); 
				   iet.putExtra("reg", m_bFlag);
				   setResult(104,iet);
				   this.finish();
				}
				else
					Toast.makeText(this, "请输入注册号。",Toast.LENGTH_LONG).show();
			}
		}

	}
	/**
	 * Reads "uisize" from the private "xa_yangZhai" preferences, defaulting to 5; only another
	 * value overrides the layout sizes, and onCreate calls this last so every view field is
	 * already found.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences settings = this.getSharedPreferences("xa_yangZhai", MODE_PRIVATE);
		int size = settings.getInt("uisize",5);
		if(size!=5)
		{
			TextView tXi = (TextView)this.findViewById(R.id.TextViewXiLieHao);
			TextView tZhu = (TextView)this.findViewById(R.id.TextViewZhuCeHao);
			 tXi.setTextSize(size);
			 tZhu.setTextSize(size);
			 BtoOk.setTextSize(size);
			 BtoClose.setTextSize(size);
			 EdtSer.setTextSize(size);
			 EdtReg.setTextSize(size);
			 BtoCopy.setTextSize(size);
			 BtoPaste.setTextSize(size);
			 TxtSoftReg.setTextSize(size);
		}
	}
}
