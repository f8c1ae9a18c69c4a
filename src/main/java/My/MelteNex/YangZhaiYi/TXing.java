/*
 * Three byte values, zero on construction; TZhaiInfo keeps nine-element arrays.
 */
package My.MelteNex.YangZhaiYi;

class TXing {
		byte yun;
		byte xiang;
		byte shan;
		public TXing(){
			yun = 0;
			shan = 0;
			xiang = 0;
		}
}
