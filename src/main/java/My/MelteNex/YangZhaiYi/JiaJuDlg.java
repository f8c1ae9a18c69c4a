/*
 * Lets the user pick one of 26 furnishing topics from a spinner and, on OK, shows the raw text
 * resource whose index matches the picked position. The saved text size is read once in onCreate,
 * applied to the buttons and text view, and passed to the spinner adapter. Close ends the
 * activity.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;

//家具论建
public class JiaJuDlg extends Activity implements View.OnClickListener
{
	private Button BtoOk,BtoClose;
	private Spinner SpnSel;
	private TextView TxtShow;
	private byte[] m_buf;
	private int m_iTextSize=0;	//为0表示使用默认值
	
	/** 创建家居对话框 */
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaju);
        SpnSel=(Spinner)findViewById(R.id.SpnJiaJu);
        BtoOk=(Button)findViewById(R.id.BtoJiaJu);
        BtoClose=(Button)findViewById(R.id.BtoCloseJiaJu);
        TxtShow=(TextView)findViewById(R.id.TxtJiaJu);
        
	    BtoOk.setOnClickListener(this);
	    BtoClose.setOnClickListener(this);
	    
	    // Must run after the findViewById calls, since it resizes those views, and before the
	    // adapter is built, which copies m_iTextSize.
	    UiSetTextSize();	//设置文字大小
		 
	    // Array order must match the switch in onClick: position n opens jia_n, for 26 entries, 0
	    // to 25.
	    String[] sJ=
	    {
	    	"总论","大门篇","床位篇","卧室篇","办公室办公桌篇","后院篇",
	    	"孩子卧室篇","前庭院篇",
	    	"挂图篇","厕所篇","新婚洞房篇","厨灶篇","颜色篇","装饰艺术品篇","门","卧房","床","厨房","文昌位","恋爱风水","卧室风水","招财风水","职场风水"
	    	,"其他一","其他二","其他三"
	    };
	    //由适配器管理列表框下拉列表
	    MySpinnerAdapter adJ=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,sJ);
	    //设置下拉列表风格
	    adJ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    adJ.g_iTextSize=m_iTextSize;//文字大小
	    SpnSel.setAdapter(adJ);                    
	    SpnSel.setSelection(0);	//默认选择
	    TxtShow.setText("");
          
	}
	public void onClick(View v)
	{
		if(v==BtoClose)
		{
			finish();
		}
		if(v==BtoOk)
		{
			int id=0;
			int i=SpnSel.getSelectedItemPosition();
			try
			{
				// Any position outside 0 to 25 leaves id at 0, and opening that id fails into the
				// catch below.
				switch(i)
				{
				case 0:id=R.raw.jia_0;break;
				case 1:id=R.raw.jia_1;break;
				case 2:id=R.raw.jia_2;break;
				case 3:id=R.raw.jia_3;break;
				case 4:id=R.raw.jia_4;break;
				case 5:id=R.raw.jia_5;break;
				case 6:id=R.raw.jia_6;break;
				case 7:id=R.raw.jia_7;break;
				case 8:id=R.raw.jia_8;break;
				case 9:id=R.raw.jia_9;break;
				case 10:id=R.raw.jia_10;break;
				case 11:id=R.raw.jia_11;break;
				case 12:id=R.raw.jia_12;break;
				case 13:id=R.raw.jia_13;break;
				case 14:id=R.raw.jia_14;break;
				case 15:id=R.raw.jia_15;break;
				case 16:id=R.raw.jia_16;break;
				case 17:id=R.raw.jia_17;break;
				case 18:id=R.raw.jia_18;break;
				case 19:id=R.raw.jia_19;break;
				case 20:id=R.raw.jia_20;break;
				case 21:id=R.raw.jia_21;break;
				case 22:id=R.raw.jia_22;break;
				case 23:id=R.raw.jia_23;break;
				case 24:id=R.raw.jia_24;break;
				case 25:id=R.raw.jia_25;break;
				default:break;
				}
				InputStream in=getResources().openRawResource(id);
				// The buffer is ten bytes larger than available() and zero-filled, so one read
				// leaves trailing zeros. For example, 100 available bytes give a 110-byte buffer
				// cleared from index 109 down to 0.
				int nLen=in.available()+10;
				m_buf=new byte[nLen];
				for(i=--nLen;i>=0;i--)
				{
					m_buf[i]=0;
				}
				in.read(m_buf);
				in.close();
				String stmp=new String(m_buf);
				// Stripping carriage returns turns CRLF line ends into plain LF line breaks for
				// the TextView.
				stmp=stmp.replace("\r","");
				TxtShow.setText(stmp);
			}
			catch (Exception e)
			{
				TxtShow.setText("文件丢失，无法读取！");
			}
		
		}
	}
    //设置文字大小
    private void UiSetTextSize()
	{
		SharedPreferences set=getSharedPreferences("xa_yangZhai",0);
		m_iTextSize=0;
		// An unset key reads as 5, which keeps the layout sizes. A stored 7 sets every view to 7
		// sp.
		int size=set.getInt("uisize",5);
		if(size!=5) //默认值为5,表示使用默认
		{
			m_iTextSize=size;
			BtoClose.setTextSize(size);
			BtoOk.setTextSize(size);
			TxtShow.setTextSize(size);
		}
	}

} //end class
