package My.MelteNex.YangZhaiYi;

/**
 * Record layout with fixed-length char arrays. Array sizes set the maximum length of each text
 * field.
 */
class TDataStruct {
	boolean sex;
    boolean nlorgl;     // true:农历    false:公历
    boolean nlrun;      // 闰月
    char name[] = new char[6];       // 姓名
    /**
     * Five entries: year, month, day, hour, minute.
     */
    short date[] = new short[5];     // 阳历年月日
    float jingdu;        // 经度 度分
    float weidu;         //纬度 
    float ztd;           // 太阳时与标准时差 分
	/**
	 * Declared as int although the comment describes a true/false condition plus an hour offset.
	 */
	int   ind;           // true:如果经度大于120度或小于0度，那么全球时时差(单位小时);
	short jianNian;     // 建年
	short sheng;                // 省索引值
	short shi;                // 市索引值
	short shiqu;             //区县
                             // 存储数据区
	char  className[] = new char[7];        // 班级名称
    char  tagText[] = new char[501];        // 注释信息
    char  event[] = new char[21];			// 事件信息
    char  diname[] = new char[31];          // 地点信息
    char  tagCh1[] = new char[10];        // 备注项1
    char  tagCh2[] = new char[10];        // 备注项2
    int   tagL1;                // 备注项3
    int	  tagL2;                // 备注项4 
	byte men;//罗经内门星
	byte  zuoShan;//罗经坐山
	boolean xia_ti;//false:上卦 true:下卦
	boolean del;//废弃文件
}
