/*
 * Lets the user edit a comment of up to 500 characters, kept in the private file PingYu.txt and
 * loaded into the edit box on start. Saving always writes the file first. When the launching
 * intent carried a record id in "mingId", it then also copies the text into that record's tagText
 * through main.m_openData, reading with ReadData and writing back with EditData. Without an id the
 * value is -1 and only the file is written.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//评语字数最多为500字
public class PingYu extends Activity implements OnClickListener
{
	private Button  BtoSave;//保存按钮
	private Button  BtoRet;
	private EditText  EdtYu;
	private int      m_selId;//从命局选择列表的数据库中取得的id号
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pingyu);
		
		Intent intent = this.getIntent();
		m_selId = intent.getIntExtra("mingId", -1);//-1表示没有对应的命例记录

		BtoSave = (Button)this.findViewById(R.id.BtoSave);
		BtoRet = (Button)this.findViewById(R.id.BtoRet);
		BtoSave.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		EdtYu = (EditText) this.findViewById(R.id.EdtPingYu);
		
		try
		{
			FileInputStream fis = PingYu.this.openFileInput("PingYu.txt");
			// 1510 bytes leaves room for 500 characters of up to three bytes each; trim also drops
			// the zero bytes left in the unused part of the buffer.
			byte[] buf = new byte[1510];
			fis.read(buf);
			fis.close();
			EdtYu.setText(new String(buf).trim());
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		//设置字体大小
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		TDataStruct data = new TDataStruct();
		String stmp="";
		
		if(v==BtoRet)
		{
			finish();
		}
		
		if(v==BtoSave)
		{
			try
			{
				stmp = EdtYu.getText().toString().trim();
				// The limit is checked before anything is written, so over-long text saves neither
				// the file nor the record.
				if(stmp.length()>500)
				{
					Toast.makeText(this, "评语字数过多，最多只允许有500个字", Toast.LENGTH_LONG).show();
					return;
				}
				FileOutputStream fos = PingYu.this.openFileOutput("PingYu.txt", MODE_PRIVATE);
				fos.write(stmp.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				Toast.makeText(this, "评语保存失败！", Toast.LENGTH_LONG).show();
				return;
			} catch (IOException e)
			{
				e.printStackTrace();
				Toast.makeText(this, "评语保存失败！", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Reached only after the file write has succeeded.
			if(m_selId==-1)
			{
				Toast.makeText(this, "保存编辑完成！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A false result, when the id no longer reads back a record, falls through to the
			// deleted-record message below.
			if(main.m_openData.ReadData(m_selId,data)==true)
	        {
	        	// Clears the first 501 chars before copying, so a shorter new comment leaves no
	        	// tail of the old one; the 500-character check keeps getChars inside that range.
	        	for(int i=0;i<501;i++)
	        	{
	        		data.tagText[i] = 0;
	        	}
	        	stmp.getChars(0, stmp.length(), data.tagText, 0);//把评语复制到记录中
	        	
	        	main.m_openData.EditData(m_selId, data);
	        	
	        	Toast.makeText(this, "历史记录评语 保存完成！", Toast.LENGTH_SHORT).show();
	        	return;
	        }
			Toast.makeText(this, "这个命例记录已经被删除，无法保存！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same rule as in MenChiDlg: a stored size of 5, or no stored size, leaves the layout sizes
	 * unchanged.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences set = this.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);
		int ntmp = set.getInt("uisize",5);//获得字体大小的值
		//ntmp = 5表示正常字体

		if(ntmp!=5)
		{
			BtoSave.setTextSize(ntmp);
			BtoRet.setTextSize(ntmp);
			EdtYu.setTextSize(ntmp);
		}
	}
}
