package My.MelteNex.YangZhaiYi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a person would: taps on main's bar, dialogs started from their intents. */
class AppRun {
	static final String[] CELLS = { "分析", "新建", "评语", "案例", "菜单" };

	/** Starts main from a clean state and draws its screen once, as the first frame does. */
	static main startMain() {
		return startMainController().get();
	}

	/** As startMain, keeping the controller that can recreate main (as a rotation does). */
	static ActivityController<main> startMainController() {
		main.m_panFlag = false;
		main.m_selMingId = -1;
		main.m_bCompass = false;
		main.m_iClass = 0;
		main.m_selPic = 0;
		main.sensorManager = null;
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		draw(c.get());
		return c;
	}

	static YangZhaiPic pic(Activity m) {
		View v = ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		return (YangZhaiPic) v;
	}

	/** Draws what main shows into a bitmap, as the screen would. */
	static Bitmap draw(Activity m) {
		View v = ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	/** Taps the bar cell with the given label. */
	static void tapCell(main m, String label) {
		YangZhaiPic p = pic(m);
		int i = java.util.Arrays.asList(CELLS).indexOf(label);
		touch(p, p.getWidth() / 5f * (i + 0.5f), Global.MyMenuHei / 2f);
	}

	/** Starts the activity that caller started last, from its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity caller, Class<T> cls) {
		Intent iet = shadowOf(caller).peekNextStartedActivity();
		if (iet == null || !cls.getName().equals(iet.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + iet);
		return Robolectric.buildActivity(cls, iet).setup().get();
	}

	/** Hands child's result back to the caller that started it for a result. */
	static void handBack(Activity caller, Activity child) {
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Fills InputDlg from the 新建 cell with a name, lets it run edit, presses 排盘 and hands the result back. */
	static InputDlg newChart(main m, String name, java.util.function.Consumer<InputDlg> edit) {
		tapCell(m, "新建");
		InputDlg in = follow(m, InputDlg.class);
		((android.widget.EditText) in.findViewById(R.id.EdtName)).setText(name);
		edit.accept(in);
		click(in, R.id.BtoPai);
		if (in.isFinishing())
			handBack(m, in);
		return in;
	}

	static InputDlg newChart(main m, String name) {
		return newChart(m, name, in -> {
		});
	}

	static String text() {
		return main.m_txtShow.getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
