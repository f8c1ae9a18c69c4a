/*
 * Byte fields and fixed-size byte arrays; the constructor zeroes yun, shan and xiang, which Java
 * already defaults to zero.
 */
package My.MelteNex.YangZhaiYi;

class TXuanGongInfo {
	byte[] iHeShi = new byte[3];
    byte iWangWang;
	byte[] iFuYin = new byte[4];//伏吟(0-上卦伏吟,1-上元伏吟,2-中上元神伏吟,3-卦神伏吟)
	byte[] iFanYin = new byte[2];//反吟(上卦反吟,下卦反吟)
	byte[] iWenChang = new byte[2];//文昌(0-贪狼文昌,1-洩气文昌)
    byte iSanBan;
    byte yun,shan,xiang;
    public TXuanGongInfo(){
    	shan = yun = xiang = 0;
    }
}
