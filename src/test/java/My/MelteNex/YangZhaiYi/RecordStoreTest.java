/*
 * Checks MDataBase on its own, outside the app, against a temporary folder that JUnit removes
 * after each test. Records are made by rec and added in order, so they take ids 0, 1 and 2; found
 * collects the ids that SearchData returns for a TSearchData filter, with all() as the filter that
 * matches all three. A restart is simulated by calling Create again on the same folder.
 */
package My.MelteNex.YangZhaiYi;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The record store's rules: stable ids, search filters, and records that outlive a restart. */
public class RecordStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MDataBase open() {
		MDataBase db = new MDataBase();
		// Create takes the folder path with a trailing slash, and open asserts that it succeeds.
		assertTrue(db.Create(folder.getRoot().getPath() + "/", (byte) 0));
		return db;
	}

	private static TDataStruct rec(String name, boolean male, int year, String cls) {
		TDataStruct r = new TDataStruct();
		// name and className are char arrays already allocated in TDataStruct; getChars copies the
		// text into their start.
		name.getChars(0, name.length(), r.name, 0);
		cls.getChars(0, cls.length(), r.className, 0);
		r.sex = male;
		r.date[0] = (short) year;
		r.del = true;// AddData stores a live record whatever the flag says
		return r;
	}

	private static TSearchData all() {
		TSearchData s = new TSearchData();
		// ZeroData clears the filters and sheng is set to -1; searchFilters shows that sheng 0
		// matches all three records and 3 matches none.
		s.ZeroData();
		s.sheng = -1;
		return s;
	}

	private static int[] found(MDataBase db, TSearchData s) {
		// copyOf trims the 501 slots down to the count that SearchData reports.
		int[] ids = new int[501];
		return java.util.Arrays.copyOf(ids, db.SearchData(s, ids));
	}

	@Test
	public void idsStayStableAcrossADelete() {
		MDataBase db = open();
		db.AddData(rec("甲", true, 1970, "私人别墅"));
		db.AddData(rec("乙", false, 1980, "小区套房"));
		assertTrue(db.DelData(0));
		assertFalse(db.ReadData(0, new TDataStruct()));
		assertFalse(db.ReadData(5, new TDataStruct()));
		// The new record takes id 2 even though id 0 was deleted, so ids are not reused.
		assertEquals(2, db.AddData(rec("丙", true, 1990, "小区套房")));
		TDataStruct r = new TDataStruct();
		assertTrue(db.ReadData(1, r));
		assertEquals("乙", String.valueOf(r.name).trim());
		assertFalse(r.del);
		// GetRecordCount includes the deleted slot, while the search skips it.
		assertEquals(3, db.GetRecordCount());
		assertArrayEquals(new int[] { 1, 2 }, found(db, all()));
	}

	@Test
	public void searchFilters() {
		MDataBase db = open();
		db.AddData(rec("张三", true, 1970, "私人别墅"));
		db.AddData(rec("张三丰", false, 1980, "小区套房"));
		db.AddData(rec("李四", true, 1990, "小区套房"));

		TSearchData s = all();
		// Bsex turns the sex filter on, and false selects the one record stored with male false.
		s.Bsex = true;
		s.sex = false;
		assertArrayEquals(new int[] { 1 }, found(db, s));

		s = all();
		s.Bdate = true;
		s.y1 = 1975;
		s.y2 = 1990;
		assertArrayEquals(new int[] { 1, 2 }, found(db, s));

		s = all();
		"张三".getChars(0, 2, s.name, 0);
		// With Iname 1 only 张三 itself matches, while with 2 张三丰, which contains it, also matches.
		s.Iname = 1;
		assertArrayEquals(new int[] { 0 }, found(db, s));
		s.Iname = 2;
		assertArrayEquals(new int[] { 0, 1 }, found(db, s));

		s = all();
		"小区套房".getChars(0, 4, s.cname, 0);
		s.Icname = 1;
		assertArrayEquals(new int[] { 1, 2 }, found(db, s));

		s = all();
		s.sheng = 3;
		assertEquals(0, found(db, s).length);
		s.sheng = 0;
		assertEquals(3, found(db, s).length);

		// A three-slot array gets back two ids, one fewer than its length.
		int[] small = new int[3];
		assertEquals(2, db.SearchData(all(), small));
	}

	@Test
	public void reopeningTheFolderKeepsTheRecords() {
		MDataBase db = open();
		TDataStruct r = rec("王五", true, 1984, "公司大厦");
		"坐北朝南".getChars(0, 4, r.tagText, 0);
		r.ztd = 180.5f;
		r.zuoShan = 13;
		r.jianNian = 2004;
		db.AddData(r);
		open();// Create again on the same folder, as every start of main does

		TDataStruct back = new TDataStruct();
		assertTrue(open().ReadData(0, back));
		assertEquals("王五", String.valueOf(back.name).trim());
		assertEquals("公司大厦", String.valueOf(back.className).trim());
		assertEquals("坐北朝南", String.valueOf(back.tagText).trim());
		assertEquals(180.5f, back.ztd, 0f);
		assertEquals(13, back.zuoShan);
		assertEquals(2004, back.jianNian);
		assertEquals(1984, back.date[0]);
		// The file is exactly one RecordSize long, the space taken by the single record.
		assertEquals(MDataBase.RecordSize, new File(folder.getRoot(), MDataBase.FileName).length());

		// DelAll on a reopened store leaves it empty for the next open as well.
		assertTrue(open().DelAll());
		assertEquals(0, open().GetRecordCount());
	}
}
