/*
 * Stand-in for the licence checker. The maker's registration-key scheme is not part of this
 * project and is not rebuilt, and no key is made: Fsoftsn is a 15-digit serial derived from the
 * device's ANDROID_ID ("" when the device has none), Fregcode is the code kept in reg.dat, and
 * ChkNumA/B/C refuse every code, so the app always runs unregistered.
 */
package My.MelteNex.YangZhaiYi;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CSoftReg {
	public String Fsoftsn = "";//软件系列号
	public String Fregcode = "";//注册号
	private Context m_context;
	private String m_path;

	public CSoftReg(Context context) {
		m_context = context;
	}

	/**
	 * Derives the serial from the device and reads the stored code from path (reg.dat); false, with
	 * Fregcode empty, when no code is stored there.
	 */
	public boolean Create(String path) {
		m_path = path;
		Fsoftsn = "";
		String id = Settings.Secure.getString(m_context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0) {
			long v = 0;
			for (int i = 0; i < id.length(); i++)
				v = v * 31 + id.charAt(i);
			Fsoftsn = String.format("%015d", Math.floorMod(v, 1000000000000000L));
		}
		Fregcode = "";
		try {
			FileInputStream in = new FileInputStream(m_path);
			byte[] buf = new byte[64];
			int n = in.read(buf);
			in.close();
			if (n > 0)
				Fregcode = new String(buf, 0, n).trim();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean ChkNumA() {
		return false;
	}

	public boolean ChkNumB() {
		return false;
	}

	public boolean ChkNumC() {
		return false;
	}

	/** Keeps the code in the reg.dat given to Create, so the next Create reads it. */
	public boolean WriteRegCode(String code) {
		Fregcode = code;
		try {
			FileOutputStream out = new FileOutputStream(m_path);
			out.write(code.getBytes());
			out.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
