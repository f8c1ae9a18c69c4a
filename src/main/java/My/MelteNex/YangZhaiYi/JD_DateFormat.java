package My.MelteNex.YangZhaiYi;

 /**
  * Calendar date-time fields; the one-letter names follow the comments beside them.
  */
 class JD_DateFormat {
	public int Y, M;   // ---	年  月
	public int D, h;   // ---	日  时
	public int m, s;   // ---	分  秒
};
