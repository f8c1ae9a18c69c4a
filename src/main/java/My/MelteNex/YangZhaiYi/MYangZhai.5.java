/*
 * Turns precomputed house data (m_zhaiData) and flying-star chart data (m_zhaiInfo) into readable
 * Xuan Kong reading text, always appending to the public F_msgout rather than replacing it.
 * XuanKongHead writes a summary: yuan alignment, angle offset, the sitting palace's pattern,
 * whole-chart patterns, opposite-palace sums, the wenchang palaces, city gates and the star cycle.
 * XuanKongDuan_xia and XuanKongDuan_ti add lower-gua and replacement-gua readings looked up in
 * string-array resources through an ArrayAdapter built on m_activi. All three methods only read
 * the data objects, so those, wangShuai and m_activi must be set before any call.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class MYangZhai {
    /**
     * Palace labels in the same 0..8 order as the xGong, xiaGua and tiGua arrays, so index i names
     * palace i in the wenchang list.
     */
    private static final String Houtian[] = { "坎", "艮", "震", "巽", "离", "坤", "兑", "乾","中"};
    public String F_msgout;
    private ArrayAdapter m_adapter;
    /**
     * Indexed both by cMen[].iWang and by the loop counter 0..8 in the star-cycle line, so it
     * needs at least nine entries.
     */
    private final String wangShuai[];
    private TZhaiData m_zhaiData;
    private TZhaiInfo m_zhaiInfo;
    private Activity m_activi;

    private void XuanKongHead() {
        short ruzhong[] = new short[10];

        String title = "----------------------------------------\n";
        title += "玄空法断宅：\n";
        // Maps the 24 mountains (0..23) onto 8 palaces, three per palace; adding 4 mod 8 gives the
        // opposite palace, e.g. zuoShan 7 gives zuo 2 and xiang 6.
        int zuo = m_zhaiData.zuoShan / 3;
        int xiang = (zuo + 4) % 8;
        String stmp = "";
        int tempA = m_zhaiData.zuoShan;
        // The remainder of zuoShan by 3 picks one of three yuan labels; the same label fills both
        // slots of the next format.
        switch (tempA % 3) {
            case 0:
                stmp = "地元龙";
                break;
            case 1:
                stmp = "天元龙";
                break;
            case 2:
                stmp = "人元龙";
                break;
        }
        title += String.format("★座山属%s大门宜开在%s方。\n", stmp, stmp);

        // Compares the facing mountain's remainder by 3 with the door's, e.g. zuoShan 5 faces 17
        // (17 % 3 = 2) and a door value of 8 also gives 2, so they count as the same yuan.
        if ((m_zhaiData.zuoShan + 12) % 24 % 3 == m_zhaiData.men % 3)
            title += "★房屋朝向与门向同元一气，吉利。\n";
        else
            title += "★房屋朝向与门向不属于同一元，不吉利，可以考虑改门。\n";

        // 座山正中的角度，归一到 0~360
        float fTemp = (float) (337.5 + m_zhaiData.zuoShan * 15.0 + 7.5);
        // The centre angle is 345 + 15 * zuoShan folded into 0..360, e.g. zuoShan 0 gives 345 and
        // zuoShan 1 gives 360, which folds to 0.
        fTemp = (float) (fTemp - Math.floor(fTemp / 360.0) * 360.0);
        if (Math.abs(fTemp - m_zhaiData.ztd) > 4.5)
            title += "★此房座山偏离正向超过4.5度，可以考虑用兼向，采用替卦布宅局。\n";

        // Only the sitting palace's pattern is reported; value 0 adds no text.
        switch (m_zhaiInfo.xGong[zuo].iWangWang) {
            case 0:
                break;
            case 1:
                title += "★此为旺山旺向的格局。"
                        + "如果配以背山面水的地势，就是丁财两旺的吉局。\n";
                break;
            case 2:
                title += "☆此为上山下水的格局。丁财两不旺。"
                        + "如果背山较低、有水流，前面地势高、有好看的山峰。"
                        + "就可以反凶为吉。\n";
                break;
            case 3:
                title += "●此为双星会向的格局。旺财、不旺丁。"
                        + "如果周围山势龙脉忽然落下，前面开阔宽敞，有池塘、湖泊。"
                        + "就可以反凶为吉。\n";
                break;
            case 4:
                title += "●此为双星会坐的格局。旺丁、不旺财。"
                        + "如果背后有河流、池塘，再后面有山峰，前面开阔宽敞，有广大田野。"
                        + "就可以反凶为吉。\n";
                break;
        }

        if (m_zhaiInfo.bDaJie[0])
            title += "★北斗七星离宫打劫(离震乾)，以现在之运劫未来之气，可以变祸为福。\n";
        if (m_zhaiInfo.bDaJie[1])
            title += "★北斗七星坎宫打劫(巽坎兑)，以现在之运劫未来之气，可以变祸为福。\n";

        // Counts how many of the nine palaces carry each flag; a message is added only when the
        // count reaches 9.
        for (int i = 0; i < 9; i++) {
            if (m_zhaiInfo.xGong[i].iHeShi[0] == 1
                    || m_zhaiInfo.xGong[i].iHeShi[1] == 1
                    || m_zhaiInfo.xGong[i].iHeShi[2] == 1)
                ruzhong[0]++;
            if (m_zhaiInfo.xGong[i].iFuYin[0] == 1
                    || m_zhaiInfo.xGong[i].iFuYin[1] == 1
                    || m_zhaiInfo.xGong[i].iFuYin[2] == 1
                    || m_zhaiInfo.xGong[i].iFuYin[3] == 1)
                ruzhong[1]++;
            if (m_zhaiInfo.xGong[i].iFanYin[0] == 1
                    || m_zhaiInfo.xGong[i].iFanYin[1] == 1)
                ruzhong[2]++;
            if (m_zhaiInfo.xGong[i].iSanBan == 1)
                ruzhong[3]++;
            if (m_zhaiInfo.xGong[i].iSanBan == 2)
                ruzhong[4]++;
        }

        if (ruzhong[0] == 9)
            title += "★全局合十，也有旺山旺向的功效。\n";
        if (ruzhong[1] == 9)
            title += "☆全局伏吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        if (ruzhong[2] == 9)
            title += "☆全局反吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        if (ruzhong[3] == 9)
            title += "★全局连珠三般卦，是化凶为吉的上佳格局。\n";
        if (ruzhong[4] == 9)
            title += "★全局父母三般卦，是化凶为吉的上佳格局。\n";

        short shenghe[] = new short[3];
        int temp1, temp2;
        // A star value of 0 is treated as 9 before summing; each opposite-palace pair must total
        // 10, e.g. 0 and 1 become 9 + 1 = 10.
        temp1 = m_zhaiInfo.xGong[zuo].yun;
        if (temp1 == 0)
            temp1 = 9;
        temp2 = m_zhaiInfo.xGong[xiang].yun;
        if (temp2 == 0)
            temp2 = 9;

        shenghe[0] = (short) (temp1 + temp2);

        temp1 = m_zhaiInfo.xGong[zuo].shan;
        if (temp1 == 0)
            temp1 = 9;
        temp2 = m_zhaiInfo.xGong[xiang].xiang;
        if (temp2 == 0)
            temp2 = 9;

        shenghe[1] = (short) (temp1 + temp2);

        temp1 = m_zhaiInfo.xGong[zuo].xiang;
        if (temp1 == 0)
            temp1 = 9;
        temp2 = m_zhaiInfo.xGong[xiang].shan;
        if (temp2 == 0)
            temp2 = 9;

        shenghe[2] = (short) (temp1 + temp2);

        if (shenghe[0] == 10 && shenghe[1] == 10 && shenghe[2] == 10)
            title += "★对宫合十，也有旺山旺向的功效。\n";

        // Index 4 is never assigned and keeps the default 0.
        int xiugong[] = new int[9];// 各宫本数：坎1艮8震3巽4离0坤2兑7乾6中5
        xiugong[0] = 1;
        xiugong[1] = 8;
        xiugong[2] = 3;
        xiugong[3] = 4;
        xiugong[5] = 2;
        xiugong[6] = 7;
        xiugong[7] = 6;
        xiugong[8] = 5;

        int temp[] = new int[4];
        String wenchang = "★文昌位：";
        for (int i = 0; i < 9; i++) {
            // xia_ti decides whether the lower-gua chart or the replacement-gua chart supplies the
            // three star numbers.
            if (m_zhaiData.xia_ti) {
                temp[0] = m_zhaiInfo.xiaGua[i].yun;
                temp[1] = m_zhaiInfo.xiaGua[i].shan;
                temp[2] = m_zhaiInfo.xiaGua[i].xiang;
                temp[3] = xiugong[i];
            } else {
                temp[0] = m_zhaiInfo.tiGua[i].yun;
                temp[1] = m_zhaiInfo.tiGua[i].shan;
                temp[2] = m_zhaiInfo.tiGua[i].xiang;
                temp[3] = xiugong[i];
            }

            // 四数中有一四同宫即为文昌
            int flag = 0;
            // Tests every pair among the four numbers; sum 5 with product 4 holds only for the
            // pair 1 and 4. Zeros are not turned into 9 here.
            for (int z = 0; z < 3 && flag == 0; z++)
                for (int j = z + 1; j < 4 && flag == 0; j++)
                    if (temp[z] + temp[j] == 5 && temp[z] * temp[j] == 4)
                        flag = 1;

            if (flag != 0)
                wenchang += String.format("%s、", Houtian[i]);
        }

        // The prefix is 5 characters, so a longer string means at least one palace was added; the
        // trailing separator is then removed.
        if (wenchang.length() > 5) {
            wenchang = wenchang.substring(0, wenchang.length() - 1);
            wenchang = "\n"
                    + wenchang
                    + "，此方位适合读书人居住，有利于学业功名。\n";
            title += wenchang;
        }

        String gm;
        gm = String.format("★正城门:%s(%s-%s)，",
                Global.C24shan[m_zhaiInfo.cMen[0].shan],
                Global.Cnumber[m_zhaiInfo.cMen[0].yunNum],
                wangShuai[m_zhaiInfo.cMen[0].iWang]);
        gm += String.format("副城门:%s(%s-%s)。\n",
                Global.C24shan[m_zhaiInfo.cMen[1].shan],
                Global.Cnumber[m_zhaiInfo.cMen[1].yunNum],
                wangShuai[m_zhaiInfo.cMen[1].iWang]);
        title += gm;

        stmp = "★此步元运，";
        for (int i = 0; i < 9; i++) {
            // Starts from jiuYun and wraps mod 9, pairing each number with wangShuai[i], e.g.
            // jiuYun 8 lists 8, 0, 1, … 7.
            temp1 = (m_zhaiInfo.jiuYun + i) % 9;
            stmp += String.format("%s(%s)", Global.Cnumber[temp1],
                    wangShuai[i]);
            if (i < 8)
                stmp += "，";
            else
                stmp += "。";
        }
        stmp += "\n\n\n";
        title += stmp;
        F_msgout += title;
    }

    private void XuanKongDuan_xia() {
        String slink = "挨星下卦:" + "\n";
        String stmp;
        stmp = String.format("◎%s运-", Global.Cnumber[m_zhaiInfo.jiuYun]);
        int tempA = m_zhaiData.zuoShan;
        switch (tempA % 3) {
            case 0:
                stmp += "地元龙";
                break;
            case 1:
                stmp += "天元龙";
                break;
            case 2:
                stmp += "人元龙";
                break;
        }
        stmp += String.format("%s山%s向。\n", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        // Picks the resource entry for the sitting mountain, so the array needs at least 24 items.
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id310,
                android.R.layout.simple_spinner_item);
        String lpstr = (String) m_adapter.getItem(tempA);
        // 以 '*' 分段，每段一行
        int j = 0, i;
        i = j;
        // Emits each segment ending in '*'; any text after the last '*' is dropped. The string
        // must not be empty, since charAt(0) is read before any length check.
        do {
            if (lpstr.charAt(j) == '*') {
                stmp += "  " + lpstr.substring(i, j) + "\n";
                i = j + 1;
            }
            j++;
        } while (j < lpstr.length());
        slink += stmp;

        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id501,
                android.R.layout.simple_spinner_item);
        int temp1 = m_zhaiInfo.jiuYun;
        if (temp1 == 0)
            temp1 = 9;
        // Nine entries per mountain, indexed by cycle 1..9 with 0 read as 9, e.g. zuoShan 2 and
        // jiuYun 0 give 18 + 8 = 26, so the array needs 216 items.
        tempA = 9 * m_zhaiData.zuoShan + temp1 - 1;

        stmp = "★" + (String) m_adapter.getItem(tempA);
        stmp += "\n";
        slink += stmp;

        F_msgout += slink;
    }

    private void XuanKongDuan_ti() {
        String slink = "挨星替卦:" + "\n";
        String stmp;
        stmp = String.format("◎%s运-", Global.Cnumber[m_zhaiInfo.jiuYun]);
        int tempA = m_zhaiData.zuoShan;

        stmp += String.format("%s山%s向，", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        // The previous mountain wraps below zero, e.g. zuoShan 0 becomes 23.
        tempA--;
        if (tempA < 0)
            tempA += 24;
        stmp += String.format("兼(%s-%s)", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        // The next mountain wraps past 23 back to 0.
        tempA = (m_zhaiData.zuoShan + 1) % 24;
        stmp += String.format("兼(%s-%s)。\n", Global.C24shan[tempA],
                Global.C24shan[(tempA + 12) % 24]);

        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id310,
                android.R.layout.simple_spinner_item);
        String lpstr = (String) m_adapter.getItem(m_zhaiData.zuoShan);
        // 跳过首字符，以 '*' 分段，每段一行
        int j = 1, i;
        i = j;
        do {
            if (lpstr.charAt(j) == '*') {
                stmp += "  " + lpstr.substring(i, j) + "\n";
                i = j + 1;
            }
            j++;
        } while (j < lpstr.length());

        slink += stmp;

        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id801,
                android.R.layout.simple_spinner_item);
        int temp1 = m_zhaiInfo.jiuYun;
        if (temp1 == 0)
            temp1 = 9;
        // Same nine-per-mountain index scheme as in the lower-gua reading, applied to the id801
        // array.
        tempA = 9 * m_zhaiData.zuoShan + temp1 - 1;

        stmp = "★说明如下：\n" + (String) m_adapter.getItem(tempA);
        stmp += "\n";
        slink += stmp;

        F_msgout += slink;
    }
}
