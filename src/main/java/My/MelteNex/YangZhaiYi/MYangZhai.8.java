/*
 * Draws flying-star charts onto an Android Canvas: a year and month chart over the down or
 * replacement trigram plate, the same chart over the eight-house plate, and an inner-qi chart by
 * itself. Each draw method fills m_scRect with the background color and calls another method to
 * draw the base plate. It then builds nine-slot star arrays in which slot 8 is the center and
 * slots 0 to 7 are the outer sectors, indexed by door mountain / 3. Stars are drawn on a ring
 * centered at (m_wid2, m_yPos + m_wid2), rotated by m_zhaiInfo.fCha and starting at sector
 * m_zhaiInfo.iXuan. Stored star values run 0 to 8, and 0 is shown as 9.
 */
package My.MelteNex.YangZhaiYi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MYangZhai {
    /**
     * In the code here these two are only passed on to DrawBaZhaiPan.
     */
    public int m_scrWid;
    public int m_scrHei;

    /**
     * Base text size; stars are drawn at this size plus 2 or plus 4, and the corner labels at this
     * size.
     */
    private int m_fontSize;
    /**
     * Right and bottom edges that the corner labels are right-aligned and bottom-aligned against.
     */
    private int m_imgWid;
    private int m_imgHei;
    /**
     * Filled with Global.BkColor at the start of every draw, so it must be ready before any draw
     * call.
     */
    private Rect m_scRect;
    private TZhaiData m_zhaiData;
    private TZhaiInfo m_zhaiInfo;
    private TSetYangZhai m_set;
    /**
     * Top offset of the disk; with m_wid2 it places the center at y = m_yPos + m_wid2.
     */
    private int m_yPos;
    /**
     * Disk radius, also used as the center x, so the disk touches the left edge.
     */
    private int m_wid2;

    /**
     * Radius fractions of m_wid2: year and month stars sit at Erangle[3] - 0.06 = 0.92, and
     * inner-qi stars sit midway between Erangle[2] and Erangle[3], at 0.80.
     */
    public static final float Erangle[] = {0.2f, 0.5f, 0.62f, 0.98f};

    //画流年星盘
    public void DrawLiuPan(Canvas can, Paint paint, TLiuPanInput in) {
        // Cword turns a stored star value straight into its text, with index 0 giving "9"; this
        // matches the "if (num == 0) num = 9" used for the other stars.
        String[] Cword = new String[]{"9", "1", "2", "3", "4", "5", "6", "7", "8"};
        // gong gives, for a star value, the outer sector it moves the mountain to; gong[5] stays 0
        // but is never read, because star 5 skips the swap.
        byte[] gong = new byte[9];
        gong[0] = 4;
        gong[1] = 0;
        gong[2] = 5;
        gong[3] = 2;
        gong[4] = 3;
        gong[6] = 7;
        gong[7] = 6;
        gong[8] = 1;

        // Flight order: step i of a flight lands in slot ind[i], so the sequence goes center 8,
        // then 7, 6, 1, 4, 0, 5, 2, 3; ind[5] keeps its default of 0.
        byte[] ind = new byte[9];
        ind[0] = 8;
        ind[1] = 7;
        ind[2] = 6;
        ind[3] = 1;
        ind[4] = 4;
        ind[6] = 5;
        ind[7] = 2;
        ind[8] = 3;

        byte[] xing = new byte[9];    //存放内气排列

        byte[] yXing = new byte[9];    //年星盘
        byte[] mXing = new byte[9];    //月星盘

        int iZhong, step, men, num;

        //底色
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);    //开启抗锯齿
        //读八宅设置
        ReadSet();

        if (m_zhaiData.xia_ti) DrawXiaGua(can, paint); //画下卦
        else DrawTiGua(can, paint);                 //画替卦

        // Example: for year 2024, 1960 % 9 = 7 and (1 - 7 + 9) % 9 = 3, so the center year star is
        // 3.
        num = (in.year - 64) % 9;            //年(一白)
        num = (1 - num + 9) % 9;
        iZhong = num;
        // Forward flight: each later slot in ind order gets the next value mod 9.
        for (int i = 0; i < 9; i++) {
            yXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }
        // Sexagenary index of the year; its branch index mod 3 picks the starting month star 2, 8
        // or 5.
        num = (in.year - 3) % 60;            //月(二黑)
        switch (num % 12 % 3) {
            case 0:
                num = 2;
                break;
            case 1:
                num = 8;
                break;
            case 2:
                num = 5;
                break;
        }
        // Each month lowers the center by one. For 2024, 41 % 12 % 3 = 2 gives 5, and mon = 1
        // gives (5 - 1 + 18) % 9 = 4. The +18 keeps the sum non-negative for mon up to 20.
        num = (num - in.mon + 18) % 9;
        iZhong = num;
        for (int i = 0; i < 9; i++) {
            mXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }

        // When liuNian is 1, both plates are flown again, starting from the star that fell in the
        // door's sector.
        if (m_set.liuNian == 1) {
            //年星
            men = m_zhaiData.men;
            // Star in the door's sector; men / 3 turns a mountain index into a sector index.
            num = yXing[men / 3];
            // Moves the mountain into sector gong[num] but keeps its position within the group of
            // three; star 5 keeps the door's own mountain.
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);
            // Direction comes from the parity of (men - 1) / 3, with -1 wrapped to 23. For
            // example, men = 0 gives 23 / 3 = 7, which is odd, so step is +1; men = 7 gives 6 / 3
            // = 2, which is even, so step is -1.
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;
            // Flies with step ±1; adding 18 before % 9 keeps num non-negative when step is -1 and
            // num is 0.
            for (int i = 0; i < 9; i++) {
                yXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
            //月星
            men = m_zhaiData.men;
            // The same re-flight for the month plate, starting from the month star in the door's
            // sector.
            num = mXing[men / 3];
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                mXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
        }
        // The inner-qi plate starts from the yun of the down trigram in the door's sector and uses
        // the same mountain swap and parity rule.
        if (in.bNei) {    //内气
            men = m_zhaiData.men;
            num = m_zhaiInfo.xiaGua[men / 3].yun;
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                xing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
        }

        Rect rc = new Rect();
        // Center of the disk; every ring position is measured from here.
        float xpos = m_wid2, ypos;
        ypos = m_yPos + m_wid2;

        paint.setColor(Color.rgb(0, 128, 0));
        paint.setTextSize(m_fontSize + 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    //设置字体
        paint.setTypeface(font);

        //中宫年星
        String stmp = Cword[yXing[8]];
        // A full-width glyph is measured so the year star sits two glyph widths left of center,
        // whatever digit it shows.
        paint.getTextBounds("国", 0, 1, rc);
        float x1 = (float) (xpos - 2 * rc.width());
        // drawText takes a baseline, so moving it half a text height below center centers the text
        // vertically; rc.height() / 2 is integer division.
        float y1 = (float) (ypos - rc.height() / 2 + rc.height());
        can.drawText(stmp, x1, y1, paint);

        //中宫月星
        if (in.bMon) {
            num = mXing[8];
            if (num == 0) num = 9;
            paint.setTextSize(m_fontSize + 2);
            stmp = String.format("%d", num);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            // The month star goes two widths of its own text right of center.
            x1 = (float) (xpos + 2 * rc.width());
            y1 = (float) (ypos - rc.height() / 2 + rc.height());
            paint.setColor(Color.rgb(128, 0, 128));    //紫色
            can.drawText(stmp, x1, y1, paint);
        }

        //中宫内气
        if (in.bNei) {
            paint.setTextSize(m_fontSize + 2);
            paint.setColor(Color.rgb(0, 117, 255));    //内气为淡蓝色
            can.drawText(stmp, x1, y1, paint);

            num = xing[8];
            if (num == 0) num = 9;    //运星（内气）
            stmp = String.format("%d", num);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            // Inner qi is centered horizontally, with its baseline 2.5 text heights below center,
            // beneath the year and month stars.
            x1 = (float) (xpos - rc.width() / 2);
            y1 = (float) (rc.height() + ypos + rc.height() + rc.height() / 2);
            can.drawText(stmp, x1, y1, paint);
        }

        float ft1, ft2;
        // 270 degrees is the bottom, because y subtracts the sine; each step of -45 moves
        // clockwise on screen, starting with sector iXuan.
        ft1 = 270;
        ft1 += m_zhaiInfo.fCha;        //加入偏差角(可以旋转星盘)
        for (int i = 0; i < 8; i++) {
            // Wraps sector order so the eight sectors are each drawn once, starting from iXuan.
            int iSel = (m_zhaiInfo.iXuan + i) % 8;

            paint.setTextSize(m_fontSize + 4);
            //年星
            ft2 = ft1 - 5;
            num = (int) (m_wid2 * (Erangle[3] - 0.06));

            // 0.017453292222222222 converts degrees to radians; the year star is drawn 5 degrees
            // before the sector angle.
            float x11 = (float) (xpos + num * Math.cos((double) ft2 * 0.017453292222222222));
            float y11 = (float) (ypos - num * Math.sin((double) ft2 * 0.017453292222222222));

            String stmp1 = Cword[yXing[iSel]];
            paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
            // Shifts the glyph so its box is centered on the ring point, rather than starting
            // there.
            x11 -= rc.width() / 2;
            y11 = y11 - rc.height() / 2 + rc.height();
            paint.setColor(Color.rgb(0, 128, 0));    //绿色
            can.drawText(stmp1, x11, y11, paint);

            //画月星
            if (in.bMon) {
                paint.setTextSize(m_fontSize + 2);
                // The month star goes 5 degrees past the sector angle, so it sits beside the year
                // star on the same radius.
                ft2 = ft1 + 5;
                num = (int) (m_wid2 * (Erangle[3] - 0.06));

                x11 = (float) (xpos + num * Math.cos((double) ft2 * 0.017453292222222222));
                y11 = (float) (ypos - num * Math.sin((double) ft2 * 0.017453292222222222));

                num = mXing[iSel];
                if (num == 0) num = 9;
                stmp1 = String.format("%d", num);
                paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
                x11 -= rc.width() / 2;
                y11 = y11 - rc.height() / 2 + rc.height();
                paint.setColor(Color.rgb(128, 0, 128));    //紫色
                can.drawText(stmp1, x11, y11, paint);
            }
            //画内气星
            if (in.bNei) {
                paint.setTextSize(m_fontSize + 2);
                // The inner-qi star is drawn 15 degrees before the sector angle, on the smaller
                // 0.80 ring, so it does not overlap the other two.
                ft2 = ft1 - 15;
                paint.setColor(Color.rgb(0, 117, 255));    //内气为淡蓝色
                num = (int) (m_wid2 * ((Erangle[3] - Erangle[2]) / 2.0 + Erangle[2]));

                x11 = (float) (xpos + num * Math.cos((double) ft2 * 0.017453292222222222));
                y11 = (float) (ypos - num * Math.sin((double) ft2 * 0.017453292222222222));

                num = xing[iSel];
                if (num == 0) num = 9;
                stmp1 = String.format("%d", num);
                paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
                x11 -= rc.width() / 2;
                y11 = y11 - rc.height() / 2 + rc.height();
                can.drawText(stmp1, x11, y11, paint);
            }

            ft1 -= 45.0;
            // Keeps the angle in 0 to 360; when fCha is positive it can start above 360, which cos
            // and sin accept.
            if (ft1 < 0) ft1 += 360.0;
        }

        //年月
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        // The same sexagenary index drives the stem and branch label; 2024 gives 41, which indexes
        // Tiangan[1] and Dizhi[5].
        num = (in.year - 3) % 60;
        stmp = String.format("%s%s年    ", Global.Tiangan[num % 10], Global.Dizhi[num % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        // Right-aligned 10 px from the image edge; the trailing spaces widen the measured box and
        // push the text left.
        x1 = (float) (m_imgWid - rc.width() - 10);
        y1 = (float) (m_imgHei - rc.height() * 1 - 6);
        can.drawText(stmp, x1, y1, paint);
        // The month branch index is (mon + 3) % 12, so mon = 1 indexes Dizhi[4].
        stmp = String.format("%d年%s月", in.year, Global.Dizhi[(in.mon + 3) % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        // The second label line goes one text height plus 3 px below the first.
        y1 += rc.height() + 3;
        x1 = (float) (m_imgWid - rc.width() - 5);
        can.drawText(stmp, x1, y1, paint);
    }

    //画八宅流年经过相应的图
    public void DrawLiuPan_BaZhai(Canvas can, Paint paint, TLiuPanInput in) {
        // Same year and month chart as DrawLiuPan, but drawn over the eight-house plate and
        // without inner-qi stars.
        String[] Cword = new String[]{"9", "1", "2", "3", "4", "5", "6", "7", "8"};
        byte[] gong = new byte[9];
        gong[0] = 4;
        gong[1] = 0;
        gong[2] = 5;
        gong[3] = 2;
        gong[4] = 3;
        gong[6] = 7;
        gong[7] = 6;
        gong[8] = 1;

        byte[] ind = new byte[9];
        ind[0] = 8;
        ind[1] = 7;
        ind[2] = 6;
        ind[3] = 1;
        ind[4] = 4;
        ind[6] = 5;
        ind[7] = 2;
        ind[8] = 3;

        byte[] yXing = new byte[9];    //年星盘
        byte[] mXing = new byte[9];    //月星盘

        int iZhong, step, men, num;

        //底色
        paint.setColor(Global.BkColor);    //底色
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);    //开启抗锯齿
        //读八宅设置
        ReadSet();

        // The eight-house plate gets the screen size rather than the image size.
        DrawBaZhaiPan(can, paint, m_scrWid, m_scrHei);

        num = (in.year - 64) % 9;            //年(一白)
        num = (1 - num + 9) % 9;
        iZhong = num;
        for (int i = 0; i < 9; i++) {
            yXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }
        num = (in.year - 3) % 60;            //月(二黑)
        switch (num % 12 % 3) {
            case 0:
                num = 2;
                break;
            case 1:
                num = 8;
                break;
            case 2:
                num = 5;
                break;
        }
        num = (num - in.mon + 18) % 9;
        iZhong = num;
        for (int i = 0; i < 9; i++) {
            mXing[ind[i]] = (byte) iZhong;
            iZhong++;
            iZhong %= 9;
        }

        // The re-flight from the door's sector follows the same rules as in DrawLiuPan.
        if (m_set.liuNian == 1) {
            //年星
            men = m_zhaiData.men;
            num = yXing[men / 3];
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);    //换山
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                yXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
            //月星
            men = m_zhaiData.men;
            num = mXing[men / 3];
            if (num != 5) men = (short) (gong[num] * 3 + men % 3);    //换山
            step = men - 1;
            if (step < 0) step += 24;
            step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
            for (int i = 0; i < 9; i++) {
                mXing[ind[i]] = (byte) num;
                num += step;
                num += 18;
                num %= 9;
            }
        }

        Rect rc = new Rect();
        float xpos = m_wid2, ypos;
        ypos = m_yPos + m_wid2;

        paint.setColor(Color.rgb(0, 128, 0));
        paint.setTextSize(m_fontSize + 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    //设置字体
        paint.setTypeface(font);

        //中宫年星
        String stmp;
        stmp = Cword[yXing[8]];
        paint.getTextBounds("国", 0, 1, rc);
        float x1 = (float) (xpos - 2 * rc.width());
        float y1 = (float) (ypos - rc.height() / 2 + rc.height());
        can.drawText(stmp, x1, y1, paint);
        //中宫月星
        if (in.bMon) {
            num = mXing[8];
            if (num == 0) num = 9;
            paint.setTextSize(m_fontSize + 2);
            stmp = String.format("%d", num);
            paint.getTextBounds(stmp, 0, stmp.length(), rc);
            // Here the center month star sits 2.5 of its own text widths right of center, not 2.
            x1 = (float) (xpos + 2.5 * rc.width());
            y1 = (float) (ypos - rc.height() / 2 + rc.height());
            paint.setColor(Color.rgb(128, 0, 128));    //紫色
            can.drawText(stmp, x1, y1, paint);
        }

        float ft1, ft2;
        ft1 = 270;
        ft1 += m_zhaiInfo.fCha;        //加入偏差角(可以旋转星盘)
        // Same ring layout as DrawLiuPan: year star at -5 degrees and month star at +5 degrees on
        // the 0.92 radius.
        for (int i = 0; i < 8; i++) {
            int iSel = (m_zhaiInfo.iXuan + i) % 8;

            paint.setTextSize(m_fontSize + 4);
            //年星
            ft2 = ft1 - 5;
            num = (int) (m_wid2 * (Erangle[3] - 0.06));

            float x11 = (float) (xpos + num * Math.cos((double) ft2 * 0.017453292222222222));
            float y11 = (float) (ypos - num * Math.sin((double) ft2 * 0.017453292222222222));

            String stmp1 = Cword[yXing[iSel]];
            paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
            x11 -= rc.width() / 2;
            y11 = y11 - rc.height() / 2 + rc.height();
            paint.setColor(Color.rgb(0, 128, 0));        //绿色
            can.drawText(stmp1, x11, y11, paint);

            //画月星
            if (in.bMon) {
                paint.setTextSize(m_fontSize + 2);
                ft2 = ft1 + 5;
                num = (int) (m_wid2 * (Erangle[3] - 0.06));

                x11 = (float) (xpos + num * Math.cos((double) ft2 * 0.017453292222222222));
                y11 = (float) (ypos - num * Math.sin((double) ft2 * 0.017453292222222222));

                num = mXing[iSel];
                if (num == 0) num = 9;
                stmp1 = String.format("%d", num);
                paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
                x11 -= rc.width() / 2;
                y11 = y11 - rc.height() / 2 + rc.height();
                paint.setColor(Color.rgb(128, 0, 128));    //紫色
                can.drawText(stmp1, x11, y11, paint);
            }
            ft1 -= 45.0;
            if (ft1 < 0) ft1 += 360.0;
        }

        //年月
        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        num = (in.year - 3) % 60;
        stmp = String.format("%s%s年    ", Global.Tiangan[num % 10], Global.Dizhi[num % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        x1 = (float) (m_imgWid - rc.width() - 10);
        y1 = (float) (m_imgHei - rc.height() * 1 - 6);
        can.drawText(stmp, x1, y1, paint);
        stmp = String.format("%d年%s月", in.year, Global.Dizhi[(in.mon + 3) % 12]);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        y1 += rc.height() + 3;
        x1 = (float) (m_imgWid - rc.width() - 5);
        can.drawText(stmp, x1, y1, paint);
    }

    //画内气图
    public void DrawNeiQiPan(Canvas can, Paint paint) {
        // Draws only the inner-qi plate over the down or replacement trigram plate, with no year
        // or month stars.
        byte[] ind = new byte[9];
        ind[0] = 8;
        ind[1] = 7;
        ind[2] = 6;
        ind[3] = 1;
        ind[4] = 4;
        ind[6] = 5;
        ind[7] = 2;
        ind[8] = 3;

        byte[] gong = new byte[9];
        gong[0] = 4;
        gong[1] = 0;
        gong[2] = 5;
        gong[3] = 2;
        gong[4] = 3;
        gong[6] = 7;
        gong[7] = 6;
        gong[8] = 1;

        byte[] xing = new byte[9];    //存放内气排列

        int men, num;
        int step;

        //底色
        paint.setColor(Global.BkColor);    //底色
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(m_scRect, paint);

        paint.setAntiAlias(true);    //开启抗锯齿
        if (m_zhaiData.xia_ti) DrawXiaGua(can, paint);    //画下卦
        else DrawTiGua(can, paint);                    //画替卦

        //内气
        men = m_zhaiData.men;
        // Flight starts from the yun of the down trigram in the door's sector, as in DrawLiuPan's
        // inner-qi branch.
        num = m_zhaiInfo.xiaGua[men / 3].yun;
        if (num != 5) men = (short) (gong[num] * 3 + men % 3);
        step = men - 1;
        if (step < 0) step += 24;
        step = step / 3 % 2 == 0 ? -1 : 1;    //求阴阳
        for (int i = 0; i < 9; i++) {
            xing[ind[i]] = (byte) num;
            num += step;
            num += 18;
            num %= 9;
        }

        Rect rc = new Rect();
        float xpos = m_wid2, ypos;
        ypos = m_yPos + m_wid2;

        paint.setColor(Color.rgb(0, 117, 255));    //淡蓝色
        paint.setTextSize(m_fontSize + 2);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    //设置字体
        paint.setTypeface(font);

        num = xing[8];
        if (num == 0) num = 9;    //运星（内气）
        String stmp = String.format("%d", num);
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        float x1 = (float) (xpos - rc.width() / 2);
        // Baseline 2.5 text heights below center, the same spot the inner qi takes in DrawLiuPan.
        float y1 = (float) (rc.height() + ypos + rc.height() + rc.height() / 2);
        can.drawText(stmp, x1, y1, paint);

        float ft1, ft2;
        // 255 is 270 minus the 15 degree inner-qi offset, so stars land where DrawLiuPan draws
        // them, with no extra per-star offset.
        ft1 = 255;
        ft1 += m_zhaiInfo.fCha;        //加入偏差角(可以旋转星盘)
        for (int i = 0; i < 8; i++) {
            int iSel = (m_zhaiInfo.iXuan + i) % 8;
            ft2 = ft1;
            // Midway between Erangle[2] and Erangle[3], that is 0.80 of m_wid2.
            num = (int) (m_wid2 * ((Erangle[3] - Erangle[2]) / 2.0 + Erangle[2]));
            float x11 = (float) (xpos + num * Math.cos(ft2 * 0.017453292222222222));
            float y11 = (float) (ypos - num * Math.sin(ft2 * 0.017453292222222222));

            int number = xing[iSel];
            if (number == 0) number = 9;
            String stmp1 = String.format("%d", number);
            paint.getTextBounds(stmp1, 0, stmp1.length(), rc);
            x11 -= rc.width() / 2;
            y11 = y11 - rc.height() / 2 + rc.height();
            can.drawText(stmp1, x11, y11, paint);
            ft1 -= 45.0;
            if (ft1 < 0) ft1 += 360.0;
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(m_fontSize);
        // Caption anchored 8 px from the bottom-right corner of the image.
        stmp = "内气星盘";
        paint.getTextBounds(stmp, 0, stmp.length(), rc);
        x1 = (float) (m_imgWid - rc.width() - 8);
        y1 = (float) (m_imgHei - 8);
        can.drawText(stmp, x1, y1, paint);
    }

    /**
     * Returns m_zhaiData.zuoShan unchanged; the drawing code here never reads it.
     */
    public int GetZuoShan() {
        return m_zhaiData.zuoShan;
    }
}
