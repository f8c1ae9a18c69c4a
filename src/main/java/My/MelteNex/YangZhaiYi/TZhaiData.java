/*
 * Serializable record of one dwelling entry: a date, calendar and leap flags, sex, sitting and
 * gate indices, time offset, coordinates, region indices, build year and two short char arrays.
 * CopyData fills this object from another one, and the getters and setters reach single fields.
 * Not every field has an accessor: bShengRi is set only through CopyData or direct package access.
 */
package My.MelteNex.YangZhaiYi;

import java.io.Serializable;

class TZhaiData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Copies each field of pIn. The arrays are copied element by element into this object's own
	 * arrays, so the two objects share no array. One loop to 7, guarded at 6 and 5, copies
	 * className, name and date, so both objects need at least 7, 6 and 5 slots there.
	 */
	public void CopyData(TZhaiData pIn) {
		for(int i=0;i<7;i++){
			className[i] = pIn.className[i];
			if(i<6) name[i] = pIn.name[i];
			if(i<5) date[i] = pIn.date[i];
		}
        iStyle = pIn.iStyle;
        nlorgl = pIn.nlorgl;
        nlrun = pIn.nlrun;
        sex = pIn.sex;
        zuoShan = pIn.zuoShan;
        men = pIn.men;
        ztd = pIn.ztd;
        xia_ti = pIn.xia_ti;
        jingdu = pIn.jingdu;
        weidu = pIn.weidu;
        sheng = pIn.sheng;
        shi = pIn.shi;
        jianNian = pIn.jianNian;
        bShengRi = pIn.bShengRi;
	}
	public void SetiStyle(byte val){
		iStyle = val;
	}
	public byte GetiStyle(){
		return iStyle;
	}
	/**
	 * Unlike CopyData, setDate, setClassName and SetName store the caller's array reference, so
	 * the record and the caller then share that array.
	 */
	public void setDate(short []val){
		date = val;
	}
	public short [] getDate(){
		return date;
	}
	public void setNlorgl(boolean val){
		nlorgl = val;
	}
	public boolean getNlorgl(){
		return nlorgl;
	}
	public void setNlrun(boolean val) {
		nlrun = val;
	}
	public boolean getNlrun() {
		return nlrun;
	}
	public void setSex(boolean val) {
		sex = val;
	}
	public boolean getSex() {
		return sex;
	}
	public void SetZuoShan(byte val) {
		zuoShan = val;
	}
	public byte GetZuoShan() {
		return zuoShan;
	}
	public void SetMen(byte val) {
		men = val;
	}
	public byte GetMen(){
		return men;
	}
	public void SetZtd(float val) {
		ztd = val;
	}
	public float GetZtd() {
		return ztd;
	}
	public void setXia_Ti(boolean val) {
		xia_ti = val;
	}
	public boolean getXia_Ti(){
		return xia_ti;
	}
	public void setClassName(char[] cName) {
        className = cName;
	}
	public char[] getClassName(){
		return className;
	}
	public void SetName(char[] val){
		name = val;
	}
	public char[] GetName(){
		return name;
	}
	public void SetJingDu(float val) {
		jingdu = val;
	}
	public float GetJingDu(){
		return jingdu;
	}
	public void SetWeiDu(float val) {
		weidu = val;
	}
	public float GetWeiDu() {
		return weidu;
	}
	public void SetSheng(short val) {
        sheng = val;
	}
	public short GetSheng(){
		return sheng;
	}
	public void SetShi(short val) {
        shi = val;
	}
	public short GetShi(){
		return shi;
	}
	public void SetJianNian(short val) {
		jianNian = val;
	}
	public short GetJianNian() {
		return jianNian;
	}
	byte iStyle;      //程序用到的日期区间
    boolean nlorgl;   //true为农历,false为公历
    boolean nlrun;    //true为闰月
    boolean sex;      //性别 true:男   false:女
    byte zuoShan;     //山向坐山的索引值
    byte men;         //门星的索引值
    float ztd;         //综合时差
    float jingdu,weidu;//经纬度
    boolean xia_ti;
    /**
     * Has no getter or setter; only CopyData or same-package code sets it.
     */
    boolean bShengRi;
    short jianNian; //建年
    short sheng,shi;//省市的索引值
    short date[] = new short[5];//0年 1月 2日 3时 4分
    char className[] = new char[7];
    char name[] = new char[6];
}
