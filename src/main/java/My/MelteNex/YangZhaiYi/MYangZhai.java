/*
 * Computes dwelling data for a house. ReadSet loads user settings from the "xa_yangZhai"
 * preferences into m_set, using GetCiPianJiao to turn the saved declination text into degrees.
 * Get_nayin maps a ganzhi index to an element index. CalFenJin checks that the full-circle degree
 * m_zhaiData.ztd lies inside the sitting mountain m_zhaiData.zuoShan, then stores the fenjin in
 * m_zhaiInfo, so both fields must be set before it runs. Failures leave a message in F_errmsg. The
 * Activity passed to the constructor is what ReadSet reads the preferences from.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

/*************************************************************************************************
 * 阳宅计算
 */
public class MYangZhai
{
   public static final float Erangle[] = { 0.2f, 0.5f, 0.62f, 0.98f };

   /**
    * Set by RunZhai, CalFenJin and DateConvert when a chart cannot be computed.
    */
   public String     F_errmsg;                               // 返回的提示信息
   public String     F_msgout;                               // 最终的输出信息
   public String     m_msgHead;                              // 输出信息的头
   private ArrayAdapter m_adapter;
   private ArrayAdapter m_adapterShan;
   private final byte[] shangong = new byte[] { 1, 8, 3, 4, 0, 2, 7, 6 };
   private static final double deg2rad = 0.017453292222222222;
   private static final double rad2deg = 57.295780490442965;
   private static final String[] CJiugong = { "离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮" };
   private static final String[] Houtian = { "坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中" };
   private static final String[] Bafang = { "正西", "西北", "正北", "东北", "正东", "东南", "正南", "西南" };
   private static final String[] SiFang = { "西", "北", "东", "南" };
   private final String[] wangShuai = { "旺", "生", "生", "死", "死", "煞", "煞", "煞", "退" };
   private final String[] Ch64Gua = { "风地观", "水地比", "山地剥", "地地坤", "地雷复", "山雷颐", "水雷屯", "风雷益", "雷雷震", "火雷噬嗑", "泽雷随", "天雷无妄", "地火明夷", "山火贲", "水火既济", "风火家人", "雷火丰", "火火离", "泽火革", "天火同人", "地泽临", "山泽损", "水泽节", "风泽中孚", "雷泽归妹", "火泽睽", "泽泽兑", "天泽履", "地天泰", "山天大畜", "水天需", "风天小畜", "雷天大壮", "火天大有", "泽天夬", "天天乾", "天风姤", "泽风大过", "火风鼎", "雷风恒", "风风巽", "水风井", "山风蛊", "地风升", "天水讼", "泽水困", "火水未济", "雷水解", "风水涣", "水水坎", "山水蒙", "地水师", "天山遁", "泽山咸", "火山旅", "雷山小过", "风山渐", "水山蹇", "山山艮", "地山谦", "天地否", "泽地萃", "火地晋", "雷地豫" };
   private static final String[] Yougua = { "鬼", "医", "生", "延", "绝", "祸", "煞", "伏" };
   private static final String[] YouguaF = { "五鬼", "天医", "生气", "延年", "绝命", "祸害", "六煞", "伏位" };
   private static final String[] YouxingF = { "廉贞", "巨门", "贪狼", "武曲", "破军", "禄存", "文曲", "福德" };
   private static final String[] Youxing = { "廉", "巨", "狼", "武", "破", "禄", "文", "福" };
   private static final String[] Wuxing = { "土", "金", "水", "木", "火" };

   public int                  m_scrWid, m_scrHei;      // 屏幕的宽高
   private int                 m_imgWid, m_imgHei;      // 图象的宽高
   private int                 m_fontSize;              // 字体大小
   private int                 m_wid2;
   private int                 m_yPos;                  // 偏移
   private short[]             Gda = new short[5];
   public Rect                 m_cRect = new Rect();
   public Bitmap        m_scBitmap;                      // 后台位图
   private Canvas       m_scCanvas;                      // 后台位图的画布
   private Rect         m_scRect = new Rect();
   private Paint        m_sPaint = new Paint();
   private short[]             Nda = new short[5];
   private TZhaiData           m_zhaiData = new TZhaiData();
   private TZhaiInfo           m_zhaiInfo = new TZhaiInfo();
   private TSetYangZhai        m_set = new TSetYangZhai();
   private MYiDateEx         m_yiConn = new MYiDateEx();
   private TMingLiData         m_mData = new TMingLiData();
   private Activity             m_activi;
   
   /**************************************************************************
    * 杨宅构造体
    *
    * @param par 所属的 Activity
    */
   public MYangZhai(Activity par)
   {
      super();
      // ReadSet depends on this Activity to open the preferences.
      m_activi = par;
      m_adapterShan = ArrayAdapter.createFromResource(par, R.array.id1100, android.R.layout.simple_spinner_item);
   }

   /************************************************************************
    * 从设置表中读取相应的值
    */
   private void ReadSet()
   {
      String stmp;
      // MODE_PRIVATE keeps these preferences visible only to this app.
      SharedPreferences sp = m_activi.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);           // 读取设置页面的参数
      m_set.fuWei = (byte) sp.getInt("fuwei", 0);
      m_set.liuNian = (byte) sp.getInt("liunian", 0);
      // Unlike fuwei and liunian, which default to 0, iCoord defaults to 1 when the key is
      // missing.
      m_set.iCoord = (byte) sp.getInt("iCoord", 1);
      // The step is stored as text, so stored text that is not a number makes parseFloat throw
      // NumberFormatException.
      m_set.fJianDu = Float.parseFloat(sp.getString("fJian", "3.0"));
      m_set.bDiLine = sp.getBoolean("bcipian", false);      // 计算地磁偏角
      stmp = sp.getString("fcipian", "");  m_set.fCiPian = GetCiPianJiao(stmp);
      m_fontSize = sp.getInt("fontsize", Global.G_DefFontSize);
   }
   /************************************************************************
    * 将地磁偏角的度分(格式 度:分 加方向 w/e)转成十进制度数
    *
    * @return 转完的度数
    */
   public float GetCiPianJiao(String strIn)
   {
      float ft1 = 0.0F;
      // Input needs at least four characters, and the last one must be w or e in either case. Any
      // other input returns 0. For example, "5:30W" gives 5 + 30/60 = 5.5, then the west sign
      // makes it -5.5.
      if (strIn.length() >= 4)
      {
         String stmp = strIn.substring(strIn.length() - 1).toLowerCase();
         int iFu = 0;
         if (stmp.compareTo("w")==0) iFu=-1;
         if (stmp.compareTo("e")==0) iFu=1;    // 东偏为正,西偏为负
         
         if (iFu!=0)            // 有方向标识
         {
            int t1 = strIn.indexOf(":");
            // At least one digit must come before the colon. A non-numeric degree or minute part
            // makes parseInt throw.
            if (t1>=1 && t1<strIn.length())            // 有度与分的分隔符
            {
               ft1 = (float) (Integer.parseInt(strIn.substring(0, t1))+Integer.parseInt(strIn.substring(t1+1, strIn.length()-1))/60.0);
               ft1*=iFu;
            }
         }
      }
      return ft1;
   }
   /***********************************************************************
    * 取干支的纳音五行
    *
    * @param ganzhi 干支序号,0 视作 60
    *
    * @return 纳音五行的序号,顺序同 Wuxing
    */
   private byte Get_nayin(int ganzhi)
   {
      int t1;
      byte ret = 0;
      byte[] nayin = { 37, 1, 13, 49, 25 };
      t1 = ganzhi;
      // Index 0 is handled as 60, so the cycle runs 1..60. Even indices share the result of the
      // odd index before them.
      if (t1 == 0) t1 = 60;
      if (t1 % 2 == 0) t1--;                                // 偶数改成前一个奇数
      for (short i = 0; i < 5; i++)
      {
         // The result is the first base whose difference, wrapped modulo 60, is one of the six
         // listed offsets. For example, 10 becomes 9; 9-37 wraps to 32 (no match), then 9-1 = 8
         // matches, so the result is 1. If nothing matches, the result stays 0.
         int t2 = t1 - nayin[i];
         if (t2 < 0) t2 += 60;              // 相减为负就加上60
         if (t2 == 0 || t2 == 8 || t2 == 16 || t2 == 30 || t2 == 38 || t2 == 46)// 同一纳音的六组干支
         {
            ret = (byte) i;
            break;
         }
      }
      return (ret);
   }
   
   /************************************************************************
    * 算出分金,周天度不在座山范围内时返回 false
    */
   private boolean CalFenJin()
   {
      boolean bRet = true;
      // Each of the 24 mountains spans 15 degrees, and mountain 0 starts at 337.5. The start is
      // reduced into [0, 360).
      float ft1 = (float) (m_zhaiData.zuoShan * 15 + 337.5);
      ft1 -= Math.floor(ft1 / 360) * 360;
      // ft2 is the offset of the degree inside the mountain. For example, mountain 0 with ztd 340
      // gives 2.5 and is accepted. With ztd 5 it gives 5 - 337.5 + 360 = 27.5, which is rejected.
      float ft2 = m_zhaiData.ztd - ft1;
      if (ft2 < 0) { ft2 += 360; }
      if (ft2 < 0 || ft2 >= 15)
      {
         bRet = false;
         F_errmsg = "这个周天度不在这个座山内,请确认一下周天度。";
      }
      else
      {
         // The mountain index is shifted by 23 modulo 24 and then halved, so t2 runs 0..11. The
         // parity of t2 picks a base of 2 or 1.
         int t1 = m_zhaiData.zuoShan - 23;
         if (t1 < 0) t1 += 24;
         int t2 = t1 / 2;
         if (t2 % 2 == 0) { t1 = 2; }
         else { t1 = 1; }
         // The 15-degree span is split into five 3-degree slices, each adding 2, taken modulo 10.
         // For example, mountain 0: t1 = 1, t2 = 0 (even), base 2. Offset 2.5 gives 2, and offset
         // 14 gives (8+2)%10 = 0.
         t1 = ((int) (ft2 / 3.0)) * 2 + t1; t1 %= 10;
         m_zhaiInfo.fenJin = m_yiConn.EncGanZhi((short) t1, (short) t2);
      }
      return ((bRet));
   }

   /*
    * Runs a dwelling reading. RunZhai copies the input and rejects building years before 44. It then
    * derives the owner's birth year and the twenty-year periods of owner and building, measures how
    * far the facing degree lies from its mountain's centre and finds its 64-gua slot. GetBaZhai,
    * GetXiaGua and GetTiGua fill m_zhaiInfo before the text header and the chosen reading are built.
    * All helpers share m_zhaiData and m_zhaiInfo, so they run only after CopyData; output text goes
    * to F_msgout and errors to F_errmsg.
    */

	public boolean RunZhai(TZhaiData ainfo)
	{
		String[] csan={"上元","中元","下元"};
		int t1;
		ReadSet();
		m_zhaiData.CopyData(ainfo);
		m_mData.ZeroData();
		
		Gda[0]=m_zhaiData.jianNian;
		//建宅年份在公元44年以后的才可算
		if(Gda[0]<44){
			F_errmsg="建宅年份在公元44年以后的才可算";
			return false;
		}
		
		//计算封金。
		if(!CalFenJin())
			return false;
		
		//有宅主生日时，由生日求出生年。
		if(m_zhaiData.date[1]>0){
			if(!DateConvert()){
				F_errmsg="宅主生日："+F_errmsg;
				return false;
			}
			
			GetGz();
			// The year from DateConvert is kept only when (year+897)%60 matches the year
			// stem-branch from GetGz; otherwise the previous year is taken as the birth year.
			t1=m_mData.gDate[0];
			if((t1+897)%60!=m_mData.ganZhi[0])	//生年以年干支为准。
				t1--;
			m_zhaiInfo.shengNian=(short)t1;
			m_zhaiInfo.zhuGz0=m_mData.ganZhi[0];
		}else{
			//无生日时，以所填年份为宅主生年。
			m_zhaiInfo.shengNian=m_zhaiData.date[0];
			m_zhaiInfo.zhuGz0=(short)((m_zhaiInfo.shengNian+897)%60);
		}
		
		m_zhaiInfo.Gz[0]=(short)((m_zhaiData.jianNian+897)%60);
		// Periods span 20 years counted from 44 and wrap after 9; e.g. 2004 gives 1960/20=98, and
		// 98%9=8.
		m_zhaiInfo.jiuYun=(byte) (((t1=m_zhaiData.jianNian)-44)/20%9);//自公元44年起每20年一运。
		
		m_zhaiInfo.zhuJiuYun=(byte) (((t1=m_zhaiInfo.shengNian)-44)/20%9);//宅主生年所在的运。
		
		//计算出坐山(xuan)和分金度数(cha)
		if(m_set.iCoord==1){
			// zuoShan/3 picks one of eight 45-degree sectors of three mountains; fCha is ztd
			// measured from that sector's multiple of 45, wrapped into 0..360.
			m_zhaiInfo.iXuan=(short) (m_zhaiData.zuoShan/3);
			m_zhaiInfo.fCha=m_zhaiData.ztd-m_zhaiInfo.iXuan*45;
			if(m_zhaiInfo.fCha<0)
				m_zhaiInfo.fCha+=360;
			if(m_zhaiInfo.fCha>=360)
				m_zhaiInfo.fCha-=360;
		}else if(m_set.iCoord==2){
			float fOldZtd;
			int iOldZuoShan;
			// Mode 2 turns both the degree and the mountain by half a circle (180 degrees, 12
			// mountains) before the same sector arithmetic.
			fOldZtd=(float)(m_zhaiData.ztd+180.0);
			if(fOldZtd>=360)
				fOldZtd-=360;
			iOldZuoShan=(byte) ((m_zhaiData.zuoShan+12)%24);
			m_zhaiInfo.iXuan=(short) (iOldZuoShan/3);
			m_zhaiInfo.fCha=fOldZtd-m_zhaiInfo.iXuan*45;
			if(m_zhaiInfo.fCha<0)
				m_zhaiInfo.fCha+=360;
			if(m_zhaiInfo.fCha>=360)
				m_zhaiInfo.fCha-=360;
		}else{
			m_zhaiInfo.iXuan=0;
			m_zhaiInfo.fCha=0;
		}
		
		//计算坐山偏度
		float ft1,ft2;
		t1=15;
		// Centre of the sitting mountain: mountain 0 spans 337.5..352.5, so its centre is 345, and
		// each later mountain adds 15. Example: zuoShan 0, ztd 350.25 gives ft1 5.25, so 5 degrees
		// 15 minutes, iPian=1, and iJian=1 when 5.25 exceeds fJianDu.
		ft1=(float)(t1*m_zhaiData.zuoShan+337.5+7.5);
		if(ft1>=360)
			ft1-=360;
		ft1=m_zhaiData.ztd-ft1;
		ft2=ft1;
		if(ft2<0)
			ft2=-ft2;
		// A distance over 30 is measured the other way round the circle.
		if(ft2>15*2)
			ft2=360-ft2;
		t1=(int)ft2;
		int t2=Math.round(60*(ft2-t1));
		// Rounding can reach 60 minutes; it is capped at 59 instead of being carried into the
		// degree.
		if(t2>=60)
			t2=59;
			
		m_zhaiInfo.iJian=-1;
		if(t1==0&&t2==0){
			m_zhaiInfo.iPian=0;
			m_zhaiInfo.iPianDu=0;
			m_zhaiInfo.iPianFen=0;
		}else{
			if(ft1>=0&&ft1<(15*2)){
				m_zhaiInfo.iPian=1;
				m_zhaiInfo.iPianDu=(short) t1;
				m_zhaiInfo.iPianFen=(short) t2;
				if(ft2>m_set.fJianDu)
					m_zhaiInfo.iJian=(short) ((m_zhaiData.zuoShan+1)%24);
			}else if((ft1<0||ft1>(15*2))){
				m_zhaiInfo.iPian=-1;
				m_zhaiInfo.iPianDu=(short) t1;
				m_zhaiInfo.iPianFen=(short) t2;
				if(ft2>m_set.fJianDu)
					m_zhaiInfo.iJian=(short) ((m_zhaiData.zuoShan-1+24)%24);
			}
		}
		
		//计算周天度推64卦
		ft1=(float)(m_zhaiData.ztd-(337.5));
		if(ft1<0)
			ft1+=360;
		// Sixty-four slots of 5.625 degrees counted from 337.5; ztd 0 gives 22.5/5.625=4.
		m_zhaiInfo.i64Gua=(byte) ((int)((ft1)/5.625)%64);
	
		//计算八宅。
		GetBaZhai();
		
		//计算下卦，替卦。
		GetXiaGua();
		// Must follow GetXiaGua, which stores the shared yun stars in tiGua.
		GetTiGua();
		// xia_ti true copies the xiaGua chart into xGong, false copies the tiGua chart.
		for(int i=0;i<9;i++){
			if(m_zhaiData.xia_ti){
				m_zhaiInfo.xGong[i].shan=m_zhaiInfo.xiaGua[i].shan;
				m_zhaiInfo.xGong[i].xiang=m_zhaiInfo.xiaGua[i].xiang;
				m_zhaiInfo.xGong[i].yun=m_zhaiInfo.xiaGua[i].yun;
			}else{
				m_zhaiInfo.xGong[i].shan=m_zhaiInfo.tiGua[i].shan;
				m_zhaiInfo.xGong[i].xiang=m_zhaiInfo.tiGua[i].xiang;
				m_zhaiInfo.xGong[i].yun=m_zhaiInfo.tiGua[i].yun;
			}
		}
		
		//计算城门诀
		Calc_ChengMen();
		
		//计算玄空各宫信息。
		Calc_XuanKong_GongInfo();
		
		//计算大杰大利
		Calc_DaJie();
		
		m_msgHead="宅主："+(String.valueOf(m_zhaiData.name)).trim();
		if(m_zhaiData.sex)
			m_msgHead+="   乾造：";
		else
			m_msgHead+="   坤造：";
		
		m_msgHead+=String.format("%s%s-%s宫", 
				Global.Tiangan[m_zhaiInfo.zhuGz0%10],
				Global.Dizhi[m_zhaiInfo.zhuGz0%12],
				CJiugong[m_zhaiInfo.zhaiGua[1].fuYuan]
				);
		if(m_zhaiData.date[1]>0){
			m_msgHead+=ZhaiZhuData_String();
		}else{
			m_msgHead+=String.format("(%d年", m_zhaiInfo.shengNian);
		}

		// zhuJiuYun-1 wrapped into 0..8 picks the era by thirds: zhuJiuYun 1 gives 0 (上元),
		// zhuJiuYun 0 gives 8 (下元).
		t1=m_zhaiInfo.zhuJiuYun-1;
		if(t1<0)
			t1+=9;
		m_msgHead+=String.format("，%s%s%s运)",
				csan[t1/3],
				CJiugong[m_zhaiInfo.zhuJiuYun],
				Global.Cnumber[m_zhaiInfo.zhuJiuYun]
				);
		
		m_msgHead+=String.format("\n建宅年份：%s%s(%d年)%s运%s宫。\n",
				Global.Tiangan[m_zhaiInfo.Gz[0]%10],
				Global.Dizhi[m_zhaiInfo.Gz[0]%12],
				Gda[0],				
				Global.Cnumber[m_zhaiInfo.jiuYun],
				CJiugong[m_zhaiInfo.jiuYun]
				);
		
		t1=m_zhaiData.zuoShan;
		String str1=String.format("坐向：%s山%s向",Global.C24shan[t1],Global.C24shan[(t1+12)%24]);
		if(m_zhaiInfo.iJian!=-1){
			t1=m_zhaiInfo.iJian;
			str1+=String.format("兼%s%s",Global.C24shan[t1],Global.C24shan[(t1+12)%24]);
		}	
		t1=shangong[m_zhaiData.zuoShan/3];
		str1+=String.format("(%s宅)",CJiugong[t1]);
		
		//周天度数。
		t1=(int)m_zhaiData.ztd;
		t2=Math.round((m_zhaiData.ztd-t1)*60);
		if(t2>=60)t2=59;
		str1+=String.format("，周天度-%d:%d（%s）\n",t1,t2,Ch64Gua[m_zhaiInfo.i64Gua]);
	
		m_msgHead+=str1;
		m_msgHead+=String.format("门向：%s方。\n",Global.C24shan[m_zhaiData.men]);
		
		F_msgout=m_msgHead;
		
		if(m_zhaiData.iStyle==1){
			//八宅断。
			BaZhaiDuan();
		}else{
			XuanKongHead();
			if(m_zhaiData.xia_ti)
				XuanKongDuan_xia();
			else
				XuanKongDuan_ti();
			F_msgout+="----------------------------------------\n";
			
			//玄空各宫段。
			F_msgout+=Link_XuanKongGong();
			
			XuanKong_Sel();
			
			//山运段
			F_msgout+=Link_ShanYunDuan();
		}	
		
		m_scRect.left=0;
		m_scRect.right=m_scrWid;
		m_scRect.top=0;
		m_scRect.bottom=m_scrHei;
		// Bitmap and canvas are made once and reused, so later changes to m_scrWid or m_scrHei do
		// not resize them.
		if(m_scBitmap==null||m_scCanvas==null){
			m_scBitmap=Bitmap.createBitmap(m_scRect.width(), m_scRect.height(), Bitmap.Config.ARGB_8888);
			m_scCanvas=new Canvas();
			m_scCanvas.setBitmap(m_scBitmap);
		}
		return true;
	}
	
	//计算坐山、命卦、向、门对应的八宅。
	private void GetBaZhai()
	{
		int k;
		int t1,t2=0;
		int iJia,iJian;
		byte iYou;

		final byte gpind[]={2,3,6,5,4,0,7,0,1};
		final byte g2[]={3,1,5,4,2,6,0,7};
		for(k=0;k<4;k++){
			switch(k){
			case 0://坐山。
				t2=shangong[m_zhaiData.zuoShan/3];
				break;
			case 1://命卦。
				// Birth year 1984 gives 1920%9=3, so a male gets (1-3+18)%9=7 and a female
				// (3+5)%9=8; a result of 5 (centre) moves to 2 or 8.
				t1=(m_zhaiInfo.shengNian-64)%9;//从生年求命卦。
				if(m_zhaiData.sex){//乾造
					t2=(1-t1+18)%9;
					if(t2==5)//中宫寄坤。
						t2=2;
				}else{//坤造
					t2=(t1+5)%9;
					if(t2==5)//中宫寄艮。
						t2=8;
				}
				break;
			case 2://向。	
				t2=shangong[(m_zhaiData.zuoShan+12)%24/3];
				break;
			case 3://门向。
				t2=shangong[m_zhaiData.men/3];
				break;
			default:
				break;
			}
			// dOrx is 0 for palaces 0, 1, 3 and 4 and 1 for the rest.
			m_zhaiInfo.zhaiGua[k].fuYuan=(byte) t2;
			m_zhaiInfo.zhaiGua[k].fuWei=(byte) t2;
			t1=gpind[t2];
			if(t2==0||t2==1||t2==3||t2==4){
				m_zhaiInfo.zhaiGua[k].dOrx=0;
			}else{
				m_zhaiInfo.zhaiGua[k].dOrx=1;
			}
			// Each of the eight g2 positions gets a youNian code from the parity, sum and
			// difference of its index and the gpind-mapped palace; equal indices give 7 (伏位).
			for(int i=0;i<8;i++){
				t2=g2[i];
				iJia=t1+t2;
				iJian=Math.abs(t1-t2);
				//按两卦序号的奇偶、和、差定游年。
				if(t1%2!=t2%2){
					if(iJian==1&&(iJia==13||iJia==9||iJia==5||iJia==1))
						iYou=3;//五鬼
					else if(iJia==11||iJia==3)
						iYou=5;//祸害
					else if((iJia==9||iJia==5)&&iJian>1)
						iYou=4;//六煞
					else
						iYou=2;//生气
				}else if(t1==t2){
					iYou=7;//伏位
				}else if(iJian==2&&iJia!=6&&iJia!=8){
					iYou=0;//延年
				}else if(iJian==4){
					iYou=6;//绝体
				}else{
					iYou=1;//天医
				}
				m_zhaiInfo.zhaiGua[k].youNian[i]=iYou;
			}
		}
		//取八宅
		k=m_set.fuWei;
		m_zhaiInfo.baZhai.CopyData(m_zhaiInfo.zhaiGua[k]);
	}
	
	//计算下卦年运
	private void GetXiaGua() {
		//各宫排运的次序。
		final byte ind[]={8,7,6,1,4,0,5,2,3};
		final byte gong[]={4,0,5,2,3,0,7,6,1};//运星对应宫位。
		int t1,t2,i;
		int iXu=0;//坐为0，向为1.
		byte youNian;
		t1=m_zhaiInfo.jiuYun;
		// Stars fly through the palaces in ind order, starting with the building's period and
		// adding 1 mod 9; with jiuYun 8, palace 8 gets 8, palace 7 gets 0 and palace 6 gets 1.
		for(i=0;i<9;i++){
			m_zhaiInfo.xiaGua[ind[i]].yun=(byte) t1;
			//替卦的运星与下卦相同，一并存入。
			m_zhaiInfo.tiGua[ind[i]].yun=(byte) t1;
			t1=(++t1)%9;
		}
		//下面计算下卦山星和向星。
		for(iXu=0;iXu<2;iXu++){
			if(iXu==0)
				t1=m_zhaiData.zuoShan;
			else
				t1=(m_zhaiData.zuoShan+12)%24;
			// The start star is the period star in the mountain's palace. Unless it is 5, the
			// mountain moves to the same slot t1%3 in sector gong[star], and the sector of the
			// preceding mountain sets the direction. Example: star 3 with t1%3=1 gives t1=7 and
			// t2=6; 6/3=2 is even, so stars run 3,2,1,0,8.
			youNian=m_zhaiInfo.xiaGua[t1/3].yun;
			if(youNian!=5){//五黄。
				t2=gong[youNian];
				t1=t2*3+t1%3;
			}
			t2=t1-1;
			if(t2<0)
				t2+=24;
			if((t2/3)%2==0)
				t2=-1;//逆数。
			else
				t2=1;//顺数。
			for(i=0;i<9;i++){
				if(iXu==0)
					m_zhaiInfo.xiaGua[ind[i]].shan=youNian;
				else 
					m_zhaiInfo.xiaGua[ind[i]].xiang=youNian;
				// The +18 keeps the sum non-negative before %9 when t2 is -1.
				youNian=(byte) ((youNian+t2+18)%9);
			}
		}
	}

	//计算替卦年运
	private void GetTiGua() {
			//各宫排运的次序。
			final byte ind[]={8,7,6,1,4,0,5,2,3};
			final byte gong[]={4,0,5,2,3,0,7,6,1};//运星对应宫位。
			int t1,t2,i;
			int iXu=0;//坐为0，向为1.
			byte youNian;

			//下面计算替卦山星和向星。
			for(iXu=0;iXu<2;iXu++){
				if(iXu==0){
					t1=m_zhaiData.zuoShan;
				}
				else	t1=(m_zhaiData.zuoShan+12)%24;
				
				// Start and direction follow GetXiaGua exactly, using the yun stars GetXiaGua
				// already stored in tiGua.
				youNian=m_zhaiInfo.tiGua[t1/3].yun;
				if(youNian!=5){
					t2=gong[youNian];
					t1=t2*3+t1%3;
				}
				t2=t1-1;
				if(t2<0)
					t2+=24;
				//順逆旋
				if((t2/3)%2==0)
					t2=-1;//逆数。
				else
					t2=1;//顺数。

				// The direction is already fixed, so the substitute star changes only where the
				// sequence starts. The five groups cover all 24 mountains; e.g. t1=7 starts at 2.
				if(youNian!=5)	{
					//按所在的山取替星。
	      			if((t1==1)||(t1==2)||(t1==6)||(t1==17))
	      				youNian=1;
	      			else if((t1==0)||(t1==7)||(t1==8)||(t1==15)||(t1==16))
	      				youNian=2;
	      			else if((t1==21)||(t1==22)||(t1==23)||(t1==9)||(t1==10)||(t1==11))
	      				youNian=6;
	      			else if((t1==20)||(t1==19)||(t1==3)||(t1==4)||(t1==12))
	      				youNian=7;
	      			else if((t1==13)||(t1==14)||(t1==5)||(t1==18))
	      				youNian=0;
				}
				for(i=0;i<9;i++){
					if(iXu==0)
						m_zhaiInfo.tiGua[ind[i]].shan=youNian;
					else
						m_zhaiInfo.tiGua[ind[i]].xiang=youNian;
					youNian=(byte) ((youNian+t2+18)%9);
					
				}
			}
		}

   /*
    * Builds a Chinese house reading by the 八宅 method and appends it to the public F_msgout string.
    * BaZhaiDuan reads the owner's stem-branch index and trigram data from m_zhaiInfo and the sitting
    * mountain from m_zhaiData. It then appends, in order: owner-house match and floor advice, eleven
    * lines from resource id1600, an eight-palace reading from resource id300, and a fixed drainage
    * table, and finally calls BaZhai_Sel.
    */
	private void BaZhaiDuan()
	{
	       int n1,n2;
	       byte [] wuNum = new byte[]{1,3,2,0,4};
	       byte [] youWx = new byte[]{2,3,1,4,4,3,0,1};//游星五行
	       byte [] gongWx = new byte[]{0,3,1,1,2,3,4,4};//宫星五行
		String mout = "---------------------------------\n";
		mout += "八宅法断宅:\n\n";
		mout += String.format("◎宅主:%s%s，福元%s宫，",
						Global.Tiangan[m_zhaiInfo.zhuGz0%10],Global.Dizhi[m_zhaiInfo.zhuGz0%12],CJiugong[m_zhaiInfo.zhaiGua[1].fuYuan]);
		if(m_zhaiInfo.zhaiGua[1].dOrx==0) mout += "属东四命。\n";
		else   mout += "属西四命。\n";
		mout += String.format("★伏位%s宫，",CJiugong[m_zhaiInfo.baZhai.fuYuan]);
		int t2 = m_zhaiInfo.baZhai.dOrx;
		if(t2==0) mout +="属东四位宅。";
		else      mout +="属西四位宅。";
		// The house suits the owner only when both fall in the same east/west group (dOrx 0 or 1).
		if(t2 == m_zhaiInfo.zhaiGua[1].dOrx)
			mout += "房屋与宅主福元相配，吉利。\n";
		else
			mout += "房屋与宅主福元相克，不利。\n";	

		mout += "★宅主房间宜居天乙、生气、延年、伏位方，大门可根据地形在这四个方位中选择一个。\n";
        
		mout += "★宅主宜住";
		// Maps the branch's element to a wuNum slot, and n2 takes the previous slot cyclically;
		// e.g. slot 0 gives wuNum 1, and slot 4 gives wuNum 4, so floors 1, 6, 4, 9 are printed.
		n1 = Global.DiZhiwx[m_zhaiInfo.zhuGz0%12]/2;
		n2 = (n1+4)%5;
		n1 = wuNum[n1];
		n2 = wuNum[n2];
		// A 0 digit becomes floor 10, while the tail digits still print 0 through n1%10.
		if(n1==0) n1=10;
		if(n2==0) n2=10;

		mout += String.format("%d层、%d层、%d层、%d层或尾数为",n1,(n1+5)%10,n2,(n2+5)%10);
		mout += String.format("%d、%d、%d、%d的楼层。\n",n1%10,(n1+5)%10,n2%10,(n2+5)%10);

		mout += "★文昌位：";
		// zuoShan ranges 0..23 (TaoHua has 24 entries), so dividing by 3 groups the mountains into
		// eight palaces.
		switch(m_zhaiData.zuoShan/3)
		{
			case 0:mout += "艮宫(东北方)";break;
			case 1:mout += "坎宫(正北方)";break;
			case 2:mout += "乾宫(西北方)";break;
			case 3:mout += "中宫(中心位置)";break;
			case 4:mout += "离宫(正南方)";break;
			case 5:mout += "兑宫(正西方)";break;
			case 6:mout += "坤宫(西南方)";break;
			case 7:mout += "震宫(正东方)";break;
		}
		mout += "，此方位可做书房。\n";


		mout += "★桃花位：";
		// The pattern repeats every eight mountains, and every value is one of the four switch
		// cases below.
		final byte []TaoHua = {4,4,1,1,10,10,7,7,4,4,1,1,10,10,7,7,4,4,1,1,10,10,7,7};
		byte dz = TaoHua[m_zhaiData.zuoShan];
		mout += String.format("%s山",Global.Dizhi[dz]);
		switch(dz)
		{
			case 4:mout += "(属正东方)\n";break;
			case 7:mout += "(属正南方)\n";break;
			case 10:mout += "(属正西方)\n";break;
			case 1:mout += "(属正北方)\n";break;
		}

		F_msgout += mout;
			
		//――――――――――福元断语

			byte [] FuDeXX = new byte[]{4,0,5,2,3,0,7,6,1};
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1600,
				android.R.layout.simple_spinner_item);        		
		 	mout = "\n\n";
			// Each palace owns a 12-item block in id1600, of which 11 items are read; e.g. fuYuan
			// 0 starts at 4*12=48 and reads items 48..58.
			n1 = FuDeXX[m_zhaiInfo.zhaiGua[1].fuYuan]*12;
			for(int i=0;i<11;i++,n1++)
			{
	    		mout += (String) m_adapter.getItem(n1);
	    		mout += "\n";
			}
			
			F_msgout += mout;
	

	//――――――――――宅星断语――――――――――	
		mout = "\n房屋八方吉凶断:\n";
		String tmp = "";
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id300,
				android.R.layout.simple_spinner_item);        		
		for(int i=0;i<8;i++)
		{
			tmp += String.format("★%s宫(%s):",Houtian[i],Bafang[(i+2)%8]);

			int ng = m_zhaiInfo.baZhai.youNian[i];
			tmp += String.format("%s(%s)临之，",YouguaF[ng],YouxingF[ng]);

			n1 = youWx[ng];
			n2 = gongWx[i];
			// Stars 0, 4, 5 and 6 are treated as inauspicious.
			boolean jxing = (ng!=0 && ng!=4 && ng!=5 && ng!=6);//吉星
			
			// Takes the star element minus the palace element, mod 5: 0 is harmony, 1 and 4 are
			// generation, 2 and 3 are overcoming. E.g. 生气 (youWx 1) in 坎 (gongWx 0) gives 1, so
			// the text is 宫生星.
			n1 = n1-n2;
			if(n1<0) n1+=5;
			
			switch(n1)
			{
				case 0:tmp += "宫星比和，";
					// id300 holds one text per star, indexed by star number 0..7.
					tmp += (String) m_adapter.getItem(m_zhaiInfo.baZhai.youNian[i]);
						break;
				case 1:
				case 4:if(n1==1)tmp += "宫生星，";
						else tmp += "星生宫，";
						if(jxing) tmp += (String) m_adapter.getItem(m_zhaiInfo.baZhai.youNian[i]);
						else tmp += "但凶星临，主吉事少凶事多。";
						break;
				case 2:
				case 3:if(n1==2)tmp += "宫克星，";
						else tmp += "星克宫，";
						if(jxing) tmp += "吉星之吉气化为无，须防有凶。";
						else tmp += (String) m_adapter.getItem(m_zhaiInfo.baZhai.youNian[i]);
						break;
			}
			tmp += "\n";
		}

		tmp+="●注：以上八方，吉星临方宜修得高大，凶星临方宜修得低矮，则可得福免祸。\n";
		mout += tmp;

//――――――――――二十四山放水参考―――――――――――――――――――――――――――――――――――――――
		mout += "\n【二十四山放水参考】\n";
		// The table is the same for every house and does not depend on zuoShan.
		mout += "壬山水宜放甲乙巨门方，天井宜宽深，吉。\n";
		mout += "子山水宜入甲乙巨门方，天井宜宽深，吉。\n";
		mout += "癸山水宜放甲乙巨门方，天井宜平坦，吉。\n";
		mout += "丑山水宜放丙丁禄存方，天井宜宽阔，吉。\n";
		mout += "艮山水宜放丙丁禄存方，天井宜平坦，吉。\n";
		mout += "寅山水宜放甲乙六煞方，壬癸廉贞方，天井宜宽阔深聚，吉。\n";
		mout += "甲山水宜放壬癸巨门方，天井宜平坦，吉。\n";
		mout += "卯山水宜放庚辛破军方，天井宜聚水，吉。\n";
		mout += "乙山水宜放壬癸巨门方，天井宜平坦，吉。\n";
		mout += "辰山水宜放乾禄存方，天井宜深聚，吉。\n";
		mout += "巽山水宜放丙丁巨门方、庚辛六煞方，天井宜宽阔深聚，吉。\n";
		mout += "巳山水宜放丙丁巨门方、庚辛六煞方，天井宜宽阔深聚，吉。\n";
		mout += "丙山水宜放庚辛廉贞方，天井宜平坦，吉。\n";
		mout += "午山水宜放乾破军方，天井宜阔深，吉。\n";
		mout += "丁山水宜放庚辛廉贞方，天井宜平坦，吉。\n";
		mout += "未山水宜放丙丁六煞方，庚辛巨门方，天井宜宽阔深聚，吉。\n";
		mout += "坤山水宜放甲乙祸害方、壬癸破军方，天井宜平坦，吉。\n";
		mout += "申山水宜放丙丁廉贞方，天井宜平坦，吉。\n";
		mout += "庚山水宜放丙丁廉贞方，天井宜平坦，吉。\n";
		mout += "酉山水宜放丙丁廉贞方，天井宜深聚，吉。\n";
		mout += "辛山水宜放丙丁廉贞方，天井宜平坦，吉。\n";
		mout += "戌山水宜放甲乙廉贞方、壬癸六煞方，天井宜宽深，吉。\n";
		mout += "乾山水宜放甲乙廉贞方、壬癸六煞方，天井宜平坦，吉。\n";
		mout += "亥山水宜放丙丁破军方，天井宜深聚，吉。\n";
		
		F_msgout += mout;
		
		// Runs only after all sections have been appended to F_msgout.
		BaZhai_Sel();
	}

   /*
    * Builds a Chinese-language house-building report for the year in Gda[0] and appends it to
    * F_msgout. BaZhai_Sel works out the owner's age, 前五神 branch and 定生宫 palace from m_zhaiInfo and
    * m_zhaiData. It then computes the year's 五神 and fills an eight-entry 游年 table. Finally it picks
    * that year's 游年 and 小运 by age and sex. Gda, m_zhaiInfo and m_zhaiData must be set before the
    * call, because nothing here assigns them.
    */
	
	
	private void BaZhai_Sel() {
	{
		String[] xiaoShen = { "登明", "神后", "大吉", "功曹", "太冲", "天罡", "太乙", "胜光", "小吉", "传送", "从魁", "河魁" }; // 小神

		int i,tmp;

		byte[] youNian = new byte[8]; //游年吉凶
		String slink = "\n建宅选择:\n"; 
		
		String tmpfmt;
		int iSui, iWu, iTmp, iDing, iJia, iJian, iYou;

		tmp = Gda[0]; // 年份
		// Counts the birth year as age 1, e.g. year 2024 with shengNian 1990 gives 35.
		iSui = tmp - m_zhaiInfo.shengNian + 1; //年龄（虚岁）
		// For example, zhuGz0 9 gives (9 + 5) % 12 = 2.
		iWu = (m_zhaiInfo.zhuGz0 % 12 + 5) % 12; //前五神（地支）

			// Wraps into 0..8, e.g. fuYuan 3 gives -2 + 9 = 7. Palace 5 (中) is then replaced by 2
			// or 8 by sex, so gua1 is never read at index 5.
			iDing = m_zhaiInfo.baZhai.fuYuan - 5; //定生宫
			if (iDing < 0)
				iDing += 9;

			if (iDing == 5)
			{
				if (m_zhaiData.sex)
					iDing = 2;
				else
					iDing = 8;
			}

			tmpfmt = "○宅主命前五神:%s，定生宫:%s宫。\n";
			slink = slink + String.format(tmpfmt, Global.Dizhi[iWu], CJiugong[iDing]); //输出 宅主前五神 命宫（定生宫）

			tmpfmt = "★(%s%s)建宅，当年吉凶如下:\n";
			slink = slink + String.format(tmpfmt, Global.Tiangan[m_zhaiInfo.Gz[0] % 10], Global.Dizhi[m_zhaiInfo.Gz[0] % 12]); //建宅年干支

			// Folds the year stem to 0..4 and maps it to 2t+1, e.g. stem 7 gives 2, then 5.
			tmp = m_zhaiInfo.Gz[0] % 10;
			if (tmp >= 5)
				tmp = tmp - 5;
			tmp = (2 * tmp + 1) % 10;

			iTmp = iWu - 3; //前五神减3辰
			if (iTmp < 0)
				iTmp += 12;

			// For example, tmp 5 and iWu 2 give 11, then 16 % 10 = 6, which is 仓库. Values 0 and 9
			// fall to 盗贼.
			iTmp = (tmp + iTmp) % 10; // 年岁五神
			slink = slink + "  五神：";

			switch (iTmp) {
			case 1:
			case 2:
				slink = slink + "青龙。\n";
				break;
			case 3:
			case 4:
				slink = slink + "明喜。\n";
				break;
			case 5:
			case 6:
				slink = slink + "仓库。\n";
				break;
			case 7:
			case 8:
				slink = slink + "白虎。\n";
				break;
			default:
				slink = slink + "盗贼。\n";
				break;
			}

			byte[] gua1 = new byte[9]; // 定生宫对应卦序
			gua1[0] = 2;
			gua1[1] = 3;
			gua1[2] = 6;
			gua1[3] = 5;
			gua1[4] = 4;
			gua1[5] = 0;
			gua1[6] = 7;
			gua1[7] = 0;
			gua1[8] = 1;

			byte[] hou1 = new byte[9]; // 游年八宫卦序
			hou1[0] = 3;
			hou1[1] = 1;
			hou1[2] = 5;
			hou1[3] = 4;
			hou1[4] = 2;
			hou1[5] = 6;
			hou1[6] = 0;
			hou1[7] = 7;
			hou1[8] = 0;

			tmp = gua1[iDing];
			// For each palace code, parity, sum and absolute difference against the owner's code
			// pick the Yougua index.
			for (i = 0; i < 8; i++)
			{
				iJia = tmp + hou1[i];
				iJian = tmp - hou1[i];
				if (iJian < 0)
					iJian = -iJian;
				if (tmp % 2 != hou1[i] % 2) // 奇偶不同
				{
					if (iJian == 1 && (iJia == 13 || iJia == 9 || iJia == 5 || iJia == 1))
						iYou = 3; // 延
					else if (iJia == 11 || iJia == 3)
						iYou = 5; // 祸
					else if ((iJia == 9 || iJia == 5) && iJian > 1)
						iYou = 4; // 绝
					else
						iYou = 2; // 生
				} else if (tmp == hou1[i])
					iYou = 7; // 伏
				else if (iJian == 2 && iJia != 6 && iJia != 8)
					iYou = 0; // 鬼
				else if (iJian == 4)
					iYou = 6; // 煞
				else
					iYou = 1; // 医
				youNian[i] = (byte) iYou;
			}

			// Below age 1, only the header and 五神 lines are output.
			if (iSui < 1) //年龄小于1岁
			{
				F_msgout += slink;
			} else {
				// Males count forward from offset 4 and females count backward, with +160 keeping
				// the operand nonnegative. Age 35 gives 7 (乾) for a male and 5 for a female.
				if (m_zhaiData.sex)
					tmp = (iSui + 4) % 8;
				else
					tmp = (0 - iSui + 160) % 8;

				iYou = youNian[tmp]; // 游年卦
				tmpfmt = "  游年：%s，%s值年(";
				slink = slink + String.format(tmpfmt, Houtian[tmp], Yougua[iYou]);

				switch (iYou) {
				case 0:
					slink = slink + "主二百日内有哭泣事,大凶)\n";
					break;
				case 1:
					slink = slink + "主一年内出学业、食禄人)\n";
					break;
				case 2:
					slink = slink + "主人口富贵,得羊马)\n";
					break;
				case 3:
					slink = slink + "主二百八十内有喜庆)\n";
					break;
				case 4:
					slink = slink + "主二年后伤中房,官灾死亡)\n";
					break;
				case 5:
					slink = slink + "主一年祸事,损畜伤财)\n";
					break;
				case 6:
					slink = slink + "主死亡,一年后百事凶)\n";
					break;
				case 7:
					slink = slink + "主逃亡人复归)\n";
					break;

				}

				// 小运
				iYou = m_zhaiInfo.zhuGz0;
				// A value of 0 is taken as 60, so it falls in decade 5, not 0.
				if (iYou == 0)
					iYou = 60;
				iYou = (iYou - 1) / 10;
				if (m_zhaiData.sex)
					iYou = (iYou * 10 + 3 + iSui - 1) % 60; // 男
				else
					iYou = ((9 - iYou * 10 + 60) % 60 - iSui + 1 + 120) % 60; // 女

				tmpfmt = "  小运：%s%s，%s值年(";
				slink = slink + String.format(tmpfmt, Global.Tiangan[iYou % 10], Global.Dizhi[iYou % 12], xiaoShen[iYou % 12]);
				// The verdict depends only on the branch of the 小运.
				switch (iYou % 12) { //地支
				case 0:
					slink = slink + "小通年，宜修造)\n";
					break;
				case 1:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 2:
					slink = slink + "小通年，宜修造)\n";
					break;
				case 3:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 4:
					slink = slink + "小凶年，不宜修造)\n";
					break;
				case 5:
					slink = slink + "大凶年，不宜修造)\n";
					break;
				case 6:
					slink = slink + "小凶年，不宜修造)\n";
					break;
				case 7:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 8:
					slink = slink + "小通年，宜修造)\n";
					break;
				case 9:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 10:
					slink = slink + "小凶年，不宜修造)\n";
					break;
				default:
					slink = slink + "大凶年，不宜修造)\n";
					break;
				}
				slink = slink + "●吉年宜修造，凶年忌修造，则可得福免祸。\n";
				slink = slink + "==================================\n";
				slink = slink + "参考知识：\n五鬼廉贞-火，天乙巨门-土，生气贪狼-木，延年武曲-金，绝命破军-金，祸害禄存-土，六煞文曲-水，伏位福德-木。\n\n";

				F_msgout += slink;
			}
		}
	}

   /*
    * Turns precomputed house data (m_zhaiData) and flying-star chart data (m_zhaiInfo) into readable
    * Xuan Kong reading text, always appending to the public F_msgout rather than replacing it.
    * XuanKongHead writes a summary: yuan alignment, angle offset, the sitting palace's pattern,
    * whole-chart patterns, opposite-palace sums, the wenchang palaces, city gates and the star cycle.
    * XuanKongDuan_xia and XuanKongDuan_ti add lower-gua and replacement-gua readings looked up in
    * string-array resources through an ArrayAdapter built on m_activi. All three methods only read
    * the data objects, so those, wangShuai and m_activi must be set before any call.
    */

    private void XuanKongHead() {
        short ruzhong[] = new short[10];

        String title = "----------------------------------------\n";
        title += "玄空法断宅：\n";
        // Maps the 24 mountains (0..23) onto 8 palaces, three per palace; adding 4 mod 8 gives the
        // opposite palace, e.g. zuoShan 7 gives zuo 2 and xiang 6.
        int zuo = m_zhaiData.zuoShan / 3;
        int xiang = (zuo + 4) % 8;
        String stmp = "";
        int tempA = m_zhaiData.zuoShan;
        // The remainder of zuoShan by 3 picks one of three yuan labels; the same label fills both
        // slots of the next format.
        switch (tempA % 3) {
            case 0:
                stmp = "地元龙";
                break;
            case 1:
                stmp = "天元龙";
                break;
            case 2:
                stmp = "人元龙";
                break;
        }
        title += String.format("★座山属%s大门宜开在%s方。\n", stmp, stmp);

        // Compares the facing mountain's remainder by 3 with the door's, e.g. zuoShan 5 faces 17
        // (17 % 3 = 2) and a door value of 8 also gives 2, so they count as the same yuan.
        if ((m_zhaiData.zuoShan + 12) % 24 % 3 == m_zhaiData.men % 3)
            title += "★房屋朝向与门向同元一气，吉利。\n";
        else
            title += "★房屋朝向与门向不属于同一元，不吉利，可以考虑改门。\n";

        // 座山偏离正中的角度：RunZhai 已按 0~360 回绕算出度、分
        if (m_zhaiInfo.iPianDu + m_zhaiInfo.iPianFen / 60.0 > 4.5)
            title += "★此房座山偏离正向超过4.5度，可以考虑用兼向，采用替卦布宅局。\n";

        // Only the sitting palace's pattern is reported; value 0 adds no text.
        switch (m_zhaiInfo.xGong[zuo].iWangWang) {
            case 0:
                break;
            case 1:
                title += "★此为旺山旺向的格局。"
                        + "如果配以背山面水的地势，就是丁财两旺的吉局。\n";
                break;
            case 2:
                title += "☆此为上山下水的格局。丁财两不旺。"
                        + "如果背山较低、有水流，前面地势高、有好看的山峰。"
                        + "就可以反凶为吉。\n";
                break;
            case 3:
                title += "●此为双星会向的格局。旺财、不旺丁。"
                        + "如果周围山势龙脉忽然落下，前面开阔宽敞，有池塘、湖泊。"
                        + "就可以反凶为吉。\n";
                break;
            case 4:
                title += "●此为双星会坐的格局。旺丁、不旺财。"
                        + "如果背后有河流、池塘，再后面有山峰，前面开阔宽敞，有广大田野。"
                        + "就可以反凶为吉。\n";
                break;
        }

        if (m_zhaiInfo.bDaJie[0])
            title += "★北斗七星离宫打劫(离震乾)，以现在之运劫未来之气，可以变祸为福。\n";
        if (m_zhaiInfo.bDaJie[1])
            title += "★北斗七星坎宫打劫(巽坎兑)，以现在之运劫未来之气，可以变祸为福。\n";

        // Counts how many of the nine palaces carry each flag; a message is added only when the
        // count reaches 9.
        for (int i = 0; i < 9; i++) {
            if (m_zhaiInfo.xGong[i].iHeShi[0] == 1
                    || m_zhaiInfo.xGong[i].iHeShi[1] == 1
                    || m_zhaiInfo.xGong[i].iHeShi[2] == 1)
                ruzhong[0]++;
            if (m_zhaiInfo.xGong[i].iFuYin[0] == 1
                    || m_zhaiInfo.xGong[i].iFuYin[1] == 1
                    || m_zhaiInfo.xGong[i].iFuYin[2] == 1
                    || m_zhaiInfo.xGong[i].iFuYin[3] == 1)
                ruzhong[1]++;
            if (m_zhaiInfo.xGong[i].iFanYin[0] == 1
                    || m_zhaiInfo.xGong[i].iFanYin[1] == 1)
                ruzhong[2]++;
            if (m_zhaiInfo.xGong[i].iSanBan == 1)
                ruzhong[3]++;
            if (m_zhaiInfo.xGong[i].iSanBan == 2)
                ruzhong[4]++;
        }

        if (ruzhong[0] == 9)
            title += "★全局合十，也有旺山旺向的功效。\n";
        if (ruzhong[1] == 9)
            title += "☆全局伏吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        if (ruzhong[2] == 9)
            title += "☆全局反吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        if (ruzhong[3] == 9)
            title += "★全局连珠三般卦，是化凶为吉的上佳格局。\n";
        if (ruzhong[4] == 9)
            title += "★全局父母三般卦，是化凶为吉的上佳格局。\n";

        short shenghe[] = new short[3];
        int temp1, temp2;
        // A star value of 0 is treated as 9 before summing; each opposite-palace pair must total
        // 10, e.g. 0 and 1 become 9 + 1 = 10.
        temp1 = m_zhaiInfo.xGong[zuo].yun;
        if (temp1 == 0)
            temp1 = 9;
        temp2 = m_zhaiInfo.xGong[xiang].yun;
        if (temp2 == 0)
            temp2 = 9;

        shenghe[0] = (short) (temp1 + temp2);

        temp1 = m_zhaiInfo.xGong[zuo].shan;
        if (temp1 == 0)
            temp1 = 9;
        temp2 = m_zhaiInfo.xGong[xiang].xiang;
        if (temp2 == 0)
            temp2 = 9;

        shenghe[1] = (short) (temp1 + temp2);

        temp1 = m_zhaiInfo.xGong[zuo].xiang;
        if (temp1 == 0)
            temp1 = 9;
        temp2 = m_zhaiInfo.xGong[xiang].shan;
        if (temp2 == 0)
            temp2 = 9;

        shenghe[2] = (short) (temp1 + temp2);

        if (shenghe[0] == 10 && shenghe[1] == 10 && shenghe[2] == 10)
            title += "★对宫合十，也有旺山旺向的功效。\n";

        // Index 4 is never assigned and keeps the default 0.
        int xiugong[] = new int[9];// 各宫本数：坎1艮8震3巽4离0坤2兑7乾6中5
        xiugong[0] = 1;
        xiugong[1] = 8;
        xiugong[2] = 3;
        xiugong[3] = 4;
        xiugong[5] = 2;
        xiugong[6] = 7;
        xiugong[7] = 6;
        xiugong[8] = 5;

        int temp[] = new int[4];
        String wenchang = "★文昌位：";
        for (int i = 0; i < 9; i++) {
            // xia_ti decides whether the lower-gua chart or the replacement-gua chart supplies the
            // three star numbers.
            if (m_zhaiData.xia_ti) {
                temp[0] = m_zhaiInfo.xiaGua[i].yun;
                temp[1] = m_zhaiInfo.xiaGua[i].shan;
                temp[2] = m_zhaiInfo.xiaGua[i].xiang;
                temp[3] = xiugong[i];
            } else {
                temp[0] = m_zhaiInfo.tiGua[i].yun;
                temp[1] = m_zhaiInfo.tiGua[i].shan;
                temp[2] = m_zhaiInfo.tiGua[i].xiang;
                temp[3] = xiugong[i];
            }

            // 四数中有一四同宫即为文昌
            int flag = 0;
            // Tests every pair among the four numbers; sum 5 with product 4 holds only for the
            // pair 1 and 4. Zeros are not turned into 9 here.
            for (int z = 0; z < 3 && flag == 0; z++)
                for (int j = z + 1; j < 4 && flag == 0; j++)
                    if (temp[z] + temp[j] == 5 && temp[z] * temp[j] == 4)
                        flag = 1;

            if (flag != 0)
                wenchang += String.format("%s、", Houtian[i]);
        }

        // The prefix is 5 characters, so a longer string means at least one palace was added; the
        // trailing separator is then removed.
        if (wenchang.length() > 5) {
            wenchang = wenchang.substring(0, wenchang.length() - 1);
            wenchang = "\n"
                    + wenchang
                    + "，此方位适合读书人居住，有利于学业功名。\n";
            title += wenchang;
        }

        String gm;
        gm = String.format("★正城门:%s(%s-%s)，",
                Global.C24shan[m_zhaiInfo.cMen[0].shan],
                Global.Cnumber[m_zhaiInfo.cMen[0].yunNum],
                wangShuai[m_zhaiInfo.cMen[0].iWang]);
        gm += String.format("副城门:%s(%s-%s)。\n",
                Global.C24shan[m_zhaiInfo.cMen[1].shan],
                Global.Cnumber[m_zhaiInfo.cMen[1].yunNum],
                wangShuai[m_zhaiInfo.cMen[1].iWang]);
        title += gm;

        stmp = "★此步元运，";
        for (int i = 0; i < 9; i++) {
            // Starts from jiuYun and wraps mod 9, pairing each number with wangShuai[i], e.g.
            // jiuYun 8 lists 8, 0, 1, … 7.
            temp1 = (m_zhaiInfo.jiuYun + i) % 9;
            stmp += String.format("%s(%s)", Global.Cnumber[temp1],
                    wangShuai[i]);
            if (i < 8)
                stmp += "，";
            else
                stmp += "。";
        }
        stmp += "\n\n\n";
        title += stmp;
        F_msgout += title;
    }

    private void XuanKongDuan_xia() {
        String slink = "挨星下卦:" + "\n";
        String stmp;
        stmp = String.format("◎%s运-", Global.Cnumber[m_zhaiInfo.jiuYun]);
        int tempA = m_zhaiData.zuoShan;
        switch (tempA % 3) {
            case 0:
                stmp += "地元龙";
                break;
            case 1:
                stmp += "天元龙";
                break;
            case 2:
                stmp += "人元龙";
                break;
        }
        stmp += String.format("%s山%s向。\n", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        // Picks the resource entry for the sitting mountain, so the array needs at least 24 items.
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id310,
                android.R.layout.simple_spinner_item);
        String lpstr = (String) m_adapter.getItem(tempA);
        // 以 '*' 分段，每段一行
        int j = 0, i;
        i = j;
        // Emits each segment ending in '*'; any text after the last '*' is dropped. The string
        // must not be empty, since charAt(0) is read before any length check.
        do {
            if (lpstr.charAt(j) == '*') {
                stmp += "  " + lpstr.substring(i, j) + "\n";
                i = j + 1;
            }
            j++;
        } while (j < lpstr.length());
        slink += stmp;

        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id501,
                android.R.layout.simple_spinner_item);
        int temp1 = m_zhaiInfo.jiuYun;
        if (temp1 == 0)
            temp1 = 9;
        // Nine entries per mountain, indexed by cycle 1..9 with 0 read as 9, e.g. zuoShan 2 and
        // jiuYun 0 give 18 + 8 = 26, so the array needs 216 items.
        tempA = 9 * m_zhaiData.zuoShan + temp1 - 1;

        stmp = "★" + (String) m_adapter.getItem(tempA);
        stmp += "\n";
        slink += stmp;

        F_msgout += slink;
    }

    private void XuanKongDuan_ti() {
        String slink = "挨星替卦:" + "\n";
        String stmp;
        stmp = String.format("◎%s运-", Global.Cnumber[m_zhaiInfo.jiuYun]);
        int tempA = m_zhaiData.zuoShan;

        stmp += String.format("%s山%s向，", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        // The previous mountain wraps below zero, e.g. zuoShan 0 becomes 23.
        tempA--;
        if (tempA < 0)
            tempA += 24;
        stmp += String.format("兼(%s-%s)", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        // The next mountain wraps past 23 back to 0.
        tempA = (m_zhaiData.zuoShan + 1) % 24;
        stmp += String.format("兼(%s-%s)。\n", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id310,
                android.R.layout.simple_spinner_item);
        String lpstr = (String) m_adapter.getItem(m_zhaiData.zuoShan);
        // 跳过首字符，以 '*' 分段，每段一行
        int j = 1, i;
        i = j;
        do {
            if (lpstr.charAt(j) == '*') {
                stmp += "  " + lpstr.substring(i, j) + "\n";
                i = j + 1;
            }
            j++;
        } while (j < lpstr.length());

        slink += stmp;

        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
                android.R.layout.simple_spinner_item);
        int temp1 = m_zhaiInfo.jiuYun;
        if (temp1 == 0)
            temp1 = 9;
        // Same nine-per-mountain index scheme as in the lower-gua reading, applied to the id801
        // array.
        tempA = 9 * m_zhaiData.zuoShan + temp1 - 1;

        stmp = "★说明如下：\n" + (String) m_adapter.getItem(tempA);
        stmp += "\n";
        slink += stmp;

        F_msgout += slink;
    }

   /*
    * Builds a text report and an off-screen picture of a house-orientation chart. Draw_Pan_Shi
    * chooses a chart renderer by style and picture index, and each renderer paints onto the shared
    * bitmap behind m_scCanvas. In compass mode it then overlays a lock/unlock button, and finally
    * copies the top of that bitmap into the caller's canvas just below the menu bar. DrawTongPan
    * draws the ring chart: direction sectors with trigrams, the 24 mountains with the door mark, a
    * facing arrow and a text block. Both methods read m_zhaiInfo, m_zhaiData, m_set and the sizes
    * m_wid2, m_fontSize and m_imgHei, so these must be filled in before drawing. XuanKong_Sel appends
    * year-based text to F_msgout.
    */
    /**
     * Takes the year from Gda[0] and the year pillar from m_zhaiInfo.Gz[0], then appends the
     * result to F_msgout instead of replacing it.
     */
    private void XuanKong_Sel() {
        byte[] zhiG = new byte[] {6,1,8,8,3,4,4,0,2,2,7,6};
        int iZhi, t1,t2;
        String slink = "\n建宅选择:\n";

        int iYear = Gda[0];

        int i = iYear - m_zhaiInfo.shengNian + 1;
        slink += String.format("◎(%s%s)建宅，", Global.Tiangan[m_zhaiInfo.Gz[0]%10], Global.Dizhi[m_zhaiInfo.Gz[0]%12]);

        // (iYear-64)%9 lies in -8..8, so 1-t1+9 stays positive and the final index is 0..8.
        // Example: 2024 gives 1960%9=7, then (1-7+9)%9=3.
        t1 = (iYear-64)%9;
        t1 = (1-t1+9)%9;
        slink += String.format("当年飞星%s入中。\n", Global.Jiuxing[t1]);
        iZhi = m_zhaiInfo.Gz[0]%12;
        t2 = zhiG[iZhi];
        // Adding 5+9 keeps the sum positive, since both table values and t1 lie in 0..8, so the %9
        // result is a valid CJiugong index.
        t2= (t2-t1+5+9)%9;//和飞星入中年关联
        slink += String.format("  地盘太岁:%s，飞星太岁:%s。\n", Global.Dizhi[iZhi], CJiugong[t2]);
        // iZhi%4*3 is 0, 3, 6 or 9, so the start branch is 9, 6, 3 or 0. Example: iZhi=1 gives
        // (9-3+12)%12=6, and the three branches listed are 6, 7 and 8.
        t1 = (9-iZhi%4*3+12)%12;
        slink += String.format("  年三煞:%s、%s、%s。\n", Global.Dizhi[t1], Global.Dizhi[(t1+1)%12], Global.Dizhi[(t1+2)%12]);
        slink += "●以上太岁、三煞所临和对冲之方，不宜坐山立向和修造。\n";
        F_msgout += slink;
    }

    /**
     * Looks up a string in the id411 array at (shan-1)*9+(xiang-1), with 0 treated as 9, so
     * indexes run 0..80. Example: shan=3, xiang=0 gives 2*9+8=26. The adapter is rebuilt from the
     * resource on every call.
     */
    private String ShanXiang(int shan, int xiang) {
        ArrayAdapter ad = ArrayAdapter.createFromResource(m_activi, R.array.id411, android.R.layout.simple_spinner_item);
        //山、向各按九宫序号查表，0 视为 9
        String strRet = "主事:" + (String) ad.getItem(((shan == 0 ? 9 : shan) - 1) * 9 + (xiang == 0 ? 9 : xiang) - 1);
        return strRet;
    }

    public void Draw_Pan_Shi(Canvas can, Paint paint, int wid, int hei, int iStyle, int iSelPic, TLiuPanInput liuIn, Rect rcFont, int iSize) {
        Rect    rc = new Rect();
        int     x1, y1, iHei = 0;
        // ReadSet runs before any renderer on every draw.
        ReadSet();
        switch (iStyle) {
            case 0:
            switch (iSelPic) {
                case 0://玄空盘
                    DrawXuanKongPan(m_scCanvas, m_sPaint,m_scrWid, m_scrHei);
                    break;
                case 1://大六壬
                    DrawLiuPan(m_scCanvas, m_sPaint, liuIn);
                    break;
                case 2://内气能量
                    DrawNeiQiPan(m_scCanvas, m_sPaint);
                    break;
                default:
                    break;
            }
            break;
            case 1://八宅
                if (iSelPic == 0) {
                    DrawBaZhaiPan(m_scCanvas, m_sPaint,m_scrWid, m_scrHei);
                } else {
                    DrawLiuPan_BaZhai(m_scCanvas, m_sPaint, liuIn);
                }
                break;
            case 2://罗盘
                DrawLuoPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
                break;
            default:
                break;
        }
        // The button is two font widths wide and 1.5 font heights tall, centred horizontally, and
        // sits 2.5 font heights plus the menu height above the bottom. Example: rcFont 40x40 on a
        // 1080-wide screen gives x1=80 and left=500. It shows "开启" while locked and "锁定"
        // otherwise.
        if (main.m_bCompass){
            m_sPaint.setColor(Color.rgb(176,79,40));
            x1 = rcFont.width() * 2;
            y1 = (int) (rcFont.height() * 1.5);
            m_cRect.left = (m_scrWid - x1) / 2;
            m_cRect.right = m_cRect.left + x1;
            m_cRect.top = (int) (m_scrHei - rcFont.height() * 2.5 - Global.MyMenuHei);
            m_cRect.bottom = m_cRect.top + y1;
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_scCanvas.drawRoundRect(new RectF(m_cRect), 10.0f,10.0f,m_sPaint);
            m_sPaint.setStyle(Paint.Style.FILL);
            String stmp;
            if (main.m_bLock) stmp = "开启"; else stmp = "锁定";
            m_sPaint.setTextSize(iSize);
            m_sPaint.getTextBounds(stmp, 0, stmp.length(), rc);
            x1 = (m_cRect.width() - rc.width()) / 2 + m_cRect.left;
            y1 = (m_cRect.height() - rc.height()) / 2 + m_cRect.top;
            // drawText takes the baseline, so adding the text height to the centred top puts the
            // label in the middle of the box.
            m_scCanvas.drawText(stmp, x1, y1 + rc.height(), m_sPaint);
        }
        Rect sRect = new Rect();
        Rect dRect = new Rect();
        x1 = 0;

        dRect.left = x1;
        dRect.right = wid;
        // The destination starts two pixels below the menu, while the source always starts at the
        // top row of the bitmap.
        dRect.top = y1 = Global.MyMenuHei+2;
        sRect.left = x1;
        sRect.right = wid;
        sRect.top = y1=0;

        // The copied height is the smaller of the bitmap content height and the space left on the
        // target. Example: hei=1920 and MyMenuHei=100 leave 1818 rows, so content 2000 tall is cut
        // to 1818.
        if (m_scRect.bottom - y1 > hei - dRect.top) {
            iHei = hei - dRect.top;
        } else {
            iHei = m_scRect.bottom - y1;
        }
        dRect.bottom = dRect.top + iHei;
        sRect.bottom = sRect.top + iHei;
        can.drawBitmap(m_scBitmap, sRect, dRect, paint);
    }

    /**
     * Angles are in degrees counterclockwise from the +x axis. Points are xpos+r·cos and
     * ypos−r·sin because screen y grows downward, and deg2rad converts degrees to radians.
     */
    private void DrawTongPan(Canvas aimg, Paint paint, float xpos, float ypos) {
        int i;
        float ft1, ft2, fVal = m_zhaiInfo.fCha;
        int t1, t2;
        TPoint[] pos = new TPoint[4];
        for (i = 0; i < 4; i++) pos[i] = new TPoint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Rings are drawn from the outermost inward as outlines, so none of them hides another.
        for (i = 3; i >= 0; i--) {
            t1 = (int) (m_wid2 * Erangle[i]);
            aimg.drawCircle(xpos, ypos, t1, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // The first sector edge sits at 22.5° plus the correction fCha, kept under 360. fVal keeps
        // this start so the 24-mountain loop can begin from the same edge.
        ft1 = 22.5f + fVal;
        if (ft1 >= 360.0) ft1 -= 360.0;
        int ind;
        fVal = ft1;
// 画网格划分
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize - 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);
        Rect rc = new Rect();
        // Only the first eight Houtian entries can be picked, because the index is always reduced
        // modulo 8.
        int  iGua = (m_zhaiInfo.iXuan+6) % 8;
        // Each pass draws a radial line from ring 0 to ring 3, a direction label 5° inside the
        // edge, and a trigram at the sector centre (22.5° in). It then steps 45° clockwise,
        // wrapping the angle back into 0..360.
        for (i = 0; i < 8; i++) {
            t1 = (int) (m_wid2 * Erangle[0]);
            t2 = (int) (m_wid2 * Erangle[3]);
            float xpos1 = (float) (xpos + t1 * Math.cos(ft1 * deg2rad));
            float ypos1 = (float) (ypos - t1 * Math.sin(ft1 * deg2rad));
            float xpos2 = (float) (xpos + t2 * Math.cos(ft1 * deg2rad));
            float ypos2 = (float) (ypos - t2 * Math.sin(ft1 * deg2rad));
            aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
            /////画罗盘字符
            ft2 = ft1 - 5.0f;
            // Places the direction label two-thirds of the way from ring 2 to ring 3. With
            // m_wid2=400 that is 400·(0.62+0.36·2/3)=344.
            t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) * 2.0f / 3.0f));
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
            String str = Bafang[(m_zhaiInfo.iXuan+i)%8];
            paint.getTextBounds(str, 0, str.length(), rc);
            xpos1 -= (rc.width() / 2);
            // Subtracting half the height and adding the full height centres the text vertically
            // on the computed point, since drawText takes the baseline.
            ypos1 = ypos1 - rc.height() / 2 + rc.height();
            aimg.drawText(str, xpos1, ypos1, paint);

            //后天八卦
            ft2 = ft1 - 22.5f;
            t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2.0f));
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
            paint.setColor(Color.BLACK);
            paint.setTextSize(m_fontSize + 4);
            Typeface font1 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);//"黑体"
            paint.setTypeface(font1);
            str = Houtian[iGua];
            paint.getTextBounds(str, 0, str.length(), rc);
            xpos1 -= (rc.width() / 2);
            ypos1 = ypos1 - rc.height() / 2 + rc.height();
            aimg.drawText(str, xpos1, ypos1, paint);
            paint.setColor(Color.BLACK);
            // Restores the small normal font so the next direction label does not take the bold
            // trigram size.
            paint.setTextSize(m_fontSize - 2);
            font1 = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            paint.setTypeface(font1);
            ft1 -= 45.0f;
            iGua++;
            iGua=iGua%8;
            if (ft1 < 0) ft1 += 360.0f;
        }
        ft1 = fVal;
//二十四山
        iGua = (m_zhaiInfo.iXuan*3+18)%24;
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);

        for (i = 0; i < 24; i++) {
            // ind flips every three mountains. Example: iGua=0 wraps to 23, and 23/3=7 gives
            // ind=1. When ind is 1 the label is drawn in a pale colour.
            if ((ind = iGua - 1) < 0) ind +=24;
            ind = (ind/3)%2;
            t1 = (int) (m_wid2 * Erangle[1]);
            t2 = (int) (m_wid2 * Erangle[2]);
            float xpos1 = (float) (xpos + t1 * Math.cos(ft1 * deg2rad));
            float ypos1 = (float) (ypos - t1 * Math.sin(ft1 * deg2rad));
            float xpos2 = (float) (xpos + t2 * Math.cos(ft1 * deg2rad));
            float ypos2 = (float) (ypos - t2 * Math.sin(ft1 * deg2rad));
            pos[0].x = xpos1;
            pos[0].y = ypos1;
            pos[1].x = xpos2;
            pos[1].y = ypos2;
            ft2 = ft1 - 15.0f;
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
            xpos2 = (float) (xpos + t2 * Math.cos(ft2 * deg2rad));
            ypos2 = (float) (ypos - t2 * Math.sin(ft2 * deg2rad));
            pos[2].x = xpos2;
            pos[2].y = ypos2;
            pos[3].x = xpos1;
            pos[3].y = ypos1;
            if(ind==1) paint.setColor(Color.BLACK); else
            paint.setColor(Color.BLACK);
            aimg.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, paint);
            //画文字
            ft2 = ft1 - 7.5f;
            // Mountain names go at the middle of the band between rings 1 and 2, 7.5° into the
            // cell.
            t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2.0f));
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
            String str = Global.C24shan[iGua];
            paint.getTextBounds(str, 0, str.length(), rc);
            xpos1 -= (rc.width() / 2);
            ypos1 = ypos1 - rc.height() / 2 + rc.height();
            if (ind==1) paint.setColor(Color.rgb(255,255,208)); else paint.setColor(Color.BLACK);
            aimg.drawText(str, xpos1, ypos1, paint);
            // For the door mountain, a red quadrilateral is drawn 3° to 12° into the cell,
            // spanning ratios Erangle[2]+0.02 to +0.12. The character 门 is centred inside it.
            if(iGua==m_zhaiData.men){////门向
                ft2 = ft1 - 3.0f;
                t1 = (int) (m_wid2 * (Erangle[2] + 0.02));
                xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
                ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
                t1 = (int) (m_wid2 * (Erangle[2] + 0.12));
                xpos2 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
                ypos2 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
                pos[0].x = xpos1;pos[0].y = ypos1;
                pos[1].x = xpos2;pos[1].y = ypos2;
                ft2 = ft1 - 12.0f;
                t1 = (int) (m_wid2 * (Erangle[2] + 0.02));
                xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
                ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
                t1 = (int) (m_wid2 * (Erangle[2] + 0.12));
                xpos2 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
                ypos2 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
                pos[2].x = xpos1;pos[2].y = ypos1;
                pos[3].x = xpos2;pos[3].y = ypos2;
                paint.setColor(Color.RED);
                aimg.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, paint);
                aimg.drawLine(pos[1].x, pos[1].y, pos[3].x, pos[3].y, paint);
                aimg.drawLine(pos[3].x, pos[3].y, pos[2].x, pos[2].y, paint);
                aimg.drawLine(pos[2].x, pos[2].y, pos[0].x, pos[0].y, paint);

                ft2 = ft1 - 7.5f;
                t1 = (int) (m_wid2 * (Erangle[2] + 0.07));
                xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
                ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
                str = "门";
                paint.getTextBounds(str, 0, str.length(), rc);
                xpos1 -= (rc.width() / 2);
                ypos1 = ypos1 - rc.height() / 2 + rc.height();
                paint.setColor(Color.BLACK);
                aimg.drawText(str, xpos1, ypos1, paint);
            }
            // Only in style 0, a radius-15 dot marks the mountains stored in cMen: olive for
            // cMen[0] and teal for cMen[1].
            if (m_zhaiData.iStyle == 0) {
                if (iGua==m_zhaiInfo.cMen[0].shan || iGua==m_zhaiInfo.cMen[1].shan) {
                    ft2 = ft1 - 7.5f;
                    t1 = (int) (m_wid2 * (Erangle[2] + 0.06));
                    xpos1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
                    ypos1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
                    if (iGua==m_zhaiInfo.cMen[0].shan) paint.setColor(Color.rgb(128,128, 0)); else
                    paint.setColor(Color.rgb(0,128,128)); //画小圆点
                    aimg.drawCircle(xpos1, ypos1, 15, paint);
                }
            }
            ft1 -= 15.0f;
            if (ft1 < 0) ft1 += 360.0f;
            iGua++;
            iGua=iGua%24;
        }
        // Setting 1 fixes the arrow at 270° (straight down) and setting 2 at 90°. Otherwise the
        // arrow is at 270−ztd, moved into (0,360]: ztd=45 gives 225, and ztd=270 gives 360.
        if(m_set.iCoord==1) ft1 = 270; else
        if(m_set.iCoord==2) ft1 = 90; else {
            ft1 = 270 - m_zhaiData.ztd;
            if (ft1 <= 0) ft1 += 360.0;
        }
        paint.setColor(Color.RED);
        // The arrow head is a crossbar at ft1±7.5° just outside ring 2. The tail is on the
        // opposite side (ft1+180), with two lines out to ring 2 at ±7.5°, and a shaft then joins
        // the tail to the head.
        t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 4.0f));
        float xpos1 = (float) (xpos + t1 * Math.cos((ft1-7.5) * deg2rad));
        float ypos1 = (float) (ypos - t1 * Math.sin((ft1-7.5) * deg2rad));
        float xpos2 = (float) (xpos + t1 * Math.cos((ft1+7.5) * deg2rad));
        float ypos2 = (float) (ypos - t1 * Math.sin((ft1+7.5) * deg2rad));
        aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
        ft2 = ft1;
        ft2 += 180.0;
        xpos1 = (float) (xpos + t1 * Math.cos((ft2) * deg2rad));
        ypos1 = (float) (ypos - t1 * Math.sin((ft2) * deg2rad));
        t2 = (int) (m_wid2 * Erangle[2]);
        xpos2 = (float) (xpos + t2 * Math.cos((ft2 + 7.5) * deg2rad));
        ypos2 = (float) (ypos - t2 * Math.sin((ft2 + 7.5) * deg2rad));
		aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
        xpos2 = (float) (xpos + t2 * Math.cos((ft2 - 7.5) * deg2rad));
        ypos2 = (float) (ypos - t2 * Math.sin((ft2 - 7.5) * deg2rad));
        aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
        xpos2 = (float) (xpos + t1 * Math.cos(ft1 * deg2rad));
        ypos2 = (float) (ypos - t1 * Math.sin(ft1 * deg2rad));
        aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
//信息*********************
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);
        // The height of one CJK character sets the line step i+3. The three lines sit at
        // m_imgHei−(i+3), m_imgHei and m_imgHei+(i+3).
        String str = "字";
        paint.getTextBounds(str, 0, str.length(), rc);
        i=rc.height();
        xpos1 = 3;
        ypos1 = m_imgHei-(i+3);
        str = String.format("门向:%s", Global.C24shan[m_zhaiData.men]);
        aimg.drawText(str, xpos1, ypos1, paint);
        ypos1 += (i+3);
        t1= (int)m_zhaiData.ztd;
        // Converts the fraction of a degree to whole minutes, capped at 59 because rounding can
        // reach 60. Example: 123.999 gives 123 degrees and round(59.94)=60, which becomes 59.
        t2=Math.round((m_zhaiData.ztd - t1)*60.0f);
        if (t2 >= 60) t2 = 59;
        str = String.format("周天:%d度%d分", t1, t2);
        aimg.drawText(str, xpos1, ypos1, paint);
        ypos1+=(i+3);
        t1= m_zhaiData.zuoShan;
        // The facing mountain is the one 12 steps away (180°). Example: mountain 0 faces mountain
        // 12, and a 兼 pair is added when iJian is not -1.
        str = String.format("%s山%s向",Global.C24shan[t1], Global.C24shan[(t1+12)%24]);
        if(m_zhaiInfo.iJian!=-1){
            t1 = m_zhaiInfo.iJian;
            str = str + String.format("兼%s%s", Global.C24shan[t1], Global.C24shan[(t1+12)%24]);
        }
        t1= m_zhaiInfo.fenJin;
        // fenJin is split into a stem by %10 and a branch by %12. The Get_nayin result then
        // indexes the five-entry Wuxing table.
        str += String.format(" %s%s", Global.Tiangan[t1%10],Global.Dizhi[t1%12]);
        byte btmp=Get_nayin(t1);
        str = str+String.format("(%s)", Wuxing[btmp]);
        aimg.drawText(str, xpos1, ypos1, paint);
    }

   /*
    * Draws house-chart diagrams onto an Android Canvas: a flying-star chart in one of two variants
    * (下卦 or 替卦) and a 大游年 direction chart. Each public entry point clears m_scRect, sets the shared
    * geometry fields (m_imgWid, m_wid2, m_imgHei), then draws the base plate through DrawTongPan and
    * places text around the center. Text positions are derived from m_zhaiInfo (stars, 运, rotation
    * fCha, start sector iXuan) and m_zhaiData (sitting mountain, style flags). The geometry fields
    * must be set before the private drawers run, because they read them for centering and for placing
    * the legend.
    */

	// 玄空派 实际上只有 替卦,下卦 样式
	public void DrawXuanKongPan(Canvas img , Paint paint,int wid ,int hei)
	{
		paint.setColor(Global.BkColor) ; 
		paint.setStyle(Paint.Style.FILL);
		img.drawRect(m_scRect, paint);	
		paint.setAntiAlias(true);			// 防止文字模糊
		
		m_imgWid = wid ;
		m_wid2 = m_imgWid / 2 ;
		m_imgHei = wid + 0;				// 用于显示下卦表

		if (m_zhaiData.iStyle == 0)
		{
			if (m_zhaiData.xia_ti)
			{						// 显示下卦
				DrawXiaGua(img,paint) ;
			}
			else	// 显示替卦
			{
				DrawTiGua(img,paint) ;
			}			
		}		
	}

	/**
	 * Draws the 下卦 chart from m_zhaiInfo.xiaGua, where index 8 is the center and 0..7 are the
	 * surrounding sectors.
	 */
	private void DrawXiaGua(Canvas img , Paint paint)
	{
		Rect rect=new Rect() ;
		Typeface font;
		
		m_yPos = 0;
		float xpos,ypos;
		xpos = m_wid2 ; 
		ypos = m_yPos + m_wid2 ;

		// The base plate is drawn first so that all text lands on top of it.
		DrawTongPan(img,paint,xpos,ypos);
		String s;

		// 显示下卦图		
		s = "挨星下卦图";
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.getTextBounds(s, 0, s.length(), rect);
		float x = m_imgWid - rect.width() - 6 ;
		img.drawText(s,x, m_yPos + 2 + rect.height(), paint);		

		// 显示三元
		paint.setColor(Color.BLUE);
		paint.setTextSize(m_fontSize) ;
		// The facing mountain is the one opposite on the 24-mountain ring, e.g. zuoShan 20 gives
		// (20+12)%24 = 8.
		int cur = (m_zhaiData.zuoShan + 12) % 24 ;
		s = String.format("%s运%s山%s向" , Global.Cnumber[m_zhaiInfo.jiuYun] , Global.C24shan[m_zhaiData.zuoShan] , Global.C24shan[cur] );
		paint.getTextBounds(s, 0, s.length(), rect) ;
		img.drawText(s, 2, m_yPos + 2 + rect.height() , paint);

		// 中星收山出煞
		cur = m_zhaiInfo.xiaGua[8].shan ;
		// A stored star value of 0 is displayed as 9.
		if ( cur == 0 ) cur = 9 ;
		int span = m_zhaiInfo.xiaGua[8].xiang ;
		if ( span == 0 ) span = 9 ;
		s = String.format("%d %d",cur,span) ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		// The expression reduces to ypos, so the star pair's baseline sits exactly at the center.
		float y = ypos - rect.height() + rect.height() ;		
		img.drawText(s, x , y , paint);
		// 一运时, 运的位置下移
		s = Global.Cnumber[m_zhaiInfo.xiaGua[8].yun] ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		y = 3 + ypos + rect.height() ;
		// For 运 one the center label is pushed down by six text heights instead of sitting just
		// under the stars.
		if ( m_zhaiInfo.xiaGua[8].yun == 1 )
		{
			y += rect.height() * 6 ;
		}		
		img.drawText(s, x , y , paint);

		//显示周围
		float angle ,fCy;
		// In the formula below, 270 degrees points straight down on screen; fCha rotates the whole
		// ring.
		angle = 270.0f ; 
		angle += m_zhaiInfo.fCha ;
		s = "五" ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		int textH = rect.height() ;
		
		int pos ;
		for ( int i=0; i<8 ; ++i )
		{
			// 山向星
			fCy = angle ;
			// Sectors are visited starting at iXuan and wrapping, e.g. iXuan 5 gives
			// 5,6,7,0,1,2,3,4.
			pos = ( m_zhaiInfo.iXuan + i ) % 8 ;
			// Radius is m_wid2 times 0.35, truncated to int, e.g. m_wid2 300 gives 105.
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			// The angle is converted from degrees to radians; y is subtracted because canvas y
			// grows downward.
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;

			cur = m_zhaiInfo.xiaGua[pos].shan ;
			if ( cur == 0 ) cur = 9 ;
			span = m_zhaiInfo.xiaGua[pos].xiang ;
			if ( span == 0 ) span = 9 ;
			s = String.format("%d %d",cur,span) ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() + rect.height() ;		
			img.drawText(s, x , y , paint);

			// 运
			fCy = angle ;
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;
			s = Global.Cnumber[m_zhaiInfo.xiaGua[pos].yun] ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			// The 运 label uses the same point as the stars, one "五" height plus 5 pixels lower.
			y += textH + 5 ;
			img.drawText(s, x , y , paint);				
			
			// Decreasing the angle moves clockwise on screen, from bottom to bottom-left; the wrap
			// keeps the angle non-negative.
			angle -= 45 ;
			if ( angle < 0 ) angle += 360.0 ;
		}

		// 显示顺飞123456789
		paint.setTextSize(m_fontSize);
		s = "国";
		paint.getTextBounds(s, 0, s.length(), rect);
		int yWei = rect.height();

		y = (float) (m_imgHei + yWei * 3.0);
		s = "";
		for (int i = 0; i < 9; i++)
		{
			// The cycle starts at jiuYun and wraps with 0 shown as 9, e.g. jiuYun 8 gives
			// 8,9,1,2,…,7.
			cur = (m_zhaiInfo.jiuYun + i) % 9;
			if (cur == 0)
				cur = 9;
			s += String.format("%d%s ", cur, wangShuai[i]);
		}
		paint.getTextBounds(s, 0, s.length(), rect);
		// The row is right-aligned 10 pixels from the edge; the element row below reuses the same
		// x.
		x = m_imgWid - rect.width() - 10;
		paint.setColor(Color.BLACK);
		img.drawText(s, x, y, paint);

		s = "1水 2土 3木 4木 5土 6金 7金 8土 9火";
		y += yWei * 1.2;
		img.drawText(s, x, y, paint);			
	}
	
	// 绘制替卦
	private void DrawTiGua(Canvas img , Paint paint)
	{
		Rect rect=new Rect() ;
		Typeface font;
		
		m_yPos = 0;
		float xpos,ypos;
		xpos = m_wid2 ; 
		ypos = m_yPos + m_wid2 ;

		DrawTongPan(img,paint,xpos,ypos);
		String s;

		// 显示替卦图		
		s = "挨星替卦图";
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.getTextBounds(s, 0, s.length(), rect);
		float x = m_imgWid - rect.width() - 6 ;
		img.drawText(s,x, m_yPos + 2 + rect.height(), paint);		

		// 显示三元
		paint.setColor(Color.BLUE);
		paint.setTextSize(m_fontSize) ;
		int cur = (m_zhaiData.zuoShan + 12) % 24 ;
		s = String.format("%s运%s山%s向" , Global.Cnumber[m_zhaiInfo.jiuYun] , Global.C24shan[m_zhaiData.zuoShan] , Global.C24shan[cur] );
		// rect still holds the bounds of the title text here, so that height sets the baseline.
		img.drawText(s, 2, m_yPos  + rect.height(), paint);

		// 兼向
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = 2 ;
		// Neighbors one step either side on the 24-ring, wrapped, e.g. zuoShan 0 gives 23 and 1;
		// each is paired with its opposite (+12).
		cur = m_zhaiData.zuoShan - 1 ;
		if ( cur < 0 ) cur += 24 ;
		s = String.format("兼%s%s", Global.C24shan[cur] , Global.C24shan[(cur+12)%24]) ;
		img.drawText(s, x, m_yPos + rect.height()*2 + 2 , paint);				
		cur =  (m_zhaiData.zuoShan + 1) % 24 ;
		s = String.format("　%s%s", Global.C24shan[cur] , Global.C24shan[(cur+12)%24]) ;
		img.drawText(s, x, m_yPos + rect.height()*3 + 2 , paint);				
		
		// 中星收山出煞
		cur = m_zhaiInfo.tiGua[8].shan ;
		if ( cur == 0 ) cur = 9 ;
		int span = m_zhaiInfo.tiGua[8].xiang ;
		if ( span == 0 ) span = 9 ;
		s = String.format("%d %d",cur,span) ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		float y = ypos - rect.height() + rect.height() ;		
		img.drawText(s, x , y , paint);
		// 一运时, 运的位置下移
		s = Global.Cnumber[m_zhaiInfo.tiGua[8].yun] ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		y = 3 + ypos + rect.height() ;
		if ( m_zhaiInfo.tiGua[8].yun == 1 )
		{
			y += rect.height() * 6 ;
		}
		
		img.drawText(s, x , y , paint);

		//显示周围
		float angle ,fCy;
		angle = 270.0f ; 
		angle += m_zhaiInfo.fCha ;
		s = "五" ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		int textH = rect.height() ;
		
		int pos ;
		for ( int i=0; i<8 ; ++i )
		{
			// 山向星
			pos = ( m_zhaiInfo.iXuan + i ) % 8 ;
			fCy = angle ;
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;

			cur = m_zhaiInfo.tiGua[pos].shan ;
			if ( cur == 0 ) cur = 9 ;
			span = m_zhaiInfo.tiGua[pos].xiang ;
			if ( span == 0 ) span = 9 ;
			s = String.format("%d %d",cur,span) ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() + rect.height() ;		
			img.drawText(s, x , y , paint);

			// 运
			fCy = angle ;
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;
			s = Global.Cnumber[m_zhaiInfo.tiGua[pos].yun] ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y += textH + 5 ;
			img.drawText(s, x , y , paint);				
			
			angle -= 45 ;
			if ( angle < 0 ) angle += 360.0 ;
		}

		// 显示顺飞
		paint.setTextSize(m_fontSize);
		s = "国";
		paint.getTextBounds(s, 0, s.length(), rect);
		int yWei = rect.height();

		// Unlike the 下卦 chart, this legend is left-aligned at x = 3.
		x = 3;
		y = (float) (m_imgHei + yWei * 3.0);
		s = "";
		for (int i = 0; i < 9; i++)
		{
			cur = (m_zhaiInfo.jiuYun + i) % 9;
			if (cur == 0)
				cur = 9;
			s += String.format("%d%s ", cur, wangShuai[i]);
		}

		paint.setColor(Color.BLACK);
		img.drawText(s, x, y, paint);

		s = "1水 2土 3木 4木 5土 6金 7金 8土 9火";
		y += yWei * 1.2;
		img.drawText(s, x, y, paint);	
	}
	
	// 大游年方位图
	public void DrawBaZhaiPan(Canvas img ,Paint paint,int wid ,int hei)
	{
		m_imgWid = wid ;
		m_wid2 = m_imgWid / 2 ;
		m_imgHei = wid + 0;	
		// Indexed by m_set.fuWei and by the legend loop, so those indices must be 0..3.
		int[]color = {Color.RED,Color.BLUE,Color.rgb(0, 128, 0),Color.rgb(136, 72, 152)} ;
		
		Rect rect=new Rect() ;
		
		paint.setColor(Global.BkColor) ; 
		paint.setStyle(Paint.Style.FILL);
		img.drawRect(m_scRect, paint);	
		paint.setAntiAlias(true);			// 防止文字模糊		
		
		m_yPos = 0;
		float xpos,ypos;
		xpos = m_wid2 ; 
		ypos = m_yPos + m_wid2 ;

		DrawTongPan(img,paint,xpos,ypos);		
		
		String s;

		s = "大游年方位图";
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize) ;
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.getTextBounds(s, 0, s.length(), rect);
		float x = m_imgWid - rect.width() - 5 ;
		img.drawText(s,x, m_yPos + 2 + rect.height(), paint);		

		paint.setColor(Color.BLUE) ;
		paint.setTextSize(m_fontSize) ;
		// 宅主
		s = String.format("宅主:%s%s",Global.Tiangan[m_zhaiInfo.zhuGz0%10],Global.Dizhi[m_zhaiInfo.zhuGz0%12]);
		paint.getTextBounds(s, 0, s.length(), rect) ;
		img.drawText(s, 3, m_yPos + 2 + rect.height() , paint);
		// 福元
		int cur = m_zhaiInfo.zhaiGua[1].fuYuan ;
		s = String.format("福元:%s宫", CJiugong[cur]);
		img.drawText(s, 3, m_yPos + 2 + rect.height() + rect.height() + 2 , paint);

		// 伏位
		paint.setColor(color[m_set.fuWei]);
		paint.setTextSize(m_fontSize+4) ;
		s = String.format("%s宅",CJiugong[m_zhaiInfo.baZhai.fuWei]);			
		paint.getTextBounds(s, 0, s.length(), rect) ;
		float fCy;
		x = xpos - rect.width() / 2 ;
		float y = ypos - rect.height() / 2 + rect.height() ;		
		img.drawText(s, x , y , paint);

		float angle ;
		angle = 270.0f ; 
		angle += m_zhaiInfo.fCha ;
				
		paint.setTextSize(m_fontSize) ;
		int xP;
		for ( int i=0; i<8 ; ++i )
		{
			xP = ( m_zhaiInfo.iXuan + i ) % 8 ;
			// 山命向门
			fCy = angle + 11.25f;
			// 山
			paint.setColor(color[0]);
			// The outer ring radius is 0.2+0.3*0.7 = 0.41 of m_wid2; 山 and 命 share it.
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0]) * 7.f/ 10)) ;
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;
			s = Yougua[m_zhaiInfo.zhaiGua[0].youNian[xP]];
			
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);			
			// 命
			fCy = angle - 11.25f;
			paint.setColor(color[1]);
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;
			s = Yougua[m_zhaiInfo.zhaiGua[1].youNian[xP]];
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);	
			// 向
			fCy = angle + 11.25f;
			paint.setColor(color[2]);
			// The inner ring radius is 0.2+0.3*0.3 = 0.29 of m_wid2; 向 and 门 share it.
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0]) *3.0f/ 10)) ;
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;	
			s = Yougua[m_zhaiInfo.zhaiGua[2].youNian[xP]];
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);		
			// 门		
			fCy = angle - 11.25f;
			paint.setColor(color[3]);
			x = (float)(xpos + cur * Math.cos(fCy*deg2rad)) ;
			y = (float)(ypos - cur * Math.sin(fCy*deg2rad)) ;	
			s = Yougua[m_zhaiInfo.zhaiGua[3].youNian[xP]];
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);								
			
			angle -= 45.0f ;
			if ( angle < 0 ) angle += 360.0f ;
		}
		
		// 图例
		paint.setTextSize(m_fontSize) ;
		s = "国";
		paint.getTextBounds(s, 0, s.length(), rect);
		int xWei = rect.width();
		int yWei = rect.height();

		// The legend starts ten glyph widths from the right edge, and each of the four labels
		// advances 2.5 widths in its own color.
		x = m_imgWid - xWei * 10 ;
		y = (float) (m_imgHei + yWei * 2.0);


		for (int i = 0; i < 4; i++)
		{
			switch (i)
			{
			case 0:
				s = "山卦" ;
				break ;
			case 1:
				s = "命卦" ;
				break ;
			case 2:
				s = "向卦" ;
				break ;
			case 3:
				s = "门卦" ;
				break ;
			default:
				break ;	
			}			
			paint.setColor(color[i]);
			img.drawText(s, x, y, paint);	
			x += xWei * 2.5;
		}
		
		s = "鬼火 医土 生木 延金 绝金 祸土 煞水 伏木";
		paint.setColor(Color.BLACK);
		y += yWei * 1.2;			
		paint.getTextBounds(s, 0, s.length(), rect) ;
		// The element key is right-aligned 10 pixels from the edge, one line below the colored
		// labels.
		x = m_imgWid - rect.width() - 10 ;
		img.drawText(s, x, y, paint);		
	}

   /*
    * Draws flying-star charts onto an Android Canvas: a year and month chart over the down or
    * replacement trigram plate, the same chart over the eight-house plate, and an inner-qi chart by
    * itself. Each draw method fills m_scRect with the background color and calls another method to
    * draw the base plate. It then builds nine-slot star arrays in which slot 8 is the center and
    * slots 0 to 7 are the outer sectors, indexed by door mountain / 3. Stars are drawn on a ring
    * centered at (m_wid2, m_yPos + m_wid2), rotated by m_zhaiInfo.fCha and starting at sector
    * m_zhaiInfo.iXuan. Stored star values run 0 to 8, and 0 is shown as 9.
    */

    //画流年星盘
    public void DrawLiuPan(Canvas can, Paint paint, TLiuPanInput in) {
        // Cword turns a stored star value straight into its text, with index 0 giving "9"; this
        // matches the "if (num == 0) num = 9" used for the other stars.
        String[] Cword = new String[]{"9", "1", "2", "3", "4", "5", "6", "7", "8"};
        // gong gives, for a star value, the outer sector it moves the mountain to; gong[5] stays 0
        // but is never read, because star 5 skips the swap.
        byte[] gong = new byte[9];
        gong[0] = 4;
        gong[1] = 0;
        gong[2] = 5;
        gong[3] = 2;
        gong[4] = 3;
        gong[6] = 7;
        gong[7] = 6;
        gong[8] = 1;

        // Flight order: step i of a flight lands in slot ind[i], so the sequence goes center 8,
        // then 7, 6, 1, 4, 0, 5, 2, 3; ind[5] keeps its default of 0.
        byte[] ind = new byte[9];
        ind[0] = 8;
        ind[1] = 7;
        ind[2] = 6;
        ind[3] = 1;
        ind[4] = 4;
        ind[6] = 5;
        ind[7] = 2;
        ind[8] = 3;

        byte[] xing = new byte[9];    //存放内气排列

        byte[] yXing = new byte[9];    //年星盘
        byte[] mXing = new byte[9];    //月星盘

        int iZhong, step, men, num;

        //底色
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);    //开启抗锯齿
        //读八宅设置
        ReadSet();

        if (m_zhaiData.xia_ti) DrawXiaGua(can, paint); //画下卦
        else DrawTiGua(can, paint);                 //画替卦

        // Example: for year 2024, 1960 % 9 = 7 and (1 - 7 + 9) % 9 = 3, so the center year star is
        // 3.
        num = (in.year - 64) % 9;            //年(一白)
        num = (1 - num + 9) % 9;
        iZhong = num;
        // Forward flight: each later slot in ind order gets the next value mod 9.
        for (int i = 0; i < 9; i++) {
            yXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }
        // Sexagenary index of the year; its branch index mod 3 picks the starting month star 2, 8
        // or 5.
        num = (in.year - 3) % 60;            //月(二黑)
        switch (num % 12 % 3) {
            case 0:
                num = 2;
                break;
            case 1:
                num = 8;
                break;
            case 2:
                num = 5;
                break;
        }
        // Each month lowers the center by one. For 2024, 41 % 12 % 3 = 2 gives 5, and mon = 1
        // gives (5 - 1 + 18) % 9 = 4. The +18 keeps the sum non-negative for mon up to 20.
        num = (num - in.mon + 18) % 9;
        iZhong = num;
        for (int i = 0; i < 9; i++) {
            mXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }

        // When liuNian is 1, both plates are flown again, starting from the star that fell in the
        // door's sector.
        if (m_set.liuNian == 1) {
            //年星
            men = m_zhaiData.men;
            // Star in the door's sector; men / 3 turns a mountain index into a sector index.
            num = yXing[men / 3];
            // Moves the mountain into sector gong[num] but keeps its position within the group of
            // three; star 5 keeps the door's own mountain.
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);
            // Direction comes from the parity of (men - 1) / 3, with -1 wrapped to 23. For
            // example, men = 0 gives 23 / 3 = 7, which is odd, so step is +1; men = 7 gives 6 / 3
            // = 2, which is even, so step is -1.
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;
            // Flies with step ±1; adding 18 before % 9 keeps num non-negative when step is -1 and
            // num is 0.
            for (int i = 0; i < 9; i++) {
                yXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
            //月星
            men = m_zhaiData.men;
            // The same re-flight for the month plate, starting from the month star in the door's
            // sector.
            num = mXing[men / 3];
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                mXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
        }
        // The inner-qi plate starts from the yun of the down trigram in the door's sector and uses
        // the same mountain swap and parity rule.
        if (in.bNei) {    //内气
            men = m_zhaiData.men;
            num = m_zhaiInfo.xiaGua[men / 3].yun;
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                xing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
        }

        Rect rc = new Rect();
        // Center of the disk; every ring position is measured from here.
        float xpos = m_wid2, ypos;
        ypos = m_yPos + m_wid2;

        paint.setColor(Color.rgb(0, 128, 0));
        paint.setTextSize(m_fontSize + 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    //设置字体
        paint.setTypeface(font);

        //中宫年星
        String stmp = Cword[yXing[8]];
        // A full-width glyph is measured so the year star sits two glyph widths left of center,
        // whatever digit it shows.
        paint.getTextBounds("国", 0, 1, rc);
        float x1 = xpos - 2 * rc.width();
        // drawText takes a baseline, so moving it half a text height below center centers the text
        // vertically; rc.height() / 2 is integer division.
        float y1 = ypos - rc.height() / 2 + rc.height();
        can.drawText(stmp, x1, y1, paint);

        //中宫月星
        if (in.bMon) {
            num = mXing[8];
            if (num == 0) num = 9;
            paint.setTextSize(m_fontSize + 2);
            stmp = String.format("%d", num);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            // The month star goes two widths of its own text right of center.
            x1 = xpos + 2 * rc.width();
            y1 = ypos - rc.height() / 2 + rc.height();
            paint.setColor(Color.rgb(128, 0, 128));    //紫色
            can.drawText(stmp, x1, y1, paint);
        }

        //中宫内气
        if (in.bNei) {
            paint.setTextSize(m_fontSize + 2);
            paint.setColor(Color.rgb(0, 117, 255));    //内气为淡蓝色

            num = xing[8];
            if (num == 0) num = 9;    //运星（内气）
            stmp = String.format("%d", num);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            // Inner qi is centered horizontally, with its baseline 2.5 text heights below center,
            // beneath the year and month stars.
            x1 = xpos - rc.width() / 2;
            y1 = rc.height() + ypos + rc.height() + rc.height() / 2;
            can.drawText(stmp, x1, y1, paint);
        }

        float ft1, ft2;
        // 270 degrees is the bottom, because y subtracts the sine; each step of -45 moves
        // clockwise on screen, starting with sector iXuan.
        ft1 = 270;
        ft1 += m_zhaiInfo.fCha;        //加入偏差角(可以旋转星盘)
        for (int i = 0; i < 8; i++) {
            // Wraps sector order so the eight sectors are each drawn once, starting from iXuan.
            int iSel = (m_zhaiInfo.iXuan + i) % 8;

            paint.setTextSize(m_fontSize + 4);
            //年星
            ft2 = ft1 - 5;
            num = (int) (m_wid2 * (Erangle[3] - 0.06));

            // deg2rad converts degrees to radians; the year star is drawn 5 degrees
            // before the sector angle.
            float x11 = (float) (xpos + num * Math.cos(ft2 * deg2rad));
            float y11 = (float) (ypos - num * Math.sin(ft2 * deg2rad));

            String stmp1 = Cword[yXing[iSel]];
            paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
            // Shifts the glyph so its box is centered on the ring point, rather than starting
            // there.
            x11 -= rc.width() / 2;
            y11 = y11 - rc.height() / 2 + rc.height();
            paint.setColor(Color.rgb(0, 128, 0));    //绿色
            can.drawText(stmp1, x11, y11, paint);

            //画月星
            if (in.bMon) {
                paint.setTextSize(m_fontSize + 2);
                // The month star goes 5 degrees past the sector angle, so it sits beside the year
                // star on the same radius.
                ft2 = ft1 + 5;
                num = (int) (m_wid2 * (Erangle[3] - 0.06));

                x11 = (float) (xpos + num * Math.cos(ft2 * deg2rad));
                y11 = (float) (ypos - num * Math.sin(ft2 * deg2rad));

                num = mXing[iSel];
                if (num == 0) num = 9;
                stmp1 = String.format("%d", num);
                paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
                x11 -= rc.width() / 2;
                y11 = y11 - rc.height() / 2 + rc.height();
                paint.setColor(Color.rgb(128, 0, 128));    //紫色
                can.drawText(stmp1, x11, y11, paint);
            }
            //画内气星
            if (in.bNei) {
                paint.setTextSize(m_fontSize + 2);
                // The inner-qi star is drawn 15 degrees before the sector angle, on the smaller
                // 0.80 ring, so it does not overlap the other two.
                ft2 = ft1 - 15;
                paint.setColor(Color.rgb(0, 117, 255));    //内气为淡蓝色
                num = (int) (m_wid2 * ((Erangle[3] - Erangle[2]) / 2.0 + Erangle[2]));

                x11 = (float) (xpos + num * Math.cos(ft2 * deg2rad));
                y11 = (float) (ypos - num * Math.sin(ft2 * deg2rad));

                num = xing[iSel];
                if (num == 0) num = 9;
                stmp1 = String.format("%d", num);
                paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
                x11 -= rc.width() / 2;
                y11 = y11 - rc.height() / 2 + rc.height();
                can.drawText(stmp1, x11, y11, paint);
            }

            ft1 -= 45.0;
            // Keeps the angle in 0 to 360; when fCha is positive it can start above 360, which cos
            // and sin accept.
            if (ft1 < 0) ft1 += 360.0;
        }

        //年月
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        // The same sexagenary index drives the stem and branch label; 2024 gives 41, which indexes
        // Tiangan[1] and Dizhi[5].
        num = (in.year - 3) % 60;
        stmp = String.format("%s%s年    ", Global.Tiangan[num % 10], Global.Dizhi[num % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        // Right-aligned 10 px from the image edge; the trailing spaces widen the measured box and
        // push the text left.
        x1 = m_imgWid - rc.width() - 10;
        y1 = m_imgHei - rc.height() * 1 - 6;
        can.drawText(stmp, x1, y1, paint);
        // The month branch index is (mon + 3) % 12, so mon = 1 indexes Dizhi[4].
        stmp = String.format("%d年%s月", in.year, Global.Dizhi[(in.mon + 3) % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        // The second label line goes one text height plus 3 px below the first.
        y1 += rc.height() + 3;
        x1 = m_imgWid - rc.width() - 5;
        can.drawText(stmp, x1, y1, paint);
    }

    //画八宅流年经过相应的图
    public void DrawLiuPan_BaZhai(Canvas can, Paint paint, TLiuPanInput in) {
        // Same year and month chart as DrawLiuPan, but drawn over the eight-house plate and
        // without inner-qi stars.
        String[] Cword = new String[]{"9", "1", "2", "3", "4", "5", "6", "7", "8"};
        byte[] gong = new byte[9];
        gong[0] = 4;
        gong[1] = 0;
        gong[2] = 5;
        gong[3] = 2;
        gong[4] = 3;
        gong[6] = 7;
        gong[7] = 6;
        gong[8] = 1;

        byte[] ind = new byte[9];
        ind[0] = 8;
        ind[1] = 7;
        ind[2] = 6;
        ind[3] = 1;
        ind[4] = 4;
        ind[6] = 5;
        ind[7] = 2;
        ind[8] = 3;

        byte[] yXing = new byte[9];    //年星盘
        byte[] mXing = new byte[9];    //月星盘

        int iZhong, step, men, num;

        //底色
        paint.setColor(Global.BkColor);    //底色
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);    //开启抗锯齿
        //读八宅设置
        ReadSet();

        // The eight-house plate gets the screen size rather than the image size.
        DrawBaZhaiPan(can, paint, m_scrWid, m_scrHei);

        num = (in.year - 64) % 9;            //年(一白)
        num = (1 - num + 9) % 9;
        iZhong = num;
        for (int i = 0; i < 9; i++) {
            yXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }
        num = (in.year - 3) % 60;            //月(二黑)
        switch (num % 12 % 3) {
            case 0:
                num = 2;
                break;
            case 1:
                num = 8;
                break;
            case 2:
                num = 5;
                break;
        }
        num = (num - in.mon + 18) % 9;
        iZhong = num;
        for (int i = 0; i < 9; i++) {
            mXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }

        // The re-flight from the door's sector follows the same rules as in DrawLiuPan.
        if (m_set.liuNian == 1) {
            //年星
            men = m_zhaiData.men;
            num = yXing[men / 3];
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);    //换山
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                yXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
            //月星
            men = m_zhaiData.men;
            num = mXing[men / 3];
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);    //换山
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                mXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
        }

        Rect rc = new Rect();
        float xpos = m_wid2, ypos;
        ypos = m_yPos + m_wid2;

        paint.setColor(Color.rgb(0, 128, 0));
        paint.setTextSize(m_fontSize + 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    //设置字体
        paint.setTypeface(font);

        //中宫年星
        String stmp;
        stmp = Cword[yXing[8]];
        paint.getTextBounds("国", 0, 1, rc);
        float x1 = xpos - 2 * rc.width();
        float y1 = ypos - rc.height() / 2 + rc.height();
        can.drawText(stmp, x1, y1, paint);
        //中宫月星
        if (in.bMon) {
            num = mXing[8];
            if (num == 0) num = 9;
            paint.setTextSize(m_fontSize + 2);
            stmp = String.format("%d", num);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            // Here the center month star sits 2.5 of its own text widths right of center, not 2.
            x1 = (float) (xpos + 2.5 * rc.width());
            y1 = ypos - rc.height() / 2 + rc.height();
            paint.setColor(Color.rgb(128, 0, 128));    //紫色
            can.drawText(stmp, x1, y1, paint);
        }

        float ft1, ft2;
        ft1 = 270;
        ft1 += m_zhaiInfo.fCha;        //加入偏差角(可以旋转星盘)
        // Same ring layout as DrawLiuPan: year star at -5 degrees and month star at +5 degrees on
        // the 0.92 radius.
        for (int i = 0; i < 8; i++) {
            int iSel = (m_zhaiInfo.iXuan + i) % 8;

            paint.setTextSize(m_fontSize + 4);
            //年星
            ft2 = ft1 - 5;
            num = (int) (m_wid2 * (Erangle[3] - 0.06));

            float x11 = (float) (xpos + num * Math.cos(ft2 * deg2rad));
            float y11 = (float) (ypos - num * Math.sin(ft2 * deg2rad));

            String stmp1 = Cword[yXing[iSel]];
            paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
            x11 -= rc.width() / 2;
            y11 = y11 - rc.height() / 2 + rc.height();
            paint.setColor(Color.rgb(0, 128, 0));        //绿色
            can.drawText(stmp1, x11, y11, paint);

            //画月星
            if (in.bMon) {
                paint.setTextSize(m_fontSize + 2);
                ft2 = ft1 + 5;
                num = (int) (m_wid2 * (Erangle[3] - 0.06));

                x11 = (float) (xpos + num * Math.cos(ft2 * deg2rad));
                y11 = (float) (ypos - num * Math.sin(ft2 * deg2rad));

                num = mXing[iSel];
                if (num == 0) num = 9;
                stmp1 = String.format("%d", num);
                paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
                x11 -= rc.width() / 2;
                y11 = y11 - rc.height() / 2 + rc.height();
                paint.setColor(Color.rgb(128, 0, 128));    //紫色
                can.drawText(stmp1, x11, y11, paint);
            }
            ft1 -= 45.0;
            if (ft1 < 0) ft1 += 360.0;
        }

        //年月
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        num = (in.year - 3) % 60;
        stmp = String.format("%s%s年    ", Global.Tiangan[num % 10], Global.Dizhi[num % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        x1 = m_imgWid - rc.width() - 10;
        y1 = m_imgHei - rc.height() * 1 - 6;
        can.drawText(stmp, x1, y1, paint);
        stmp = String.format("%d年%s月", in.year, Global.Dizhi[(in.mon + 3) % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        y1 += rc.height() + 3;
        x1 = m_imgWid - rc.width() - 5;
        can.drawText(stmp, x1, y1, paint);
    }

    //画内气图
    public void DrawNeiQiPan(Canvas can, Paint paint) {
        // Draws only the inner-qi plate over the down or replacement trigram plate, with no year
        // or month stars.
        byte[] ind = new byte[9];
        ind[0] = 8;
        ind[1] = 7;
        ind[2] = 6;
        ind[3] = 1;
        ind[4] = 4;
        ind[6] = 5;
        ind[7] = 2;
        ind[8] = 3;

        byte[] gong = new byte[9];
        gong[0] = 4;
        gong[1] = 0;
        gong[2] = 5;
        gong[3] = 2;
        gong[4] = 3;
        gong[6] = 7;
        gong[7] = 6;
        gong[8] = 1;

        byte[] xing = new byte[9];    //存放内气排列

        int men, num;
        int step;

        //底色
        paint.setColor(Global.BkColor);    //底色
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);    //开启抗锯齿
        if (m_zhaiData.xia_ti) DrawXiaGua(can, paint);    //画下卦
        else DrawTiGua(can, paint);                    //画替卦

        //内气
        men = m_zhaiData.men;
        // Flight starts from the yun of the down trigram in the door's sector, as in DrawLiuPan's
        // inner-qi branch.
        num = m_zhaiInfo.xiaGua[men / 3].yun;
        if (num != 5) men = (short) (gong[num] * 3 + men % 3);
        step = men - 1;
        if (step < 0) step += 24;
        step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
        for (int i = 0; i < 9; i++) {
            xing[ind[i]] = (byte) num;
            num += step;
            num += 18;
            num %= 9;
        }

        Rect rc = new Rect();
        float xpos = m_wid2, ypos;
        ypos = m_yPos + m_wid2;

        paint.setColor(Color.rgb(0, 117, 255));    //淡蓝色
        paint.setTextSize(m_fontSize + 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    //设置字体
        paint.setTypeface(font);

        num = xing[8];
        if (num == 0) num = 9;    //运星（内气）
        String stmp = String.format("%d", num);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        float x1 = xpos - rc.width() / 2;
        // Baseline 2.5 text heights below center, the same spot the inner qi takes in DrawLiuPan.
        float y1 = rc.height() + ypos + rc.height() + rc.height() / 2;
        can.drawText(stmp, x1, y1, paint);

        float ft1, ft2;
        // 255 is 270 minus the 15 degree inner-qi offset, so stars land where DrawLiuPan draws
        // them, with no extra per-star offset.
        ft1 = 255;
        ft1 += m_zhaiInfo.fCha;        //加入偏差角(可以旋转星盘)
        for (int i = 0; i < 8; i++) {
            int iSel = (m_zhaiInfo.iXuan + i) % 8;
            ft2 = ft1;
            // Midway between Erangle[2] and Erangle[3], that is 0.80 of m_wid2.
            num = (int) (m_wid2 * ((Erangle[3] - Erangle[2]) / 2.0 + Erangle[2]));
            float x11 = (float) (xpos + num * Math.cos(ft2 * deg2rad));
            float y11 = (float) (ypos - num * Math.sin(ft2 * deg2rad));

            int number = xing[iSel];
            if (number == 0) number = 9;
            String stmp1 = String.format("%d", number);
            paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
            x11 -= rc.width() / 2;
            y11 = y11 - rc.height() / 2 + rc.height();
            can.drawText(stmp1, x11, y11, paint);
            ft1 -= 45.0;
            if (ft1 < 0) ft1 += 360.0;
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        // Caption anchored 8 px from the bottom-right corner of the image.
        stmp = "内气星盘";
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        x1 = m_imgWid - rc.width() - 8;
        y1 = m_imgHei - 8;
        can.drawText(stmp, x1, y1, paint);
    }

    /**
     * Returns m_zhaiData.zuoShan unchanged; the drawing code here never reads it.
     */
    public int GetZuoShan() {
        return m_zhaiData.zuoShan;
    }

   /*
    * Assembles a plain-text report from the public field F_msgout, eight rows read from an
    * ArrayAdapter, and a constant block of text appended at the end. The adapter is read as a flat
    * list split into blocks of eight items, and GetZuoShan picks the block, so its result times eight
    * must be a valid start position.
    */

	// Builds the report: the output message, the eight entries of the current sitting mountain, then the fixed auspicious-hours notes
	public String  GetDecString(){
		String strLink;
		
		strLink=new String(F_msgout);
		strLink+="\n----------------------------------------------------------\n";
		String linestr;
		// For example, if GetZuoShan returns 3, idx starts at 24 and the loop reads items 24 to
		// 31.
		int idx=GetZuoShan()*8;
		for (int i=0;i<8;i++){
			// Trimming makes whitespace-only items count as empty, so they are skipped along with
			// their separator.
			linestr=((String)m_adapterShan.getItem(idx++)).trim();
			if (linestr.length() > 0) strLink+=linestr;
			// A separator follows each odd index, which closes a pair, and only when that item is
			// non-empty. Pairs ending at i=1 and i=3 get a dashed rule, and those ending at i=5
			// and i=7 get just a newline.
			if (i%2==1 && linestr.length()>0){
				if (i<4) strLink+="\n----------------------------------------------------------\n";
				else
					strLink+="\n";
			}
		}
		
		strLink+="-------------------------------------------------------------\n";
		
		// This text is fixed and does not depend on the selected block.
		String strMing=new String("\u3000\u3000\u3000\u3000\u3000\u6768\u516c\u98ce\u6c34\u7acb\u5411\u62e9\u65e5\u5927\u5409\u65f6\n");
		strMing+="\u7532\u5df2\u65e5\u3001\u5409\u65f6\uff1a\u5b50\u3001\u4e11\u3001\u5348\u3001\u672a\u3001\u9149\u3001\u620c\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u4e59\u5e9a\u65e5\u3001\u5409\u65f6\uff1a\u5b50\u3001\u5df3\u3001\u5348\u3001\u7533\u3001\u9149\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u4e19\u8f9b\u65e5\u3001\u5409\u65f6\uff1a\u4e11\u3001\u5bc5\u3001\u5df3\u3001\u8fb0\u3001\u620c\u3001\u4ea5\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u4e01\u58ec\u65e5\u3001\u5409\u65f6\uff1a\u4e11\u3001\u5bc5\u3001\u672a\u3001\u7533\u3001\u620c\u3001\u4ea5\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u620a\u7678\u65e5\u3001\u5409\u65f6\uff1a\u5bc5\u3001\u536f\u3001\u5df3\u3001\u5348\u3001\u4ea5\u65f6\u5927\u5409\u5927\u5229\u3002\n\n";
		strMing+="\u6ce8\uff1a\n    1\u3001\u4ee5\u4e0a\u5927\u5409\u65e5\u65f6\uff0c\u662f\u6614\u65e5\u98ce\u6c34\u5927\u5e08\u6768\u7b60\u677e\u62e9\u65e5\u6240\u7528\uff0c\u4e09\u715e\u4e94\u9ec4\u53ca\u4e00\u5207\u8bf8\u822c\u51f6\u795e\u6076\u715e\u5747\u4e8e\u6b64\u65f6\u56de\u907f\u3002\u56e0\u6b64\uff0c\u51e1\u4e8c\u5341\u56db\u5c71\uff0c\u65e0\u8bba\u4fee\u9020\u3001\u4f5c\u7076\u3001\u5b89\u846c\u3001\u5f00\u5f20\u7b49\u767e\u4e8b\u4f73\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="    2\u3001\u51e1\u62e9\u65e5\u9020\u4f5c\u5747\u4e8e\u907f\u5f00\u751f\u5e74\u76f8\u51b2\uff0c\u5982\u7533\u5e74\uff08\u7334\uff09\u51fa\u751f\u5fcc\u5bc5\u65e5(\u864e)\u3002\u65e5\u8fb0\u76f8\u51b2: \u5982\u5b50\u65e5\uff08\u9f20\uff09\u51b2\u5348\u65e5(\u9a6c),\u4ee5\u6b64\u7c7b\u63a8\u3002\n\n";
		
		strLink+=strMing;
		
		strLink=strLink.replace("\n", "\n");
		
		return strLink;
	}

   /*
    * Draws a compass dial on an Android Canvas, then prints text about the current reading underneath
    * it. The dial is a set of concentric rings around the centre of a square whose side is the given
    * width. From the inside out it shows a four-direction rose, eight trigrams, twelve branches,
    * three rings of twenty-four mountains and a degree scale, with a sitting-mountain pointer on top.
    * Each ring is rotated by the reading in m_zhaiData or m_zhaiInfo, depending on m_set.iCoord.
    * Below the square it prints the degree and minute, the sitting and facing mountains with their
    * offset, and the dragon and hexagram names. m_set, m_zhaiData, m_zhaiInfo, m_scRect and
    * m_fontSize are all read and never assigned here, so they must be set before DrawLuoPan runs.
    */

	/**
	 * Angles are in degrees and measured counter-clockwise from the positive x axis. Because y is
	 * subtracted from the centre, 90 points up the screen and 270 points down. The hei argument is
	 * not read.
	 */
	public void DrawLuoPan(Canvas can, Paint pt, int wid, int hei)
	{
	    // Ring radii as fractions of m_wid2, from the inner rose boundary out to the outer edge of
	    // the degree scale; ring k of the dial lies between entries k and k+1.
	    float Erangle_pan[] = {
	        0.210f,
	        0.340f,
	        0.470f,
	        0.600f,
	        0.730f,
	        0.860f,
	        0.990f,
	    };
    	Rect rc = new Rect();
	    TPoint pos[] = new TPoint[4];
	    int t1,t2,iGua,i,iXuan;
	    float fVal,fCha,ft1,ft2,x1,x2,y1,y2,x11;
	    float fOldZtd = 0;
	    int ind;
	    byte shanYin;
	    // Mode 1 turns the rings by the reading itself and mode 2 by the opposite bearing (reading
	    // + 180, wrapped below 360). Any other mode leaves fOldZtd at 0, and the rose and branch
	    // rings are then not turned at all.
	    if (m_set.iCoord == 1) {
	    	fOldZtd = m_zhaiData.ztd;
	    	shanYin = m_zhaiData.zuoShan;
	    }
	    else if (m_set.iCoord == 2) {
	    	fOldZtd = (float)(m_zhaiData.ztd + 180.0);
	    	if (fOldZtd >= 360.0) fOldZtd -= 360.0f;
	    	shanYin = (byte)((m_zhaiData.zuoShan + 12) % 24);
	    }
	    
	    m_imgWid = wid;
	    m_wid2 = m_imgWid / 2;
	    // The dial is kept square using the width, so the text block below always starts at y =
	    // wid whatever the canvas height is.
	    m_imgHei = wid + 0 ;
	    	
	    pt.setColor(Global.BkColor);
        pt.setStyle(Paint.Style.FILL);
        // Painting the background first wipes the previous frame, since every later element is
        // drawn over it.
        can.drawRect(m_scRect, pt);
	    pt.setAntiAlias(true);
	 
	    m_yPos = 0;
	    float xpos = m_wid2;
	    float ypos = m_yPos + m_wid2;
	    
	    for (i = 0; i < 4; i++) {
	        pos[i] = new TPoint();
	    }
	    
	    //红色中心点
	    pt.setColor(0xFFFF0000);
	    pt.setStyle(Paint.Style.FILL);
	    t1 = (int)(m_wid2 * 0.020);
	    can.drawCircle(xpos, ypos, t1, pt);	    	
	    
	    //画圆圈
	    pt.setColor(0xFF000000);
	    pt.setStyle(Paint.Style.STROKE);
	    // Draws seven concentric outlines, one for each Erangle_pan entry, which form the ring
	    // boundaries.
	    for (i = 6; i >= 0; i--) {
	        t1 = (int)(m_wid2 * Erangle_pan[i]);
	        can.drawCircle(xpos, ypos, t1, pt);	    	
	    }
	    
	    //右上角标题
	    pt.setStyle(Paint.Style.FILL);
	   	String stmp = "电子罗盘";
	    pt.setColor(0xFFFF0000);
	    pt.setTextSize(m_fontSize);
	    Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
	    pt.getTextBounds(stmp, 0, stmp.length(), rc);
	    // Right-aligns the title 8 px from the edge and sets its baseline one text height below
	    // the top.
	    x1 = m_imgWid - rc.width() - 8;
	    can.drawText(stmp, x1, m_yPos + 2 + rc.height(), pt);

	    pt.setColor(0xFF000000);
	    pt.setTextSize(m_fontSize-2);
	    font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
	    
    	//磁针偏转量
    	if (m_set.iCoord != 0) {	    		
    		// Splits the rotation into whole quadrants and a remainder. For fOldZtd = 100 this
    		// gives iXuan = 1 and fCha = 10, so the rose starts from SiFang[1] and is turned 10
    		// degrees.
    		iXuan = (int)(fOldZtd / 90.0) % 4;
    		fCha = fOldZtd - iXuan * 90;
    	}
	    else {
	    	iXuan = 0;
	    	fCha = 0;
	    } 
	
	    if (fCha < 0) fCha += 360.0f;	    
	    if (fCha >= 360.0) fCha -= 360.0f;
    
	    //四方位置默认的方向
	    ft1 = (float)(45.0 + fCha);	    
	    // Continuing the example, ft1 = 55, so the first spoke is drawn at ft1 - 45 = 10 degrees.
	    if (ft1 >= 360.0) ft1 -= 360.0f;
    	   
	    iGua = (iXuan + 0) % 4;
    	pt.setColor(0xFF0000FF);
	    for (i = 0; i < 4; i++) {
	        // Each spoke runs from the centre to the innermost ring. Its label sits at 70 percent
	        // of that radius, on the same angle.
	        t1 = (int)(m_wid2 * Erangle_pan[0]);
	        ft2 = ft1 - 45;
	        x11 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));    	                   
	        can.drawLine(xpos, ypos, x11, y1, pt);

		    //四方
        	ft2 = ft1 - 45;
        	t1 = (int)(m_wid2 * (Erangle_pan[0] * 0.7));
	        x11 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
		    String str1 = MYangZhai.SiFang[iGua];
		    pt.getTextBounds(str1, 0, str1.length(), rc);
		    x11 = x11 - rc.width()/2;
		    // Subtracting half the height and adding the full height moves the baseline down by
		    // half the text height, so the label is roughly centred on the point both ways.
		    y1 = y1 - rc.height()/2 + rc.height();
		    can.drawText(str1, x11, y1, pt);
		    
		    //再找下一个
	        ft1 = (float)(ft1 - 90.0);
    		if (ft1 < 0) ft1 += 360.0f;
    		iGua = (iGua + 1) % 4;
	    }
	    
        //玄空八卦
	    fVal = m_zhaiInfo.fCha;
	    // The trigram ring is turned by m_zhaiInfo.fCha in every mode, independent of iCoord. The
	    // 22.5 offset puts the sector boundaries halfway between the main directions.
	    ft1 = (float)(22.5 + fVal);
	    if (ft1 >= 360) ft1 -= 360.0f;
	    
	    //保存八卦起始角度，供二十四山使用
	    fVal = ft1;
	    // fVal keeps this start angle because the twenty-four mountain lines start from the same
	    // boundary.
	    iGua = (m_zhaiInfo.iXuan + 6) % 8;
	    pt.setColor(0xFF000000);
	    for (i = 0; i < 8; i++) {
	        t1 = (int)(m_wid2 * Erangle_pan[0]);
	        t2 = (int)(m_wid2 * Erangle_pan[1]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * deg2rad));                   
	        can.drawLine(x1, y1, x2, y2, pt);

	        //后天八卦
        	ft2 = (float)(ft1 - 22.5);
        	// Each label goes at the radial midpoint of ring 1 and at ft1 - 22.5, the centre of
        	// its 45-degree sector.
        	t1 = (int)(m_wid2 * (Erangle_pan[0] + (Erangle_pan[1] - Erangle_pan[0]) / 2));
	        x11 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
		    String str1 = MYangZhai.Houtian[iGua];
		    pt.getTextBounds(str1, 0, str1.length(), rc);
		    x11 = x11 - rc.width() / 2;
		    y1 = y1 - rc.height() / 2 + rc.height();
		    can.drawText(str1, x11, y1, pt);
		    
		    //再找下一个
	        ft1 = (float)(ft1 - 45.0);
	        iGua = (iGua + 1) % 8;
	        if (ft1 < 0) ft1 += 360.0f;
	    }
	    
        //十二地支
    	if (m_set.iCoord != 0) {	    		
	    	// Same split as the rose, but into 30-degree steps. For fOldZtd = 100 this gives iXuan
	    	// = 3 and fCha = 10, so ft1 = 25 and the first label is Global.Dizhi[(3 + 10) % 12] =
	    	// Dizhi[1].
	    	iXuan = (int)(fOldZtd / 30.0) % 12;
	    	fCha = fOldZtd - iXuan * 30;
    	}
	    else {
	    	iXuan = 0;
	    	fCha = 0;
	    }
	
	    if (fCha < 0) fCha += 360.0f;	    
	    if (fCha >= 360.0) fCha -= 360.0f;
    
	    //地支默认的方向
	    ft1 = (float)(15.0 + fCha);	    
	    if (ft1 >= 360.0) ft1 -= 360.0f;
	    iGua = (iXuan + 10) % 12;
	    
	    for (i = 0; i < 12; i++) {
	        t1 = (int)(m_wid2 * Erangle_pan[1]);
	        t2 = (int)(m_wid2 * Erangle_pan[2]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * deg2rad));                   
	        // The four corners of the sector are stored in pos, but only the pos[0]–pos[1] edge is
	        // drawn; neighbouring sectors supply the other boundary lines.
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 30.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * deg2rad));                   	        
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        
        	pt.setColor(0xFF000000);
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
	        
	        //地支
    		ft2 = (float)(ft1 - 15.0);
    		// The label goes at the radial midpoint of ring 2 and half a sector (15 degrees)
    		// clockwise of the boundary.
    		t1 = (int)(m_wid2 * (Erangle_pan[1] + (Erangle_pan[2] - Erangle_pan[1]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
		    String str1 = Global.Dizhi[iGua];
		    pt.getTextBounds(str1, 0, str1.length(), rc);
		    x1 = x1 - rc.width() / 2;
		    y1 = y1 - rc.height() / 2 + rc.height();
		    can.drawText(str1, x1, y1, pt);

			//再找下一个
	        ft1 = (float)(ft1 - 30.0);
	        if (ft1 < 0) ft1 += 360.0f;

    		iGua = (iGua + 1) % 12;
	    }
	    
	    //二十四山阴阳表，1为红色显示
	    byte[] shanYinYang = new byte[24];
    	// Mountain indexes set to 1 get red labels and all others get green, in the first mountain
    	// ring only.
    	shanYinYang[0] = 1;
    	shanYinYang[1] = 1;
    	shanYinYang[2] = 1;
    	shanYinYang[5] = 1;
    	shanYinYang[6] = 1;
    	shanYinYang[8] = 1;
    	shanYinYang[9] = 1;
    	shanYinYang[13] = 1;
    	shanYinYang[16] = 1;
    	shanYinYang[17] = 1;
    	shanYinYang[21] = 1;
    	shanYinYang[22] = 1;
	    
	    // 24山线
	    float fOld;
	    ft1 = fVal;
	    
    	// The start mountain index is tied to the trigram index, 3 mountains per trigram with an
    	// offset of 18. faa is that mountain's starting bearing: index 18 gives 18 * 15 + 337.5 =
    	// 607.5, which wraps to 247.5.
    	iGua = (m_zhaiInfo.iXuan * 3 + 18) % 24;
	    float faa = (float)(iGua * 15.0 + 337.5);		//每个间距 15度
	    if (faa >= 360.0f) faa -= 360.0f;
	    
	    //取起始山之后第一个整十度
	    int tp;
	    // Counts up from the truncated bearing to the next multiple of ten. For 247.5 the
	    // truncated value is 247 and tp becomes 250. faa always ends in .5, so tp is always
	    // strictly above it.
	    for (tp = (int)faa; tp % 10 != 0; tp++) {}
	    if (tp >= 360) tp -= 360;
	    
	    //整十度刻度对应的绘制角度
	    float fa1 = ft1 - (tp - faa);
	    if (fa1 < 0) fa1 += 360.0f;
	    
    	pt.setColor(0xFF000000);
    	pt.setTextSize(m_fontSize);
	    font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
        for (i = 0; i < 24; i++) {
        	fOld = ft1;
	        // ind is read from the table once per mountain and drives the label colour below. fOld
	        // keeps the boundary angle so the two offset rings can be drawn from it.
	        ind = shanYinYang[iGua];

	        t1 = (int)(m_wid2 * Erangle_pan[2]);
	        t2 = (int)(m_wid2 * Erangle_pan[3]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * deg2rad));                   		        
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 15.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * deg2rad));                   
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        		        
	        if (ind == 1) {
	        	pt.setColor(0xFF000000);
	        }
	        else {
	        	pt.setColor(0xFF000000);
	        }
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
	        
	        // The first mountain label sits at the radial midpoint of ring 3, half a mountain (7.5
	        // degrees) clockwise of the boundary.
	        ft2 = (float)(ft1 - 7.5);		        
	        t1 = (int)(m_wid2 * (Erangle_pan[2] + (Erangle_pan[3] - Erangle_pan[2]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        
	        String str1 = Global.C24shan[iGua];
	        pt.getTextBounds(str1, 0, str1.length(), rc);
	        x1 = x1 - rc.width()/2;
	        y1 = y1 - rc.height()/2 + rc.height();
	        //二十四山文字
		    if (ind == 1) {
		    	pt.setColor(0xFFFF0000);
		    }
		    else {
		    	pt.setColor(Color.rgb(0, 128, 0));
		    }
	        can.drawText(str1, x1, y1, pt);

	        //外圈度数刻度：每山三格，每格一长一短两条线，整三十度标注度数
	    	pt.setColor(0xFF000000);
	        // Each pass draws a long tick at fa1 (from 40 percent of the outer band out to its
	        // edge) and a short tick 5 degrees further clockwise (from 80 percent). It then moves
	        // fa1 ten degrees clockwise and tp ten degrees forward, so tp and fa1 always name the
	        // same tick.
	        for (int j = 0; j < 3; j++) {
	            t1 = (int)(m_wid2 * ((Erangle_pan[6] - Erangle_pan[5]) * 0.4 + Erangle_pan[5]));
	            t2 = (int)(m_wid2 * Erangle_pan[6]);
			    x1 = (float)(xpos + t1 * Math.cos(fa1 * deg2rad));
			    y1 = (float)(ypos - t1 * Math.sin(fa1 * deg2rad));
			    x2 = (float)(xpos + t2 * Math.cos(fa1 * deg2rad));
			    y2 = (float)(ypos - t2 * Math.sin(fa1 * deg2rad)); 
		    	can.drawLine(x1, y1, x2, y2, pt);

	        	// Every third tick, where tp is a multiple of 30, gets its degree number, centred
	        	// in the outer band.
	        	if (tp % 30 == 0) {
	        		ft2 = fa1;
		            t1 = (int)(m_wid2 * (Erangle_pan[5] + ((Erangle_pan[6] - Erangle_pan[5]) / 2)));	//居中对准
				    x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
				    y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        		String str = String.format("%d", tp);
        		    pt.getTextBounds(str, 0, str.length(), rc);
        		    x1 = x1 - rc.width() / 2;
        		    y1 = y1 - rc.height() / 2 + rc.height();
			    	can.drawText(str, x1, y1, pt);
	        	}

    			ft2 = (float)(fa1 - 5.0);
    			if (ft2 < 0) ft2 += 360.0f;
	            t1 = (int)(m_wid2 * ((Erangle_pan[6] - Erangle_pan[5]) * 0.8 + Erangle_pan[5]));
	            t2 = (int)(m_wid2 * Erangle_pan[6]);
			    x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
			    y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
			    x2 = (float)(xpos + t2 * Math.cos(ft2 * deg2rad));
			    y2 = (float)(ypos - t2 * Math.sin(ft2 * deg2rad)); 
		    	can.drawLine(x1, y1, x2, y2, pt);
			    
    			fa1 -= 10.0f;
			    if (fa1 < 0) fa1 += 360.0f;
			    tp = (tp + 10) % 360;
	        }
	        
	        //第二层二十四山，顺移半格
	        ft1 = (float)(fOld + 7.5);
	        if (ft1 > 360.0f) ft1 -= 360.0f;
	        t1 = (int)(m_wid2 * Erangle_pan[3]);
	        t2 = (int)(m_wid2 * Erangle_pan[4]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * deg2rad));                   		        
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 15.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * deg2rad));                   
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        		        
	        if (ind == 1) {
	        	pt.setColor(0xFF000000);
	        }
	        else {
	        	pt.setColor(0xFF000000);
	        }
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
	        
	        ft2 = (float)(ft1 - 7.5);		        
	        t1 = (int)(m_wid2 * (Erangle_pan[3] + (Erangle_pan[4] - Erangle_pan[3]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        str1 = Global.C24shan[iGua];
	        pt.getTextBounds(str1, 0, str1.length(), rc);
	        x1 = x1 - rc.width() / 2;
	        y1 = y1 - rc.height() / 2 + rc.height();
		    pt.setColor(0xFF000000);
	        can.drawText(str1, x1, y1, pt);

	        //第三层二十四山，逆移半格
	        ft1 = (float)(fOld - 7.5);
	        if (ft1 < 0) ft1 += 360.0f;
	        t1 = (int)(m_wid2 * Erangle_pan[4]);
	        t2 = (int)(m_wid2 * Erangle_pan[5]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * deg2rad));
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 15.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * deg2rad));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * deg2rad));                   
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        
	        if (ind == 1) {
	        	pt.setColor(0xFF000000);
	        }
	        else {
	        	pt.setColor(0xFF000000);
	        }
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
		    
	    	ft2 = (float)(ft1 - 7.5);
	        t1 = (int)(m_wid2 * (Erangle_pan[4] + (Erangle_pan[5] - Erangle_pan[4]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	        str1 = Global.C24shan[iGua];
	        pt.getTextBounds(str1, 0, str1.length(), rc);
	        x1 = x1 - rc.width()/2;
	        y1 = y1 - rc.height()/2 + rc.height();
	        pt.setColor(0xFF000000);
	        can.drawText(str1, x1, y1, pt);

			// Goes back to the unshifted boundary and steps one mountain (15 degrees) clockwise
			// for the next pass.
			ft1 = fOld;
	        ft1 = (float)(ft1 - 15.0);
	        if (ft1 < 0) ft1 += 360.0f;
	        iGua = (iGua + 1) % 24;
	    }

	    //坐山指针
	    if (m_set.iCoord == 1) {
	    	// Modes 1 and 2 fix the pointer straight down or straight up, because there the rings
	    	// turn instead. In other modes the pointer turns: a reading of 30 points it at 240
	    	// degrees.
	    	ft1 = 270;
	    }
	    else if (m_set.iCoord == 2) {
	    	ft1 = 90;
	    }
	    else {
	    	ft1 = (float)(270.0 - m_zhaiData.ztd);
	    	if (ft1 <= 0) ft1 += 360.0f;		    	
	    }
	    pt.setColor(0xFFFF0000);
	    t1 = (int)(m_wid2 * (Erangle_pan[5] + (Erangle_pan[6] - Erangle_pan[5])/4));
	    
	    // A 15-degree crossbar at radius t1 marks the sitting end of the pointer.
	    x1 = (float)(xpos + t1 * Math.cos((ft1 - 7.5) * deg2rad));
	    y1 = (float)(ypos - t1 * Math.sin((ft1 - 7.5) * deg2rad));
	    x2 = (float)(xpos + t1 * Math.cos((ft1 + 7.5) * deg2rad));
	    y2 = (float)(ypos - t1 * Math.sin((ft1 + 7.5) * deg2rad));                   
	    can.drawLine(x1, y1, x2, y2, pt);
	    // At the opposite end, two lines lead inward to ring 5 at ±7.5 degrees to form an
	    // arrowhead. The last line joins the head to the sitting end as the shaft.
	    ft2 = ft1 + 180;
	    x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
	    y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
	    t2 = (int)(m_wid2 * Erangle_pan[5]);
	    x2 = (float)(xpos + t2 * Math.cos((ft2 + 7.5) * deg2rad));
	    y2 = (float)(ypos - t2 * Math.sin((ft2 + 7.5) * deg2rad));                   
	    can.drawLine(x1, y1, x2, y2, pt);
	    x2 = (float)(xpos + t2 * Math.cos((ft2 - 7.5) * deg2rad));
	    y2 = (float)(ypos - t2 * Math.sin((ft2 - 7.5) * deg2rad));                   
	    can.drawLine(x1, y1, x2, y2, pt);
	    x2 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
	    y2 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));                   
	    can.drawLine(x1, y1, x2, y2, pt);

	    if (m_set.bDiLine) {
		    //按磁偏角修正后的地磁线
		    if (m_set.iCoord == 1) {
		    	ft1 = 270;
		    }
		    else if (m_set.iCoord == 2) {
		    	ft1 = 90;
		    }
		    else {
		    	ft1 = (float)(270.0 - m_zhaiData.ztd);
		    	if (ft1 <= 0) ft1 += 360.0f;			    	
		    }
		    // Adds fCiPian to the pointer angle to draw a blue diameter line. The sum is not
		    // wrapped, which does not matter because only cos and sin read it.
		    ft1 += m_set.fCiPian;
    		pt.setColor(0xFF0000FF);
            t1 = (int)(m_wid2 * (Erangle_pan[5] + ((Erangle_pan[6] - Erangle_pan[5]) / 4)));

		    ft2 = ft1 + 180;
		    x1 = (float)(xpos + t1 * Math.cos(ft2 * deg2rad));
		    y1 = (float)(ypos - t1 * Math.sin(ft2 * deg2rad));
		    x2 = (float)(xpos + t1 * Math.cos(ft1 * deg2rad));
		    y2 = (float)(ypos - t1 * Math.sin(ft1 * deg2rad));                   
		    can.drawLine(x1, y1, x2, y2, pt);
	    }
	    
        pt.setColor(0xFF000000);
        pt.setTextSize(m_fontSize-2);
	    font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
	    String str1 = "字";
	    
	    pt.getTextBounds(str1, 0, str1.length(), rc);
	    // The height of one CJK glyph sets the line spacing of the text block, h + 3 px per line.
	    int h = rc.height();

	    //度分
	    x1 = 3;
	    // The first text line starts just below the square dial, whatever the canvas height is.
	    y1 = m_imgHei + rc.height();
	    t1 = (int)(m_zhaiData.ztd);
	    // Minutes are rounded and capped at 59, so 12.999 shows as 12度59分 rather than 12度60分.
	    t2 = Math.round((m_zhaiData.ztd - t1) * 60.0f);
	    if (t2 >= 60) {	
	    	t2 = 59;
	    }
	    str1 = String.format("%d度%d分", t1, t2);
	    can.drawText(str1, x1, y1, pt);
	    y1 += h + 3;
	    
	    //坐山朝向及偏离坐山中心的度数
	    t1 = m_zhaiData.zuoShan;
	    str1 = String.format("%s山%s向", Global.C24shan[t1], Global.C24shan[(t1 + 12) % 24]);
	    // Centre bearing of the sitting mountain. Index 0 gives 345; index 1 gives 360, which
	    // wraps to 0.
	    ft1 = (float)(337.5 + m_zhaiData.zuoShan * 15.0 + 7.5);
	    if (ft1 >= 360.0f) ft1 -= 360.0f;
	    // The signed gap is turned into a size below 30 by wrapping around 360. With the sitting
	    // mountain at index 1 (centre 0), a reading of 2 gives a gap of +2, shown as left 2:0. A
	    // reading of 358 gives a gap of 358, which shows as right 2:0 because it is above 30.
	    ft1 = m_zhaiData.ztd - ft1;
	    faa = ft1;
	    if (faa < 0) faa = -faa;
	    if (faa > 30.0f) {
	    	faa = (float)(360.0 - faa);
	    }
	    t1 = (int)(faa);
	    t2 = Math.round((faa - t1) * 60.0f);
	    if (t2 >= 60) {	
	    	t2 = 59;
	    }
	    // The centred text is chosen only when the size rounds to 0 degrees 0 minutes. Otherwise
	    // the sign of the raw gap picks left or right.
	    if (t1 == 0 && t2 == 0) {
            str1 += "(坐山正中)";
	    }
	    else if (ft1 >= 0 && ft1 < 30.0f) {
            str1 += "(中心偏左";
            str1 += String.format("%d:%d)", t1, t2);
	    }
	    else if (ft1 < 0 || ft1 > 30.0f) {
            str1 += "(中心偏右";
            str1 += String.format("%d:%d)", t1, t2);
	    }
	    can.drawText(str1, x1, y1, pt);

	    //七十二龙与六十四卦
	    ft1 = (float)(m_zhaiData.ztd - 342.5);
	    if (ft1 < 0) ft1 += 360.0f;
	    t1 = (int)(ft1 / 5.0);
	    ft1 = (float)(m_zhaiData.ztd - 337.5);
	    if (ft1 < 0) ft1 += 360.0f;
	    // Divides the circle into 64 steps of 5.625 degrees starting at 337.5. A reading of 0
	    // gives 22.5 / 5.625, so index 4.
	    t2 = (int)(ft1 / 5.625);
	    y1 += h + 3;
	    str1 = String.format("%s龙", Global.Ch72Long[t1]);
	    can.drawText(str1, x1, y1, pt);
	    y1 += h + 3;

	    str1 = String.format("%s", Global.Ch64Gua[t2]);
	    can.drawText(str1, x1, y1, pt);
	}

   /*
    * Works out a house chart's calendar data and star-pattern flags. DateConvert fills m_mData's
    * solar and lunar dates from m_zhaiData, and GetGz then reads m_mData.gDate to build the four
    * stem-branch values, so it must run after a successful DateConvert. The Calc_ methods read the
    * per-palace shan, xiang and yun numbers and jiuYun already held in m_zhaiInfo, and write their
    * flags back into it. Calendar arithmetic is delegated to m_yiConn. Failures are reported only
    * through F_errmsg and a false return.
    */


    /**
     * Returns false and leaves the reason in F_errmsg when conversion fails or the year falls
     * outside 100..9999. On success m_mData.gDate holds the solar date and m_mData.nDate and nlRun
     * hold the lunar date.
     */
    private boolean DateConvert()
    {
        short nTemp[]=new short[5];
        StringBuffer strBuf = new StringBuffer();
        F_errmsg="";

        boolean nlrun=m_zhaiData.nlrun;		//是否闰月
        // nlorgl true means the input date is lunar and is first converted to solar. Otherwise it
        // is taken as solar and only validated.
        if(m_zhaiData.nlorgl)
        {
            if(!m_yiConn.Nong_Gong(m_zhaiData.date,//农历转公历
            		m_mData.gDate,
                    nlrun,
                    strBuf))
            {
                // Nong_Gong writes its own error text into strBuf, which is passed on as the
                // reason.
                F_errmsg=strBuf.toString();
                return false;
            }
            if(m_mData.gDate[0]<100||m_mData.gDate[0]>9999)
            {
                F_errmsg="时间越界，年份在100到9999之间";
                return false;
            }
            for(int i=0;i<5;i++)
                nTemp[i]=m_mData.gDate[i];
            // At hour 23 only the copy is moved to the next day, so the lunar date belongs to the
            // following day while gDate keeps the entered day.
            if(m_mData.gDate[3]==23)
                m_yiConn.IncDay(nTemp);
            if(nTemp[0]<100||nTemp[0]>9999)
            {
                F_errmsg="公、农历正常转换年份在100到9999之间";
                return false;
            }
            // Gong_Nong returns the leap-month flag of the converted date, which replaces the
            // input flag.
            nlrun=m_yiConn.Gong_Nong(nTemp,//公转农
                    m_mData.nDate);
        }
        else
        {
            if(!m_yiConn.ChkDate(m_zhaiData.date))
            {
                F_errmsg="不存在这个日期";
                return false;
            }
            int i;
            for(i=0;i<5;i++)
                m_mData.gDate[i]=m_zhaiData.date[i];
            for(i=0;i<5;i++)
                nTemp[i]=m_mData.gDate[i];
            if(m_mData.gDate[3]==23)
                m_yiConn.IncDay(nTemp);
            if(nTemp[0]<100||nTemp[0]>9999)
            {
                F_errmsg="公、农历正常转换年份在100到9999之间";
                return false;
            }
            nlrun=m_yiConn.Gong_Nong(nTemp,//公转农
                    m_mData.nDate);
        }
        m_mData.nlRun=nlrun;
        return true;
    }

    //取得干支：(公历头,干支四, 共用)
    private void GetGz()
    {
        short i1,i2;
        short nTemp[]=new short[5];
        short iqi[][]=new short[3][5];

        //-- 年干支: 立春换年--
        double dtmps=m_yiConn.Cal2Julian(m_mData.gDate);
        // Fetches the date of term number 2, counted in the 24-term numbering, in the same solar
        // year. Comparing Julian days then decides whether the date is still in the previous
        // stem-branch year.
        m_yiConn.GetJieQiDate(m_mData.gDate[0],(short)2,//(公年, 节气号, 节气编号算法(true:二十四,false:十二), 共用)取得节气时间
                true,
                nTemp);
        double dtmpe=m_yiConn.Cal2Julian(nTemp);
        i1=nTemp[0];
        if(dtmps<dtmpe)
            i1--;
        // Adding 6000, a multiple of 60, does not change the remainder. For example, year 2000
        // gives (2000+897+6000)%60 = 17.
        m_mData.ganZhi[0]=(short)((i1+897+6000)%60);      //6000+

        //-- 月干支 --
        i1=(short)m_yiConn.GetYue_SanJieQi(m_mData.gDate,//取得月号
                iqi);
        // Reduces the year's stem to 1..5 (0 becomes 10, then above 5 subtract 5), and 2*i2+1
        // gives the stem offset for the first month. Year value 17 gives 7, then 2, then a stem
        // offset of 5.
        i2=(short)(m_mData.ganZhi[0]%10);
        if(i2==0)   i2=10;
        if(i2>5)    i2-=5;
        i2=(short)((i2*2+1)%10);
        // Shifts the month number down by 3 and wraps it into 0..11 before adding the stem offset.
        // With offset 5 and month 3, i1 becomes 0, giving stem 5 and branch (0+3)%12 = 3.
        i1-=3;
        if(i1<0)        i1+=12;
        i2=(short)((i1+i2)%10);             //月干
        i1=(short)((i1+3)%12);              //月支
        m_mData.ganZhi[1]=m_yiConn.EncGanZhi(i2,
                i1);

        //-- 日干支 --
        m_mData.ganZhi[2]=(short)m_yiConn.GetRiZhu(m_mData.gDate);//取得日柱(公历头, 共用)
        // Hour 23 counts toward the next day, and %60 wraps 59 back to 0.
        if(m_mData.gDate[3]==23)
            m_mData.ganZhi[2]=(short)((m_mData.ganZhi[2]+1)%60);

        //-- 时干支 --
        i1=(short)(m_mData.ganZhi[2]%10);
        i2=m_mData.gDate[3];
        // A day stem of 0 is treated as 5. Since 2*5-1 and 2*10-1 agree mod 10, this matches the
        // other stems.
        if(i1==0)       i1=5;
        // Odd hours round up to the next even hour: 23 becomes 0 and 13 becomes 14. Two-hour
        // blocks are then counted by i2/2. For day stem 5 at hour 14, the hour stem is (9+7)%10 =
        // 6 and the branch is (7+1)%12 = 8.
        if(i2%2==1) i2=(short)((i2+1)%24);
        i1=(short)((i1*2-1+i2/2)%10);
        i2=(short)((i2/2+1)%12);
        m_mData.ganZhi[3]=m_yiConn.EncGanZhi(i1,
                i2);
    }

    //定城门方向
    private void Calc_ChengMen()
    {
        //生门：按向所在宫取两个城门宫
        byte iShengMen[][]=new byte[][]
                {{7,1},{2,0},{1,3},{4,2},{3,5},{6,4},{5,7},{0,6},
                };

        //九宫飞布顺序
        byte ind[]=new byte[]{
                8,7,6,1,4,0,5,2,3
        };
        byte gong[]=new byte[]{//五行宫位变化:
                4,0,5,2,3,0,7,6,1
        };

        short iYun[]=new short[9];
        // zuoShan is expected in 0..23. Adding 12 takes the opposite of the 24 mountains, and
        // iXiang/3 must stay in 0..7 to index the 8-row iShengMen table.
        int iXiang=(m_zhaiData.zuoShan+12)%24;//相
        for(int i=0;i<2;i++)
        {
            //城门所在的山
            int t1=iXiang/3;
            // Picks the gate palace from the table and keeps the facing mountain's position
            // (iXiang%3) within that palace's three mountains.
            m_zhaiInfo.cMen[i].shan=(byte)(iShengMen[t1][i]*3+iXiang%3);

            //城门宫的运星
            int iZhong=m_zhaiInfo.xGong[m_zhaiInfo.cMen[i].shan/3].yun;
            if(iZhong!=5)
            {
                int t2=gong[iZhong];
                t1=t2*3+iXiang%3;
            }
            else
                t1=m_zhaiInfo.cMen[i].shan;

            //以下取城门的运数
            int t2=t1-1;
            if(t2<0)
                t2+=24;
            if(t2/3%2==0)       t2=-1;      /* 飞布方向 */
            else                t2=1;

            for(int j=0;j<9;j++)
            {
                iYun[ind[j]]=(short)iZhong;
                // Adding 18 keeps the sum non-negative when stepping -1 from 0, so values stay in
                // 0..8.
                iZhong=(iZhong+t2+18)%9;
            }
            m_zhaiInfo.cMen[i].yunNum=(byte)iYun[m_zhaiInfo.cMen[i].shan/3];

            //以下取城门的旺山衰向
            m_zhaiInfo.cMen[i].iWang=(byte)((m_zhaiInfo.cMen[i].yunNum-m_zhaiInfo.jiuYun+18)%9);
        }
    }

    //定宫位特征:
    private void Calc_XuanKong_GongInfo()
    {
        short i;
        int iShan,iXiang;

        byte idipan[]=new byte[]
                {
                        1,8,3,4,9,2,7,6,5
                };

        int t1,t2,t3,t4,t5,iNum[]=new int[3];

        for(i=0;i<9;i++)
        {
            // Index 8 has no opposite palace in (i+4)%8, so only indexes 0..7 get the iWangWang
            // code. The four patterns are mutually exclusive, and any other combination leaves it
            // 0.
            if(i!=8)
            {
                //定每宫旺山旺向:
                m_zhaiInfo.xGong[i].iWangWang=0;
                //1：旺山旺向；2：山向颠倒；3：双星照向；4：双星照山
                iShan=i;
                iXiang=(iShan+4)%8;
                t1=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iShan].shan) ? 1:0;            //坐宫山星、向星是否当运
                t2=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iShan].xiang) ? 1:0;
                t3=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iXiang].shan) ? 1:0;           //向宫山星、向星是否当运
                t4=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iXiang].xiang) ? 1:0;
                if(t1==1&&t2==0&&t3==0&&t4==1)       m_zhaiInfo.xGong[i].iWangWang=1;    //旺山旺向
                if(t1==0&&t2==1&&t3==1&&t4==0)       m_zhaiInfo.xGong[i].iWangWang=2;    //山向颠倒
                if(t1==0&&t2==0&&t3==1&&t4==1)       m_zhaiInfo.xGong[i].iWangWang=3;    //双星照向
                if(t1==1&&t2==1&&t3==0&&t4==0)       m_zhaiInfo.xGong[i].iWangWang=4;    //双星照山
            }

            //取山星、向星、运星（0作9）及地盘数
            t1=m_zhaiInfo.xGong[i].shan;
            // A star value of 0 is read as 9, so pair sums like 1+9 can reach 10.
            if(t1==0)     t1=9;
            t2=m_zhaiInfo.xGong[i].xiang;
            if(t2==0)     t2=9;
            t3=m_zhaiInfo.xGong[i].yun;
            if(t3==0)     t3=9;
            t4=idipan[i];

            //合十:
            t5=t1+t3;
            m_zhaiInfo.xGong[i].iHeShi[0]=(byte)((t5==10) ? 1:0);
            t5=t2+t3;
            m_zhaiInfo.xGong[i].iHeShi[1]=(byte)((t5==10) ? 1:0);
            t5=t1+t2;
            m_zhaiInfo.xGong[i].iHeShi[2]=(byte)((t5==10) ? 1:0);
            //伏吟:
            m_zhaiInfo.xGong[i].iFuYin[0]=(byte)((t1==t4) ? 1:0);
            m_zhaiInfo.xGong[i].iFuYin[1]=(byte)((t2==t4) ? 1:0);
            m_zhaiInfo.xGong[i].iFuYin[2]=(byte)((t1==t3) ? 1:0);
            m_zhaiInfo.xGong[i].iFuYin[3]=(byte)((t2==t3) ? 1:0);
            //反吟:
            t5=t1+t4;
            m_zhaiInfo.xGong[i].iFanYin[0]=(byte)((t5==10) ? 1:0);
            t5=t2+t4;
            m_zhaiInfo.xGong[i].iFanYin[1]=(byte)((t5==10) ? 1:0);
            //文昌:
            if(t4!=1&&t4!=4)       m_zhaiInfo.xGong[i].iWenChang[0]=m_zhaiInfo.xGong[i].iWenChang[1]=0;
            else
            {
                t5=t4==1?4:1;
                m_zhaiInfo.xGong[i].iWenChang[0]=(byte)((t5==m_zhaiInfo.xGong[i].shan) ? 1:0);
                m_zhaiInfo.xGong[i].iWenChang[1]=(byte)((t5==m_zhaiInfo.xGong[i].xiang) ? 1:0);
            }

            //判断三般卦:
            iNum[0]=t1;iNum[1]=t2;iNum[2]=t3;
            m_zhaiInfo.xGong[i].iSanBan=(byte)Judge_SanBanGua(iNum);
        }
    }

    //判断三般卦：1-连珠，2-父母，0-否
    private int Judge_SanBanGua(int iNum[])
    {
        int iCount,iRet,nTemp[]=new int[3];
        for(int i=0;i<3;i++)
            iNum[i]%=9;

        //连珠三般卦
        iRet=0;
        for(int i=0;i<3;i++)
        {
            nTemp[0]=iNum[i];
            nTemp[1]=(nTemp[0]+1)%9;
            nTemp[2]=(nTemp[0]+2)%9;
            iCount=1;
            for(int k=0;k<3;k++)
            {
                if(k!=i)
                {
                    if(iNum[k]==nTemp[1])
                    {
                        iCount++;
                        // A matched target is cleared to -1 so a repeated value cannot count
                        // twice. For example, {2,2,3} only reaches a count of 2.
                        nTemp[1]=-1;
                    }
                    if(iNum[k]==nTemp[2])
                    {
                        iCount++;
                        nTemp[2]=-1;
                    }
                }
            }
            if(iCount==3)
            {
                iRet=1;
                break;
            }
        }
        if(iRet==0)
        {
            //父母三般卦
            for(int i=0;i<3;i++)
            {
                nTemp[0]=iNum[i];
                nTemp[1]=(nTemp[0]+3)%9;
                nTemp[2]=(nTemp[0]+6)%9;
                iCount=1;
                for(int k=0;k<3;k++)
                {
                    if(k!=i)
                    {
                        if(iNum[k]==nTemp[1])
                        {
                            iCount++;
                            nTemp[1]=-1;
                        }
                        if(iNum[k]==nTemp[2])
                        {
                            iCount++;
                            nTemp[2]=-1;
                        }
                    }
                }
                if(iCount==3)
                {
                    iRet=2;
                    break;
                }
            }
        }
        return iRet;
    }

    /**
     * Sets bDaJie[0] for palaces 4, 2 and 7 and bDaJie[1] for palaces 3, 0 and 6. Each is true
     * only when the facing palace's xiang star equals jiuYun and both the shan and the xiang
     * triples are spaced by 3. Their sums and products, with 0 counted as 9, must also match. For
     * example, shan {1,4,7} and xiang {7,1,4} both give a sum of 12 and a product of 28.
     */
    private void Calc_DaJie()
    {
        int t1,t2,iNum[]=new int[3],nTemp[]=new int[4];
        boolean bFlag=true;
        int iXiang=((m_zhaiData.zuoShan+12)%24)/3;

        if(m_zhaiInfo.jiuYun!=m_zhaiInfo.xGong[iXiang].xiang)               //条件：向宫向星当运
            bFlag=false;
        if(bFlag)
        {
            iNum[0]=m_zhaiInfo.xGong[4].shan;
            iNum[1]=m_zhaiInfo.xGong[2].shan;
            iNum[2]=m_zhaiInfo.xGong[7].shan;
            t1=Judge_SanBanGua(iNum);
            nTemp[0]=0;nTemp[1]=1;
            for(int i=0;i<3;i++){
                // Judge_SanBanGua has just reduced iNum mod 9, so 0 is mapped back to 9 here.
                // Otherwise a product would become zero.
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[0]+=iNum[i];
                nTemp[1]*=iNum[i];
            }
            iNum[0]=m_zhaiInfo.xGong[4].xiang;
            iNum[1]=m_zhaiInfo.xGong[2].xiang;
            iNum[2]=m_zhaiInfo.xGong[7].xiang;
            t2=Judge_SanBanGua(iNum);
            nTemp[2]=0;nTemp[3]=1;
            for(int i=0;i<3;i++){
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[2]+=iNum[i];
                nTemp[3]*=iNum[i];
            }
            if(t1!=2||t2!=2||nTemp[0]!=nTemp[2]||nTemp[1]!=nTemp[3])
                bFlag=false;
        }
        m_zhaiInfo.bDaJie[0]=bFlag;

        // Resets the flag so the second triple is judged on its own, independent of the first
        // result.
        bFlag=true;
        if(m_zhaiInfo.jiuYun!=m_zhaiInfo.xGong[iXiang].xiang)               //条件：向宫向星当运
            bFlag=false;
        if(bFlag)
        {
            iNum[0]=m_zhaiInfo.xGong[3].shan;
            iNum[1]=m_zhaiInfo.xGong[0].shan;
            iNum[2]=m_zhaiInfo.xGong[6].shan;
            t1=Judge_SanBanGua(iNum);
            nTemp[0]=0;nTemp[1]=1;
            for(int i=0;i<3;i++){
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[0]+=iNum[i];
                nTemp[1]*=iNum[i];
            }
            iNum[0]=m_zhaiInfo.xGong[3].xiang;
            iNum[1]=m_zhaiInfo.xGong[0].xiang;
            iNum[2]=m_zhaiInfo.xGong[6].xiang;
            t2=Judge_SanBanGua(iNum);
            nTemp[2]=0;nTemp[3]=1;
            for(int i=0;i<3;i++){
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[2]+=iNum[i];
                nTemp[3]*=iNum[i];
            }
            if(t1!=2||t2!=2||nTemp[0]!=nTemp[2]||nTemp[1]!=nTemp[3])
                bFlag=false;
        }
        m_zhaiInfo.bDaJie[1]=bFlag;
    }

   /*
    * Formats a house reading as plain text from already computed data. Link_XuanKongGong walks the
    * nine palaces, starting with the sitting and facing palaces. Link_ShanYunDuan copies 40 lines of
    * prepared text from a string-array resource chosen by period and sitting mountain.
    * ZhaiZhuData_String writes the owner's pillars and dates. All three read shared state in
    * m_zhaiData, m_zhaiInfo and m_mData, which must be filled before they run, and each overwrites
    * the shared m_adapter with the resource array it needs.
    */

    private String Link_XuanKongGong(){
        String cfang[] = new String[]{"正北:坎宫-壬子癸","东北:艮宫-丑艮寅","正东:震宫-甲卯乙","东南:巽宫-辰巽巳","正南:离宫-丙午丁","西南:坤宫-未坤申","正西:兑宫-庚酉辛","西北:乾宫-戌乾亥","中心:中宫-戊己"};
        int iFang[] = new int[9];
        String strRet,slink;
        strRet = "";

        int iShan,iXiang;
        // The 24 mountains fall three to a palace, and the facing palace is four steps round the
        // eight; e.g. zuoShan 7 gives iShan 2 (正东) and iXiang 6 (正西).
        iShan = m_zhaiData.zuoShan / 3;
        iXiang = (iShan + 4 ) % 8;

        iFang[0] = iShan;
        iFang[1] = iXiang;
        iFang[8] = 8;

        // the other outer palaces follow the sitting and facing ones; the centre comes last
        int t1,t2;
        // Fills slots 2..7 with the remaining outer palaces in ascending order; for iShan 2 and
        // iXiang 6, iFang becomes {2,6,0,1,3,4,5,7,8}.
        t1 = 2;
        for (int i1 = 0;i1 < 8;i1++){
            if (i1 == iFang[0])continue;
            if (i1 == iFang[1])continue;

            iFang[t1] = i1;
            t1++;
        }

        for (int i = 0;i < 9;i++){
            int iGong = iFang[i];

            slink = String.format("【%s】",cfang[iGong]);

            if (i == 0){
                slink += String.format(" %s山",Global.C24shan[m_zhaiData.zuoShan]);
            }
            if (i == 1){
                // The facing mountain lies 12 steps round the 24, so sitting mountain 7 faces
                // mountain 19.
                slink += String.format(" %s向",Global.C24shan[(m_zhaiData.zuoShan + 12) % 24]);
            }

            slink += "\n";
            strRet += slink;

            // A stored star 0 is shown as 9, while the raw value still sets the period distance;
            // e.g. shan 0 with jiuYun 8 prints 9 and uses wangShuai[1].
            t1 = m_zhaiInfo.xGong[iGong].shan;
            if (t1 == 0)t1 = 9;
            t2 = (m_zhaiInfo.xGong[iGong].shan - m_zhaiInfo.jiuYun + 9) % 9;
            slink = String.format("★山星%d(%s)，",t1,wangShuai[t2]);

            t1 = m_zhaiInfo.xGong[iGong].xiang;
            if (t1 == 0)t1 = 9;
            t2 = (m_zhaiInfo.xGong[iGong].xiang - m_zhaiInfo.jiuYun + 9) % 9;
            slink += String.format("向星%d(%s)，",t1,wangShuai[t2]);

            t1 = m_zhaiInfo.xGong[iGong].yun;
            if (t1 == 0)t1 = 9;
            t2 = (m_zhaiInfo.xGong[iGong].yun - m_zhaiInfo.jiuYun + 9) % 9;
            slink += String.format("运星%d(%s)。\n",t1,wangShuai[t2]);

            // Only codes 1 to 4 add a line; any other nonzero value adds nothing.
            if (m_zhaiInfo.xGong[iGong].iWangWang != 0){
                if (m_zhaiInfo.xGong[iGong].iWangWang == 1)slink += "★此宫旺山旺向。\n";
                if (m_zhaiInfo.xGong[iGong].iWangWang == 2)slink += "☆此宫上山下水。\n";
                if (m_zhaiInfo.xGong[iGong].iWangWang == 3)slink += "●此宫双星会向。\n";
                if (m_zhaiInfo.xGong[iGong].iWangWang == 4)slink += "●此宫双星会坐。\n";
            }

            String str1 = "";
            for (int j = 0;j < 3;j++)
            {
                // Each nonzero flag appends its pair name with a trailing 、 separator, which is
                // stripped once after the loop.
                if (m_zhaiInfo.xGong[iGong].iHeShi[j] != 0){
                    if (j == 0)str1 += "山星和运星、";
                    if (j == 1)str1 += "向星和运星、";
                    if (j == 2)str1 += "山星和向星、";
                }
            }
            if (str1.length() > 0){
                // Drops the single trailing 、 left by the last appended pair.
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("★合十：%s。\n",str1);
            }

            str1 = "";
            for (int j = 0;j < 4;j++)
            {
                // Slots 2 and 3 repeat the labels of 合十 slots 0 and 1 but come from the separate
                // iFuYin flags.
                if (m_zhaiInfo.xGong[iGong].iFuYin[j] != 0){
                    if (j == 0)str1 += "山星和地盘、";
                    if (j == 1)str1 += "向星和地盘、";
                    if (j == 2)str1 += "山星和运星、";
                    if (j == 3)str1 += "向星和运星、";
                }
            }
            if (str1.length() > 0){
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("☆伏吟：%s。\n",str1);
            }

            str1 = "";
            for (int j = 0;j < 2;j++)
            {
                if (m_zhaiInfo.xGong[iGong].iFanYin[j] != 0){
                    if (j == 0)str1 += "山星和地盘、";
                    if (j == 1)str1 += "向星和地盘、";
                }
            }
            if (str1.length() > 0){
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("☆反吟：%s。\n",str1);
            }

            // Codes 1 and 2 select the two 三般卦 kinds; larger values print nothing.
            if (m_zhaiInfo.xGong[iGong].iSanBan > 0){
                if (m_zhaiInfo.xGong[iGong].iSanBan == 1)slink += "★山星-向星-运星合成连珠三般卦。\n";
                if (m_zhaiInfo.xGong[iGong].iSanBan == 2)slink += "★山星-向星-运星合成父母三般卦。\n";
            }

            str1 = "";
            for (int j = 0;j < 2;j++)
            {
                if (m_zhaiInfo.xGong[iGong].iWenChang[j] != 0){
                    if (j == 0)str1 += "山星和地盘、";
                    if (j == 1)str1 += "向星和地盘、";
                }
            }
            if (str1.length() > 0){
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("★文昌：%s。\n",str1);
            }

            if (i == 0){
                // The adapter is reloaded here because earlier calls may have left another array
                // in it; star 0 maps to 9, so it reads item 8.
                m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id401, android.R.layout.simple_spinner_item);

                t1 = m_zhaiInfo.xGong[iGong].shan;
                t2 = t1;
                if (t2 == 0)t2 = 9;
                slink += "\n★山方主星" + (String) m_adapter.getItem(t2 - 1) + "\n\n";

                slink += "★山星-向星组合，";
                t1 = m_zhaiInfo.xGong[iGong].shan;
                t2 = m_zhaiInfo.xGong[iGong].xiang;
                slink += ShanXiang(t1,t2);

                slink += "\n";
            }

            if (i == 1){
                m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id401, android.R.layout.simple_spinner_item);

                t1 = m_zhaiInfo.xGong[iGong].xiang;
                t2 = t1;
                if (t2 == 0)t2 = 9;
                slink += "\n★向方主星" + (String) m_adapter.getItem(t2 - 1) + "\n\n";

                slink += "★向星-山星组合，";
                t1 = m_zhaiInfo.xGong[iGong].shan;
                t2 = m_zhaiInfo.xGong[iGong].xiang;
                // Arguments are swapped so the facing star comes first in the facing-palace
                // combination.
                slink += ShanXiang(t2,t1);

                slink += "\n";
            }

            slink += "\n";
            strRet += slink;
        }

        return strRet;
    }

    private String Link_ShanYunDuan(){
        String strLink,stmp;
        strLink = "--------------------------------------------\n";

        strLink += "玄空山运断：\n";

        // xia_ti chooses which of two resource arrays supplies the 40-line texts.
        if (m_zhaiData.xia_ti){
            m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2000, android.R.layout.simple_spinner_item);
        }else{
            m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id11000, android.R.layout.simple_spinner_item);
        }

        // 40 text lines per mountain, 24 mountains per period
        int t1 = m_zhaiInfo.jiuYun;
        // Period 0 counts as period 9; e.g. jiuYun 8 and zuoShan 5 start at 7*24*40 + 5*40 = 6920.
        if (t1 == 0)t1 = 9;
        t1 = (t1 - 1) * 24 * 40;
        int nId = t1 + (m_zhaiData.zuoShan) * 40;

        for (int i = 0;i < 40;i++){
            stmp = (String )m_adapter.getItem(nId);
            // skip empty entries
            stmp = stmp.trim();
            // Blank entries are skipped but still advance nId, so exactly 40 slots are consumed.
            if (stmp.length() == 0){
                nId++;
                continue;
            }

            // The NewLine marker becomes an empty line once the regular newline is appended.
            if (stmp.compareTo("NewLine") == 0)stmp = "\n";

            stmp += "\n";
            strLink += stmp;

            nId++;
        }

        strLink += "\n\n";

        return strLink;
    }

    private String ZhaiZhuData_String(){
        String strLink,stmp,str1;
        strLink = "";

        // Each pillar value yields its stem by % 10 and its branch by % 12.
        strLink += String.format("(%s%s ",
                Global.Tiangan[m_mData.ganZhi[0] % 10],Global.Dizhi[m_mData.ganZhi[0] % 12]);
        strLink += String.format("%s%s ",
                Global.Tiangan[m_mData.ganZhi[1] % 10],Global.Dizhi[m_mData.ganZhi[1] % 12]);

        strLink += String.format("%s%s %s%s，",
                Global.Tiangan[m_mData.ganZhi[2] % 10],Global.Dizhi[m_mData.ganZhi[2] % 12],
                Global.Tiangan[m_mData.ganZhi[3] % 10],Global.Dizhi[m_mData.ganZhi[3] % 12]);

        strLink += String.format("%d-%d-%d %d:%d，",
                m_mData.gDate[0],m_mData.gDate[1],m_mData.gDate[2],
                m_mData.gDate[3],m_mData.gDate[4]);

        int t1;
        // Non-positive years are shifted down one before NumToHz, so year 0 is rendered as -1.
        t1 = m_mData.nDate[0];
        if (t1 <= 0)
        {
            t1 = t1 - 1;
        }
        stmp = String.format("%s年",m_yiConn.NumToHz(t1));
        str1 = stmp;

        stmp = String.format("%s月",m_yiConn.NumToHz(m_mData.nDate[1]));
        // The leap prefix is applied after the 正月 substitution, so a leap first month prints as
        // 闰正月.
        if (m_mData.nDate[1] == 1)stmp = "正月";
        if (m_mData.nlRun)stmp = "闰" + stmp;
        str1 += stmp;

        stmp = String.format("%s日",m_yiConn.NumToHz(m_mData.nDate[2]));
        // Days 1 to 10 take the 初 prefix, so day 10 prints with it.
        if (m_mData.nDate[2] <= 10)stmp = "初" + stmp;
        str1 += stmp;

        strLink += str1;

        return strLink;
    }

    /**
     * Returns the coordinate setting stored in m_set.
     */
    public int GetZhaiCoord(){
        return m_set.iCoord;
    }
}
