/*
 * A float x,y pair that starts at the origin.
 */
package My.MelteNex.YangZhaiYi;

class TPoint {
	float x;
	float y;
	public TPoint(){
		x = 0;
		y = 0;
	}
}
