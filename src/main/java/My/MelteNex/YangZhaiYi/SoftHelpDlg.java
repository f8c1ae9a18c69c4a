/*
 * Displays the raw help resource R.raw.help in a text view with a close button. ShowText fills the
 * view once in onCreate, and the saved uisize is applied afterwards.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener
{
	private Button BtoClose;
	private TextView TxtHelp;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		BtoClose = (Button)findViewById(R.id.BtoHelpOk);
		TxtHelp = (TextView)findViewById(R.id.TxtHelp);
		BtoClose.setOnClickListener(this);
		ShowText(R.raw.help, TxtHelp);
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoClose)
		{
			finish();
		}
		
	}
	/**
	 * Reads the raw resource with one read call into a buffer sized at available() plus 10 bytes.
	 * It decodes the bytes with the platform default charset and strips carriage returns. Any
	 * exception puts a fixed message in the view instead of failing onCreate.
	 */
	private void ShowText(int iVal, TextView view)
    {
        int i, ibuf;
        byte buf[];
        String stmp;

        try
        {
            InputStream in = getResources().openRawResource(iVal);
            ibuf = in.available() + 10;
            buf = new byte[ibuf];
            for (i = ibuf - 1; i >= 0; i--)
            {
                buf[i] = 0;
            }
            in.read(buf);
            in.close();
            stmp = new String(buf).replace("\r", "");
            view.setText(stmp);
        }
        catch (Exception e)
        {
            view.setText("文件丢失，无法读取！");
        }
    }
	private void UiSetTextSize()
	{
		SharedPreferences set = getSharedPreferences("xa_yangZhai", 0);
		int size = set.getInt("uisize", 5);
		// At the default value 5, every size stays as laid out.
		if (size != 5)
		{
			TextView t0 = (TextView)findViewById(R.id.TextViewShow0);
			TextView t1 = (TextView)findViewById(R.id.TextViewShow1);
			TextView t2 = (TextView)findViewById(R.id.TextViewShow2);
			TextView t4 = (TextView)findViewById(R.id.TextViewShow4);
					
			t0.setTextSize(size);
			t1.setTextSize(size);
			t2.setTextSize(size);
			t4.setTextSize(size);
			
			BtoClose.setTextSize(size);
			TxtHelp.setTextSize(size);
		}
	}
}
