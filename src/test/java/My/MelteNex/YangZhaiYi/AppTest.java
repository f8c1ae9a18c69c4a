/*
 * Robolectric tests, run through AppRunner with native graphics, that drive main's menu items,
 * open the dialogs those items start and check what they show and return. Each test starts main
 * through AppRun.startMain, which first resets main's static fields. Menu items are reached as
 * Menu.FIRST plus an offset. A dialog is built from the intent main started, and its result is
 * handed back so main's result handling runs. main's static fields (m_chkSoft, m_panFlag,
 * m_yangZhai) and the "xa_yangZhai" preferences are the state the assertions read.
 */
package My.MelteNex.YangZhaiYi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Start, help, registration, 门尺占, 家居风水, settings and exit. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	@Test
	public void startShowsBarSplashAndUnregisteredTitle() {
		main m = AppRun.startMain();
		// The title stays unregistered because every code check refuses.
		assertEquals("玄奥阳宅风水3.0未注册！", m.getTitle().toString());
		assertEquals(m.getString(R.string.Id_StartInfo), AppRun.toast());
		Bitmap screen = AppRun.draw(m);
		// the splash picture yi sits in the middle, the bar on top
		assertEquals(Color.rgb(218, 165, 32), screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2) | 0xff000000);
		// A point 2 pixels down at a tenth of the width lies inside the first bar cell.
		assertEquals(Color.rgb(128, 128, 128), screen.getPixel(screen.getWidth() / 10, 2));
		assertFalse(main.m_panFlag);
	}

	@Test
	public void helpShowsRawHelp() {
		main m = AppRun.startMain();
		// Menu.FIRST + 9 is the help item.
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 9);
		SoftHelpDlg help = AppRun.follow(m, SoftHelpDlg.class);
		assertTrue(((TextView) help.findViewById(R.id.TxtHelp)).getText().toString().startsWith("点“新建”"));
	}

	@Test
	public void registrationShowsSerialAndRefusesEveryCode() {
		// A fixed ANDROID_ID lets CSoftReg.Create derive a serial; with no id, Fsoftsn would be ""
		// and the 15-digit match would fail.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		main m = AppRun.startMain();
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 8);
		SoftRegDlg reg = AppRun.follow(m, SoftRegDlg.class);
		String serial = ((EditText) reg.findViewById(R.id.EdtSerNum)).getText().toString();
		assertTrue(serial, serial.matches("\\d{15}"));
		assertEquals(main.m_chkSoft.Fsoftsn, serial);

		EditText code = reg.findViewById(R.id.EdtRegNum);
		// 14 digits are refused with the prompt, and the dialog stays open.
		code.setText("12345678901234");
		AppRun.click(reg, R.id.BtoRegOk);
		assertEquals("请输入注册号。", AppRun.toast());
		assertFalse(reg.isFinishing());

		// A 15-digit code passes the length check and is then refused: the result carries
		// reg=false, and the default true would make a missing extra fail the test.
		code.setText("123456789012345");
		AppRun.click(reg, R.id.BtoRegOk);
		assertEquals(main.Ret_RegOk, shadowOf(reg).getResultCode());
		assertFalse(shadowOf(reg).getResultIntent().getBooleanExtra("reg", true));
		AppRun.handBack(m, reg);
		assertEquals("玄奥阳宅风水3.0未注册！", m.getTitle().toString());
		// a refused code is not kept for the next start
		CSoftReg again = new CSoftReg(m);
		again.Create(m.getFilesDir().getAbsolutePath() + "/reg.dat");
		assertEquals("", again.Fregcode);
	}

	@Test
	public void menChiReadsTheRulerCellsOfALength() {
		main m = AppRun.startMain();
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 7);
		MenChiDlg chi = AppRun.follow(m, MenChiDlg.class);
		EditText len = chi.findViewById(R.id.EdtLen);
		TextView out = chi.findViewById(R.id.TxtMenChi);

		// 100 − 2 × 42.90909 = 14.18 cm remains on the last ruler length.
		len.setText("100");
		AppRun.click(chi, R.id.BtoCalChi);
		String text = out.getText().toString();
		// 100 cm on a 42.90909 cm ruler leaves 14.18 cm: outer cell 2 (离), sub-cell 10 (官鬼)
		assertTrue(text, text.contains("【离】字[官鬼]格上"));
		assertTrue(text, text.contains("★离\n☆官鬼\n"));
		assertTrue(text, text.contains("古歌曰：\n离\n"));

		// Empty text, zero and a lone dot all count as no positive length.
		for (String bad : new String[] { "", "0", "." }) {
			len.setText(bad);
			AppRun.click(chi, R.id.BtoCalChi);
			assertEquals("物体长度不能小于或等于0，长度单位是厘米（公分）！", AppRun.toast());
		}
	}

	@Test
	public void jiaJuIsBehindTheLicenceAndShowsATopic() {
		main m = AppRun.startMain();
		// The 家居 item is behind the licence, so it only toasts and starts nothing.
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 5);
		assertEquals("请先注册！", AppRun.toast());
		assertNull(shadowOf(m).getNextStartedActivity());

		// The dialog is built directly because the menu path is refused.
		JiaJuDlg jia = Robolectric.buildActivity(JiaJuDlg.class).setup().get();
		((Spinner) jia.findViewById(R.id.SpnJiaJu)).setSelection(21);
		AppRun.click(jia, R.id.BtoJiaJu);
		assertTrue(((TextView) jia.findViewById(R.id.TxtJiaJu)).getText().toString().startsWith("招财风水\n"));
	}

	@Test
	public void settingsSaveTheirPreferencesAndReturn106() {
		main m = AppRun.startMain();
		// A chart must exist so that returning from settings recomputes it.
		AppRun.newChart(m, "张三");
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 1);
		SetDlg set = AppRun.follow(m, SetDlg.class);
		EditText menuHei = set.findViewById(R.id.EdtMenuHei);
		menuHei.setText("60");
		// each field refuses what is not its number with its own message
		Object[][] bad = { { R.id.EdtMenuHei, "500", "导航栏高度，数字在 30-400之间！！" },
				{ R.id.EdtMenuHei, "99999999999", "导航栏高度，数字在 30-400之间！！" },
				{ R.id.EdtMenGong, ".", "请输入正确的门公尺长度！" },
				{ R.id.EdtCiPian, "12:w", "磁偏角格式不对，例如：2:03w（解释：偏西2度3分，偏东输入e）" } };
		for (Object[] b : bad) {
			EditText field = set.findViewById((Integer) b[0]);
			String was = field.getText().toString();
			field.setText((String) b[1]);
			AppRun.click(set, R.id.BtoSet);
			assertEquals(b[2], AppRun.toast());
			assertFalse(set.isFinishing());
			// Restoring the field keeps each later failure down to its own case.
			field.setText(was);
		}

		((Spinner) set.findViewById(R.id.SpnCoord)).setSelection(2);
		((Spinner) set.findViewById(R.id.SpnBaZhai)).setSelection(1);
		AppRun.click(set, R.id.BtoSet);
		assertEquals(main.Ret_SetOk, shadowOf(set).getResultCode());
		SharedPreferences prefs = m.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);
		assertEquals(60, prefs.getInt("menuHei", 0));
		assertEquals(2, prefs.getInt("iCoord", 0));
		assertEquals(1, prefs.getInt("fuwei", 0));
		AppRun.handBack(m, set);
		// the chart is computed again with the new settings
		assertTrue(main.m_panFlag);
		// The new coordinate setting reaches the recomputed chart.
		assertEquals(2, main.m_yangZhai.GetZhaiCoord());
	}

	@Test
	public void exitByMenuOrTwoBackPresses() {
		main m = AppRun.startMain();
		// Menu.FIRST is the exit item.
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST);
		assertTrue(m.isFinishing());

		main m2 = AppRun.startMain();
		// The first back press only warns; the second finishes main.
		m2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", AppRun.toast());
		assertFalse(m2.isFinishing());
		m2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m2.isFinishing());
	}
}
