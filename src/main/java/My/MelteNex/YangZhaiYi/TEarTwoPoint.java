package My.MelteNex.YangZhaiYi;

/**
 * Holds the values for a pair of points: two ear scores plus derived values.
 */
class TEarTwoPoint {
	double R1,R2;//耳分1,耳分2 
	double W;//理气值
	double J;//星情吉凶 
	double D;//差值
	double x,y,z;
}
