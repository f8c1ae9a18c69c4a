package My.MelteNex.YangZhaiYi;

/**
 * Month layout for a calendar view.
 */
class TMyMonthData {
	int y;  //陽歷
    int m;
    int Bdn;  //當月第一天是星期幾
    int Bd0;  //星期幾開始
    int dn;   //當月有幾天
}
