package My.MelteNex.YangZhaiYi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Record store of TDataStruct cases: one file of fixed-size records in the folder given to Create.
 * A record's id is its slot, so ids stay stable; deleting sets the del flag, and only DelAll
 * empties the file.
 */
public class MDataBase {
	public static final String FileName = "YangZhai.dat";
	/** Bytes of one record: chars as 16-bit values, so Chinese text survives. */
	public static final int RecordSize = 1221;
	private File m_file;

	/** Opens or makes the record file in folder (which ends with "/"); it may be called again. */
	public boolean Create(String folder, byte type) {
		m_file = new File(folder + FileName);
		try {
			m_file.createNewFile();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/** Appends the record as a live one and returns its id, or -1. */
	public int AddData(TDataStruct data) {
		int id = GetRecordCount();
		data.del = false;
		return Write(id, data) ? id : -1;
	}

	/** Fills data from record id; false when the id is absent or the record deleted. */
	public boolean ReadData(int id, TDataStruct data) {
		if (id < 0 || id >= GetRecordCount())
			return false;
		byte[] buf = new byte[RecordSize];
		try {
			RandomAccessFile f = new RandomAccessFile(m_file, "r");
			f.seek((long) id * RecordSize);
			f.readFully(buf);
			f.close();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
			data.sex = in.readBoolean();
			data.nlorgl = in.readBoolean();
			data.nlrun = in.readBoolean();
			ReadChars(in, data.name);
			for (int i = 0; i < 5; i++)
				data.date[i] = in.readShort();
			data.jingdu = in.readFloat();
			data.weidu = in.readFloat();
			data.ztd = in.readFloat();
			data.ind = in.readInt();
			data.jianNian = in.readShort();
			data.sheng = in.readShort();
			data.shi = in.readShort();
			data.shiqu = in.readShort();
			ReadChars(in, data.className);
			ReadChars(in, data.tagText);
			ReadChars(in, data.event);
			ReadChars(in, data.diname);
			ReadChars(in, data.tagCh1);
			ReadChars(in, data.tagCh2);
			data.tagL1 = in.readInt();
			data.tagL2 = in.readInt();
			data.men = in.readByte();
			data.zuoShan = in.readByte();
			data.xia_ti = in.readBoolean();
			data.del = in.readBoolean();
		} catch (IOException e) {
			return false;
		}
		return !data.del;
	}

	/** Overwrites record id whole. */
	public boolean EditData(int id, TDataStruct data) {
		if (id < 0 || id >= GetRecordCount())
			return false;
		return Write(id, data);
	}

	/** Marks record id deleted; its id is never given to another record. */
	public boolean DelData(int id) {
		TDataStruct data = new TDataStruct();
		if (!ReadData(id, data))
			return false;
		data.del = true;
		return Write(id, data);
	}

	/** Empties the file, so ids start again from 0. */
	public boolean DelAll() {
		try {
			RandomAccessFile f = new RandomAccessFile(m_file, "rw");
			f.setLength(0);
			f.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/** Number of slots, deleted ones included; ids run from 0 to this count - 1. */
	public int GetRecordCount() {
		if (m_file == null)
			return 0;
		return (int) (m_file.length() / RecordSize);
	}

	/**
	 * Writes the ids of the live records that pass every filter set in search into ids, in file
	 * order, and returns their count; at most ids.length - 1 are written, leaving room for the
	 * caller's end mark. Names and classes match whole when their flag is 1 and as a part when 2.
	 */
	public int SearchData(TSearchData search, int[] ids) {
		TDataStruct data = new TDataStruct();
		int count = 0;
		int total = GetRecordCount();
		for (int id = 0; id < total && count < ids.length - 1; id++) {
			if (!ReadData(id, data))
				continue;
			if (search.Bsex && data.sex != search.sex)
				continue;
			if (search.Bdate && (data.date[0] < search.y1 || data.date[0] > search.y2))
				continue;
			if (search.sheng != -1 && data.sheng != search.sheng)
				continue;
			if (!Match(search.Iname, search.name, data.name))
				continue;
			if (!Match(search.Icname, search.cname, data.className))
				continue;
			ids[count++] = id;
		}
		return count;
	}

	private static boolean Match(byte mode, char[] want, char[] have) {
		if (mode == 0)
			return true;
		String sWant = String.valueOf(want).trim();
		String sHave = String.valueOf(have).trim();
		return mode == 1 ? sHave.equals(sWant) : sHave.contains(sWant);
	}

	private boolean Write(int id, TDataStruct data) {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream(RecordSize);
			DataOutputStream out = new DataOutputStream(buf);
			out.writeBoolean(data.sex);
			out.writeBoolean(data.nlorgl);
			out.writeBoolean(data.nlrun);
			WriteChars(out, data.name);
			for (int i = 0; i < 5; i++)
				out.writeShort(data.date[i]);
			out.writeFloat(data.jingdu);
			out.writeFloat(data.weidu);
			out.writeFloat(data.ztd);
			out.writeInt(data.ind);
			out.writeShort(data.jianNian);
			out.writeShort(data.sheng);
			out.writeShort(data.shi);
			out.writeShort(data.shiqu);
			WriteChars(out, data.className);
			WriteChars(out, data.tagText);
			WriteChars(out, data.event);
			WriteChars(out, data.diname);
			WriteChars(out, data.tagCh1);
			WriteChars(out, data.tagCh2);
			out.writeInt(data.tagL1);
			out.writeInt(data.tagL2);
			out.writeByte(data.men);
			out.writeByte(data.zuoShan);
			out.writeBoolean(data.xia_ti);
			out.writeBoolean(data.del);
			RandomAccessFile f = new RandomAccessFile(m_file, "rw");
			f.seek((long) id * RecordSize);
			f.write(buf.toByteArray());
			f.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	private static void WriteChars(DataOutputStream out, char[] chars) throws IOException {
		for (char c : chars)
			out.writeChar(c);
	}

	private static void ReadChars(DataInputStream in, char[] chars) throws IOException {
		for (int i = 0; i < chars.length; i++)
			chars[i] = in.readChar();
	}
}
