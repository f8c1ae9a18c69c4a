/*
 * Formats a house reading as plain text from already computed data. Link_XuanKongGong walks the
 * nine palaces, starting with the sitting and facing palaces. Link_ShanYunDuan copies 40 lines of
 * prepared text from a string-array resource chosen by period and sitting mountain.
 * ZhaiZhuData_String writes the owner's pillars and dates. All three read shared state in
 * m_zhaiData, m_zhaiInfo and m_mData, which must be filled before they run, and each overwrites
 * the shared m_adapter with the resource array it needs.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class MYangZhai {
    private Activity m_activi;

    private TZhaiData m_zhaiData;
    private TZhaiInfo m_zhaiInfo;
    private TMingLiData m_mData;

    private TSetYangZhai m_set;

    private MYiDateEx m_yiConn;

    /**
     * Reused scratch adapter: each use reloads it from a resource, so no value survives between
     * calls.
     */
    private ArrayAdapter m_adapter;

    /**
     * Labels indexed by how far a star stands from the current period, computed as (star - jiuYun
     * + 9) % 9.
     */
    private final String[] wangShuai;

    private String Link_XuanKongGong(){
        String cfang[] = new String[]{"正北:坎宫-壬子癸","东北:艮宫-丑艮寅","正东:震宫-甲卯乙","东南:巽宫-辰巽巳","正南:离宫-丙午丁","西南:坤宫-未坤申","正西:兑宫-庚酉辛","西北:乾宫-戌乾亥","中心:中宫-戊己"};
        int iFang[] = new int[9];
        String strRet,slink;
        strRet = "";

        int iShan,iXiang;
        // The 24 mountains fall three to a palace, and the facing palace is four steps round the
        // eight; e.g. zuoShan 7 gives iShan 2 (正东) and iXiang 6 (正西).
        iShan = m_zhaiData.zuoShan / 3;
        iXiang = (iShan + 4 ) % 8;

        iFang[0] = iShan;
        iFang[1] = iXiang;
        iFang[8] = 8;

        // the other outer palaces follow the sitting and facing ones; the centre comes last
        int t1,t2;
        // Fills slots 2..7 with the remaining outer palaces in ascending order; for iShan 2 and
        // iXiang 6, iFang becomes {2,6,0,1,3,4,5,7,8}.
        t1 = 2;
        for (int i1 = 0;i1 < 8;i1++){
            if (i1 == iFang[0])continue;
            if (i1 == iFang[1])continue;

            iFang[t1] = i1;
            t1++;
        }

        for (int i = 0;i < 9;i++){
            int iGong = iFang[i];

            slink = String.format("【%s】",cfang[iGong]);

            if (i == 0){
                slink += String.format(" %s山",Global.C24shan[m_zhaiData.zuoShan]);
            }
            if (i == 1){
                // The facing mountain lies 12 steps round the 24, so sitting mountain 7 faces
                // mountain 19.
                slink += String.format(" %s向",Global.C24shan[(m_zhaiData.zuoShan + 12) % 24]);
            }

            slink += "\n";
            strRet += slink;

            // A stored star 0 is shown as 9, while the raw value still sets the period distance;
            // e.g. shan 0 with jiuYun 8 prints 9 and uses wangShuai[1].
            t1 = m_zhaiInfo.xGong[iGong].shan;
            if (t1 == 0)t1 = 9;
            t2 = (m_zhaiInfo.xGong[iGong].shan - m_zhaiInfo.jiuYun + 9) % 9;
            slink = String.format("★山星%d(%s)，",t1,wangShuai[t2]);

            t1 = m_zhaiInfo.xGong[iGong].xiang;
            if (t1 == 0)t1 = 9;
            t2 = (m_zhaiInfo.xGong[iGong].xiang - m_zhaiInfo.jiuYun + 9) % 9;
            slink += String.format("向星%d(%s)，",t1,wangShuai[t2]);

            t1 = m_zhaiInfo.xGong[iGong].yun;
            if (t1 == 0)t1 = 9;
            t2 = (m_zhaiInfo.xGong[iGong].yun - m_zhaiInfo.jiuYun + 9) % 9;
            slink += String.format("运星%d(%s)。\n",t1,wangShuai[t2]);

            // Only codes 1 to 4 add a line; any other nonzero value adds nothing.
            if (m_zhaiInfo.xGong[iGong].iWangWang != 0){
                if (m_zhaiInfo.xGong[iGong].iWangWang == 1)slink += "★此宫旺山旺向。\n";
                if (m_zhaiInfo.xGong[iGong].iWangWang == 2)slink += "☆此宫上山下水。\n";
                if (m_zhaiInfo.xGong[iGong].iWangWang == 3)slink += "●此宫双星会向。\n";
                if (m_zhaiInfo.xGong[iGong].iWangWang == 4)slink += "●此宫双星会坐。\n";
            }

            String str1 = "";
            for (int j = 0;j < 3;j++)
            {
                // Each nonzero flag appends its pair name with a trailing 、 separator, which is
                // stripped once after the loop.
                if (m_zhaiInfo.xGong[iGong].iHeShi[j] != 0){
                    if (j == 0)str1 += "山星和运星、";
                    if (j == 1)str1 += "向星和运星、";
                    if (j == 2)str1 += "山星和向星、";
                }
            }
            if (str1.length() > 0){
                // Drops the single trailing 、 left by the last appended pair.
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("★合十：%s。\n",str1);
            }

            str1 = "";
            for (int j = 0;j < 4;j++)
            {
                // Slots 2 and 3 repeat the labels of 合十 slots 0 and 1 but come from the separate
                // iFuYin flags.
                if (m_zhaiInfo.xGong[iGong].iFuYin[j] != 0){
                    if (j == 0)str1 += "山星和地盘、";
                    if (j == 1)str1 += "向星和地盘、";
                    if (j == 2)str1 += "山星和运星、";
                    if (j == 3)str1 += "向星和运星、";
                }
            }
            if (str1.length() > 0){
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("☆伏吟：%s。\n",str1);
            }

            str1 = "";
            for (int j = 0;j < 2;j++)
            {
                if (m_zhaiInfo.xGong[iGong].iFanYin[j] != 0){
                    if (j == 0)str1 += "山星和地盘、";
                    if (j == 1)str1 += "向星和地盘、";
                }
            }
            if (str1.length() > 0){
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("☆反吟：%s。\n",str1);
            }

            // Codes 1 and 2 select the two 三般卦 kinds; larger values print nothing.
            if (m_zhaiInfo.xGong[iGong].iSanBan > 0){
                if (m_zhaiInfo.xGong[iGong].iSanBan == 1)slink += "★山星-向星-运星合成连珠三般卦。\n";
                if (m_zhaiInfo.xGong[iGong].iSanBan == 2)slink += "★山星-向星-运星合成父母三般卦。\n";
            }

            str1 = "";
            for (int j = 0;j < 2;j++)
            {
                if (m_zhaiInfo.xGong[iGong].iWenChang[j] != 0){
                    if (j == 0)str1 += "山星和地盘、";
                    if (j == 1)str1 += "向星和地盘、";
                }
            }
            if (str1.length() > 0){
                str1 = str1.substring(0,str1.length() - 1);

                slink += String.format("★文昌：%s。\n",str1);
            }

            if (i == 0){
                // The adapter is reloaded here because earlier calls may have left another array
                // in it; star 0 maps to 9, so it reads item 8.
                m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id401, android.R.layout.simple_spinner_item);

                t1 = m_zhaiInfo.xiaGua[iGong].shan;
                t2 = t1;
                if (t2 == 0)t2 = 9;
                slink += "\n★山方主星" + (String) m_adapter.getItem(t2 - 1) + "\n\n";

                slink += "★山星-向星组合，";
                t1 = m_zhaiInfo.xiaGua[iGong].shan;
                t2 = m_zhaiInfo.xiaGua[iGong].xiang;
                slink += ShanXiang(t1,t2);

                slink += "\n";
            }

            if (i == 1){
                m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id401, android.R.layout.simple_spinner_item);

                t1 = m_zhaiInfo.xiaGua[iGong].xiang;
                t2 = t1;
                if (t2 == 0)t2 = 9;
                slink += "\n★向方主星" + (String) m_adapter.getItem(t2 - 1) + "\n\n";

                slink += "★向星-山星组合，";
                t1 = m_zhaiInfo.xiaGua[iGong].shan;
                t2 = m_zhaiInfo.xiaGua[iGong].xiang;
                // Arguments are swapped so the facing star comes first in the facing-palace
                // combination.
                slink += ShanXiang(t2,t1);

                slink += "\n";
            }

            slink += "\n";
            strRet += slink;
        }

        return strRet;
    }

    private String Link_ShanYunDuan(){
        String strLink,stmp;
        strLink = "--------------------------------------------\n";

        strLink += "玄空山运断：\n";

        // xia_ti chooses which of two resource arrays supplies the 40-line texts.
        if (m_zhaiData.xia_ti){
            m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2000, android.R.layout.simple_spinner_item);
        }else{
            m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id11000, android.R.layout.simple_spinner_item);
        }

        // 40 text lines per mountain, 24 mountains per period
        int t1 = m_zhaiInfo.jiuYun;
        // Period 0 counts as period 9; e.g. jiuYun 8 and zuoShan 5 start at 7*24*40 + 5*40 = 6920.
        if (t1 == 0)t1 = 9;
        t1 = (t1 - 1) * 24 * 40;
        int nId = t1 + (m_zhaiData.zuoShan) * 40;

        for (int i = 0;i < 40;i++){
            stmp = (String )m_adapter.getItem(nId);
            // skip empty entries
            stmp = stmp.trim();
            // Blank entries are skipped but still advance nId, so exactly 40 slots are consumed.
            if (stmp.length() == 0){
                nId++;
                continue;
            }

            // The NewLine marker becomes an empty line once the regular newline is appended.
            if (stmp.compareTo("NewLine") == 0)stmp = "\n";

            stmp += "\n";
            strLink += stmp;

            nId++;
        }

        strLink += "\n\n";

        return strLink;
    }

    private String ZhaiZhuData_String(){
        String strLink,stmp,str1;
        strLink = "";

        // Each pillar value yields its stem by % 10 and its branch by % 12.
        strLink += String.format("(%s%s ",
                Global.Tiangan[m_mData.ganZhi[0] % 10],Global.Dizhi[m_mData.ganZhi[0] % 12]);
        strLink += String.format("%s%s ",
                Global.Tiangan[m_mData.ganZhi[1] % 10],Global.Dizhi[m_mData.ganZhi[1] % 12]);

        strLink += String.format("%s%s %s%s，",
                Global.Tiangan[m_mData.ganZhi[2] % 10],Global.Dizhi[m_mData.ganZhi[2] % 12],
                Global.Tiangan[m_mData.ganZhi[3] % 10],Global.Dizhi[m_mData.ganZhi[3] % 12]);

        strLink += String.format("%d-%d-%d %d:%d，",
                m_mData.gDate[0],m_mData.gDate[1],m_mData.gDate[2],
                m_mData.gDate[3],m_mData.gDate[4]);

        int t1;
        // Non-positive years are shifted down one before NumToHz, so year 0 is rendered as -1.
        t1 = m_mData.nDate[0];
        if (t1 <= 0)
        {
            t1 = t1 - 1;
        }
        stmp = String.format("%s年",m_yiConn.NumToHz(t1));
        str1 = stmp;

        stmp = String.format("%s月",m_yiConn.NumToHz(m_mData.nDate[1]));
        // The leap prefix is applied after the 正月 substitution, so a leap first month prints as
        // 闰正月.
        if (m_mData.nDate[1] == 1)stmp = "正月";
        if (m_mData.nlRun)stmp = "闰" + stmp;
        str1 += stmp;

        stmp = String.format("%s日",m_yiConn.NumToHz(m_mData.nDate[2]));
        // Days 1 to 10 take the 初 prefix, so day 10 prints with it.
        if (m_mData.nDate[2] <= 10)stmp = "初" + stmp;
        str1 += stmp;

        strLink += str1;

        return strLink;
    }

    /**
     * Returns the coordinate setting stored in m_set.
     */
    public int GetZhaiCoord(){
        return m_set.iCoord;
    }
}
