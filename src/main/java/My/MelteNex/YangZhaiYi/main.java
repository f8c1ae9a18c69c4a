/*
 * Runs the main screen: it builds the chart input, passes it to MYangZhai.RunZhai, and shows the
 * resulting text and the YangZhaiPic drawing. Menu items and buttons start other activities. Their
 * results come back through onActivityResult, which recomputes, redraws, loads a stored record or
 * exports files. Many fields are public static so those activities can share m_dataIn, m_liuIn,
 * m_iExport and the flags. m_panFlag is true only while the last RunZhai succeeded, and it gates
 * saving, exporting, the liu-nian chart and further analysis. An optional compass feeds headings
 * into UpdateYangZhai, which recomputes the chart live.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class main extends Activity implements View.OnClickListener {
	/**
	 * Shared chart input. MyInit fills defaults, PaiData overwrites it from a stored record,
	 * UpdateYangZhai rewrites ztd and zuoShan from the compass, and every RunZhai call reads it.
	 */
	public static TZhaiData m_dataIn = new TZhaiData();
	private YangZhaiPic m_view;
	/**
	 * Picture the view draws: 0 after a fresh chart, 1 after the liu-nian result, 2 after the
	 * nei-qi result; set just before each invalidate.
	 */
	public static int m_selPic = 0;
	public static TLiuPanInput m_liuIn = new TLiuPanInput();
	private TDataStruct m_data = new TDataStruct();
	private TTextEdit m_text = new TTextEdit();

	/**
	 * Codes that called activities return as their result code; onActivityResult dispatches on
	 * these, not on the request code.
	 */
	public static final int Ret_Pai = 100;
	public static final int Ret_LiuNianPan = 101;
	public static final int Ret_NeiQiPan = 102;
	public static final int Ret_PaiData = 103;
	public static final int Ret_RegOk = 104;
	public static final int Ret_SelShow = 105;
	public static final int Ret_SetOk = 106;
	public static final int Ret_PassWord_Ok = 801;
	public static final int Ret_PassWord_Error = 802;
	public static final int Ret_ClearFile = 810;
	public static final int Ret_Sel_Export = 200;
	static public boolean m_regFlag;
	static public CSoftReg m_chkSoft;
	public static int m_iExport;

	static public MDataBase m_openData = new MDataBase();
	/**
	 * Cleared before every RunZhai and set again only on success, so a failed run never leaves an
	 * old chart flagged as valid.
	 */
	static public boolean m_panFlag = false;

	public static MYangZhai m_yangZhai;
	static public int m_iClass = 0;
	/**
	 * -1 means no stored record is loaded; the Ret_PaiData path sets it to the selected record id.
	 */
	static public int m_selMingId = -1;
	static public int m_iSelShow = 0;

	/**
	 * Stays null until getCompass runs, so the sensors and listener are created on an activity's
	 * first compass-enabled chart; onDestroy sets it back to null.
	 */
	public static SensorManager sensorManager = null;
	public static Sensor aSensor;
	public static Sensor mSensor;
	public static SensorEventListener sensorListener;

	public static TextView m_txtShow;
	/**
	 * Compass readings are applied only while m_bCompass is true and m_bLock is false.
	 */
	public static boolean m_bCompass;
	public static boolean m_bLock;
	private Button m_btoPan;
	private Button m_btoExplain;
	private Button m_btoCopy;
	/**
	 * External storage root with a trailing slash, or empty when storage is not mounted or the
	 * "istore" setting is nonzero; MyInit tests its length to detect that.
	 */
	public static String g_sdPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The buttons and text view live in this inflated layout and are bound before the content
		// switches to m_view; the static layoutMain keeps the layout after that switch.
		layoutMain = this.getLayoutInflater().inflate(R.layout.main, null);
		setContentView(layoutMain);

		m_btoPan = (Button) this.findViewById(R.id.BtoRetTu);
		m_btoPan.setText("盘式 ");
		m_btoPan.setOnClickListener(this);

		m_btoExplain = (Button) this.findViewById(R.id.BtoOtherExplain);
		m_btoExplain.setText("更多分析 ");
		m_btoExplain.setOnClickListener(this);

		m_btoCopy = (Button) this.findViewById(R.id.BtoCopyText);
		m_btoCopy.setOnClickListener(this);

		m_txtShow = (TextView) this.findViewById(R.id.TxtShowDecText);
		m_txtShow.setText("");

		// Must follow the findViewById calls because it sets sizes on those fields.
		UiSetTextSize();

		m_view = new YangZhaiPic(this);
		setContentView(m_view);

		MyInit();
		m_bCompass = false;
		m_bLock = false;
	}

	private void MyInit() {
		boolean presd = false;
		Date now = new Date();
		SharedPreferences settings = getSharedPreferences("xa_yangZhai", 0);
		m_yangZhai = new MYangZhai(this);
		m_text.isText = 0;
		// "istore" of 0, also the default when unset, means try external storage first.
		int iStore = settings.getInt("istore", 0);
		g_sdPath = "";
		if (iStore == 0) {
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
				g_sdPath = Environment.getExternalStorageDirectory().getPath()
						+ "/";
				String strPath = Environment.getExternalStorageDirectory()
						.getPath() + "/MelteNex/";
				File destDir = new File(strPath);
				if (!destDir.exists()) {// 判断文件夹是否存在，不存在则创建文件夹
					if (destDir.mkdirs()) {
						presd = true;
					}// 如果目录存在或创建成功
				} else {
					presd = true;
				}
			}
		}
		String strPath;
		// Uses the app's private files directory when external storage is unavailable, directory
		// creation failed, or "istore" is nonzero.
		if (presd == false) {
			strPath = getFilesDir().getAbsolutePath() + "/";
		} else {
			strPath = Environment.getExternalStorageDirectory().getPath()
					+ "/MelteNex/";
		}
		m_openData.Create(strPath, (byte) 0);
		// An empty g_sdPath only triggers a warning; otherwise the MelteNex_Export folder that
		// ExportFile writes into is created when missing.
		if (g_sdPath.length() < 2) {
			Toast.makeText(this, "没有sd卡，无法导出断语、盘式！",
					Toast.LENGTH_LONG).show();
		} else {
			boolean pt = false;
			strPath = g_sdPath + "MelteNex_Export";
			File destDir = new File(strPath);
			if (!destDir.exists()) {// 判断文件夹是否存在，不存在则创建文件夹
				if (destDir.mkdirs()) {
					pt = true;
				}// 如果目录存在或创建成功
			} else {
				pt = true;
			}
			if (pt == false) {
				Toast.makeText(this, "导出文件夹不存在或建立失败，请检查 sd卡!",
						Toast.LENGTH_LONG).show();
			}
		}

		m_dataIn.iStyle = 0;
		m_dataIn.nlorgl = false;
		m_dataIn.nlrun = false;
		m_dataIn.date[0] = 1978;
		m_dataIn.date[1] = 0;
		m_dataIn.zuoShan = 0;
		m_dataIn.ztd = 345;
		m_dataIn.men = 0;
		m_dataIn.sex = true;
		// Only the first two characters of the placeholder are copied, so name must hold at least
		// two chars.
		char temp[] = "某人".toCharArray();
		System.arraycopy(temp, 0, m_dataIn.name, 0, 2);

		// getYear counts from 1900, so adding 1900 gives the calendar year; the liu-nian year
		// starts at the same value.
		m_dataIn.jianNian = (short) (now.getYear() + 1900);
		m_dataIn.xia_ti = true;
		m_dataIn.bShengRi = false;
		m_liuIn.bMon = true;
		m_liuIn.year = m_dataIn.jianNian;
		m_liuIn.mon = 0;
		m_liuIn.bNei = false;

		m_regFlag = false;
		m_chkSoft = new CSoftReg(this);
		String sPath = getFilesDir().getAbsolutePath() + "/";
		sPath = sPath + "reg.dat";
		m_chkSoft.Create(sPath);
		if (m_chkSoft.Fsoftsn.length() == 0) {
			Toast.makeText(this, "无法取得软件系列号,软件无法使用!",
					Toast.LENGTH_LONG).show();
		}

		// All three checks must pass for registration; the same check gates menu items and, before
		// every RunZhai, whether real input is kept.
		if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
			String sTitle = "玄奥阳宅风水3.0";

			this.setTitle(sTitle);
			m_regFlag = true;
		} else {
			String sTitle = "玄奥阳宅风水3.0未注册！";
			this.setTitle(sTitle);
			Toast.makeText(this,
					getResources().getString(R.string.Id_StartInfo),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are Menu.FIRST plus 0 to 9, and onOptionsItemSelected matches exactly these
		// ids.
		menu.add(Menu.NONE, Menu.FIRST, 1, "退出");
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, "设置");
		menu.add(Menu.NONE, Menu.FIRST + 2, 3, "保存案例");
		menu.add(Menu.NONE, Menu.FIRST + 3, 4, "流年盘");
		menu.add(Menu.NONE, Menu.FIRST + 4, 5, "导出");
		menu.add(Menu.NONE, Menu.FIRST + 5, 6, "家居风水");
		menu.add(Menu.NONE, Menu.FIRST + 6, 7, "九星运行");
		menu.add(Menu.NONE, Menu.FIRST + 7, 8, "门尺占");
		menu.add(Menu.NONE, Menu.FIRST + 8, 9, "注册");
		menu.add(Menu.NONE, Menu.FIRST + 9, 10, "帮助");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent iet;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu.FIRST:
			finish();
			break;

		case Menu.FIRST + 1:
			iet = new Intent(this, SetDlg.class);
			startActivityForResult(iet, Ret_SetOk);
			break;

		case Menu.FIRST + 2:// 保存案例
			// Saving needs a valid chart that was not loaded from a stored record: PaiData sets
			// isText to 1, and a fresh Ret_Pai chart resets it to 0.
			if (m_panFlag && (m_text.isText == 0)) {
				m_data.nlorgl = false;
				m_data.nlrun = false;
				m_data.sex = m_dataIn.sex;
				// Fixed counts are copied: 5 date entries, 6 name chars and 7 className chars, so
				// both sides need arrays at least that long.
				System.arraycopy(m_dataIn.date, 0, m_data.date, 0, 5);
				System.arraycopy(m_dataIn.name, 0, m_data.name, 0, 6);
				System.arraycopy(m_dataIn.className, 0, m_data.className, 0, 7);
				try {
					FileInputStream ios = this.openFileInput("PingYu.txt");
					byte[] buffer = new byte[1510];
					ios.read(buffer);
					ios.close();
					String sTmp = new String(buffer);
					sTmp = sTmp.trim();
					// Cleared first so a shorter comment keeps no tail of the record read before.
					java.util.Arrays.fill(m_data.tagText, (char) 0);
					sTmp.getChars(0, sTmp.length(), m_data.tagText, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				m_data.zuoShan = m_dataIn.zuoShan;
				m_data.men = m_dataIn.men;
				m_data.ztd = m_dataIn.ztd;
				m_data.xia_ti = m_dataIn.xia_ti;
				m_data.jianNian = m_dataIn.jianNian;
				// bShengRi is stored as byte 1 or 0; PaiData restores it by testing tagL1 == 1.
				m_data.tagL1 = (byte) ((m_dataIn.bShengRi == true) ? 1 : 0);
				m_openData.AddData(m_data);
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "请先点“新建”排一个正确的阳宅盘才能保存！",
						Toast.LENGTH_LONG).show();
			}
			break;

		case Menu.FIRST + 3:// 流年盘
			if (!m_panFlag) {
				Toast.makeText(this, "请先排一个正确的阳宅盘才能排流年、内气盘！",
						Toast.LENGTH_LONG).show();
			} else if ((m_dataIn.iStyle == 0) || (m_dataIn.iStyle == 1)) {
				iet = new Intent(this, LiuPanDlg.class);
				Bundle bud = new Bundle();
				// m_liuIn goes out serialized, and the Ret_LiuNianPan branch replaces the static
				// with the returned copy.
				bud.putSerializable("TLiuPanInput", m_liuIn);
				iet.putExtras(bud);
				startActivityForResult(iet, Ret_LiuNianPan);
			} else {
				Toast.makeText(this, "只有玄空盘、八宅盘才能排流年、内气盘！",
						Toast.LENGTH_LONG).show();
			}
			break;

		case Menu.FIRST + 4:// 导出
			if (m_panFlag && (m_yangZhai != null)) {
				iet = new Intent(this, SelExportDlg.class);
				startActivityForResult(iet, Ret_Sel_Export);
			} else
				Toast.makeText(this, "请先排一个正确的盘，才能导出！",
						Toast.LENGTH_LONG).show();
			break;
		case Menu.FIRST + 5:
			// This item and the next require registration; MenChi and help do not.
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB()
					&& m_chkSoft.ChkNumC()) {
				iet = new Intent(this, JiaJuDlg.class);
				this.startActivity(iet);
			} else {
				Toast.makeText(this, "请先注册！", Toast.LENGTH_LONG).show();
			}
			break;
		case Menu.FIRST + 6:
			if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB()
					&& m_chkSoft.ChkNumC()) {
				iet = new Intent(this, JiuXingDlg.class);
				this.startActivity(iet);
			} else {
				Toast.makeText(this, "请先注册！", Toast.LENGTH_LONG).show();
			}
			break;
		case Menu.FIRST + 7:// 门尺占
			iet = new Intent(this, MenChiDlg.class);
			this.startActivity(iet);
			break;
		case Menu.FIRST + 8:// 注册
			iet = new Intent(this, SoftRegDlg.class);
			// The dialog receives the current flag, and Ret_RegOk reads the updated one back under
			// the same "reg" key.
			iet.putExtra("reg", m_regFlag);
			startActivityForResult(iet, Ret_RegOk);
			break;
		case Menu.FIRST + 9:// Help
			iet = new Intent(this, SoftHelpDlg.class);
			this.startActivity(iet);
			break;
		}
		// Returns true for every item, including ids not matched above.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int val;
		// Switches on resultCode, so each called activity must finish with one of the Ret_ codes;
		// requestCode is ignored.
		switch (resultCode) {
		case Ret_Pai:
			Bundle bud = data.getExtras();
			m_iClass = bud.getInt("className");
			m_bCompass = bud.getBoolean("bCompass");
			// When unregistered, the year, jianNian and zuoShan are forced to 1900, 1900 and 0
			// before computing, so user values for these are overwritten.
			if ((m_chkSoft.ChkNumA() == false) || (m_chkSoft.ChkNumB() == false)
					|| (m_chkSoft.ChkNumC() == false)) {
				m_dataIn.date[0] = 1900;
				m_dataIn.jianNian = 1900;
				m_dataIn.zuoShan = 0;
			}
			m_panFlag = false;
			if (m_yangZhai.RunZhai(m_dataIn) == false) {
				Toast.makeText(this, m_yangZhai.F_errmsg, Toast.LENGTH_LONG)
						.show();
			} else {
				m_panFlag = true;
				m_txtShow.setText(m_yangZhai.F_msgout);
				m_selPic = 0;
				m_view.invalidate();
				m_text.isText = 0;
				m_selMingId = -1;
				// A new chart resets PingYu.txt to a prompt text; write failures are ignored.
				try
				{
					String sInfo = "写上你的评语：";
					FileOutputStream ios = this.openFileOutput("PingYu.txt",
							MODE_PRIVATE);
					ios.write(sInfo.getBytes());
					ios.flush();
					ios.close();
				}
				catch (Exception e)
				{
				}
				// With the compass on, the sensors are created on first use and both are
				// registered unless locked. With it off, the lock is cleared and any listener is
				// unregistered.
				if (m_bCompass) {
					if (sensorManager == null) {
						getCompass();
					}
					if (m_bLock == false) {
						sensorManager.registerListener(sensorListener, aSensor,
								SensorManager.SENSOR_DELAY_NORMAL);
						sensorManager.registerListener(sensorListener, mSensor,
								SensorManager.SENSOR_DELAY_NORMAL);
					}
				} else {
					m_bLock = false;
					if (sensorManager != null) {
						if (m_bLock == false)
							sensorManager.unregisterListener(sensorListener);
					}
				}
			}
			break;

		case Ret_LiuNianPan:
			m_liuIn = (TLiuPanInput) data.getSerializableExtra("TLiuPanInput");
			m_selPic = 1;
			m_view.invalidate();
			break;

		case Ret_NeiQiPan:
			m_selPic = 2;
			m_view.invalidate();
			break;
		case Ret_PaiData:// 已经保存资料
			// selId defaults to 0; the record is read into m_data, and PaiData then copies it into
			// m_dataIn and runs it.
			val = data.getIntExtra("selId", 0);
			m_openData.ReadData(val, m_data);
			m_selMingId = val;
			PaiData(m_data);
			break;
		case Ret_SetOk:
			// Recomputes only when a chart already exists, so changed settings apply; only the
			// drawing is refreshed, not m_txtShow.
			if (m_panFlag) {
				m_panFlag = false;
				if (m_yangZhai.RunZhai(m_dataIn) == false) {
					Toast.makeText(this, m_yangZhai.F_errmsg,
							Toast.LENGTH_LONG).show();
				} else {
					m_panFlag = true;
					m_view.invalidate();
				}
			}

			break;
		case Ret_RegOk:
			// The title changes only on success; a false result leaves the current title.
			m_regFlag = data.getBooleanExtra("reg", false);
			if (m_regFlag) {
				this.setTitle("玄奥阳宅风水3.0");
			}
			break;
		case Ret_SelShow:
			m_iSelShow = data.getIntExtra("selShow", 0);
			break;
		// Both this and a password error close the activity.
		case Ret_ClearFile:
			this.finish();
			break;
		case Ret_PassWord_Error:
			this.finish();
			break;
		case Ret_Sel_Export:
			ExportFile();
			break;
		case Ret_PassWord_Ok:
			break;
		}
	}

	/**
	 * Copies a stored record into m_dataIn, forces iStyle to 0, and writes the record's comment
	 * text to PingYu.txt. It then applies the same registration override and RunZhai as Ret_Pai,
	 * without compass handling.
	 */
	private void PaiData(TDataStruct data) {
		m_dataIn.nlorgl = false;
		m_dataIn.nlrun = false;
		// One loop copies 7 className, 6 name and 5 date entries by bounding each copy with its
		// own limit.
		for (int i = 0; i < 7; i++) {
			if (i < 7) {
				m_dataIn.className[i] = data.className[i];
			}
			if (i < 6) {
				m_dataIn.name[i] = data.name[i];
			}
			if (i < 5) {
				m_dataIn.date[i] = data.date[i];
			}
		}

		m_dataIn.sex = data.sex;
		m_dataIn.iStyle = 0;
		m_dataIn.zuoShan = data.zuoShan;
		m_dataIn.men = data.men;
		m_dataIn.ztd = data.ztd;
		m_dataIn.xia_ti = data.xia_ti;
		m_dataIn.jianNian = data.jianNian;
		m_dataIn.bShengRi = (data.tagL1 == 1) ? true : false;
		String sTmp = String.valueOf(data.tagText);
		sTmp = sTmp.trim();

		// Marks the chart as loaded, which blocks the save menu item until a fresh chart resets
		// it.
		m_text.isText = 1;
		try
		{
			FileOutputStream ios = this.openFileOutput("PingYu.txt",
					MODE_PRIVATE);
			ios.write(sTmp.getBytes());
			ios.flush();
			ios.close();
		}
		catch (Exception e)
		{
		}

		if ((m_chkSoft.ChkNumA() == false) || (m_chkSoft.ChkNumB() == false)
				|| (m_chkSoft.ChkNumC() == false)) {
			m_dataIn.date[0] = 1900;
			m_dataIn.jianNian = 1900;
			m_dataIn.zuoShan = 0;
		}

		m_panFlag = false;
		if (m_yangZhai.RunZhai(m_dataIn) == false) {
			Toast.makeText(this, m_yangZhai.F_errmsg, Toast.LENGTH_LONG).show();
		} else {
			m_panFlag = true;
			m_txtShow.setText(m_yangZhai.F_msgout);
			m_selPic = 0;
			m_view.invalidate();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_panFlag = false;
		if (sensorManager != null) {
			// Unregisters only when the listener would have been registered: compass on and not
			// locked.
			if ((m_bLock == false) && (m_bCompass == true)) {
				sensorManager.unregisterListener(sensorListener);
			}
			// The listener belongs to this activity, so the next one makes its own.
			sensorManager = null;
		}
	}

	/**
	 * Creates the sensor manager, both sensors and one listener shared by both registrations. The
	 * listener keeps the latest reading of each sensor in the two array fields.
	 */
	private void getCompass() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sensorListener = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(SensorEvent sensorEvent) {
				if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
					magneticFieldValues = sensorEvent.values.clone();
				}
				if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					accelerometerValues = sensorEvent.values.clone();
				}
				// R has 16 entries, so getRotationMatrix fills a 4x4 matrix. getOrientation puts
				// azimuth in radians, -π to π, into values[0]; degrees below 0 get 360 added, e.g.
				// -90 becomes 270.
				float[] values = new float[3];
				float[] R = new float[16];

				// No heading until both sensors have given a usable reading.
				if (!SensorManager.getRotationMatrix(R, null,
						accelerometerValues, magneticFieldValues))
					return;
				SensorManager.getOrientation(R, values);
				values[0] = (float) Math.toDegrees(values[0]);
				if (values[0] < 0) {
					values[0] = values[0] + 360.0f;
				}
				;
				// The listener checks both flags again because it can still fire after the lock is
				// set.
				if ((m_bCompass == true) && (m_bLock == false)) {
					UpdateYangZhai(values[0]);
				}
			}
		};
	}

	/**
	 * Takes an azimuth in degrees. A GetZhaiCoord result of 0 ignores it, 1 adds 180, and any
	 * other value uses it as is. The result wraps into 0 to 360 and is stored in ztd.
	 */
	private void UpdateYangZhai(float fArgs) {
		if (m_yangZhai == null)
			return;
		if ((m_panFlag == false) || (m_bCompass == false))
			return;
		int iCoord = m_yangZhai.GetZhaiCoord();
		if (iCoord == 0)
			return;
		if (iCoord == 1) {
			fArgs = fArgs + 180.0f;
		}
		if (fArgs >= 360.0f) {
			fArgs = fArgs - 360.0f;
		}
		m_dataIn.ztd = fArgs;
		// Shifts by 337.5 and wraps, then splits into 15-degree sectors 0 to 23. Example: azimuth
		// 200 with coord 1 gives 380, then 20; 20-337.5 = -317.5, which wraps to 42.5; 42/15 = 2.
		fArgs = fArgs - 337.5f;
		if (fArgs < 0) {
			fArgs = fArgs + 360.0f;
		}
		;
		// The cast applies to fArgs before the division, so this is integer division that
		// truncates.
		m_dataIn.zuoShan = (byte) ((int) fArgs / 15);
		m_panFlag = false;
		if (m_yangZhai.RunZhai(m_dataIn) == false) {
			Toast.makeText(this, m_yangZhai.F_errmsg, Toast.LENGTH_LONG).show();
		} else {
			// The text view is updated only for iStyle 0 or 1; the drawing is refreshed for every
			// style.
			if (m_dataIn.iStyle < 2) {
				m_txtShow.setText(m_yangZhai.F_msgout);
			}
			m_panFlag = true;
			m_selPic = 0;
			m_view.invalidate();
		}
	}

	private void UiSetTextSize() {
		SharedPreferences settings = getSharedPreferences("xa_yangZhai", 0);
		// "uisize" of 5, also the default, keeps the layout's sizes; any other value is applied to
		// all four views in scaled pixels.
		int iTextSize = settings.getInt("uisize", 5);
		if (iTextSize != 5) {
			m_btoPan.setTextSize(iTextSize);
			m_btoExplain.setTextSize(iTextSize);
			m_btoCopy.setTextSize(iTextSize);
			m_txtShow.setTextSize(iTextSize);
			;
		}
	}

	@Override
	public void onClick(View v) {
		Intent iet3;
		if (v == m_btoPan) {
			// The pan button swaps the screen back to the chart drawing.
			this.setContentView(m_view);
		}
		if (v == m_btoExplain) {
			if (m_panFlag == true) {
				iet3 = new Intent(this, ShowTextDlg.class);
				// Passes the current choice; the Ret_SelShow branch stores whatever the dialog
				// returns.
				iet3.putExtra("selShow", m_iSelShow);
				startActivityForResult(iet3, Ret_SelShow);
			} else {
				Toast.makeText(this, "请先排一个正确的阳宅盘！",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (v == m_btoCopy) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(m_txtShow.getText().toString());
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void ExportFile() {
		boolean bTxt = false;
		boolean bPic = false;
		int iCount;
		int iCount1 = 0;
		// Bit 0 of m_iExport requests text and bit 1 a picture; e.g. 3 exports both and 0 exports
		// neither.
		if (((m_iExport >> 0) & 0x01) == 1)
			bTxt = true;
		if (((m_iExport >> 1) & 0x01) == 1)
			bPic = true;

		String sPath = g_sdPath + "MelteNex_Export" + "/";
		String sTxt = "";
		String sPic = "";
		String sTmp;
		String stmp;
		String str = new String(m_dataIn.name);
		str = str.trim();
		// find the first unused numbered file name
		for (iCount = 1; ; iCount++) {
			sTmp = str + String.format("_%d.txt", iCount);
			sTmp = sPath + sTmp;
			File fi = new File(sTmp);
			if (fi.exists() == true)
				continue;
			sTxt = sTmp;
			break;
		}

		for (iCount = 1; ; iCount++) {
			sTmp = str + String.format("_%d.png", iCount);
			sTmp = sPath + sTmp;
			File fi = new File(sTmp);
			if (fi.exists() == true)
				continue;
			sPic = sTmp;
			break;
		}

		// An output that was not requested has its path blanked, so the success toast lists only
		// the requested files.
		if (bTxt == true) {
			String strVal = m_yangZhai.GetDecString();
			if (saveFile(strVal, sTxt) == true)
				iCount1++;
		} else {
			sTxt = "";
		}
		if (bPic == true) {
			if (saveMyBitmap(m_yangZhai.m_scBitmap, sPic) == true)
				iCount1++;
		} else {
			sPic = "";
		}
		// Reports success when at least one file was written, even if the other failed.
		if (iCount1 > 0) {
			stmp = sPic + "\n" + sTxt + "\n" + "以上文件已经成功保存";
		} else {
			stmp = "文本或图片文件保存失败！";
		}
		Toast.makeText(this, stmp, Toast.LENGTH_LONG).show();
	}

	/**
	 * Writes the string in the default charset; returns true only if opening, writing and closing
	 * all succeed. Exceptions are swallowed.
	 */
	public boolean saveFile(String toSaveString, String filePath) {
		boolean bRet = false;
		try {
			FileOutputStream outStream = new FileOutputStream(filePath);
			outStream.write(toSaveString.getBytes());
			outStream.close();
			bRet = true;
		} catch (Exception e) {
		}
		return bRet;
	}

	/**
	 * Returns false if the file cannot be opened. PNG is lossless and ignores the quality 70, and
	 * the result of compress is not checked. Flush and close are both tried, and either failing
	 * returns false.
	 */
	public boolean saveMyBitmap(Bitmap bmp, String bitName) {
		boolean bRet = true;
		FileOutputStream fOut = null;
		File f = new File(bitName);
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e1) {
			bRet = false;
		}
		if (fOut == null)
			return false;
		bmp.compress(Bitmap.CompressFormat.PNG, 70, fOut);
		try {
			fOut.flush();
		} catch (Exception e2) {
			bRet = false;
		}
		try {
			fOut.close();
		} catch (Exception e3) {
			bRet = false;
		}
		return bRet;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// A second back press within 3000 ms finishes. Otherwise a toast is shown and the time
			// recorded; mExitTime starts at 0, so the first press always shows the toast. Back is
			// consumed either way.
			if ((System.currentTimeMillis() - mExitTime) > 3000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private long mExitTime = 0;
	public static View layoutMain;
	/**
	 * Latest accelerometer and magnetic readings, zero until the first event of each type; every
	 * sensor event uses both.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
}
