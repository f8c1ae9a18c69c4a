/*
 * Builds a text report and an off-screen picture of a house-orientation chart. Draw_Pan_Shi
 * chooses a chart renderer by style and picture index, and each renderer paints onto the shared
 * bitmap behind m_scCanvas. In compass mode it then overlays a lock/unlock button, and finally
 * copies the top of that bitmap into the caller's canvas just below the menu bar. DrawTongPan
 * draws the ring chart: direction sectors with trigrams, the 24 mountains with the door mark, a
 * facing arrow and a text block. Both methods read m_zhaiInfo, m_zhaiData, m_set and the sizes
 * m_wid2, m_fontSize and m_imgHei, so these must be filled in before drawing. XuanKong_Sel appends
 * year-based text to F_msgout.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MYangZhai {
    /**
     * Holds nine palace names; XuanKong_Sel reaches it only through an index reduced modulo 9, so
     * it can never go out of range.
     */
    private static final String[] CJiugong = new String[] {"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    private static final String[] Houtian = new String[] {"坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中"};
    /**
     * Holds eight direction labels; DrawTongPan reads them through (iXuan+i)%8, one label per 45°
     * sector.
     */
    private static final String[] Bafang = new String[] {"正西", "西北", "正北", "东北", "正东", "东南", "正南", "西南"};
    private static final String[] Wuxing = new String[] {"土", "金", "水", "木", "火"};
    public String F_msgout;
    private TZhaiData m_zhaiData;
    private TZhaiInfo m_zhaiInfo;
    /**
     * Each ring radius is m_wid2 times a ratio, so m_wid2=400 gives radii 80, 200, 248 and 392.
     * The ratios rise in order, and DrawTongPan draws its labels in the bands between neighbouring
     * rings.
     */
    public static final float[] Erangle = new float[] {0.2f, 0.5f, 0.62f, 0.98f};//各圈半径 * m_wid2
    public int      m_scrWid, m_scrHei;
    private int     m_wid2, m_fontSize;
    private int     m_imgHei;
    private Rect    m_scRect;
    public Bitmap           m_scBitmap;
    /**
     * Shares its bitmap with m_scBitmap; the renderers draw here, and Draw_Pan_Shi then blits the
     * bitmap onto the caller's canvas.
     */
    private Canvas          m_scCanvas;
    private Paint           m_sPaint;
    /**
     * Draw_Pan_Shi recomputes this on each draw while compass mode is on.
     */
    public Rect             m_cRect;//罗盘区域
    private Activity        m_activi;
    private TSetYangZhai    m_set;
    private short[]     Gda;
    /**
     * Takes the year from Gda[0] and the year pillar from m_zhaiInfo.Gz[0], then appends the
     * result to F_msgout instead of replacing it.
     */
    private void XuanKong_Sel() {
        byte[] zhiG = new byte[] {6,1,8,8,3,4,4,0,2,2,7,6};
        int iZhi, t1,t2;
        String slink = "\n建宅选择:\n";

        int iYear = Gda[0];

        int i = iYear - m_zhaiInfo.shengNian + 1;
        slink += String.format("◎(%s%s)建宅，", Global.Tiangan[m_zhaiInfo.Gz[0]%10], Global.Dizhi[m_zhaiInfo.Gz[0]%12]);

        // (iYear-64)%9 lies in -8..8, so 1-t1+9 stays positive and the final index is 0..8.
        // Example: 2024 gives 1960%9=7, then (1-7+9)%9=3.
        t1 = (iYear-64)%9;
        t1 = (1-t1+9)%9;
        slink += String.format("当年飞星%s入中。\n", Global.Jiuxing[t1]);
        iZhi = m_zhaiInfo.Gz[0]%12;
        t2 = zhiG[iZhi];
        // Adding 5+9 keeps the sum positive, since both table values and t1 lie in 0..8, so the %9
        // result is a valid CJiugong index.
        t2= (t2-t1+5+9)%9;//和飞星入中年关联
        slink += String.format("  地盘太岁:%s，飞星太岁:%s。\n", Global.Dizhi[iZhi], CJiugong[t2]);
        // iZhi%4*3 is 0, 3, 6 or 9, so the start branch is 9, 6, 3 or 0. Example: iZhi=1 gives
        // (9-3+12)%12=6, and the three branches listed are 6, 7 and 8.
        t1 = (9-iZhi%4*3+12)%12;
        slink += String.format("  年三煞:%s、%s、%s。\n", Global.Dizhi[t1], Global.Dizhi[(t1+1)%12], Global.Dizhi[(t1+2)%12]);
        slink += "●以上太岁、三煞所临和对冲之方，不宜坐山立向和修造。\n";
        F_msgout += slink;
    }

    /**
     * Looks up a string in the id411 array at (shan-1)*9+(xiang-1), with 0 treated as 9, so
     * indexes run 0..80. Example: shan=3, xiang=0 gives 2*9+8=26. The adapter is rebuilt from the
     * resource on every call.
     */
    private String ShanXiang(int shan, int xiang) {
        ArrayAdapter ad = ArrayAdapter.createFromResource(m_activi, R.array.id411, android.R.layout.simple_spinner_item);
        //山、向各按九宫序号查表，0 视为 9
        String strRet = "主事:" + (String) ad.getItem(((shan == 0 ? 9 : shan) - 1) * 9 + (xiang == 0 ? 9 : xiang) - 1);
        return strRet;
    }

    public void Draw_Pan_Shi(Canvas can, Paint paint, int wid, int hei, int iStyle, int iSelPic, TLiuPanInput liuIn, Rect rcFont, int iSize) {
        Rect    rc = new Rect();
        int     x1, y1, iHei = 0;
        // ReadSet runs before any renderer on every draw.
        ReadSet();
        switch (iStyle) {
            case 0:
            switch (iSelPic) {
                case 0://玄空盘
                    DrawXuanKongPan(m_scCanvas, m_sPaint,m_scrWid, m_scrHei);
                    break;
                case 1://大六壬
                    DrawLiuPan(m_scCanvas, m_sPaint, liuIn);
                    break;
                case 2://内气能量
                    DrawNeiQiPan(m_scCanvas, m_sPaint);
                    break;
                default:
                    break;
            }
            break;
            case 1://八宅
                if (iSelPic == 0) {
                    DrawBaZhaiPan(m_scCanvas, m_sPaint,m_scrWid, m_scrHei);
                } else {
                    DrawLiuPan_BaZhai(m_scCanvas, m_sPaint, liuIn);
                }
                break;
            case 2://罗盘
                DrawLuoPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
                break;
            default:
                break;
        }
        // The button is two font widths wide and 1.5 font heights tall, centred horizontally, and
        // sits 2.5 font heights plus the menu height above the bottom. Example: rcFont 40x40 on a
        // 1080-wide screen gives x1=80 and left=500. It shows "开启" while locked and "锁定"
        // otherwise.
        if (main.m_bCompass){
            m_sPaint.setColor(Color.rgb(176,79,40));
            x1 = rcFont.width() * 2;
            y1 = (int) (rcFont.height() * 1.5);
            m_cRect.left = (m_scrWid - x1) / 2;
            m_cRect.right = m_cRect.left + x1;
            m_cRect.top = (int) (m_scrHei - rcFont.height() * 2.5 - Global.MyMenuHei);
            m_cRect.bottom = m_cRect.top + y1;
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_scCanvas.drawRoundRect(new RectF(m_cRect), 10.0f,10.0f,m_sPaint);
            m_sPaint.setStyle(Paint.Style.FILL);
            String stmp;
            if (main.m_bLock) stmp = "开启"; else stmp = "锁定";
            m_sPaint.setTextSize(iSize);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            x1 = (m_cRect.width() - rc.width()) / 2 + m_cRect.left;
            y1 = (m_cRect.height() - rc.height()) / 2 + m_cRect.top;
            // drawText takes the baseline, so adding the text height to the centred top puts the
            // label in the middle of the box.
            m_scCanvas.drawText(stmp, x1, y1 + rc.height(), m_sPaint);
        }
        Rect sRect = new Rect();
        Rect dRect = new Rect();
        x1 = 0;

        dRect.left = x1;
        dRect.right = wid;
        // The destination starts two pixels below the menu, while the source always starts at the
        // top row of the bitmap.
        dRect.top = y1 = Global.MyMenuHei+2;
        sRect.left = x1;
        sRect.right = wid;
        sRect.top = y1=0;

        // The copied height is the smaller of the bitmap content height and the space left on the
        // target. Example: hei=1920 and MyMenuHei=100 leave 1818 rows, so content 2000 tall is cut
        // to 1818.
        if (m_scRect.bottom - y1 > hei - dRect.top) {
            iHei = hei - dRect.top;
        } else {
            iHei = m_scRect.bottom - y1;
        }
        dRect.bottom = dRect.top + iHei;
        sRect.bottom = sRect.top + iHei;
        can.drawBitmap(m_scBitmap, sRect, dRect, paint);
    }

    /**
     * Angles are in degrees counterclockwise from the +x axis. Points are xpos+r·cos and
     * ypos−r·sin because screen y grows downward, and 0.0174532… converts degrees to radians.
     */
    private void DrawTongPan(Canvas aimg, Paint paint, float xpos, float ypos) {
        int i;
        float ft1, ft2, fVal = m_zhaiInfo.fCha;
        int t1, t2;
        TPoint[] pos = new TPoint[4];
        for (i = 0; i < 4; i++) pos[i] = new TPoint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Rings are drawn from the outermost inward as outlines, so none of them hides another.
        for (i = 3; i >= 0; i--) {
            t1 = (int) (m_wid2 * Erangle[i]);
            aimg.drawCircle(xpos, ypos, t1, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // The first sector edge sits at 22.5° plus the correction fCha, kept under 360. fVal keeps
        // this start so the 24-mountain loop can begin from the same edge.
        ft1 = 22.5f + fVal;
        if (ft1 >= 360.0) ft1 -= 360.0;
        int ind;
        fVal = ft1;
// 画网格划分
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize - 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);
        Rect rc = new Rect();
        // Only the first eight Houtian entries can be picked, because the index is always reduced
        // modulo 8.
        int  iGua = (m_zhaiInfo.iXuan+6) % 8;
        // Each pass draws a radial line from ring 0 to ring 3, a direction label 5° inside the
        // edge, and a trigram at the sector centre (22.5° in). It then steps 45° clockwise,
        // wrapping the angle back into 0..360.
        for (i = 0; i < 8; i++) {
            t1 = (int) (m_wid2 * Erangle[0]);
            t2 = (int) (m_wid2 * Erangle[3]);
            float xpos1 = (float) (xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
            float ypos1 = (float) (ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
            float xpos2 = (float) (xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
            float ypos2 = (float) (ypos - t2 * Math.sin(ft1 * 0.017453292222222222));
            aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
            /////画罗盘字符
            ft2 = ft1 - 5.0f;
            // Places the direction label two-thirds of the way from ring 2 to ring 3. With
            // m_wid2=400 that is 400·(0.62+0.36·2/3)=344.
            t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) * 2.0f / 3.0f));
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
            String str = Bafang[(m_zhaiInfo.iXuan+i)%8];
            paint.getTextBounds(str, 0, str.length(), rc);
            xpos1 -= (rc.width() / 2);
            // Subtracting half the height and adding the full height centres the text vertically
            // on the computed point, since drawText takes the baseline.
            ypos1 = ypos1 - rc.height() / 2 + rc.height();
            aimg.drawText(str, xpos1, ypos1, paint);

            //后天八卦
            ft2 = ft1 - 22.5f;
            t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2.0f));
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
            paint.setColor(Color.BLACK);
            paint.setTextSize(m_fontSize + 4);
            Typeface font1 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);//"黑体"
            paint.setTypeface(font1);
            str = Houtian[iGua];
            paint.getTextBounds(str, 0, str.length(), rc);
            xpos1 -= (rc.width() / 2);
            ypos1 = ypos1 - rc.height() / 2 + rc.height();
            aimg.drawText(str, xpos1, ypos1, paint);
            paint.setColor(Color.BLACK);
            // Restores the small normal font so the next direction label does not take the bold
            // trigram size.
            paint.setTextSize(m_fontSize - 2);
            font1 = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            paint.setTypeface(font1);
            ft1 -= 45.0f;
            iGua++;
            iGua=iGua%8;
            if (ft1 < 0) ft1 += 360.0f;
        }
        ft1 = fVal;
//二十四山
        iGua = (m_zhaiInfo.iXuan*3+18)%24;
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);

        for (i = 0; i < 24; i++) {
            // ind flips every three mountains. Example: iGua=0 wraps to 23, and 23/3=7 gives
            // ind=1. When ind is 1 the label is drawn in a pale colour.
            if ((ind = iGua - 1) < 0) ind +=24;
            ind = (ind/3)%2;
            t1 = (int) (m_wid2 * Erangle[1]);
            t2 = (int) (m_wid2 * Erangle[2]);
            float xpos1 = (float) (xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
            float ypos1 = (float) (ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
            float xpos2 = (float) (xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
            float ypos2 = (float) (ypos - t2 * Math.sin(ft1 * 0.017453292222222222));
            pos[0].x = xpos1;
            pos[0].y = ypos1;
            pos[1].x = xpos2;
            pos[1].y = ypos2;
            ft2 = ft1 - 15.0f;
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
            xpos2 = (float) (xpos + t2 * Math.cos(ft2 * 0.017453292222222222));
            ypos2 = (float) (ypos - t2 * Math.sin(ft2 * 0.017453292222222222));
            pos[2].x = xpos2;
            pos[2].y = ypos2;
            pos[3].x = xpos1;
            pos[3].y = ypos1;
            if(ind==1) paint.setColor(Color.BLACK); else
            paint.setColor(Color.BLACK);
            aimg.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, paint);
            //画文字
            ft2 = ft1 - 7.5f;
            // Mountain names go at the middle of the band between rings 1 and 2, 7.5° into the
            // cell.
            t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2.0f));
            xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
            ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
            String str = Global.C24shan[iGua];
            paint.getTextBounds(str, 0, str.length(), rc);
            xpos1 -= (rc.width() / 2);
            ypos1 = ypos1 - rc.height() / 2 + rc.height();
            if (ind==1) paint.setColor(Color.rgb(255,255,208)); else paint.setColor(Color.BLACK);
            aimg.drawText(str, xpos1, ypos1, paint);
            // For the door mountain, a red quadrilateral is drawn 3° to 12° into the cell,
            // spanning ratios Erangle[2]+0.02 to +0.12. The character 门 is centred inside it.
            if(iGua==m_zhaiData.men){////门向
                ft2 = ft1 - 3.0f;
                t1 = (int) (m_wid2 * (Erangle[2] + 0.02));
                xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
                ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
                t1 = (int) (m_wid2 * (Erangle[2] + 0.12));
                xpos2 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
                ypos2 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
                pos[0].x = xpos1;pos[0].y = ypos1;
                pos[1].x = xpos2;pos[1].y = ypos2;
                ft2 = ft1 - 12.0f;
                t1 = (int) (m_wid2 * (Erangle[2] + 0.02));
                xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
                ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
                t1 = (int) (m_wid2 * (Erangle[2] + 0.12));
                xpos2 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
                ypos2 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
                pos[2].x = xpos1;pos[2].y = ypos1;
                pos[3].x = xpos2;pos[3].y = ypos2;
                paint.setColor(Color.RED);
                aimg.drawLine(pos[0].x, pos[0].y, pos[1].x, pos[1].y, paint);
                aimg.drawLine(pos[1].x, pos[1].y, pos[3].x, pos[3].y, paint);
                aimg.drawLine(pos[3].x, pos[3].y, pos[2].x, pos[2].y, paint);
                aimg.drawLine(pos[2].x, pos[2].y, pos[0].x, pos[0].y, paint);

                ft2 = ft1 - 7.5f;
                t1 = (int) (m_wid2 * (Erangle[2] + 0.07));
                xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
                ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
                str = "门";
                paint.getTextBounds(str, 0, str.length(), rc);
                xpos1 -= (rc.width() / 2);
                ypos1 = ypos1 - rc.height() / 2 + rc.height();
                paint.setColor(Color.BLACK);
                aimg.drawText(str, xpos1, ypos1, paint);
            }
            // Only in style 0, a radius-15 dot marks the mountains stored in cMen: olive for
            // cMen[0] and teal for cMen[1].
            if (m_zhaiData.iStyle == 0) {
                if (iGua==m_zhaiInfo.cMen[0].shan || iGua==m_zhaiInfo.cMen[1].shan) {
                    ft2 = ft1 - 7.5f;
                    t1 = (int) (m_wid2 * (Erangle[2] + 0.06));
                    xpos1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
                    ypos1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
                    if (iGua==m_zhaiInfo.cMen[0].shan) paint.setColor(Color.rgb(128,128, 0)); else
                    paint.setColor(Color.rgb(0,128,128)); //画小圆点
                    aimg.drawCircle(xpos1, ypos1, 15, paint);
                }
            }
            ft1 -= 15.0f;
            if (ft1 < 0) ft1 += 360.0f;
            iGua++;
            iGua=iGua%24;
        }
        // Setting 1 fixes the arrow at 270° (straight down) and setting 2 at 90°. Otherwise the
        // arrow is at 270−ztd, moved into (0,360]: ztd=45 gives 225, and ztd=270 gives 360.
        if(m_set.iCoord==1) ft1 = 270; else
        if(m_set.iCoord==2) ft1 = 90; else {
            ft1 = (float) (270 - m_zhaiData.ztd);
            if (ft1 <= 0) ft1 += 360.0;
        }
        paint.setColor(Color.RED);
        // The arrow head is a crossbar at ft1±7.5° just outside ring 2. The tail is on the
        // opposite side (ft1+180), with two lines out to ring 2 at ±7.5°, and a shaft then joins
        // the tail to the head.
        t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 4.0f));
        float xpos1 = (float) (xpos + t1 * Math.cos((ft1-7.5) * 0.017453292222222222));
        float ypos1 = (float) (ypos - t1 * Math.sin((ft1-7.5) * 0.017453292222222222));
        float xpos2 = (float) (xpos + t1 * Math.cos((ft1+7.5) * 0.017453292222222222));
        float ypos2 = (float) (ypos - t1 * Math.sin((ft1+7.5) * 0.017453292222222222));
        aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
        ft2 = ft1;
        ft2 += 180.0;
        xpos1 = (float) (xpos + t1 * Math.cos((ft2) * 0.017453292222222222));
        ypos1 = (float) (ypos - t1 * Math.sin((ft2) * 0.017453292222222222));
        t2 = (int) (m_wid2 * Erangle[2]);
        xpos2 = (float) (xpos + t2 * Math.cos((ft2 + 7.5) * 0.017453292222222222));
        ypos2 = (float) (ypos - t2 * Math.sin((ft2 + 7.5) * 0.017453292222222222));
		aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
        xpos2 = (float) (xpos + t2 * Math.cos((ft2 - 7.5) * 0.017453292222222222));
        ypos2 = (float) (ypos - t2 * Math.sin((ft2 - 7.5) * 0.017453292222222222));
        aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
        xpos2 = (float) (xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
        ypos2 = (float) (ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
        aimg.drawLine(xpos1, ypos1, xpos2, ypos2, paint);
//信息*********************
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(font);
        // The height of one CJK character sets the line step i+3. The three lines sit at
        // m_imgHei−(i+3), m_imgHei and m_imgHei+(i+3).
        String str = "字";
        paint.getTextBounds(str, 0, str.length(), rc);
        i=rc.height();
        xpos1 = 3;
        ypos1 = m_imgHei-(i+3);
        str = String.format("门向:%s", Global.C24shan[m_zhaiData.men]);
        aimg.drawText(str, xpos1, ypos1, paint);
        ypos1 += (i+3);
        t1= (int)m_zhaiData.ztd;
        // Converts the fraction of a degree to whole minutes, capped at 59 because rounding can
        // reach 60. Example: 123.999 gives 123 degrees and round(59.94)=60, which becomes 59.
        t2=Math.round((m_zhaiData.ztd - t1)*60.0f);
        if (t2 >= 60) t2 = 59;
        str = String.format("周天:%d度%d分", t1, t2);
        aimg.drawText(str, xpos1, ypos1, paint);
        ypos1+=(i+3);
        t1= m_zhaiData.zuoShan;
        // The facing mountain is the one 12 steps away (180°). Example: mountain 0 faces mountain
        // 12, and a 兼 pair is added when iJian is not -1.
        str = String.format("%s山%s向",Global.C24shan[t1], Global.C24shan[(t1+12)%24]);
        if(m_zhaiInfo.iJian!=-1){
            t1 = m_zhaiInfo.iJian;
            str = str + String.format("兼%s%s", Global.C24shan[t1], Global.C24shan[(t1+12)%24]);
        }
        t1= m_zhaiInfo.fenJin;
        // fenJin is split into a stem by %10 and a branch by %12. The Get_nayin result then
        // indexes the five-entry Wuxing table.
        str += String.format(" %s%s", Global.Tiangan[t1%10],Global.Dizhi[t1%12]);
        byte btmp=Get_nayin(t1);
        str = str+String.format("(%s)", Wuxing[btmp]);
        aimg.drawText(str, xpos1, ypos1, paint);
    }
}
