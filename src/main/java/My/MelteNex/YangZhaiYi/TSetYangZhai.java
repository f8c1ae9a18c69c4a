package My.MelteNex.YangZhaiYi;

/**
 * Display settings for the house chart.
 */
class TSetYangZhai {
	byte iCoord;        // 坐标
    boolean bDiLine;        // 地盘线 true，人盘线 false
    float fJianDu;          // 线精度  1.5、3、5
    float fCiPian;           // 磁偏角
    byte liuNian;           // 流年
    byte fuWei;             // 阴阳
}
