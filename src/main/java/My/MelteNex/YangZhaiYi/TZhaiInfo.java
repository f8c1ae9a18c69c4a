/*
 * Holds the computed results for one dwelling: stem-branch values, period numbers, deviation
 * values, trigram and star indices, and fixed-size arrays of the helper records.
 */
package My.MelteNex.YangZhaiYi;

class TZhaiInfo {
	/**
	 * Field initializers create the arrays before this body runs. The loop then fills all nine
	 * slots of xiaGua, tiGua and xGong and the four slots of zhaiGua (guarded by i<4), and the two
	 * lines after it fill both cMen slots, so no array slot stays null.
	 */
	public TZhaiInfo(){
        for(int i=0;i<9;i++){
            xiaGua[i] = new TXing();
            tiGua[i] = new TXing();
        	if(i<4)
        		zhaiGua[i]= new TBaZhai();
        	xGong[i] = new TXuanGongInfo();        	
        }
        cMen[0] = new TChengMenData();
        cMen[1] = new TChengMenData();
	}
	short[] Gz = new short[4];
	short shengNian;
	byte jiuYun;
	short zhuGz0;
	byte zhuJiuYun;
	short iPianDu; //偏度
	short iPianFen; // 偏分
	short iPian;    //旋偏
	short iXuan;    //实际旋星 
	float fCha;     //数值
	byte i64Gua;      // 卦序索引值
	short iJian;       //建星的索引值0-8
	
	TBaZhai baZhai = new TBaZhai();
    TBaZhai[] zhaiGua = new TBaZhai[4];
    TXing[] xiaGua = new TXing[9];
    TXing[] tiGua = new TXing[9];
    TChengMenData[] cMen = new TChengMenData[2];
    TXuanGongInfo[] xGong = new TXuanGongInfo[9];
    short fenJin;
	boolean[] bDaJie = new boolean[2];  //上元 true
	
}
