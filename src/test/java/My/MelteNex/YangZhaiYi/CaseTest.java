/*
 * Drives the running app through cases: saving charts into main.m_openData, the DataRecordDlg list
 * with its select, delete, load and search buttons, SearchDlg's filters, and comments written in
 * PingYu. The steps share static state on main, so withTwoCases leaves records 0 and 1 for later
 * steps to read back by id. Dialogs are driven through their views, and their results are handed
 * back to the activity that opened them before the effect is checked.
 */
package My.MelteNex.YangZhaiYi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Saving cases, the saved-cases screen, comments, and the record store's rules. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseTest {
	private static void save(main m) {
		// Menu.FIRST + 2 is the menu item that saves the current chart as a case.
		shadowOf(m).clickMenuItem(android.view.Menu.FIRST + 2);
	}

	/** Starts main with two saved cases, 张三 (id 0) and 李四 (id 1). */
	private static main withTwoCases() {
		main m = AppRun.startMain();
		// The refused save adds nothing, which is why the count below is 2 after two charts.
		save(m);
		assertEquals("请先点“新建”排一个正确的阳宅盘才能保存！", AppRun.toast());
		AppRun.newChart(m, "张三");
		save(m);
		assertEquals("保存成功！", AppRun.toast());
		AppRun.newChart(m, "李四");
		save(m);
		assertEquals(2, main.m_openData.GetRecordCount());
		return m;
	}

	private static DataRecordDlg openCases(main m) {
		AppRun.tapCell(m, "案例");
		return AppRun.follow(m, DataRecordDlg.class);
	}

	private static ListView list(DataRecordDlg dlg) {
		return dlg.findViewById(R.id.list);
	}

	private static String title(DataRecordDlg dlg, int row) {
		// Each adapter row is a map whose ItemTitle entry holds the owner's name.
		return ((java.util.Map<?, ?>) list(dlg).getAdapter().getItem(row)).get("ItemTitle").toString();
	}

	@Test
	public void saveCaseNeedsAFreshChart() {
		main m = withTwoCases();
		TDataStruct rec = new TDataStruct();
		assertTrue(main.m_openData.ReadData(1, rec));
		assertEquals("李四", String.valueOf(rec.name).trim());
		// trim removes the padding after the stored text; a case saved with no comment keeps the
		// default prompt as its tagText.
		assertEquals("写上你的评语：", String.valueOf(rec.tagText).trim());
	}

	@Test
	public void savedCasesListLoadAndDelete() {
		main m = withTwoCases();
		DataRecordDlg dlg = openCases(m);
		assertEquals(2, list(dlg).getAdapter().getCount());
		assertEquals("李四", title(dlg, 1));

		// Loading with no row selected only shows a toast.
		AppRun.click(dlg, R.id.BtoPaiData);
		assertEquals("请先选择一个案例！", AppRun.toast());
		shadowOf(list(dlg)).performItemClick(0);
		// After row 0 is deleted the list shrinks to one row, but 李四 keeps id 1 and id 0 now reads
		// as missing.
		AppRun.click(dlg, R.id.BtoDel);
		assertEquals(1, list(dlg).getAdapter().getCount());
		assertEquals("李四", title(dlg, 0));
		assertFalse(main.m_openData.ReadData(0, new TDataStruct()));

		shadowOf(list(dlg)).performItemClick(0);
		AppRun.click(dlg, R.id.BtoPaiData);
		// Loading finishes the dialog with Ret_PaiData; once that is handed back, main shows
		// record 1 and m_selMingId holds its id.
		assertEquals(main.Ret_PaiData, shadowOf(dlg).getResultCode());
		AppRun.handBack(m, dlg);
		assertEquals(1, main.m_selMingId);
		assertTrue(AppRun.text().startsWith("宅主：李四"));
		// a loaded case is not saved a second time
		save(m);
		assertEquals(2, main.m_openData.GetRecordCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void allFiveButtonsFitAPhoneWidthAndReturnCloses() {
		DataRecordDlg dlg = openCases(withTwoCases());
		android.view.View row = dlg.findViewById(R.id.LinearLayout01);
		for (int id : new int[] { R.id.BtoDelAll, R.id.BtoDel, R.id.BtoPaiData, R.id.BtoSearch, R.id.BtoRet }) {
			Button b = dlg.findViewById(id);
			assertTrue(b.getText() + " off the row", b.getLeft() >= 0 && b.getRight() <= row.getWidth());
			assertEquals(b.getText() + " on one line", 1, b.getLineCount());
		}
		AppRun.click(dlg, R.id.BtoRet);
		assertTrue(dlg.isFinishing());
	}

	/** Searches from the saved-cases screen with a name and a year range (null: not used). */
	private static SearchDlg search(DataRecordDlg dlg, String name, String from, String to) {
		AppRun.click(dlg, R.id.BtoSearch);
		SearchDlg s = AppRun.follow(dlg, SearchDlg.class);
		((EditText) s.findViewById(R.id.EdtNameS)).setText(name == null ? "" : name);
		((EditText) s.findViewById(R.id.EdtStartY)).setText(from == null ? "" : from);
		((EditText) s.findViewById(R.id.EdtEndY)).setText(to == null ? "" : to);
		AppRun.click(s, R.id.BtoSearchData);
		// A refused search leaves SearchDlg open, so a result is handed back only when it has
		// finished.
		if (s.isFinishing())
			AppRun.handBack(dlg, s);
		return s;
	}

	@Test
	public void searchNarrowsTheListAndDeleteAllClearsTheStore() {
		main m = withTwoCases();
		DataRecordDlg dlg = openCases(m);
		search(dlg, "李四", null, null);
		// The toast gives the number of matches, here one.
		assertEquals("共找到1条记录！", AppRun.toast());
		assertEquals(1, list(dlg).getAdapter().getCount());
		assertEquals("李四", title(dlg, 0));

		// unregistered charts keep the forced birth year 1900
		search(dlg, null, "1900", "1900");
		assertEquals(2, list(dlg).getAdapter().getCount());
		// A year range that leaves out 1900 finds nothing, and the dialog stays open.
		SearchDlg none = search(dlg, null, "1950", "2010");
		assertEquals("没有找到符合条件的案例。", AppRun.toast());
		assertFalse(none.isFinishing());
		// A year that is not a number is refused with a toast giving the allowed range of 1800 to
		// 2100.
		SearchDlg notYear = search(dlg, null, "-", "2010");
		assertEquals("年份必须在1800到2100年之间", AppRun.toast());
		assertFalse(notYear.isFinishing());

		AppRun.click(dlg, R.id.BtoDelAll);
		// Delete-all returns Ret_ClearFile; once that is handed back, main empties the store and
		// finishes.
		assertEquals(main.Ret_ClearFile, shadowOf(dlg).getResultCode());
		AppRun.handBack(m, dlg);
		assertTrue(m.isFinishing());
		assertEquals(0, main.m_openData.GetRecordCount());
	}

	private static PingYu comment(main m, String text) {
		AppRun.tapCell(m, "评语");
		PingYu py = AppRun.follow(m, PingYu.class);
		((EditText) py.findViewById(R.id.EdtPingYu)).setText(text);
		AppRun.click(py, R.id.BtoSave);
		return py;
	}

	@Test
	public void commentGoesToPingYuAndToALoadedCase() throws Exception {
		main m = AppRun.startMain();
		AppRun.tapCell(m, "评语");
		// The comment cell is refused while no chart exists.
		assertEquals("请先排一个正确的阳宅盘！", AppRun.toast());
		AppRun.newChart(m, "张三");
		// For a new chart that has not been saved, the comment goes to PingYu.txt in the app's
		// files folder as UTF-8.
		comment(m, "门前开阔");
		assertEquals("保存编辑完成！", AppRun.toast());
		assertEquals("门前开阔", new String(Files.readAllBytes(new File(m.getFilesDir(), "PingYu.txt").toPath()), "UTF-8"));
		save(m);

		DataRecordDlg dlg = openCases(m);
		shadowOf(list(dlg)).performItemClick(0);
		AppRun.click(dlg, R.id.BtoPaiData);
		AppRun.handBack(m, dlg);
		PingYu py = comment(m, "后有靠山");
		assertEquals("后有靠山", ((TextView) py.findViewById(R.id.EdtPingYu)).getText().toString());
		// Once a saved case is loaded, the comment is written into that record's tagText instead.
		assertEquals("历史记录评语 保存完成！", AppRun.toast());
		TDataStruct rec = new TDataStruct();
		main.m_openData.ReadData(0, rec);
		assertEquals("后有靠山", String.valueOf(rec.tagText).trim());

		// Deleting the record behind the loaded case makes the next comment save fail with a
		// message.
		main.m_openData.DelData(0);
		comment(m, "改");
		assertEquals("这个命例记录已经被删除，无法保存！", AppRun.toast());

		// a new chart saved after the loaded case keeps only its own comment
		AppRun.newChart(m, "王五");
		comment(m, "好");
		save(m);
		// The new case takes id 1, because id 0 stays with the deleted record.
		main.m_openData.ReadData(1, rec);
		assertEquals("王五", String.valueOf(rec.name).trim());
		assertEquals("好", String.valueOf(rec.tagText).trim());
	}
}
