/*
 * Checks MYiDateEx against known calendar facts: solar-term moments, the solar month and its
 * terms, lunar conversion both ways with leap months and error texts, Julian days, day pillars,
 * date checks and Chinese numerals. Expected moments are written as year, month, day, hour, minute
 * and padded by d. The off method turns both moments into Julian days, so each timing check is a
 * difference in minutes. One test reads the pillars through ChartTest.jiuXing rather than calling
 * the calendar directly.
 */
package My.MelteNex.YangZhaiYi;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The calendar's rules (MYiDateEx), checked against published facts; times are Beijing time. */
@RunWith(AppRunner.class)
public class CalendarTest {
	/**
	 * One shared instance serves every call in a test; the caller passes in the arrays it fills.
	 */
	private final MYiDateEx cal = new MYiDateEx();

	/**
	 * Copies up to seven values into a seven-slot array and leaves the remaining slots zero, so
	 * d(2024, 2, 4) is 2024-02-04 00:00.
	 */
	private static short[] d(int... v) {
		short[] s = new short[7];
		for (int i = 0; i < v.length; i++)
			s[i] = (short) v[i];
		return s;
	}

	/** Minutes from expected to got. */
	private long off(short[] got, int... expected) {
		// Julian days are fractional days, so the difference times 1440 is in minutes; 16:27
		// against 16:00 on one day is 27/1440 of a day, which rounds back to 27.
		return Math.round((cal.Cal2Julian(got) - cal.Cal2Julian(d(expected))) * 1440);
	}

	@Test
	public void termMomentsToTheMinute() {
		short[] t = new short[5];
		// Each row gives the year, month, day, hour and minute of 立春; the check allows one minute
		// either way, and 1900 tests the far end of the range.
		int[][] liChun = { { 2024, 2, 4, 16, 27 }, { 2025, 2, 3, 22, 10 }, { 2000, 2, 4, 20, 40 }, { 1984, 2, 4, 23, 19 }, { 1900, 2, 4, 13, 52 } };
		for (int[] e : liChun) {
			// Index 2 with true asks for that year's 立春, and the moment lands in t as year, month,
			// day, hour and minute.
			cal.GetJieQiDate((short) e[0], (short) 2, true, t);
			assertTrue("立春 " + e[0], Math.abs(off(t, e)) <= 1);
		}
		// With false the index picks a 中气: 6 gives the June solstice, held here to the exact
		// minute, and 12 gives the December one.
		cal.GetJieQiDate((short) 2024, (short) 6, false, t);
		assertEquals(0, off(t, 2024, 6, 21, 4, 51));
		cal.GetJieQiDate((short) 2024, (short) 12, false, t);
		assertTrue(Math.abs(off(t, 2024, 12, 21, 17, 21)) <= 1);
		cal.GetJieQiDate((short) 2023, (short) 12, false, t);
		assertTrue(Math.abs(off(t, 2023, 12, 22, 11, 27)) <= 1);
	}

	@Test
	public void solarMonthsChangeAtTheJieMinute() {
		short[][] iqi = new short[3][5];
		// The solar month turns at the 节 minute itself: at 16:00 on 2024-02-04 the result is 2 and
		// at 17:00 it is 3, with iqi[0] holding the 16:27 boundary.
		assertEquals(2, cal.GetYue_SanJieQi(d(2024, 2, 4, 16, 0), iqi));
		assertEquals(3, cal.GetYue_SanJieQi(d(2024, 2, 4, 17, 0), iqi));
		assertEquals(0, off(iqi[0], 2024, 2, 4, 16, 27));
		// Early January lies in a month that began in the previous December, so the first term
		// found is dated 1999.
		assertEquals(1, cal.GetYue_SanJieQi(d(2000, 1, 1, 0, 0), iqi));
		assertEquals(1999, iqi[0][0]);
		// Only the result modulo 12 is pinned, so 0 and 12 both pass.
		assertEquals(0, cal.GetYue_SanJieQi(d(2024, 11, 10, 12, 0), iqi) % 12);

		short[] out = new short[7];
		// out[6] holds the index of the term found; offset 0 gives this month's 中气 (index 6), and
		// -2 steps back two months to index 4, at 2024-04-19 22:00.
		cal.GetJieQi_Index(d(2024, 6, 10, 12, 0), false, 0, out);
		assertEquals(6, out[6]);
		assertEquals(0, off(out, 2024, 6, 21, 4, 51));
		cal.GetJieQi_Index(d(2024, 6, 10, 12, 0), false, -2, out);
		assertEquals(4, out[6]);
		assertEquals(0, off(out, 2024, 4, 19, 22, 0));
		// the 子 month's 中气 lies in the year before
		cal.GetJieQi_Index(d(2024, 1, 3, 12, 0), false, 0, out);
		assertEquals(12, out[6]);
		assertEquals(2023, out[0]);
		// From 2024-01-10, offset -1 still reaches index 12 in 2023, because that day lies one
		// month past the winter solstice month.
		cal.GetJieQi_Index(d(2024, 1, 10, 12, 0), false, -1, out);
		assertEquals(12, out[6]);
		assertEquals(2023, out[0]);
	}

	@Test
	public void lunarDatesAndLeapMonths() {
		short[] l = new short[5];
		// The result tells whether the lunar month is a leap month: 2024-02-10 is the first day of
		// an ordinary 正月, while 2023-03-22 is the first day of leap month 2.
		assertFalse(cal.Gong_Nong(d(2024, 2, 10, 12, 0), l));
		// Hour and minute pass through unchanged into l[3] and l[4].
		assertArrayEquals(d(2024, 1, 1, 12, 0, 0, 0), d(l[0], l[1], l[2], l[3], l[4]));
		assertTrue(cal.Gong_Nong(d(2023, 3, 22, 8, 30), l));
		assertArrayEquals(new short[] { 2023, 2, 1 }, new short[] { l[0], l[1], l[2] });
		// 2000-01-01 still belongs to lunar 1999, month 11, day 25.
		assertFalse(cal.Gong_Nong(d(2000, 1, 1), l));
		assertArrayEquals(new short[] { 1999, 11, 25 }, new short[] { l[0], l[1], l[2] });
		assertTrue(cal.Gong_Nong(d(1987, 7, 26), l));
		assertEquals(6, l[1]);
		assertTrue(cal.Gong_Nong(d(2033, 12, 22), l));
		assertEquals(11, l[1]);
		assertFalse(cal.Gong_Nong(d(2027, 2, 6), l));
		assertArrayEquals(new short[] { 2027, 1, 1 }, new short[] { l[0], l[1], l[2] });
		assertFalse(cal.Gong_Nong(d(1900, 1, 1), l));
		assertArrayEquals(new short[] { 1899, 12, 1 }, new short[] { l[0], l[1], l[2] });

		short[] s = new short[5];
		StringBuffer err = new StringBuffer();
		// The boolean argument asks for the leap month; leap 2/1 of 2023 at 08:30 converts back to
		// 2023-03-22 08:30.
		assertTrue(cal.Nong_Gong(d(2023, 2, 1, 8, 30), s, true, err));
		assertArrayEquals(d(2023, 3, 22, 8, 30, 0, 0), d(s[0], s[1], s[2], s[3], s[4]));
		assertFalse(cal.Nong_Gong(d(2024, 2, 1), s, true, err));
		assertEquals("农历2024年没有闰2月", err.toString());
		// err is emptied between checks so that each message is read on its own.
		err.setLength(0);
		assertFalse(cal.Nong_Gong(d(2024, 1, 30), s, false, err));
		assertEquals("农历2024年1月只有29天", err.toString());
		err.setLength(0);
		// Year 13 is refused; the test checks only that a message is present, not what it says.
		assertFalse(cal.Nong_Gong(d(13, 1, 1), s, false, err));
		assertTrue(err.length() > 0);
	}

	@Test
	public void pillarsKeepTheLunarYearApartFromTheLiChunYear() {
		// 1984-02-02 is 正月初一, yet 立春 has not come: the pillars still belong to 癸亥
		String text = ChartTest.jiuXing(1984, 2, 2, 12);
		assertTrue(text, text.contains("农历:一九八四年正月初一日午时"));
		assertTrue(text, text.contains("干支:癸亥年 乙丑月 丙寅日 甲午时"));
		// 立春 1984 falls at 23:19
		assertTrue(ChartTest.jiuXing(1984, 2, 4, 22).contains("干支:癸亥年"));
		String after = ChartTest.jiuXing(1984, 2, 5, 0);
		assertTrue(after, after.contains("干支:甲子年 丙寅月"));
		// At 16:00 on 2024-02-04, before that day's 立春 at 16:27, the year and month are still 癸卯
		// and 乙丑.
		assertTrue(ChartTest.jiuXing(2024, 2, 4, 16).contains("干支:癸卯年 乙丑月 戊戌日 庚申时"));
	}

	@Test
	public void dayArithmetic() {
		// 2451545.0 is noon on 2000-01-01, so the count starts each day at noon.
		assertEquals(2451545.0, cal.Cal2Julian(d(2000, 1, 1, 12, 0)), 1e-9);
		// 16:27 is 267 minutes after noon, and 267/1440 ≈ 0.185417.
		assertEquals(2460345.185417, cal.Cal2Julian(d(2024, 2, 4, 16, 27)), 1e-6);
		// Day pillars count 甲子 as 1: 1984-02-02 gives 3, the 丙寅 that the pillar test above shows,
		// and 1900-01-31 gives 41, which is 甲辰.
		assertEquals(55, cal.GetRiZhu(d(2000, 1, 1)));
		assertEquals(3, cal.GetRiZhu(d(1984, 2, 2)));
		assertEquals(41, cal.GetRiZhu(d(1900, 1, 31)));
		// Stem and branch numbers map onto the same 1-based count: (9, 1) gives 49 and (6, 8)
		// gives 56, while (0, 0) gives 0.
		assertEquals(1, cal.EncGanZhi((short) 1, (short) 1));
		assertEquals(0, cal.EncGanZhi((short) 0, (short) 0));
		assertEquals(56, cal.EncGanZhi((short) 6, (short) 8));
		assertEquals(49, cal.EncGanZhi((short) 9, (short) 1));

		// The Gregorian leap rule applies, so 1900 is not a leap year, and 1582-10-10 falls in the
		// days dropped at the Gregorian switch.
		assertFalse(cal.ChkDate(d(2023, 2, 29)));
		assertTrue(cal.ChkDate(d(2024, 2, 29)));
		assertFalse(cal.ChkDate(d(1900, 2, 29)));
		assertFalse(cal.ChkDate(d(1582, 10, 10)));
		// IncDay changes the array in place and keeps the hour and minute across the year end.
		short[] day = d(2100, 12, 31, 23, 0);
		cal.IncDay(day);
		assertArrayEquals(d(2101, 1, 1, 23, 0, 0, 0), day);
		// Stepping from 1582-10-04 jumps straight to the 15th, skipping the gap that ChkDate
		// refuses.
		day = d(1582, 10, 4);
		cal.IncDay(day);
		assertEquals(15, day[2]);

		// Ten alone is 十, higher tens keep their digit, four-digit numbers are spelt digit by
		// digit with 〇, and negative numbers take the prefix 前.
		assertEquals("十", cal.NumToHz(10));
		assertEquals("十一", cal.NumToHz(11));
		assertEquals("二十", cal.NumToHz(20));
		assertEquals("二十九", cal.NumToHz(29));
		assertEquals("二〇二四", cal.NumToHz(2024));
		assertEquals("前五", cal.NumToHz(-5));
	}
}
