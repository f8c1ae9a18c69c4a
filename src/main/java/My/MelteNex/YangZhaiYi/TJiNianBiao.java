/*
 * Record of three shorts and four strings, with no behavior.
 */
package My.MelteNex.YangZhaiYi;

class TJiNianBiao {
	short iY;
	String chaoDai;
	String huangDi;
	String nianHao;
	String chaoHao;
	short y;
	short iCount;
	
	public TJiNianBiao()
	{
		super();
	}

}
