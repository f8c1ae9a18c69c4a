/*
 * Shows descriptive text for two Chinese ruler scales, then turns a length in centimetres typed
 * into the box into a reading on each scale and puts that reading in place of the text. onCreate
 * wires both buttons to onClick, pre-fills 18.5, and loads the length of one ruler unit for each
 * scale from the "xa_yangZhai" preferences, falling back to 42.90909 and 38.9 cm. onClick folds
 * the length into a single unit and maps the leftover onto the coarse name arrays, the finer label
 * arrays and several string-array resources indexed the same way.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MenChiDlg extends Activity implements OnClickListener
{
	/**
	 * Eight coarse sections of the 门公 scale; each owns four consecutive entries of MenGong, so
	 * MenGong[4*k] to MenGong[4*k+3] belong to MenGongName[k].
	 */
	final String[] MenGongName = {"财","病","离","义","官","劫","害","本"};//8个
	final String[] MenGong = 
	{//32个
			"财德",	"宝库",	"六合", "迎福",	//cai
			"退财",	"公事",	"牢执",	"孤寡", 	//bing
			"长库",	"劫财",	"官鬼",	"失脱",	//li
			"添丁", "益利", "贵子", "大吉",	// 	yi
			"顺科", "横财",	"进益", "富贵",	//guan 官
			"死别", "退口",	"离乡", "财失",	//jie 劫
			"灾至",	"死绝",	"病临",	"口舌",	//hai 害
			"财至", "登科",	"进宝",	"兴旺",	//本
	};
	
	
	/**
	 * Ten coarse sections of the 丁兰 scale; DingLan holds 40 entries, four per section in the same
	 * order.
	 */
	final String[] DingLanName = {"丁","害","旺","苦","义","官","死","兴","失","财"};//10个
	final String[] DingLan = 
	{
			"福星", "及第", "财旺", "登科", "口舌", "病临", "死绝", "灾至", "天德", "喜事",
			"进宝", "纳福", "失脱", "官鬼", "劫财", "无嗣", "大吉",	"财旺", "益利", "天库",
			"富贵",	"进宝",	"横财", "顺科", "离乡", "死别", "退丁", "失财", "登科", "贵子",
			"添丁", "兴旺", "孤寡",	"牢执", "公事", "退财", "迎福", "六合", "进宝", "财德"
	};
	
	private EditText EdtIn;
	private Button BtoCal;
	private Button BtoCancel;
	private double dMenGong;//门公尺一尺
	private double dDingLan;//丁兰尺一尺
	private TextView TxtMenChi;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menchi);
		
		EdtIn = (EditText) this.findViewById(R.id.EdtLen);
		BtoCal = (Button) this.findViewById(R.id.BtoCalChi);
		BtoCancel = (Button) this.findViewById(R.id.BtoChiCancel);
		TxtMenChi = (TextView) this.findViewById(R.id.TxtMenChi);
		BtoCal.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		EdtIn.setText("18.5");

		String stmp;
		//读取门公尺 丁兰尺定位
		SharedPreferences set = this.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);
		stmp = "门公尺使用於阳宅建筑，依其风水论之方向与气象而设。主要用於神厅、厨灶、神桌、主人房与书房，将梁的高度、房的面积（长度与宽度）。建筑物以隔墙内部实际尺寸为准，门窗亦以窗框内窗仁为准。有关神桌尺寸及实高最好依此鲁班尺为宜。";

		//丁兰尺为时下风水师必备之工具。主要用於建造坟墓或奉置祖先牌位及神位时，据以测量，并定吉凶。
		stmp += "\n\n丁兰尺为时下风水师必备之工具。主要用於建造坟墓或奉置祖先牌位及神位时，据以测量，并定吉凶。";
		
		TxtMenChi.setText(stmp);
	
		//门公尺
		dMenGong = set.getFloat("mengong", 42.90909f);//一公尺是100公分，但是门公一尺是就是42.9公分不是40公分
		// Preferences store floats, so both unit lengths come back at float precision and are then
		// widened to double.
		dDingLan = set.getFloat("dinglan", 38.9f);
		
		//设置字体大小
		UiSetTextSize();

	}

	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			finish();
		}
		if (v == BtoCal)
		{
			String strLink = EdtIn.getText().toString().trim();//从输入框得到量测的物体尺寸长度
			double inputValue = -100;
			// An empty box gets the same sentinel -100 as unparseable text, so one check below
			// rejects both.
			if (strLink.length() < 1)
				inputValue = -100;

			else
			{
				// Text that is not a number is refused like a length of 0.
				try
				{
					inputValue = Double.parseDouble(strLink);
				}
				catch (NumberFormatException e)
				{
					inputValue = -100;
				}
			}


			if (inputValue <= 0)
			{
				Toast.makeText(this, "物体长度不能小于或等于0，长度单位是厘米（公分）！", Toast.LENGTH_LONG).show();
			}
			else
			{
				double remainder;

				//显示内容	
				strLink = String.format("物体长度：%1.2f厘米\n", inputValue);
				strLink +="------------------门公尺------------------\n";
				
				// Keeps only the part of the length past the last whole unit: for 100 cm with the
				// default 42.90909, floor(2.33) = 2 whole units leave 100 - 85.81818 = 14.18182.
				remainder = (inputValue- Math.floor((inputValue/dMenGong))*dMenGong);
				// Eight sections of 5.36364 cm: 14.18182 / 5.36364 = 2.64 truncates to section 2
				// (离); 32 cells of 1.34091 cm give 10.58, so cell 10 (官鬼), which lies inside
				// section 2's block of four.
				int nOutCode = (int) (remainder / (dMenGong / 8));			//外程八格
				int nInCode = (int) (remainder / (dMenGong / 32));
				strLink += String.format("　【%s】字[%s]格上\n\n", MenGongName[nOutCode],MenGong[nInCode]);

				// These resource arrays are read with the same indexes, so those read by nOutCode
				// need at least 8 entries and the one read by nInCode at least 32, in the same
				// order as the name arrays.
				ArrayAdapter<CharSequence> ad = ArrayAdapter.createFromResource(this,R.array.id1440, android.R.layout.simple_spinner_item);
				{
					strLink += "★" + (String) ad.getItem(nOutCode) + "\n";
				}

				ad = ArrayAdapter.createFromResource(this,R.array.id1400, android.R.layout.simple_spinner_item);
				{
					strLink += "☆" + (String) ad.getItem(nInCode) + "\n\n";
				}
				//鲁班尺诗曰		
				ad = ArrayAdapter.createFromResource(this,R.array.id1470, android.R.layout.simple_spinner_item);
				{
					strLink += "鲁班尺诗曰：\n" + (String) ad.getItem(nOutCode) + "\n\n";
				}
				
				//永宁通书门公尺诀曰：
				ad = ArrayAdapter.createFromResource(this,R.array.id1460, android.R.layout.simple_spinner_item);
				{
					strLink += "永宁通书门公尺诀曰：\n" + (String) ad.getItem(nOutCode) + "\n\n";
				}
				
				//古歌曰：
				ad = ArrayAdapter.createFromResource(this,R.array.id1450, android.R.layout.simple_spinner_item);
				{
					strLink += "古歌曰：\n" + (String) ad.getItem(nOutCode) + "\n";
				}
				
				strLink +="------------------丁兰尺------------------\n";
				// The same folding with the 丁兰 unit: 100 cm over 38.9 leaves 22.2, giving section
				// 5 (官) of 10 and cell 22 (横财) of 40.
				remainder = (inputValue - Math.floor(inputValue /dDingLan)*dDingLan);
				nOutCode = (int)(remainder / (dDingLan/10));
				nInCode = (int)(remainder / (dDingLan/40));
				strLink += String.format("　　　【%s】字[%s]格上\n\n",DingLanName[nOutCode],DingLan[nInCode]);
			
				TxtMenChi.setText(strLink);
			}
		}
	}

	/**
	 * Applies the saved size only when it differs from 5, leaving layout sizes as they are
	 * otherwise; it touches the views found in onCreate, so it must run after they are looked up.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences set = this.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);
		int ntmp = set.getInt("uisize",5);//获得字体大小的值
		//ntmp = 5表示正常字体
		
		if(ntmp!=5)//不等于5表示不是正常字体，不为中字体
		{
			//长度
			TextView tChangDu = (TextView)this.findViewById(R.id.TextViewChangDu);
			tChangDu.setTextSize(ntmp);
			//取消
			BtoCancel.setTextSize(ntmp);
			//输入长度
			EdtIn.setTextSize(ntmp);
			//计算
			BtoCal.setTextSize(ntmp);
			//计算结果
			TxtMenChi.setTextSize(ntmp);
		}
	}
}
