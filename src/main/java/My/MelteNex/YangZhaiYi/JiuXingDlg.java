/*
 * Shows a screen where the user picks a Gregorian date and time on five spinners, then prints six
 * 3x3 grids of the digits 1–9, each headed by a label. The calculate button runs CalJiuXing, which
 * reads the spinner positions and calls DateConvert and then GetGanZhi. DateConvert fills the
 * shared lunar array Nda and GetGanZhi fills the shared pillar array Gz, and both must run before
 * the text is built from them. Each grid's centre number is derived from the year, the pillars or
 * solar-term lookups, and LinkJiuXing lays out the grid.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class JiuXingDlg extends Activity implements View.OnClickListener {

	private MYiDateEx m_yiConn = new MYiDateEx();
	
	/**
	 * Four pillar values for year, month, day and hour, written by GetGanZhi; output splits each
	 * one with %10 for the Tiangan label and %12 for the Dizhi label.
	 */
	private short[] Gz = new short[4];
	/**
	 * Lunar date written by Gong_Nong: [0] year, [1] month, [2] day, [3] hour; [5] is 1 when
	 * Gong_Nong returned true, which the output shows as a 闰 prefix.
	 */
	private short[] Nda = new short[6];
	
	 private Button    BtoPai;
	 private Button    BtoCancel;
	 private Button   	BtoNow;
	 
	 private TextView   TxtShow;
	 
	 private Spinner	SpnY;
	 private Spinner	SpnM;
	 private Spinner	SpnD;
	 
	 private Spinner	SpnH;
	 private Spinner	SpnMinute;
	 
	 /**
	  * 0 keeps the adapters' default size; any other value is the stored preference size.
	  */
	 private int m_iTextSize = 0;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiuxing);
		
		BtoPai = (Button)findViewById(R.id.BtoCalJiuXing);
		BtoPai.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancelJiuXing);
		BtoCancel.setOnClickListener(this);
		BtoNow		 = (Button)findViewById(R.id.BtoNow);
		BtoNow.setOnClickListener(this);
		TxtShow = (TextView) findViewById(R.id.TxtShowJiuXing);
		
		SpnY 			= (Spinner) findViewById(R.id.SpnY);
		SpnM			= (Spinner) findViewById(R.id.SpnM);
		SpnD			= (Spinner) findViewById(R.id.SpnD);
		SpnH			= (Spinner) findViewById(R.id.SpnH);
		SpnMinute 		= (Spinner) findViewById(R.id.SpnMinute);
		
		// Must run after the views are looked up, because it resizes them, and before the adapters
		// are built, because they copy m_iTextSize.
		UiSetTextSize();
		String stmp;
		
		String[] sYear = new String[201];
		String[] sMonth = new String[12];
		String[] sDay = new String[31];
		String[] sHour = new String[24];
		String[] sMinute = new String[60];
		
		// One 201-pass loop fills all five arrays, with guards for the shorter ones; year labels
		// run 1900–2100. Month and day labels are 1-based, but hour and minute labels are 0-based
		// (i-1), so those pad when i<=10. For example, i=10 gives hour " 9" but month "10".
		for(int i = 1; i<= 201; i++){
			stmp = String.format("%d", i + 1899);
			sYear[i-1] = stmp;
			if( i<=12 ){
				stmp = String.format("%d", i);
				if( i < 10 ) stmp = " " + stmp;
				sMonth[i-1] = stmp;
			}
			if( i<=31 ){
				stmp = String.format("%d", i);
				if( i < 10 ) stmp = " " + stmp;
				sDay[i-1] = stmp;
			}
			if( i<= 24 ){
				stmp = String.format("%d", i-1);
				if( i <= 10 ) stmp = " " + stmp;
				sHour[i-1] = stmp;
			}
			if( i<= 60 ){
				stmp = String.format("%d", i-1);
				if( i <= 10 ) stmp = " " + stmp;
				sMinute[i-1] = stmp;
			}
		}
		
		MySpinnerAdapter adapterY = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sYear);
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterY.g_iTextSize = m_iTextSize;
        SpnY.setAdapter(adapterY);
        
        MySpinnerAdapter adapterM = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sMonth);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterM.g_iTextSize = m_iTextSize;
        SpnM.setAdapter(adapterM);
        
        MySpinnerAdapter adapterD = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sDay);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterD.g_iTextSize = m_iTextSize;
        SpnD.setAdapter(adapterD);
        
        MySpinnerAdapter adapterH = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sHour);
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterH.g_iTextSize = m_iTextSize;
        SpnH.setAdapter(adapterH);
        
        MySpinnerAdapter adapterMinute = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sMinute);
		adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterMinute.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(adapterMinute);
        
        Date date = new Date();
		// Date.getYear is the year minus 1900 and getMonth is 0-based, so both match list
		// positions directly; getDate is 1-based, hence the -1.
		SpnY.setSelection(date.getYear());
		SpnM.setSelection(date.getMonth());
		SpnD.setSelection(date.getDate()-1);
		SpnH.setSelection(date.getHours());
		SpnMinute.setSelection(date.getMinutes());
		
		TxtShow.setText("");
	}


	@Override
	public void onClick(View v) {
		if( v == BtoCancel ){
			finish();
		}
		if( v == BtoNow ){
			Date date = new Date();
			SpnY.setSelection(date.getYear());
			SpnM.setSelection(date.getMonth());
			SpnD.setSelection(date.getDate()-1);
			SpnH.setSelection(date.getHours());
			SpnMinute.setSelection(date.getMinutes());
		}
		if( v == BtoPai ){
			CalJiuXing();
		}
	}
	
	/**
	 * Works on a copy of the five fields, so the caller's date stays unchanged. At hour 23 the
	 * copy is moved to the next day before conversion. The range check runs on that copy, so
	 * 2100-12-31 at 23:xx fails as 2101. Returns true once conversion runs, whatever Gong_Nong
	 * returned.
	 */
	private boolean DateConvert(short[] date){
		String F_errmsg;
		short nTemp[] = new short[5];
		
		boolean bRet = false;
		if( m_yiConn.ChkDate(date) )
		{
			for(int i1=0;i1<5;i1++)
				nTemp[i1] = date[i1];
			
			if( date[3] == 23 )
				m_yiConn.IncDay(nTemp);
			
			if( !(nTemp[0] >= 1900 && nTemp[0] <= 2100) )	
			{
				F_errmsg = "公、农历正常转换年份在1900-2100之间";
				Toast.makeText(this,F_errmsg,Toast.LENGTH_LONG).show();
				return bRet;
			}
			
			bRet = m_yiConn.Gong_Nong(nTemp,Nda);
			Nda[5] = (short)((bRet) ? 1:0);
			
			bRet = true;
		}
		else
		{
			F_errmsg = "不存在这个日期";
			Toast.makeText(this,F_errmsg,Toast.LENGTH_LONG).show();
			return false;
		}
		
		return bRet;
	}
	private void GetGanZhi(short[] Gda){
		int t1,t2;
		double dt1,dt2;
		short[] nTemp = new short[5];
		short [][] iqi = new short[3][5];
		// Year pillar: if the date falls before solar term 2 of its year, the previous year is
		// used. For example, t1=2024 gives (2024+897+6000)%60 = 41.
		dt1 = m_yiConn.Cal2Julian(Gda);
		m_yiConn.GetJieQiDate(Gda[0],(short)2,true,nTemp);
		dt2 = m_yiConn.Cal2Julian(nTemp);
		t1 = nTemp[0];
		if( dt1 < dt2 )
			t1-=1;
		Gz[0] = (short)((t1 + 897 + 6000)%60);
		
		t2 = m_yiConn.GetYue_SanJieQi(Gda,iqi);//节气dt1,dt2,mdt1,mdt2,mdt3
		// Turns the year stem into 1–5, then (t1*2+1)%10 gives the month stem at offset 0. The
		// month offset t2-3, wrapped to 0–11, is added to it. For example, Gz[0]=1 and t2=3 give
		// stem 3 and branch 3.
		t1 = Gz[0]%10;
		if( t1 == 0 ) t1 = 10;
		if( t1 > 5 ) t1 -= 5;
		
		t1 = (t1*2+1)%10;
		
		t2 -= 3;
		if( t2 < 0 ) t2 +=12;
		t1 = (t1 + t2 )%10;
		
		t2 += 3;
		t2 %= 12;
		Gz[1] = m_yiConn.EncGanZhi((short)t1,(short)t2);
		Gz[2] = (short)m_yiConn.GetRiZhu(Gda);
		// At hour 23 the day pillar moves forward one, wrapping 59 to 0.
		if( Gda[3]==23 )
			Gz[2] = (short)(++Gz[2]%60);
		t1 = Gz[2]%10;
		t2 = Gda[3];
		if( t1 == 0 ) t1 = 5;
		// Odd hours round up to the next even one, and 23 becomes 0. For example, hour 13 gives
		// t2=14, branch (7+1)%12=8, and with day stem 1 the hour stem is (2-1+7)%10=8.
		if( t2%2 == 1 )
		{
			t2 += 1;
			t2 %= 24;
		}
		
		t1 = (t1*2-1+t2/2)%10;
		t2 = (t2/2 + 1)%12;
		Gz[3] = m_yiConn.EncGanZhi((short)t1,(short)t2);
	}
	// zhong 中宫数 flag 顺逆飞  (顺1,逆-1)
	private String LinkJiuXing(short zhong,short flag){
		// Offsets of the eight outer cells in row order; jiaX[4] stays 0, so the centre cell shows
		// zhong itself.
		short[] jiaX = new short[9];
		jiaX[0] = 8;
		jiaX[1] = 4;
		jiaX[2] = 6;
		jiaX[3] = 7;
		jiaX[5] = 2;
		jiaX[6] = 3;
		jiaX[7] = 5;
		jiaX[8] = 1;
		
		int j;
		int t1,t2,t3;
		String stmp;
		String strLink = "";
		// Maps a remainder of 0 to "9", so cells read 1–9.
		String[] cNum = new String[]{"9","1","2","3","4","5","6","7","8"};
		for(j=0;j<9;j+=3){
			// Each cell is (offset*flag + zhong + 18)%9; the +18 keeps it non-negative when flag
			// is -1. For example, zhong=5 and flag=1 give top-left (8+5+18)%9=4, centre 5 and
			// bottom-right 6.
			t1 = (jiaX[j]*flag + zhong + 18)%9;
			t2 = (jiaX[j+1]*flag + zhong + 18)%9;
			t3 = (jiaX[j+2]*flag + zhong + 18)%9;
			stmp = String.format("　　　　　%s　　%s　　%s\n", cNum[t1],cNum[t2],cNum[t3]);
			strLink += stmp;
			// A blank line follows the third row to separate this grid from the next heading.
			if( j == 6 )
				strLink += "\n";
		}
		return strLink;
	}
	private boolean CalJiuXing(){
		short[] Gda = new short[5];
		short[] nTemp = new short[7];
		short[] nTemp2 = new short[7];
		int iYear;
		int t1,t2,t3;
		//逆飞:1 2 3 4 5 6 7 8
		//顺飞:8 7 6 5 4 3 2 1
	
        Gda[0] = (short)(SpnY.getSelectedItemPosition()+1900);
		Gda[1] = (short)(SpnM.getSelectedItemPosition()+1);
		Gda[2] = (short)(SpnD.getSelectedItemPosition()+1);
		Gda[3] = (short)SpnH.getSelectedItemPosition();
		Gda[4] = (short)SpnMinute.getSelectedItemPosition();
		boolean bRet = true;
		if( DateConvert(Gda) )
		{
			GetGanZhi(Gda);
			
			String strOut = String.format("公历:%d年%d月%d日%d时%d分\n",Gda[0],Gda[1],Gda[2],Gda[3],Gda[4]),str1;
			 str1 = String.format("农历:%s年",m_yiConn.NumToHz(Nda[0]));
			 String stmp = m_yiConn.NumToHz(Nda[1])+"月";
			 // Month 1 prints as 正月, and days 1–10 take the 初 prefix.
			 if( Nda[1]==1 )
				 stmp = "正月";
			if( Nda[5] == 1 )
				stmp = "闰"+stmp;
			 
			 str1 += stmp;
			 
			 stmp = m_yiConn.NumToHz(Nda[2])+"日";
			 if( Nda[2]<=10 )
				 stmp = "初"+stmp;
			 str1 += stmp;
			 t1 = Nda[3];
			 // Same odd-hour rounding as GetGanZhi: 23 maps to 0, and the index (t1/2+1)%12 picks
			 // the hour's Dizhi label.
			 if( t1%2 == 1 )
			 {
				t1 += 1;
				t1 %= 24;
			 }
			 stmp = String.format("%s时\n",Global.Dizhi[(t1/2+1)%12]);
			 str1 += stmp;
			 strOut += str1;

			 str1 = String.format("干支:%s%s年 %s%s月 ",Global.Tiangan[Gz[0]%10],Global.Dizhi[Gz[0]%12],Global.Tiangan[Gz[1]%10],Global.Dizhi[Gz[1]%12]);
			 stmp = String.format("%s%s日 %s%s时\n\n",Global.Tiangan[Gz[2]%10],Global.Dizhi[Gz[2]%12],Global.Tiangan[Gz[3]%10],Global.Dizhi[Gz[3]%12]);
			 
			 strOut += str1 + stmp;
			 
			 iYear = Gda[0];
			 // (year-1863)%60 equals Gz[0] only when GetGanZhi used the date's own year. If the
			 // date was before solar term 2, iYear drops by one. For example, 2024 gives 41 and
			 // matches, while a Gz[0] of 40 makes iYear 2023.
			 if( (iYear-1863)%60 != Gz[0] )
				 iYear --;
			 // 第一步:每一周期为60年
			 t1 = (( iYear-1864 )/60 + 1)%9;
			 // Centre number for each 60-year span from 1864. For example, iYear 2024 gives
			 // (160/60+1)%9 = 3.
			 stmp = String.format("　　　　　大运盘:%s运\n", Global.Cnumber[t1]);
			 strOut +=stmp;
			 
			 str1 = LinkJiuXing((short)t1, (short)1);
			 
			 strOut += str1;
			 
			// 第一步:每一周期为20年
			 t1 = (( iYear-1864 )/20 + 1)%9;
			 // Same, but for 20-year spans: 2024 gives (8+1)%9 = 0, and the grid shows 0 as 9.
			 stmp = String.format("　　　　　小运盘:%s运\n", Global.Cnumber[t1]);
			 strOut +=stmp;
			 str1 = LinkJiuXing((short)t1, (short)1);
			 strOut += str1;
			 
			// 第二步:每一周期为一年 
			 t1 = ((iYear-1864)%9);
			 // Counts down one per year from 1 at 1864. For example, 2024 gives 160%9=7 and
			 // (1-7+9)%9 = 3.
			 t1 = (1 - t1 + 9)%9;
	         stmp = String.format("　　　　　年运盘:%s%s\n", Global.Tiangan[Gz[0]%10],Global.Dizhi[Gz[0]%12]);
	         strOut += stmp;
	         str1 = LinkJiuXing((short)t1, (short)1);
	         strOut += str1;
	         
	         // 确定月运起始宫
	         
	         switch(Gz[0]%12%3){
	         // The starting number depends on the year branch modulo 3.
	         case 0: t1 = 2; break;
	         case 1: t1 = 8; break;
	         case 2: t1 = 5; break;
	         }
	         
	         // The month offset counts from branch 3. The centre is (start - offset + 18)%9, with
	         // +18 keeping it non-negative.
	         t2 = Gz[1]%12-3;
	         if( t2 < 0 )
	        	 t2+=12;
	         // 确定中宫数
	         t1 = ((t1 - t2 + 18)%9);
	         stmp = String.format("　　　　　月运盘:%s%s\n", Global.Tiangan[Gz[1]%10],Global.Dizhi[Gz[1]%12]);
	         strOut += stmp;
	         str1 = LinkJiuXing((short)t1, (short)1);
	         strOut += str1;
	         
	      // 第三步:每一周期为一天
	         
	         t2 = Gz[1]%12-1;
	         // Month parity decides which solar term's number (nTemp2[6]) is used: offset -1 when
	         // odd. When even, offset 0 is used, or -2 if 23:59 of the chosen day is still before
	         // term 0.
	         if( t2 < 1 )
	        	 t2+=12;
	         if( t2 % 2 == 1 ){
	        	m_yiConn.GetJieQi_Index(Gda, false, -1, nTemp2);
	     		m_yiConn.Cal2Julian(nTemp2);
	     		t1 = nTemp2[6];
	         }
	         else{
	        	m_yiConn.GetJieQi_Index(Gda, false, 0, nTemp2);
	        	double dtmp1 = m_yiConn.Cal2Julian(nTemp2);
	        	t1 = nTemp2[6];
	        	nTemp[0] = Gda[0];
	     		nTemp[1] = Gda[1];
	     		nTemp[2] = Gda[2];
	     		nTemp[3] = 23;
				nTemp[4] = 59;
				double dtmp2 = m_yiConn.Cal2Julian(nTemp);
	     		if( dtmp2 < dtmp1 ){
	     			m_yiConn.GetJieQi_Index(Gda, false, -2, nTemp2);
	     			m_yiConn.Cal2Julian(nTemp2);
	     			t1 = nTemp2[6];
	     		}
	         }
	         // Term numbers 6, 8 and 10 lay out the day grid in reverse (-1); the others lay it
	         // out forward.
	         if( t1 == 6 || t1 == 8 || t1 == 10 )
	        	 t3 = -1;
	         else t3 = 1;
	         
	         switch(t1){
		         case 2: t2 = 7; break;
		         case 4: t2 = 4; break;
		         case 6: t2 = 9; break;
		         case 8: t2 = 3; break;
		         case 10: t2 = 6; break;
		         case 12: t2 = 1; break;
	         }
	         
	         t1 = Gz[2];
	         // Day index 0 counts as 60, so steps run 0–59 from the start number; +81 keeps the
	         // sum positive when t3 is -1. For example, Gz[2]=10, t3=1 and t2=7 give 97%9 = 7.
	         if( t1 == 0 )
	        	 t1 = 60;
	         t1 = ((t1 - 1)*t3 + t2 + 81)%9;
	         stmp = String.format("　　　　　日运盘:%s%s\n", Global.Tiangan[Gz[2]%10],Global.Dizhi[Gz[2]%12]);
	         strOut += stmp;
	         str1 = LinkJiuXing((short)t1, (short)t3);
	         strOut += str1;
	         
	         //第四步:每一周期为一时辰
	         double dtmpCur = m_yiConn.Cal2Julian(Gda);
	        	 // The hour grid runs in reverse while the date lies from term 6 up to, but not
	        	 // including, term 12 of Gda's year.
	        	 m_yiConn.GetJieQiDate(Gda[0], (short)6, false, nTemp);
	        	 double dtmp1 = m_yiConn.Cal2Julian(nTemp);
	        	 m_yiConn.GetJieQiDate(Gda[0], (short)12, false, nTemp);
	        	 double dtmp2 = m_yiConn.Cal2Julian(nTemp);
	        	 if( dtmpCur >= dtmp1 && dtmpCur < dtmp2 )
	        		 t3 = -1; //逆运
	        	 else
	        		 t3 = 1; // 顺运
	        	 // Day branches 1/4/7/10 start at 1, 2/5/8/11 start at 4, and the rest start at 7;
	        	 // in reverse, 10-t2 turns these into 9, 6 and 3.
	        	 switch(Gz[2]%12){
				     case 1:
				     case 4:
				     case 7:
				     case 10: t2 = 1;break;
				     case 2:
				     case 5:
				     case 8:
				     case 11: t2 = 4;break;
				     default: t2 = 7;
				}
				if( t3 == -1 )
					t2 = 10 - t2;//逆运
				t1 = Gz[3]%12;
				// Hour branch 0 counts as 12. For example, branch 1, t3=1 and t2=1 give (0+1+81)%9
				// = 1.
				if( t1 == 0 )
					t1 = 12;
				t1 = ((t1-1)*t3 + t2+81)%9;
				stmp = String.format("　　　　　时运盘:%s%s\n", Global.Tiangan[Gz[3]%10],Global.Dizhi[Gz[3]%12]);
				strOut += stmp;
				str1 = LinkJiuXing((short)t1, (short)t3);
				strOut += str1;
	        
			// The text is only replaced on success; a failed conversion leaves the previous result
			// and the toast from DateConvert.
			TxtShow.setText(strOut);
		}
		else	bRet = false;
		
		return bRet;
	}
	/**
	 * 5 is the stored default and leaves every size unchanged; any other value is applied to the
	 * buttons and text and kept for the adapters.
	 */
	private void UiSetTextSize(){
		SharedPreferences set = getSharedPreferences("xa_yangZhai",MODE_PRIVATE);
		m_iTextSize = 0;
		int size = set.getInt("uisize", 5);
		if( size != 5 ){
			m_iTextSize = size;
			BtoPai.setTextSize(size);
			BtoNow.setTextSize(size);
			BtoCancel.setTextSize(size);
			TxtShow.setTextSize(size);
		}
	}
}
