/*
 * Runs a dwelling reading. RunZhai copies the input and rejects building years before 44. It then
 * derives the owner's birth year and the twenty-year periods of owner and building, measures how
 * far the facing degree lies from its mountain's centre and finds its 64-gua slot. GetBaZhai,
 * GetXiaGua and GetTiGua fill m_zhaiInfo before the text header and the chosen reading are built.
 * All helpers share m_zhaiData and m_zhaiInfo, so they run only after CopyData; output text goes
 * to F_msgout and errors to F_errmsg.
 */
package My.MelteNex.YangZhaiYi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class MYangZhai 
{
	/**
	 * Palace names indexed 0..8 with 5 as the centre; fuYuan, jiuYun and shangong values all index
	 * into this array.
	 */
	private final static String[] CJiugong={"离","坎","坤","震","巽","中","乾","兑","艮"};
	/**
	 * Size of the bitmap RunZhai creates on its first successful run; set it before that call.
	 */
	public int m_scrWid,m_scrHei;
	private TZhaiData m_zhaiData;
	private TZhaiInfo m_zhaiInfo;
	
	private final byte[] shangong;
	private final String[] Ch64Gua;
	private short[] Gda;
	private TMingLiData m_mData;
	
	public Bitmap m_scBitmap;
	private Canvas m_scCanvas;
	private Rect m_scRect;
	private TSetYangZhai m_set;
	public String m_msgHead;
	public String F_msgout;
	public String F_errmsg;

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
		ft1=(float)(m_zhaiData.ztd-ft1);
		ft2=ft1;
		if(ft2<0)
			ft2=-ft2;
		// A distance over 30 is measured the other way round the circle.
		if(ft2>15*2)
			ft2=(float)(360-ft2);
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
		t1=shangong[(int)(m_zhaiData.zuoShan/3)];
		str1+=String.format("(%s宅)",CJiugong[t1]);
		
		//周天度数。
		t1=(int)m_zhaiData.ztd;
		t2=Math.round((m_zhaiData.ztd-t1)*60);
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
				t2=(int) g2[i];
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
		k=(int) m_set.fuWei;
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
			if((int)(t2/3)%2==0)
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
				if((int)(t2/3)%2==0)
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
}
