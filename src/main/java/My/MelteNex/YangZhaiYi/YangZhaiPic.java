/*
 * Draws a screen with a five-tab menu bar across the top and a centered logo and slogan, then
 * hands chart drawing to the shared object in main once a chart exists. On the first draw, layout
 * sizes are scaled from the view size and a saved menu height kept in Global. Menu font sizes are
 * fitted once and cached. Touches are handled in three zones. The chart rectangle reported by the
 * chart object toggles the compass lock and the sensor listeners. A centered square cycles the
 * chart style and reruns the calculation. The menu bar picks a tab by x position and opens screens
 * through the hosting Activity.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class YangZhaiPic extends View
{
	/**
	 * Touch handling casts this to Activity, so the view must be created with an Activity context.
	 */
	private	Context		m_content;
	private int			m_iFont;
	/**
	 * Drawn through m_bkRect, a source rectangle running from (1,1) to the bitmap's width and
	 * height.
	 */
	private	Bitmap		m_bkBmp;
	private boolean		m_bBack;
	private Rect		m_bkRect;
	/**
	 * Null until the chart has been drawn once, so the chart-area touch test is skipped before
	 * then.
	 */
	private	Rect		m_cRect     = null;
	public	int			m_menuId	= -1;
	private	int			m_wid,m_hei;
	private	boolean		m_bFont;
	private int			m_iFontBk;
	/**
	 * The labels of the five tabs, indexed by the tab number that onTouchEvent computes.
	 */
	private final static String[] MyMenuName =
	{
		"分析", "新建", "评语", "案例", "菜单"
	};
	private Rect		m_styleRect;
	/**
	 * Static, so the scaling in onDraw runs on the first draw of any instance and is skipped while
	 * this stays false.
	 */
	static	public boolean	m_calSize = true;

	public YangZhaiPic(Context context)
	{
		super(context);
		m_bkRect = new Rect();
		m_styleRect = new Rect();
		m_content = context;
		m_bFont = false;
		m_iFont = 18;
		Resources res = context.getResources();
		BitmapDrawable bmpDraw = (BitmapDrawable) res.getDrawable(R.drawable.yi);
		m_bkBmp = bmpDraw.getBitmap();
		m_bkRect.left = 1;
		m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.top = 1;
		m_bkRect.bottom = m_bkBmp.getHeight();
		m_bBack = true;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	/**
	 * Raises the text size from 1 until a three-character sample fills a fifth of the width, or
	 * its height plus 6 reaches the menu height, then keeps one size less. With m_wid 480 that
	 * width limit is 96 pixels. The slogan size is the first size whose longer sample reaches the
	 * full width. m_bFont then stops recomputation.
	 */
	private void GetMyMenuFont(Canvas canvas,Paint paint)
	{
		Rect	rc    = new Rect();
		String	stmp  = "中国家";
		int		iStmp,jStmp,wid;

		wid = m_wid/5;
		for (iStmp = 1; ; iStmp++)
		{
			paint.setTextSize(iStmp);
			paint.getTextBounds(stmp,0,stmp.length(),rc);
			if((rc.width() >= wid)||(rc.height()+6 >= Global.MyMenuHei))
				break;
		}
		m_iFont = --iStmp;
		stmp  = "国家探索人生命运　弘扬易学文化国家";
		wid = m_wid;
		for (jStmp = 1; ; jStmp++)
		{
			paint.setTextSize(jStmp);
			paint.getTextBounds(stmp,0,stmp.length(),rc);
			if(rc.width() >= wid)
				break;
		}
		m_iFontBk = jStmp;
		m_bFont = true;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint  = new Paint();
		Rect  rc     = new Rect();
		RectF rcF    = new RectF();
		int x1, y1;
		x1 = y1 = 0;
		m_wid = this.getWidth();
		m_hei = this.getHeight();
		main.m_yangZhai.m_scrWid = m_wid;
		main.m_yangZhai.m_scrHei = m_hei;
		
		if(m_calSize)
		{
			/* read saved menu height */
			SharedPreferences setRead = m_content.getSharedPreferences("xa_yangZhai", 0);
			// Scale factors against a 480 by 725 reference: a 960-wide view gives w = 2.0 and
			// doubles the default font size. A saved "menuHei" overrides the scaled menu height.
			float w = (float)((m_wid*1.0/480.0));
			float h = (float)((m_hei*1.0/725.0));
			Global.G_DefFontSize = (int) (Global.G_DefFontSizeInit*w);
			Global.G_DefMenuHei =(int) (Global.G_DefMenuHeiInit*h);
			Global.MyMenuHei = setRead.getInt("menuHei", Global.G_DefMenuHei);
			Global.BkColor = Color.rgb(192,192,192);
			m_calSize = false;
		}
		// A square with side 2*iCare, centered horizontally and m_wid/2 below the menu bar;
		// onTouchEvent uses it as the style-cycling zone.
		int	 iCare = (int) ((m_wid/2)*MYangZhai.Erangle[0]);

		m_styleRect.left = m_wid/2 - iCare;
		m_styleRect.right = m_styleRect.left + 2*iCare;
		m_styleRect.top = Global.MyMenuHei + m_wid/2 - iCare;
		m_styleRect.bottom = m_styleRect.top + 2*iCare;

		paint.setAntiAlias(true);
		paint.setColor(Global.BkColor);	//背景色
		paint.setStyle(Style.FILL);
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
		/* 画菜单背景图 */
		paint.setStyle(Style.FILL);
		paint.setColor(Color.rgb(128, 128, 128));
		canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, paint);

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);		//设为粗体
		paint.setStyle(Style.FILL);
		paint.setTypeface(font);
		// Font fitting needs m_wid, so it runs here rather than in the constructor.
		if(!m_bFont)
		{
			GetMyMenuFont(canvas,paint);
		}
		paint.setTextSize(m_iFont);
		for (int i = 0; i < 5; i++)
		{
			x1 = m_wid / 5*i;	//左
			y1 = 0;			//上
			int y2 = Global.MyMenuHei;	//下
			rcF.left = x1;
			rcF.top = y1;
			rcF.right = m_wid / 5 + x1;
			rcF.bottom = y2;
			paint.setColor(0xFF000000);
			paint.setStyle(Style.STROKE);
			int t1 = m_wid/5/6;
			{
				canvas.drawRoundRect(rcF, t1, t1, paint);
				paint.setStyle(Style.FILL);
				paint.setColor(0xFFFFFFFF);
			}
			String stmp = MyMenuName[i];
			paint.getTextBounds(stmp,0,stmp.length(),rc);
			// Centers each label in its fifth: with m_wid 480 and a 40-pixel label, tab 2 starts
			// at (96-40)/2+192 = 220.
			x1 = (m_wid/5 - rc.width())/2+m_wid / 5*i;
			y1 = (Global.MyMenuHei - rc.height())/2+rc.height();
			canvas.drawText(MyMenuName[i], x1, y1,paint);
		}
		// rc still holds the last label's bounds; it is copied because rc is reused for the slogan
		// below.
		Rect rcMenu = new Rect(rc);

		/*画背景字符串与背景图*/
		if(m_bBack)
		{
			Rect rcTmp = new Rect();
			String stmp = "探索人生命运　弘扬易学文化";

			paint.setTextSize(m_iFontBk);
			paint.setColor(0xFFFF0000);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);		//设为粗体
			paint.setTypeface(font);
			paint.getTextBounds(stmp,0,stmp.length(),rc);
			int t1 = m_wid/4;
			rcTmp.left = (m_wid - t1)/2;
			rcTmp.right = rcTmp.left + t1;
			rcTmp.top = (m_hei - t1)/2;
			rcTmp.bottom = rcTmp.top + t1;
			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);
			x1 = (m_wid - rc.width())/2;
			y1 = rcTmp.bottom+10;
			canvas.drawText(stmp, x1, y1+rc.height(),paint);
		}
		if (main.m_yangZhai != null && main.m_panFlag)
		{
			main.m_yangZhai.Draw_Pan_Shi(canvas, paint, m_wid, m_hei, main.m_dataIn.iStyle,
					main.m_selPic, main.m_liuIn,rcMenu,m_iFont);
			// Keeps the chart's hit rectangle for touches and stops drawing the logo from then on.
			m_cRect = main.m_yangZhai.m_cRect;
			m_bBack = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		// m_cRect is tested against y shifted up by the menu height plus 5.
		float yTmp = y - Global.MyMenuHei - 5;

		if (m_cRect != null)
		{
			if ((x > m_cRect.left && x < m_cRect.right)
					&& ((yTmp > m_cRect.top && yTmp < m_cRect.bottom)))
			{
				// Acts only with the compass on and a chart shown. Unlocking registers both
				// sensors with the shared listener, and locking unregisters it.
				if(main.m_bCompass && main.m_panFlag)
				{
					main.m_bLock = !main.m_bLock;
					if (!main.m_bLock)
					{
						main.sensorManager.registerListener(main.sensorListener,
								main.aSensor, SensorManager.SENSOR_DELAY_NORMAL);
						main.sensorManager.registerListener(main.sensorListener,
								main.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
					}
					else
					{
						if (main.sensorManager != null)
							main.sensorManager.unregisterListener(main.sensorListener);
					}
				}
			}
		}
		if((x > m_styleRect.left && x < m_styleRect.right)&&
				(y > m_styleRect.top && y < m_styleRect.bottom)&&
				main.m_panFlag)
		{
			// Cycles the style 0, 1, 2, 0; the message text is refreshed only for styles 0 and 1.
			main.m_dataIn.iStyle = (byte) ((main.m_dataIn.iStyle+1)%3);
			main.m_yangZhai.RunZhai(main.m_dataIn);
			if(main.m_dataIn.iStyle < 2)
				main.m_txtShow.setText(main.m_yangZhai.F_msgout);
			invalidate();
		}

		// Any y from 0 to the menu height inclusive selects a tab by x/(m_wid/5). With m_wid 480
		// and x 300 that is 3.125, truncated to 3, the records screen.
		if(y < 0 || y > Global.MyMenuHei)
			m_menuId = -1;
		else
			m_menuId = (int)(x/(m_wid/5));
		invalidate();
		Intent iet;
		switch (m_menuId)
		{
		case 0:
			((Activity)m_content).setContentView(main.layoutMain);
			break;
		case 1:
			iet = new Intent(m_content,InputDlg.class);
			Bundle  bud = new Bundle();
			bud.putInt("className", main.m_iClass);
			bud.putBoolean("bCompass", main.m_bCompass);
			iet.putExtras(bud);
			((Activity)m_content).startActivityForResult(iet,main.Ret_Pai);
			break;
		case 2:
			// The comments screen opens only once a chart is shown; otherwise a toast asks for a
			// chart to be set up first.
			if(main.m_panFlag)
			{
				iet = new Intent(m_content,PingYu.class);
				iet.putExtra("mingId", main.m_selMingId);
				m_content.startActivity(iet);
			}
			else
				Toast.makeText(m_content, "请先排一个正确的阳宅盘！",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			iet = new Intent(m_content,DataRecordDlg.class);
			((Activity)m_content).startActivityForResult(iet,main.Ret_PaiData);
			break;
		case 4:
			((Activity)m_content).openOptionsMenu();
			break;
		}
		return super.onTouchEvent(event);
	}
}
