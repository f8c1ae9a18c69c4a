package My.MelteNex.YangZhaiYi;

import net.time4j.Moment;
import net.time4j.PlainDate;
import net.time4j.calendar.ChineseCalendar;
import net.time4j.calendar.CommonElements;
import net.time4j.calendar.EastAsianMonth;
import net.time4j.calendar.EastAsianYear;
import net.time4j.calendar.astro.JulianDay;
import net.time4j.calendar.astro.StdSolarCalculator;

/**
 * Chinese calendar helper. Dates are short[5] arrays {year, month, day, hour, minute} in Beijing
 * civil time: the Julian calendar before 1582-10-15, the Gregorian from then on. Lunar arrays
 * have the same layout with the lunar year, month and day; the leap flag travels beside them.
 * 干支 values run 0..59 with 甲子 = 1 and 癸亥 = 0 (stem v%10, branch v%12 as in Global).
 * time4j computes the lunar months (1645..2999) and the sun's longitude; the rest is arithmetic.
 */
public class MYiDateEx {
	private static final PlainDate LunarMin = ChineseCalendar.axis().getMinimum().transform(PlainDate.axis());
	private static final PlainDate LunarMax = ChineseCalendar.axis().getMaximum().transform(PlainDate.axis());
	private static final String[] HzDigit = { "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	public MYiDateEx() {
	}

	/** Julian day number of the civil date d (the day that begins at JD JDN - 0.5). */
	private static long JulianDayNumber(int y, int m, int d) {
		boolean gregorian = y * 10000 + m * 100 + d >= 15821015;
		if (m <= 2) {
			y--;
			m += 12;
		}
		long b = 0;
		if (gregorian) {
			long a = Math.floorDiv(y, 100);
			b = 2 - a + Math.floorDiv(a, 4);
		}
		return (long) Math.floor(365.25 * (y + 4716)) + (long) Math.floor(30.6001 * (m + 1)) + d + b - 1524;
	}

	/** The civil date {year, month, day} of a Julian day number. */
	private static int[] CivilDate(long jdn) {
		long a = jdn;
		if (jdn >= 2299161) {
			long alpha = (long) Math.floor((jdn - 1867216.25) / 36524.25);
			a = jdn + 1 + alpha - Math.floorDiv(alpha, 4);
		}
		long b = a + 1524;
		long c = (long) Math.floor((b - 122.1) / 365.25);
		long d = (long) Math.floor(365.25 * c);
		long e = (long) Math.floor((b - d) / 30.6001);
		int day = (int) (b - d - (long) Math.floor(30.6001 * e));
		int month = (int) (e < 14 ? e - 1 : e - 13);
		int year = (int) (month > 2 ? c - 4716 : c - 4715);
		return new int[] { year, month, day };
	}

	/** Julian day of the date-time d, in local time: [2000,1,1,12,0] gives 2451545.0. */
	public double Cal2Julian(short[] d) {
		return JulianDayNumber(d[0], d[1], d[2]) - 0.5 + d[3] / 24.0 + d[4] / 1440.0;
	}

	/** True when d is a date and time that exists (1582-10-05..14 do not). */
	public boolean ChkDate(short[] d) {
		if (d[1] < 1 || d[1] > 12 || d[2] < 1 || d[2] > 31 || d[3] < 0 || d[3] > 23 || d[4] < 0 || d[4] > 59)
			return false;
		int[] back = CivilDate(JulianDayNumber(d[0], d[1], d[2]));
		return back[0] == d[0] && back[1] == d[1] && back[2] == d[2];
	}

	/** Moves d on by one civil day; hour and minute stay. */
	public void IncDay(short[] d) {
		int[] next = CivilDate(JulianDayNumber(d[0], d[1], d[2]) + 1);
		for (int i = 0; i < 3; i++)
			d[i] = (short) next[i];
	}

	/**
	 * Converts the civil date solar to the lunar date in lunarOut[0..4] and returns true when its
	 * month is a leap month. Outside the lunar calendar's range (1645-01-28 .. 3000) the lunar
	 * year, month and day are 0.
	 */
	public boolean Gong_Nong(short[] solar, short[] lunarOut) {
		lunarOut[0] = lunarOut[1] = lunarOut[2] = 0;
		lunarOut[3] = solar[3];
		lunarOut[4] = solar[4];
		if (solar[0] < 1645 || !ChkDate(solar))
			return false;
		PlainDate date = PlainDate.of(solar[0], solar[1], solar[2]);
		if (date.isBefore(LunarMin) || date.isAfter(LunarMax))
			return false;
		ChineseCalendar lunar = date.transform(ChineseCalendar.axis());
		lunarOut[0] = (short) lunar.getInt(CommonElements.RELATED_GREGORIAN_YEAR);
		lunarOut[1] = (short) lunar.getMonth().getNumber();
		lunarOut[2] = (short) lunar.getDayOfMonth();
		return lunar.getMonth().isLeap();
	}

	/**
	 * Converts the lunar date lunar (leap: its month is the leap month) to the civil date in
	 * solarOut[0..4]. False, with the reason appended to err, when that date does not exist.
	 */
	public boolean Nong_Gong(short[] lunar, short[] solarOut, boolean leap, StringBuffer err) {
		int y = lunar[0], m = lunar[1], d = lunar[2];
		if (y < 1645 || y > 2999) {
			err.append("农历转换年份在1645到2999之间");
			return false;
		}
		if (m < 1 || m > 12 || d < 1 || d > 30) {
			err.append("农历没有这个日期");
			return false;
		}
		EastAsianYear year = EastAsianYear.forGregorian(y);
		EastAsianMonth month = leap ? EastAsianMonth.valueOf(m).withLeap() : EastAsianMonth.valueOf(m);
		if (!ChineseCalendar.isValid(year, month, 1)) {
			err.append(String.format(leap ? "农历%d年没有闰%d月" : "农历%d年没有%d月", y, m));
			return false;
		}
		if (!ChineseCalendar.isValid(year, month, d)) {
			err.append(String.format("农历%d年%s%d月只有29天", y, leap ? "闰" : "", m));
			return false;
		}
		PlainDate date = ChineseCalendar.of(year, month, d).transform(PlainDate.axis());
		solarOut[0] = (short) date.getYear();
		solarOut[1] = (short) date.getMonth();
		solarOut[2] = (short) date.getDayOfMonth();
		solarOut[3] = lunar[3];
		solarOut[4] = lunar[4];
		return true;
	}

	/**
	 * Moment of solar term n24 (0 = 小寒 .. 23 = 冬至, longitude 285 + 15n) of civil year y, in
	 * Beijing time rounded to the minute, into out[0..4]. n24 outside 0..23 steps into the
	 * neighbouring years.
	 */
	private void TermMoment(int y, int n24, short[] out) {
		y += Math.floorDiv(n24, 24);
		n24 = Math.floorMod(n24, 24);
		double target = (285 + 15 * n24) % 360;
		// The sun's longitude is reckoned within time4j's range (years -2000..3000); a later year
		// moves on from 2999 by whole mean tropical years.
		int yc = Math.min(y, 2999);
		double jde = JulianDayNumber(yc, 1, 6) + n24 * 15.22;
		for (int i = 0; i < 6; i++) {
			double lon = StdSolarCalculator.TIME4J.getFeature(jde, "solar-longitude");
			jde += (((target - lon) % 360 + 540) % 360 - 180) * 365.2422 / 360;
		}
		Moment moment = JulianDay.ofEphemerisTime(jde).toMoment();
		double local = (moment.getPosixTime() + moment.getNanosecond() / 1e9 + 8 * 3600) / 60.0
				+ (y - yc) * 365.24219 * 1440;
		long minutes = Math.round(local) + 2440588L * 1440;// minutes since JD -0.5, a midnight
		int[] date = CivilDate(Math.floorDiv(minutes, 1440));
		long ofDay = Math.floorMod(minutes, 1440);
		out[0] = (short) date[0];
		out[1] = (short) date[1];
		out[2] = (short) date[2];
		out[3] = (short) (ofDay / 60);
		out[4] = (short) (ofDay % 60);
	}

	/**
	 * Writes the moment of term n of the civil year into out[0..4]: with b24 n counts the 24
	 * terms from 0 = 小寒 (2 = 立春), else n counts the 12 中气 from 1 = 大寒 to 12 = 冬至.
	 */
	public void GetJieQiDate(short year, short n, boolean b24, short[] out) {
		TermMoment(year, b24 ? n : 2 * n - 1, out);
	}

	/**
	 * The 节 (24-index 0, 2 .. 22) that starts the solar month of d, as {year, index}; before 小寒
	 * the month is the 子 month that 大雪 of the year before starts.
	 */
	private int[] MonthJie(short[] d) {
		double t = Cal2Julian(d);
		short[] term = new short[5];
		for (int n = 22; n >= 0; n -= 2) {
			TermMoment(d[0], n, term);
			if (t >= Cal2Julian(term))
				return new int[] { d[0], n };
		}
		return new int[] { d[0] - 1, 22 };
	}

	/**
	 * Branch of the solar month of d (子 = 1, 丑 = 2, 寅 = 3 .. 亥 = 0), bounded by the 节 at the
	 * minute. iqi gets the month's 节, its 中气 and the next 节.
	 */
	public int GetYue_SanJieQi(short[] d, short[][] iqi) {
		int[] jie = MonthJie(d);
		for (int i = 0; i < 3; i++)
			TermMoment(jie[0], jie[1] + i, iqi[i]);
		return (jie[1] / 2 + 2) % 12;
	}

	/**
	 * Term of d's solar month, moved on by offset terms, into out[0..4] and its number into
	 * out[6]: without b24 the month's 中气 stepping by 中气 (number 1..12 as in GetJieQiDate), with
	 * b24 the month's 节 stepping by single terms (number 0..23).
	 */
	public void GetJieQi_Index(short[] d, boolean b24, int offset, short[] out) {
		int[] jie = MonthJie(d);
		int n24 = b24 ? jie[1] + offset : jie[1] + 1 + 2 * offset;
		TermMoment(jie[0], n24, out);
		out[5] = 0;
		n24 = Math.floorMod(n24, 24);
		out[6] = (short) (b24 ? n24 : (n24 + 1) / 2);
	}

	/** The 干支 value of stem gan (0..9) and branch zhi (0..11) of the same parity. */
	public short EncGanZhi(short gan, short zhi) {
		return (short) (((6 * gan - 5 * zhi) % 60 + 60) % 60);
	}

	/** 干支 value of the civil day of d, hour not counted: 2000-01-01 gives 55 (戊午). */
	public int GetRiZhu(short[] d) {
		return Math.floorMod(JulianDayNumber(d[0], d[1], d[2]) + 50, 60);
	}

	/**
	 * A number in Chinese: 1..99 in words (十一, 二十, 三十一), 100 and more digit by digit
	 * (二〇二四), and "前" before the digits of a negative one.
	 */
	public String NumToHz(int n) {
		if (n < 0)
			return "前" + NumToHz(-n);
		if (n >= 100 || n < 10) {
			StringBuilder s = new StringBuilder();
			for (char c : Integer.toString(n).toCharArray())
				s.append(HzDigit[c - '0']);
			return s.toString();
		}
		return (n >= 20 ? HzDigit[n / 10] : "") + "十" + (n % 10 == 0 ? "" : HzDigit[n % 10]);
	}
}
