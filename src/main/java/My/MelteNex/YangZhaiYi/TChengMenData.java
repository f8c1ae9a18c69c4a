/*
 * Three byte values per entry; TZhaiInfo keeps two instances in cMen.
 */
package My.MelteNex.YangZhaiYi;

class TChengMenData {
		byte iWang;
		byte yunNum;
		byte shan;
}
