/*
 * Takes the app from a blank start to charts and checks what they produce: the reading text, the
 * drawn bitmap, styles cycled by tapping the centre, birthdays from InShengRiDlg, the analysis
 * page, LiuPanDlg's year and 内气 overlays, export to files, JiuXingDlg's date chart and compass
 * headings fed by sensor events. After the first chart, several tests call main.m_yangZhai.RunZhai
 * directly on main.m_dataIn to sweep mountains, periods and degrees quickly. Drawings are compared
 * with sameAs or read pixel by pixel.
 */
package My.MelteNex.YangZhaiYi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Drawing and reading charts, and the chart engine's own rules beneath them. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
	@Test
	public void newChartIsDrawnWithItsReading() {
		main m = AppRun.startMain();
		// The splash image is kept so the chart drawing can be shown to differ from it.
		Bitmap splash = AppRun.draw(m);
		AppRun.newChart(m, "张三");
		// m_panFlag is set once a valid chart is in place.
		assertTrue(main.m_panFlag);
		String text = AppRun.text();
		// unregistered: year 1900, sitting mountain 壬 are forced before the chart is computed
		assertTrue(text, text.startsWith("宅主：张三   乾造：庚子-坎宫(1900年，上元坤二运)"));
		// Degrees are written as degrees:minutes, so 壬 at 345:0 is 345 degrees and 0 minutes.
		assertTrue(text, text.contains("坐向：壬山丙向(坎宅)，周天度-345:0（水地比）"));
		assertTrue(text, text.contains("挨星下卦:"));
		assertFalse(AppRun.draw(m).sameAs(splash));
	}

	@Test
	public void newChartRefusesAnEmptyNameAndADegreeOutsideTheMountain() {
		main m = AppRun.startMain();
		// An empty name keeps InputDlg open and shows a toast.
		InputDlg in = AppRun.newChart(m, "");
		assertEquals("姓名不能为空", AppRun.toast());
		assertFalse(in.isFinishing());

		// 100 degrees lies outside 壬, so the chart is refused and m_panFlag stays false.
		AppRun.newChart(m, "李四", dlg -> ((EditText) dlg.findViewById(R.id.EdtZtd)).setText("100:0"));
		assertEquals("这个周天度不在这个座山内,请确认一下周天度。", AppRun.toast());
		assertFalse(main.m_panFlag);

		// a degree or year that is not a number is refused with its hint
		in = AppRun.newChart(m, "李四", dlg -> ((EditText) dlg.findViewById(R.id.EdtZtd)).setText("345.5:0"));
		assertEquals("例如:周天度120度30分,就按以下格式输入:\n 120:30", AppRun.toast());
		in = AppRun.newChart(m, "李四", dlg -> {
			((EditText) dlg.findViewById(R.id.EdtJianYear)).setText("99999999999");
			((Spinner) dlg.findViewById(R.id.SpnYun)).setSelection(3);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		});
		assertEquals("建宅年份在公元44年以后,宅主生年在公元100年以后", AppRun.toast());
		assertFalse(in.isFinishing());
	}

	@Test
	public void stylesAndTheCentreTapCycleThem() {
		main m = AppRun.startMain();
		// RdoTiGua switches the reading from 下卦 to 替卦.
		AppRun.newChart(m, "张三", in -> ((RadioButton) in.findViewById(R.id.RdoTiGua)).setChecked(true));
		assertTrue(AppRun.text().contains("挨星替卦:"));

		// Position 1 of the style spinner gives the 八宅 reading.
		AppRun.newChart(m, "张三", in -> ((Spinner) in.findViewById(R.id.SpniStyle)).setSelection(1));
		assertTrue(AppRun.text().contains("八宅法断宅:"));
		Bitmap baZhai = AppRun.draw(m);

		YangZhaiPic pic = AppRun.pic(m);
		// The chart is square and starts below the menu bar, so its centre is half the width down
		// plus MyMenuHei.
		float cx = pic.getWidth() / 2f, cy = Global.MyMenuHei + pic.getWidth() / 2f;
		// One tap moves iStyle from 1 to 2, the 罗盘 drawing, and the next tap wraps it to 0, which
		// brings the 挨星 reading back.
		AppRun.touch(pic, cx, cy);
		assertEquals(2, main.m_dataIn.iStyle);
		Bitmap luoPan = AppRun.draw(m);
		assertFalse(luoPan.sameAs(baZhai));
		assertTrue("罗盘 keeps the text it had", AppRun.text().contains("八宅法断宅:"));
		AppRun.touch(pic, cx, cy);
		assertEquals(0, main.m_dataIn.iStyle);
		assertTrue(AppRun.text().contains("挨星替卦:"));
	}

	/** Picks a solar (or lunar) birthday in InShengRiDlg from InputDlg, then charts. */
	private static void chartWithBirthday(main m, boolean lunar, int month, int day, int hour) {
		AppRun.newChart(m, "王五", in -> {
			// The birthday dialog is opened from InputDlg, and its choice is handed back to
			// InputDlg before the chart is made.
			AppRun.click(in, R.id.BtoShengRi);
			InShengRiDlg sr = AppRun.follow(in, InShengRiDlg.class);
			((Spinner) sr.findViewById(R.id.SpnY8)).setSelection(100);
			((Spinner) sr.findViewById(R.id.SpnM8)).setSelection(month - 1);
			((Spinner) sr.findViewById(R.id.SpnD8)).setSelection(day - 1);
			((Spinner) sr.findViewById(R.id.SpnH8)).setSelection(hour);
			((Spinner) sr.findViewById(R.id.SpnMinute8)).setSelection(0);
			((RadioButton) sr.findViewById(lunar ? R.id.RdoNong8 : R.id.RdoGong8)).setChecked(true);
			((CheckBox) sr.findViewById(R.id.ChkUse)).setChecked(true);
			AppRun.click(sr, R.id.BtoPai8);
			AppRun.handBack(in, sr);
		});
	}

	@Test
	public void ownersBirthdayGivesPillarsAndDates() {
		main m = AppRun.startMain();
		// 1900-01-31 is 正月初一, but before 立春: the year pillar is still 己亥
		chartWithBirthday(m, false, 1, 31, 12);
		assertTrue(AppRun.text(), AppRun.text().contains("(己亥 丁丑 甲辰 庚午，1900-1-31 12:0，一九〇〇年正月初一日"));
		// The same day entered as lunar 正月初一 of 1900 gives the same pillars and dates, so the two
		// ways of entering it agree.
		chartWithBirthday(m, true, 1, 1, 12);
		assertTrue(AppRun.text(), AppRun.text().contains("(己亥 丁丑 甲辰 庚午，1900-1-31 12:0，一九〇〇年正月初一日"));

		// a birth year past the dialog's 1800..2100, as a registered chart keeps it: the year list opens at its top
		main.m_dataIn.date[0] = 2200;
		AppRun.tapCell(m, "新建");
		InputDlg in = AppRun.follow(m, InputDlg.class);
		AppRun.click(in, R.id.BtoShengRi);
		InShengRiDlg sr = AppRun.follow(in, InShengRiDlg.class);
		assertEquals(0, ((Spinner) sr.findViewById(R.id.SpnY8)).getSelectedItemPosition());
	}

	@Test
	public void analysisTextCopyAndBack() {
		main m = AppRun.startMain();
		AppRun.newChart(m, "张三");
		View chart = AppRun.pic(m);
		AppRun.tapCell(m, "分析");
		ViewGroup content = m.findViewById(android.R.id.content);
		// After 分析 the first child of content is main.layoutMain rather than the chart view.
		assertSame(main.layoutMain, content.getChildAt(0));
		TextView shown = m.findViewById(R.id.TxtShowDecText);
		assertTrue(shown.getText().toString().startsWith("宅主：张三"));

		AppRun.click(m, R.id.BtoCopyText);
		ClipboardManager clip = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shown.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());

		AppRun.click(m, R.id.BtoRetTu);
		// Going back restores the same chart view object rather than a new one.
		assertSame(chart, content.getChildAt(0));
	}

	@Test
	public void moreAnalysisShowsTheMountainPage() {
		main m = AppRun.startMain();
		AppRun.tapCell(m, "分析");
		AppRun.click(m, R.id.BtoOtherExplain);
		assertEquals("请先排一个正确的阳宅盘！", AppRun.toast());
		AppRun.click(m, R.id.BtoRetTu);
		AppRun.newChart(m, "张三");
		AppRun.tapCell(m, "分析");
		AppRun.click(m, R.id.BtoOtherExplain);
		ShowTextDlg show = AppRun.follow(m, ShowTextDlg.class);
		((Spinner) show.findViewById(R.id.SpnSelShow)).setSelection(1);
		AppRun.click(show, R.id.BtoShowText);
		assertTrue(((TextView) show.findViewById(R.id.TxtShow)).getText().toString().startsWith("壬山丙向"));
		AppRun.click(show, R.id.BtoCloseShow);
		AppRun.handBack(m, show);
		assertEquals(1, main.m_iSelShow);
	}

	@Test
	public void liuNianAndNeiQiRedrawTheChart() {
		main m = AppRun.startMain();
		AppRun.newChart(m, "张三");
		Bitmap plain = AppRun.draw(m);
		// Menu.FIRST + 3 opens LiuPanDlg.
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 3);
		LiuPanDlg liu = AppRun.follow(m, LiuPanDlg.class);
		((Spinner) liu.findViewById(R.id.SpnLiuNian)).setSelection(124);
		AppRun.click(liu, R.id.BtoOkLiu);
		AppRun.handBack(m, liu);
		assertEquals(1, main.m_selPic);
		assertEquals(2024, main.m_liuIn.year);
		Bitmap liuNian = AppRun.draw(m);
		assertFalse(liuNian.sameAs(plain));

		// 内气 adds its light blue stars; every purple month star keeps its colour
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 3);
		liu = AppRun.follow(m, LiuPanDlg.class);
		((CheckBox) liu.findViewById(R.id.ChkNeiQi)).setChecked(true);
		AppRun.click(liu, R.id.BtoOkLiu);
		AppRun.handBack(m, liu);
		Bitmap withNei = AppRun.draw(m);
		assertFalse(withNei.sameAs(liuNian));
		// Each exactly purple pixel of the 流年 image must keep its colour with 内气 turned on, and
		// kept > 0 stops the loop from passing when no purple pixel exists.
		int purple = Color.rgb(128, 0, 128), kept = 0;
		for (int x = 0; x < liuNian.getWidth(); x++)
			for (int y = 0; y < liuNian.getHeight(); y++)
				if (liuNian.getPixel(x, y) == purple) {
					assertEquals("month star at " + x + "," + y, purple, withNei.getPixel(x, y));
					kept++;
				}
		assertTrue(kept > 0);

		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 3);
		liu = AppRun.follow(m, LiuPanDlg.class);
		// BtoNeiQi on its own sets m_selPic to 2 and gives a different drawing.
		AppRun.click(liu, R.id.BtoNeiQi);
		AppRun.handBack(m, liu);
		assertEquals(2, main.m_selPic);
		assertFalse(AppRun.draw(m).sameAs(liuNian));
	}

	@Test
	public void exportWritesTextAndPicture() throws Exception {
		// External storage is reported as mounted so the export can write under main.g_sdPath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main m = AppRun.startMain();
		AppRun.newChart(m, "张三");
		AppRun.draw(m);
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 4);
		SelExportDlg sel = AppRun.follow(m, SelExportDlg.class);
		((CheckBox) sel.findViewById(R.id.checkTxt)).setChecked(false);
		((CheckBox) sel.findViewById(R.id.checkPic)).setChecked(false);
		AppRun.click(sel, R.id.buttonOkExport);
		assertEquals("没有选择导出类型！", AppRun.toast());
		((CheckBox) sel.findViewById(R.id.checkTxt)).setChecked(true);
		((CheckBox) sel.findViewById(R.id.checkPic)).setChecked(true);
		AppRun.click(sel, R.id.buttonOkExport);
		AppRun.handBack(m, sel);

		// Files are named after the owner with the suffix _1, one text file and one PNG.
		File dir = new File(main.g_sdPath + "MelteNex_Export");
		String txt = new String(Files.readAllBytes(new File(dir, "张三_1.txt").toPath()), "UTF-8");
		assertTrue(txt.startsWith("宅主：张三"));
		assertTrue(txt, txt.contains("壬山丙向"));
		assertTrue(txt.contains("杨公风水立向择日大吉时"));
		byte[] bytes = Files.readAllBytes(new File(dir, "张三_1.png").toPath());
		Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// PNG is lossless, so the saved picture can equal the chart bitmap pixel for pixel.
		assertTrue(png.sameAs(main.m_yangZhai.m_scBitmap));
	}

	@Test
	public void jiuXingIsBehindTheLicenceAndChartsADate() {
		main m = AppRun.startMain();
		// Menu.FIRST + 6 is refused while the app is not registered, so the rest of the test
		// starts JiuXingDlg directly.
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 6);
		assertEquals("请先注册！", AppRun.toast());

		// At 17:00 on 2024-02-04, after 立春 at 16:27, the year is 甲辰 and the month 丙寅, while the
		// lunar date is still in month 12 of 2023.
		String text = jiuXing(2024, 2, 4, 17);
		assertTrue(text, text.contains("农历:二〇二三年十二月二十五日酉时"));
		assertTrue(text, text.contains("干支:甲辰年 丙寅月 戊戌日 辛酉时"));
		assertTrue(text, text.contains("年运盘:甲辰"));
		assertTrue(text, text.contains("时运盘:辛酉"));
	}

	/** The text JiuXingDlg shows for a date, started directly as behind the licence check. */
	static String jiuXing(int y, int mo, int d, int h) {
		// The year spinner counts from 1900, month and day count from 1, the hour is its own
		// position, and the minute is fixed at 0.
		JiuXingDlg dlg = Robolectric.buildActivity(JiuXingDlg.class).setup().get();
		((Spinner) dlg.findViewById(R.id.SpnY)).setSelection(y - 1900);
		((Spinner) dlg.findViewById(R.id.SpnM)).setSelection(mo - 1);
		((Spinner) dlg.findViewById(R.id.SpnD)).setSelection(d - 1);
		((Spinner) dlg.findViewById(R.id.SpnH)).setSelection(h);
		((Spinner) dlg.findViewById(R.id.SpnMinute)).setSelection(0);
		AppRun.click(dlg, R.id.BtoCalJiuXing);
		return ((TextView) dlg.findViewById(R.id.TxtShowJiuXing)).getText().toString();
	}

	@Test
	public void compassHeadingsRecomputeUntilLocked() {
		ActivityController<main> controller = AppRun.startMainController();
		main m = controller.get();
		// compassChart adds the two sensors only while the manager has no accelerometer, so the
		// recreated main below does not get them twice.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		ShadowSensorManager shadow = compassChart(m, acc, mag);
		assertTrue(main.m_bCompass);

		// level phone whose top points north: the facing is north, so the house sits 午 facing 子
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0, 0, 9.81f }).build());
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[] { 0, 20, -40 }).build());
		assertTrue(AppRun.text(), AppRun.text().contains("坐向：午山子向"));
		// ztd is the sitting direction, opposite the facing, so a phone facing north at 0° gives
		// 180°.
		assertEquals(180f, main.m_dataIn.ztd, 0.5f);

		AppRun.draw(m);
		YangZhaiPic pic = AppRun.pic(m);
		android.graphics.Rect lock = main.m_yangZhai.m_cRect;
		// m_cRect is in the picture's own coordinates, so the menu height is added to the y value
		// of the tap.
		AppRun.touch(pic, lock.centerX(), lock.centerY() + Global.MyMenuHei + 5);
		assertTrue(main.m_bLock);
		// top pointing west: ignored while locked
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[] { 20, 0, -40 }).build());
		assertTrue(AppRun.text().contains("坐向：午山子向"));

		AppRun.touch(pic, lock.centerX(), lock.centerY() + Global.MyMenuHei + 5);
		assertFalse(main.m_bLock);
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[] { 20, 0, -40 }).build());
		// Once unlocked, the westward field is taken up: the house faces 酉 and sits 卯.
		assertTrue(AppRun.text(), AppRun.text().contains("坐向：卯山酉向"));

		// the screen turns: the new main's compass chart follows the phone and redraws its own view
		controller.recreate();
		main again = controller.get();
		AppRun.draw(again);
		shadow = compassChart(again, acc, mag);
		// The flag is cleared after drawing so that wasInvalidated shows the sensor events
		// themselves asked the new view to redraw.
		shadowOf(AppRun.pic(again)).clearWasInvalidated();
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0, 0, 9.81f }).build());
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[] { 0, 20, -40 }).build());
		assertTrue(AppRun.text(), AppRun.text().contains("坐向：午山子向"));
		assertTrue(shadowOf(AppRun.pic(again)).wasInvalidated());
	}

	/** Gives m's sensor manager both sensors and draws a new chart with the compass on. */
	private static ShadowSensorManager compassChart(main m, Sensor acc, Sensor mag) {
		ShadowSensorManager shadow = shadowOf((SensorManager) m.getSystemService(Context.SENSOR_SERVICE));
		if (shadow.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
			shadow.addSensor(acc);
			shadow.addSensor(mag);
		}
		AppRun.newChart(m, "张三", in -> ((CheckBox) in.findViewById(R.id.ChkCompass)).setChecked(true));
		return shadow;
	}

	/** Runs RunZhai on other houses behind the licence check, as the compass and settings paths do. */
	private static String runZhai(int zuoShan, float ztd, int jianNian, boolean xia) {
		// These fields go straight into the shared main.m_dataIn; if RunZhai refuses, its F_errmsg
		// becomes the failure text.
		main.m_dataIn.zuoShan = (byte) zuoShan;
		main.m_dataIn.ztd = ztd;
		main.m_dataIn.jianNian = (short) jianNian;
		main.m_dataIn.xia_ti = xia;
		main.m_dataIn.iStyle = 0;
		assertTrue(main.m_yangZhai.F_errmsg, main.m_yangZhai.RunZhai(main.m_dataIn));
		return main.m_yangZhai.F_msgout;
	}

	/**
	 * Star names by number, 1 to 9, used to check that each named main star matches the digit
	 * shown beside it.
	 */
	private static final String[] STAR = { "一白", "二黑", "三碧", "四绿", "五黄", "六白", "七赤", "八白", "九紫" };

	@Test
	public void mainStarsFollowTheChosenChart() {
		main m = AppRun.startMain();
		AppRun.newChart(m, "张三");
		// sit captures the 山星 digit of the sitting palace and the name after 山方主星; face captures
		// the 向星 digit and the name after 向方主星; DOTALL lets .*? span the lines between them.
		Pattern sit = Pattern.compile("山\\n★山星(\\d)\\(.*?★山方主星(\\S+)\\n", Pattern.DOTALL);
		Pattern face = Pattern.compile("向\\n★山星\\d\\(.\\)，向星(\\d)\\(.*?★向方主星(\\S+)\\n", Pattern.DOTALL);
		for (int yun = 1; yun <= 9; yun++)
			for (int shan = 0; shan < 24; shan++) {
				// Each 运 is reached with a building year 20 years after the last, starting at 44
				// for 运1 and ending at 204 for 运9, and each mountain gets its centre degree, (345
				// + 15 × shan) mod 360, so 壬 (0) is at 345 and 子 (1) at 0.
				String text = runZhai(shan, (345 + 15 * shan) % 360, 44 + 20 * (yun - 1), false);
				for (Pattern p : new Pattern[] { sit, face }) {
					Matcher mt = p.matcher(text);
					assertTrue(text, mt.find());
					assertEquals("运" + yun + " 山" + shan, STAR[Integer.parseInt(mt.group(1)) - 1], mt.group(2));
				}
			}
	}

	@Test
	public void deviationOverFourAndAHalfDegreesWrapsAtNorth() {
		main m = AppRun.startMain();
		AppRun.newChart(m, "张三");
		String warn = "偏离正向超过4.5度";
		// 子 is centred on 0°: 359° is 1° off, 355° is 5° off
		assertFalse(runZhai(1, 359f, 2004, true).contains(warn));
		assertTrue(runZhai(1, 355f, 2004, true).contains(warn));
		// 壬 is centred on 345°, so 349° is 4° off and passes, while 350° is 5° off and warns.
		assertFalse(runZhai(0, 349f, 2004, true).contains(warn));
		assertTrue(runZhai(0, 350f, 2004, true).contains(warn));
	}

	@Test
	public void birthdayRulesOfTheEngine() {
		main m = AppRun.startMain();
		AppRun.newChart(m, "张三");
		// d is the same object as main.m_dataIn, so these settings and runZhai's writes act on one
		// record.
		TZhaiData d = main.m_dataIn;
		// a solar birthday at 23:xx counts as the next day for the lunar date too
		d.nlorgl = false;
		d.nlrun = false;
		d.date[0] = 2000; d.date[1] = 1; d.date[2] = 1; d.date[3] = 23; d.date[4] = 30;
		// 23:30 on 2000-01-01 gives the day 己未 and the hour 甲子, and lunar day 26 where the day
		// alone gave 25.
		assertTrue(runZhai(0, 345, 2004, true).contains("(己卯 丙子 己未 甲子，2000-1-1 23:30，一九九九年十一月二十六日"));
		// a lunar birthday is range-checked by its own year, not the building year
		d.nlorgl = true;
		d.nlrun = true;
		d.date[0] = 2023; d.date[1] = 2; d.date[2] = 1; d.date[3] = 8; d.date[4] = 30;
		assertTrue(runZhai(0, 345, 60, true).contains("2023-3-22 8:30，二〇二三年闰二月初一日"));
		// a lunar date that does not exist is refused with the calendar's reason
		d.date[0] = 2024;
		main.m_dataIn.jianNian = 2004;
		// The error shows the calendar's own message after the 宅主生日 prefix.
		assertFalse(main.m_yangZhai.RunZhai(d));
		assertEquals("宅主生日：农历2024年没有闰2月", main.m_yangZhai.F_errmsg);
		// and a building year before 44 cannot be charted
		d.date[1] = 0;
		main.m_dataIn.jianNian = 43;
		assertFalse(main.m_yangZhai.RunZhai(d));
		assertEquals("建宅年份在公元44年以后的才可算", main.m_yangZhai.F_errmsg);
	}
}
