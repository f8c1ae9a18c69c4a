package My.MelteNex.YangZhaiYi;

/**
 * Holds one set of house values, with nine youNian slots in the order given below.
 */
class TBaZhai {
	byte fuYuan;
	byte dOrx;
	byte fuWei;
	byte[] youNian = new byte[9];  // index:年 月 日 时 进 乾 门星  巳 退
	/**
	 * Copies field by field into this object's own array, so later changes to pIn.youNian do not
	 * affect this copy.
	 */
	public void CopyData(TBaZhai pIn) {
		fuYuan = pIn.fuYuan;
		dOrx = pIn.dOrx;
		fuWei = pIn.fuWei;
		for (int i = 0;i<9;i++){
			youNian[i] = pIn.youNian[i];
		}	
	}
}
