/*
 * Serializable search filter made of three name-like char arrays, a sex value, a year range, a
 * region index, three byte indices and two enable flags. ZeroData sets the default state, and the
 * other members are getters and setters.
 */
package My.MelteNex.YangZhaiYi;

import java.io.Serializable;

class TSearchData implements Serializable
{
	/**
	 * Clears the arrays in place with one loop to 21, guarded at 7 and 6, so name, cname and event
	 * must still have at least 6, 7 and 21 slots. The defaults are sex true, years 1950 to 2010,
	 * and all indices and both flags cleared.
	 */
	public void ZeroData(){
		for(int i=0;i<21;i++){
			event[i]=0;
			if(i<7) cname[i] = 0;
			if(i<6) name[i] = 0;
		}
		sex = true;
        y1 = 1950;
        y2 = 2010;
        sheng = 0;
        Iname = 0;
        Icname = 0;
        Ievent = 0;
        Bsex = false;
        Bdate = false;
	}
	/**
	 * The array setters keep the caller's array itself, so later edits to that array show up here.
	 */
	public void setName(char[] buf){
		name = buf;
	}
	public char[] getName(){
		return name;
	}
	public void setCName(char[] buf){
		cname = buf;
	}
	public char[] getCName(){
		return cname;
	}
	public void setEvent(char[] buf){
		event = buf;
	}
	public char[] getEvent(){
		return event;
	}
	public void setSex(boolean sex) {
		this.sex = sex;
	}
	public boolean getSex(){
		return sex;
	}
	public void setY1(short i){
		y1 = i;
	}
	public short getY1(){
		return y1;
	}
	public void setY2(short i){
		y2 = i;
	}
	public short getY2(){
		return y2;
	}
	public void setSheng(short i){
		sheng = i;
	}
	public short getSheng(){
		return sheng;
	}
	public void setIname(byte val){
		Iname = val;
	}
	public byte getIname(){
		return Iname;
	}
	public void setIcname(byte val){
		Icname = val;
	}
	public byte getIcname(){
		return Icname;
	}
	public void setIevent(byte val) {
		Ievent = val;
	}
	public byte getIevent(){
		return Ievent;
	}
	public void setBsex(boolean val) {
		Bsex = val;
	}
	public boolean getBsex(){
		return Bsex;
	}
	public void setBdate(boolean val) {
		Bdate = val;
	}
	public boolean getBdate() {
		return Bdate;
	}
	char[] name = new char[6];//编码时char型采用的是unicode编码
	char[] cname = new char[7];
	char[] event = new char[21];
	boolean sex;
	short y1,y2;
	short sheng;
	byte Iname;
	byte Icname;
	byte Ievent;
	boolean Bsex;
	boolean Bdate;
}
