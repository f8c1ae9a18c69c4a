/*
 * Builds a Chinese house reading by the 八宅 method and appends it to the public F_msgout string.
 * BaZhaiDuan reads the owner's stem-branch index and trigram data from m_zhaiInfo and the sitting
 * mountain from m_zhaiData. It then appends, in order: owner-house match and floor advice, eleven
 * lines from resource id1600, an eight-palace reading from resource id300, and a fixed drainage
 * table, and finally calls BaZhai_Sel.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class MYangZhai{
	/**
	 * The first eight entries share index order with gongWx, youNian and the (i+2)%8 lookup into
	 * Bafang.
	 */
	private static final String [] Houtian = {"坎","艮","震","巽","离","坤","兑","乾","中"};
    private static final String [] YouguaF = {"五鬼","天医","生气","延年","绝命","祸害","六煞","伏位"};
    private static final String [] Bafang = {"正西","西北","正北","东北","正东","东南","正南","西南"};
    private Activity m_activi;
	private ArrayAdapter m_adapter;
	private static final String[] CJiugong =  {"离","坎","坤","震","巽","中","乾","兑","艮" };
	private static final String [] YouxingF = {"廉贞","巨门","贪狼","武曲","破军","禄存","文曲","福德"};
	
	    public String F_msgout;
	    private TZhaiData m_zhaiData;
	    private TZhaiInfo m_zhaiInfo;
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
}
