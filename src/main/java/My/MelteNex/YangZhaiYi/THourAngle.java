package My.MelteNex.YangZhaiYi;

/**
 * Angle values for one direction. sm holds its name.
 */
class THourAngle {
		double H;
		double H0;
		double H1;
		double H2;
		double H3;
		double H4;
		double j;// j 为对应内罗经针向     如二十八星宿中之“角”0度 右旋加
		double c;// c 为四游     星略25度  有增无减
		double c2;// c2 卫星略3度 有增加时逢退而复加也。
		double c3;// c3 分金线   有增加时逢退而复加也。
		double s;
		double x;//兼向

		double z;// 收星之容也 看小表 如坐子午卯酉及乾坤艮巽界内不退。
		double h;// 退星之对也 坐甲庚癸丁 向乙辛壬丙 即坐下转向时 外针不变 有因有退方为得法
		double h2;//两角变化差值
		double h3;//两星角差值		
		String sm; //命名 如“甲向”							
	};
