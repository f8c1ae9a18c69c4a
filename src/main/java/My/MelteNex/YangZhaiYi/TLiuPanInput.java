/*
 * Serializable holder for a year, a month and two flags, each read and written through a getter
 * and setter pair. The fields are package-visible, so code in the same package can also change
 * them directly.
 */
package My.MelteNex.YangZhaiYi;

import java.io.Serializable;

class TLiuPanInput implements Serializable {
	private static final long serialVersionUID = 2L;
	public void SetYear(int val){
		year = val;
	}
	public int GetYear(){
		return year;
	}
	public void SetMon(int val){
		mon = val;
	}
	public int GetMOn() {
		return mon;
	}
	public void SetBNei(boolean val){
		bNei = val;
	}
	public boolean GetBNei() {
		return bNei;
	}
	public void SetBMon(boolean val) { 
		bMon = val;
	}
	public boolean GetBMon() {
		return bMon;
	}
 int year;
 int mon;
 boolean bNei;
 boolean bMon;
}
