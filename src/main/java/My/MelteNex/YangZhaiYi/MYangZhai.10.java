/*
 * Draws a compass dial on an Android Canvas, then prints text about the current reading underneath
 * it. The dial is a set of concentric rings around the centre of a square whose side is the given
 * width. From the inside out it shows a four-direction rose, eight trigrams, twelve branches,
 * three rings of twenty-four mountains and a degree scale, with a sitting-mountain pointer on top.
 * Each ring is rotated by the reading in m_zhaiData or m_zhaiInfo, depending on m_set.iCoord.
 * Below the square it prints the degree and minute, the sitting and facing mountains with their
 * offset, and the dragon and hexagram names. m_set, m_zhaiData, m_zhaiInfo, m_scRect and
 * m_fontSize are all read and never assigned here, so they must be set before DrawLuoPan runs.
 */
package My.MelteNex.YangZhaiYi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MYangZhai {
    /**
     * Settings that pick the rotation mode (iCoord), whether the declination line is drawn
     * (bDiLine) and the declination offset in degrees (fCiPian).
     */
    private TSetYangZhai m_set;
    /**
     * Area filled with the background colour before anything else is drawn.
     */
    private Rect m_scRect;
    private TZhaiData m_zhaiData;
    private TZhaiInfo m_zhaiInfo;
    /**
     * Set on every DrawLuoPan call: m_wid2 is half the width and is the base for every ring
     * radius, and m_imgHei is the square's side, below which the text block begins.
     */
    private int m_imgWid, m_imgHei, m_wid2;
    private int m_yPos;
    private int m_fontSize;
	/**
	 * Labels for the trigram ring, picked with a mod 8 index, so the ninth entry is never reached
	 * by the ring loop.
	 */
	private final static String Houtian[] = {
	        "坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中",
	    };
   	/**
   	 * Labels for the four-direction rose, picked with a mod 4 index.
   	 */
   	private final static String SiFang[] = {
        "西", "北", "东", "南", 
    };

	/**
	 * Angles are in degrees and measured counter-clockwise from the positive x axis. Because y is
	 * subtracted from the centre, 90 points up the screen and 270 points down. The hei argument is
	 * not read.
	 */
	public void DrawLuoPan(Canvas can, Paint pt, int wid, int hei)
	{
	    // Ring radii as fractions of m_wid2, from the inner rose boundary out to the outer edge of
	    // the degree scale; ring k of the dial lies between entries k and k+1.
	    float Erangle_pan[] = {
	        (float)0.210,
	        (float)0.340,
	        (float)0.470,
	        (float)0.600,
	        (float)0.730,
	        (float)0.860,
	        (float)0.990,
	    };
    	Rect rc = new Rect();
	    TPoint pos[] = new TPoint[4];
	    int t1,t2,iGua,i,iXuan;
	    float fVal,fCha,ft1,ft2,x1,x2,y1,y2,x11;
	    float fOldZtd = 0;
	    int ind;
	    byte shanYin;
	    // Mode 1 turns the rings by the reading itself and mode 2 by the opposite bearing (reading
	    // + 180, wrapped below 360). Any other mode leaves fOldZtd at 0, and the rose and branch
	    // rings are then not turned at all.
	    if (m_set.iCoord == 1) {
	    	fOldZtd = m_zhaiData.ztd;
	    	shanYin = (byte)(m_zhaiData.zuoShan);
	    }
	    else if (m_set.iCoord == 2) {
	    	fOldZtd = (float)(m_zhaiData.ztd + 180.0);
	    	if (fOldZtd >= 360.0) fOldZtd -= 360.0f;
	    	shanYin = (byte)((m_zhaiData.zuoShan + 12) % 24);
	    }
	    
	    m_imgWid = wid;
	    m_wid2 = m_imgWid / 2;
	    // The dial is kept square using the width, so the text block below always starts at y =
	    // wid whatever the canvas height is.
	    m_imgHei = wid + 0 ;
	    	
	    pt.setColor(Global.BkColor);
        pt.setStyle(Paint.Style.FILL);
        // Painting the background first wipes the previous frame, since every later element is
        // drawn over it.
        can.drawRect(m_scRect, pt);
	    pt.setAntiAlias(true);
	 
	    m_yPos = 0;
	    float xpos = m_wid2;
	    float ypos = m_yPos + m_wid2;
	    
	    for (i = 0; i < 4; i++) {
	        pos[i] = new TPoint();
	    }
	    
	    //红色中心点
	    pt.setColor(0xFFFF0000);
	    pt.setStyle(Paint.Style.FILL);
	    t1 = (int)(m_wid2 * 0.020);
	    can.drawCircle(xpos, ypos, (float)t1, pt);	    	
	    
	    //画圆圈
	    pt.setColor(0xFF000000);
	    pt.setStyle(Paint.Style.STROKE);
	    // Draws seven concentric outlines, one for each Erangle_pan entry, which form the ring
	    // boundaries.
	    for (i = 6; i >= 0; i--) {
	        t1 = (int)(m_wid2 * Erangle_pan[i]);
	        can.drawCircle(xpos, ypos, (float)t1, pt);	    	
	    }
	    
	    //右上角标题
	    pt.setStyle(Paint.Style.FILL);
	   	String stmp = "电子罗盘";
	    pt.setColor(0xFFFF0000);
	    pt.setTextSize(m_fontSize);
	    Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
	    pt.getTextBounds(stmp, 0, stmp.length(), rc);
	    // Right-aligns the title 8 px from the edge and sets its baseline one text height below
	    // the top.
	    x1 = m_imgWid - rc.width() - 8;
	    can.drawText(stmp, x1, m_yPos + 2 + rc.height(), pt);

	    pt.setColor(0xFF000000);
	    pt.setTextSize(m_fontSize-2);
	    font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
	    
    	//磁针偏转量
    	if (m_set.iCoord != 0) {	    		
    		// Splits the rotation into whole quadrants and a remainder. For fOldZtd = 100 this
    		// gives iXuan = 1 and fCha = 10, so the rose starts from SiFang[1] and is turned 10
    		// degrees.
    		iXuan = (int)(fOldZtd / 90.0) % 4;
    		fCha = fOldZtd - iXuan * 90;
    	}
	    else {
	    	iXuan = 0;
	    	fCha = 0;
	    } 
	
	    if (fCha < 0) fCha += 360.0f;	    
	    if (fCha >= 360.0) fCha -= 360.0f;
    
	    //四方位置默认的方向
	    ft1 = (float)(45.0 + fCha);	    
	    // Continuing the example, ft1 = 55, so the first spoke is drawn at ft1 - 45 = 10 degrees.
	    if (ft1 >= 360.0) ft1 -= 360.0f;
    	   
	    iGua = (iXuan + 0) % 4;
    	pt.setColor(0xFF0000FF);
	    for (i = 0; i < 4; i++) {
	        // Each spoke runs from the centre to the innermost ring. Its label sits at 70 percent
	        // of that radius, on the same angle.
	        t1 = (int)(m_wid2 * Erangle_pan[0]);
	        ft2 = (float)(ft1 - 45);
	        x11 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));    	                   
	        can.drawLine(xpos, ypos, x11, y1, pt);

		    //四方
        	ft2 = (float)(ft1 - 45);
        	t1 = (int)(m_wid2 * (Erangle_pan[0] * 0.7));
	        x11 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
		    String str1 = MYangZhai.SiFang[iGua];
		    pt.getTextBounds(str1, 0, str1.length(), rc);
		    x11 = x11 - rc.width()/2;
		    // Subtracting half the height and adding the full height moves the baseline down by
		    // half the text height, so the label is roughly centred on the point both ways.
		    y1 = y1 - rc.height()/2 + rc.height();
		    can.drawText(str1, x11, y1, pt);
		    
		    //再找下一个
	        ft1 = (float)(ft1 - 90.0);
    		if (ft1 < 0) ft1 += 360.0f;
    		iGua = (iGua + 1) % 4;
	    }
	    
        //玄空八卦
	    fVal = m_zhaiInfo.fCha;
	    // The trigram ring is turned by m_zhaiInfo.fCha in every mode, independent of iCoord. The
	    // 22.5 offset puts the sector boundaries halfway between the main directions.
	    ft1 = (float)(22.5 + fVal);
	    if (ft1 >= 360) ft1 -= 360.0f;
	    
	    //保存八卦起始角度，供二十四山使用
	    fVal = ft1;
	    // fVal keeps this start angle because the twenty-four mountain lines start from the same
	    // boundary.
	    iGua = (m_zhaiInfo.iXuan + 6) % 8;
	    pt.setColor(0xFF000000);
	    for (i = 0; i < 8; i++) {
	        t1 = (int)(m_wid2 * Erangle_pan[0]);
	        t2 = (int)(m_wid2 * Erangle_pan[1]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * 0.017453292222222222));                   
	        can.drawLine(x1, y1, x2, y2, pt);

	        //后天八卦
        	ft2 = (float)(ft1 - 22.5);
        	// Each label goes at the radial midpoint of ring 1 and at ft1 - 22.5, the centre of
        	// its 45-degree sector.
        	t1 = (int)(m_wid2 * (Erangle_pan[0] + (Erangle_pan[1] - Erangle_pan[0]) / 2));
	        x11 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
		    String str1 = MYangZhai.Houtian[iGua];
		    pt.getTextBounds(str1, 0, str1.length(), rc);
		    x11 = x11 - rc.width() / 2;
		    y1 = y1 - rc.height() / 2 + rc.height();
		    can.drawText(str1, x11, y1, pt);
		    
		    //再找下一个
	        ft1 = (float)(ft1 - 45.0);
	        iGua = (iGua + 1) % 8;
	        if (ft1 < 0) ft1 += 360.0f;
	    }
	    
        //十二地支
    	if (m_set.iCoord != 0) {	    		
	    	// Same split as the rose, but into 30-degree steps. For fOldZtd = 100 this gives iXuan
	    	// = 3 and fCha = 10, so ft1 = 25 and the first label is Global.Dizhi[(3 + 10) % 12] =
	    	// Dizhi[1].
	    	iXuan = (int)(fOldZtd / 30.0) % 12;
	    	fCha = fOldZtd - iXuan * 30;
    	}
	    else {
	    	iXuan = 0;
	    	fCha = 0;
	    }
	
	    if (fCha < 0) fCha += 360.0f;	    
	    if (fCha >= 360.0) fCha -= 360.0f;
    
	    //地支默认的方向
	    ft1 = (float)(15.0 + fCha);	    
	    if (ft1 >= 360.0) ft1 -= 360.0f;
	    iGua = (iXuan + 10) % 12;
	    
	    for (i = 0; i < 12; i++) {
	        t1 = (int)(m_wid2 * Erangle_pan[1]);
	        t2 = (int)(m_wid2 * Erangle_pan[2]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * 0.017453292222222222));                   
	        // The four corners of the sector are stored in pos, but only the pos[0]–pos[1] edge is
	        // drawn; neighbouring sectors supply the other boundary lines.
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 30.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * 0.017453292222222222));                   	        
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        
        	pt.setColor(0xFF000000);
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
	        
	        //地支
    		ft2 = (float)(ft1 - 15.0);
    		// The label goes at the radial midpoint of ring 2 and half a sector (15 degrees)
    		// clockwise of the boundary.
    		t1 = (int)(m_wid2 * (Erangle_pan[1] + (Erangle_pan[2] - Erangle_pan[1]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
		    String str1 = Global.Dizhi[iGua];
		    pt.getTextBounds(str1, 0, str1.length(), rc);
		    x1 = x1 - rc.width() / 2;
		    y1 = y1 - rc.height() / 2 + rc.height();
		    can.drawText(str1, x1, y1, pt);

			//再找下一个
	        ft1 = (float)(ft1 - 30.0);
	        if (ft1 < 0) ft1 += 360.0f;

    		iGua = (iGua + 1) % 12;
	    }
	    
	    //二十四山阴阳表，1为红色显示
	    byte[] shanYinYang = new byte[24];
    	// Mountain indexes set to 1 get red labels and all others get green, in the first mountain
    	// ring only.
    	shanYinYang[0] = 1;
    	shanYinYang[1] = 1;
    	shanYinYang[2] = 1;
    	shanYinYang[5] = 1;
    	shanYinYang[6] = 1;
    	shanYinYang[8] = 1;
    	shanYinYang[9] = 1;
    	shanYinYang[13] = 1;
    	shanYinYang[16] = 1;
    	shanYinYang[17] = 1;
    	shanYinYang[21] = 1;
    	shanYinYang[22] = 1;
	    
	    // 24山线
	    float fOld;
	    ft1 = fVal;
	    
    	// The start mountain index is tied to the trigram index, 3 mountains per trigram with an
    	// offset of 18. faa is that mountain's starting bearing: index 18 gives 18 * 15 + 337.5 =
    	// 607.5, which wraps to 247.5.
    	iGua = (m_zhaiInfo.iXuan * 3 + 18) % 24;
	    float faa = (float)(iGua * 15.0 + 337.5);		//每个间距 15度
	    if (faa >= 360.0f) faa -= 360.0f;
	    
	    //取起始山之后第一个整十度
	    int tp;
	    // Counts up from the truncated bearing to the next multiple of ten. For 247.5 the
	    // truncated value is 247 and tp becomes 250. faa always ends in .5, so tp is always
	    // strictly above it.
	    for (tp = (int)faa; tp % 10 != 0; tp++) {}
	    if (tp >= 360) tp -= 360;
	    
	    //整十度刻度对应的绘制角度
	    float fa1 = ft1 - (tp - faa);
	    if (fa1 < 0) fa1 += 360.0f;
	    
    	pt.setColor(0xFF000000);
    	pt.setTextSize(m_fontSize);
	    font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
        for (i = 0; i < 24; i++) {
        	fOld = ft1;
	        // ind is read from the table once per mountain and drives the label colour below. fOld
	        // keeps the boundary angle so the two offset rings can be drawn from it.
	        ind = shanYinYang[iGua];

	        t1 = (int)(m_wid2 * Erangle_pan[2]);
	        t2 = (int)(m_wid2 * Erangle_pan[3]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * 0.017453292222222222));                   		        
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 15.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * 0.017453292222222222));                   
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        		        
	        if (ind == 1) {
	        	pt.setColor(0xFF000000);
	        }
	        else {
	        	pt.setColor(0xFF000000);
	        }
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
	        
	        // The first mountain label sits at the radial midpoint of ring 3, half a mountain (7.5
	        // degrees) clockwise of the boundary.
	        ft2 = (float)(ft1 - 7.5);		        
	        t1 = (int)(m_wid2 * (Erangle_pan[2] + (Erangle_pan[3] - Erangle_pan[2]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        
	        String str1 = Global.C24shan[iGua];
	        pt.getTextBounds(str1, 0, str1.length(), rc);
	        x1 = x1 - rc.width()/2;
	        y1 = y1 - rc.height()/2 + rc.height();
	        //二十四山文字
		    if (ind == 1) {
		    	pt.setColor(0xFFFF0000);
		    }
		    else {
		    	pt.setColor(Color.rgb(0, 128, 0));
		    }
	        can.drawText(str1, x1, y1, pt);

	        //外圈度数刻度：每山三格，每格一长一短两条线，整三十度标注度数
	    	pt.setColor(0xFF000000);
	        // Each pass draws a long tick at fa1 (from 40 percent of the outer band out to its
	        // edge) and a short tick 5 degrees further clockwise (from 80 percent). It then moves
	        // fa1 ten degrees clockwise and tp ten degrees forward, so tp and fa1 always name the
	        // same tick.
	        for (int j = 0; j < 3; j++) {
	            t1 = (int)(m_wid2 * ((Erangle_pan[6] - Erangle_pan[5]) * 0.4 + Erangle_pan[5]));
	            t2 = (int)(m_wid2 * Erangle_pan[6]);
			    x1 = (float)(xpos + t1 * Math.cos(fa1 * 0.017453292222222222));
			    y1 = (float)(ypos - t1 * Math.sin(fa1 * 0.017453292222222222));
			    x2 = (float)(xpos + t2 * Math.cos(fa1 * 0.017453292222222222));
			    y2 = (float)(ypos - t2 * Math.sin(fa1 * 0.017453292222222222)); 
		    	can.drawLine(x1, y1, x2, y2, pt);

	        	// Every third tick, where tp is a multiple of 30, gets its degree number, centred
	        	// in the outer band.
	        	if (tp % 30 == 0) {
	        		ft2 = fa1;
		            t1 = (int)(m_wid2 * (Erangle_pan[5] + ((Erangle_pan[6] - Erangle_pan[5]) / 2)));	//居中对准
				    x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
				    y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        		String str = String.format("%d", tp);
        		    pt.getTextBounds(str, 0, str.length(), rc);
        		    x1 = x1 - rc.width() / 2;
        		    y1 = y1 - rc.height() / 2 + rc.height();
			    	can.drawText(str, x1, y1, pt);
	        	}

    			ft2 = (float)(fa1 - 5.0);
    			if (ft2 < 0) ft2 += 360.0f;
	            t1 = (int)(m_wid2 * ((Erangle_pan[6] - Erangle_pan[5]) * 0.8 + Erangle_pan[5]));
	            t2 = (int)(m_wid2 * Erangle_pan[6]);
			    x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			    y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			    x2 = (float)(xpos + t2 * Math.cos(ft2 * 0.017453292222222222));
			    y2 = (float)(ypos - t2 * Math.sin(ft2 * 0.017453292222222222)); 
		    	can.drawLine(x1, y1, x2, y2, pt);
			    
    			fa1 -= 10.0f;
			    if (fa1 < 0) fa1 += 360.0f;
			    tp = (tp + 10) % 360;
	        }
	        
	        //第二层二十四山，顺移半格
	        ft1 = (float)(fOld + 7.5);
	        if (ft1 > 360.0f) ft1 -= 360.0f;
	        t1 = (int)(m_wid2 * Erangle_pan[3]);
	        t2 = (int)(m_wid2 * Erangle_pan[4]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * 0.017453292222222222));                   		        
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 15.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * 0.017453292222222222));                   
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        		        
	        if (ind == 1) {
	        	pt.setColor(0xFF000000);
	        }
	        else {
	        	pt.setColor(0xFF000000);
	        }
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
	        
	        ft2 = (float)(ft1 - 7.5);		        
	        t1 = (int)(m_wid2 * (Erangle_pan[3] + (Erangle_pan[4] - Erangle_pan[3]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        str1 = Global.C24shan[iGua];
	        pt.getTextBounds(str1, 0, str1.length(), rc);
	        x1 = x1 - rc.width() / 2;
	        y1 = y1 - rc.height() / 2 + rc.height();
		    pt.setColor(0xFF000000);
	        can.drawText(str1, x1, y1, pt);

	        //第三层二十四山，逆移半格
	        ft1 = (float)(fOld - 7.5);
	        if (ft1 < 0) ft1 += 360.0f;
	        t1 = (int)(m_wid2 * Erangle_pan[4]);
	        t2 = (int)(m_wid2 * Erangle_pan[5]);
	        x1 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft1 * 0.017453292222222222));
	        pos[0].x = x1;
	        pos[0].y = y1;
	        pos[1].x = x2;
	        pos[1].y = y2;
	        
	        ft2 = (float)(ft1 - 15.0);
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        x2 = (float)(xpos + t2 * Math.cos(ft2 * 0.017453292222222222));
	        y2 = (float)(ypos - t2 * Math.sin(ft2 * 0.017453292222222222));                   
	        pos[2].x = x2;
	        pos[2].y = y2;
	        pos[3].x = x1;
	        pos[3].y = y1;
	        
	        if (ind == 1) {
	        	pt.setColor(0xFF000000);
	        }
	        else {
	        	pt.setColor(0xFF000000);
	        }
        	can.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, pt);
		    
	    	ft2 = (float)(ft1 - 7.5);
	        t1 = (int)(m_wid2 * (Erangle_pan[4] + (Erangle_pan[5] - Erangle_pan[4]) / 2));
	        x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	        y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	        str1 = Global.C24shan[iGua];
	        pt.getTextBounds(str1, 0, str1.length(), rc);
	        x1 = x1 - rc.width()/2;
	        y1 = y1 - rc.height()/2 + rc.height();
	        pt.setColor(0xFF000000);
	        can.drawText(str1, x1, y1, pt);

			// Goes back to the unshifted boundary and steps one mountain (15 degrees) clockwise
			// for the next pass.
			ft1 = fOld;
	        ft1 = (float)(ft1 - 15.0);
	        if (ft1 < 0) ft1 += 360.0f;
	        iGua = (iGua + 1) % 24;
	    }

	    //坐山指针
	    if (m_set.iCoord == 1) {
	    	// Modes 1 and 2 fix the pointer straight down or straight up, because there the rings
	    	// turn instead. In other modes the pointer turns: a reading of 30 points it at 240
	    	// degrees.
	    	ft1 = 270;
	    }
	    else if (m_set.iCoord == 2) {
	    	ft1 = 90;
	    }
	    else {
	    	ft1 = (float)(270.0 - m_zhaiData.ztd);
	    	if (ft1 <= 0) ft1 += 360.0f;		    	
	    }
	    pt.setColor(0xFFFF0000);
	    t1 = (int)(m_wid2 * (Erangle_pan[5] + (Erangle_pan[6] - Erangle_pan[5])/4));
	    
	    // A 15-degree crossbar at radius t1 marks the sitting end of the pointer.
	    x1 = (float)(xpos + t1 * Math.cos((ft1 - 7.5) * 0.017453292222222222));
	    y1 = (float)(ypos - t1 * Math.sin((ft1 - 7.5) * 0.017453292222222222));
	    x2 = (float)(xpos + t1 * Math.cos((ft1 + 7.5) * 0.017453292222222222));
	    y2 = (float)(ypos - t1 * Math.sin((ft1 + 7.5) * 0.017453292222222222));                   
	    can.drawLine(x1, y1, x2, y2, pt);
	    // At the opposite end, two lines lead inward to ring 5 at ±7.5 degrees to form an
	    // arrowhead. The last line joins the head to the sitting end as the shaft.
	    ft2 = (float)(ft1 + 180);
	    x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
	    y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
	    t2 = (int)(m_wid2 * Erangle_pan[5]);
	    x2 = (float)(xpos + t2 * Math.cos((ft2 + 7.5) * 0.017453292222222222));
	    y2 = (float)(ypos - t2 * Math.sin((ft2 + 7.5) * 0.017453292222222222));                   
	    can.drawLine(x1, y1, x2, y2, pt);
	    x2 = (float)(xpos + t2 * Math.cos((ft2 - 7.5) * 0.017453292222222222));
	    y2 = (float)(ypos - t2 * Math.sin((ft2 - 7.5) * 0.017453292222222222));                   
	    can.drawLine(x1, y1, x2, y2, pt);
	    x2 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
	    y2 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));                   
	    can.drawLine(x1, y1, x2, y2, pt);

	    if (m_set.bDiLine) {
		    //按磁偏角修正后的地磁线
		    if (m_set.iCoord == 1) {
		    	ft1 = 270;
		    }
		    else if (m_set.iCoord == 2) {
		    	ft1 = 90;
		    }
		    else {
		    	ft1 = (float)(270.0 - m_zhaiData.ztd);
		    	if (ft1 <= 0) ft1 += 360.0f;			    	
		    }
		    // Adds fCiPian to the pointer angle to draw a blue diameter line. The sum is not
		    // wrapped, which does not matter because only cos and sin read it.
		    ft1 += m_set.fCiPian;
    		pt.setColor(0xFF0000FF);
            t1 = (int)(m_wid2 * (Erangle_pan[5] + ((Erangle_pan[6] - Erangle_pan[5]) / 4)));

		    ft2 = (float)(ft1 + 180);
		    x1 = (float)(xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
		    y1 = (float)(ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
		    x2 = (float)(xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
		    y2 = (float)(ypos - t1 * Math.sin(ft1 * 0.017453292222222222));                   
		    can.drawLine(x1, y1, x2, y2, pt);
	    }
	    
        pt.setColor(0xFF000000);
        pt.setTextSize(m_fontSize-2);
	    font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	    pt.setTypeface(font);
	    String str1 = "字";
	    
	    pt.getTextBounds(str1, 0, str1.length(), rc);
	    // The height of one CJK glyph sets the line spacing of the text block, h + 3 px per line.
	    int h = rc.height();

	    //度分
	    x1 = 3;
	    // The first text line starts just below the square dial, whatever the canvas height is.
	    y1 = m_imgHei + rc.height();
	    t1 = (int)(m_zhaiData.ztd);
	    // Minutes are rounded and capped at 59, so 12.999 shows as 12度59分 rather than 12度60分.
	    t2 = Math.round((m_zhaiData.ztd - t1) * 60.0f);
	    if (t2 >= 60) {	
	    	t2 = 59;
	    }
	    str1 = String.format("%d度%d分", t1, t2);
	    can.drawText(str1, x1, y1, pt);
	    y1 += h + 3;
	    
	    //坐山朝向及偏离坐山中心的度数
	    t1 = m_zhaiData.zuoShan;
	    str1 = String.format("%s山%s向", Global.C24shan[t1], Global.C24shan[(t1 + 12) % 24]);
	    // Centre bearing of the sitting mountain. Index 0 gives 345; index 1 gives 360, which
	    // wraps to 0.
	    ft1 = (float)(337.5 + m_zhaiData.zuoShan * 15.0 + 7.5);
	    if (ft1 >= 360.0f) ft1 -= 360.0f;
	    // The signed gap is turned into a size below 30 by wrapping around 360. With the sitting
	    // mountain at index 1 (centre 0), a reading of 2 gives a gap of +2, shown as left 2:0. A
	    // reading of 358 gives a gap of 358, which shows as right 2:0 because it is above 30.
	    ft1 = m_zhaiData.ztd - ft1;
	    faa = ft1;
	    if (faa < 0) faa = -faa;
	    if (faa > 30.0f) {
	    	faa = (float)(360.0 - faa);
	    }
	    t1 = (int)(faa);
	    t2 = Math.round((faa - t1) * 60.0f);
	    if (t2 >= 60) {	
	    	t2 = 59;
	    }
	    // The centred text is chosen only when the size rounds to 0 degrees 0 minutes. Otherwise
	    // the sign of the raw gap picks left or right.
	    if (t1 == 0 && t2 == 0) {
            str1 += "(坐山正中)";
	    }
	    else if (ft1 >= 0 && ft1 < 30.0f) {
            str1 += "(中心偏左";
            str1 += String.format("%d:%d)", t1, t2);
	    }
	    else if (ft1 < 0 || ft1 > 30.0f) {
            str1 += "(中心偏右";
            str1 += String.format("%d:%d)", t1, t2);
	    }
	    can.drawText(str1, x1, y1, pt);

	    //七十二龙与六十四卦
	    ft1 = (float)(m_zhaiData.ztd - 342.5);
	    if (ft1 < 0) ft1 += 360.0f;
	    t1 = (int)(ft1 / 5.0);
	    ft1 = (float)(m_zhaiData.ztd - 337.5);
	    if (ft1 < 0) ft1 += 360.0f;
	    // Divides the circle into 64 steps of 5.625 degrees starting at 337.5. A reading of 0
	    // gives 22.5 / 5.625, so index 4.
	    t2 = (int)(ft1 / 5.625);
	    y1 += h + 3;
	    str1 = String.format("%s龙", Global.Ch72Long[t1]);
	    can.drawText(str1, x1, y1, pt);
	    y1 += h + 3;

	    str1 = String.format("%s", Global.Ch64Gua[t2]);
	    can.drawText(str1, x1, y1, pt);
	}
}
