/*
 * Works out a house chart's calendar data and star-pattern flags. DateConvert fills m_mData's
 * solar and lunar dates from m_zhaiData, and GetGz then reads m_mData.gDate to build the four
 * stem-branch values, so it must run after a successful DateConvert. The Calc_ methods read the
 * per-palace shan, xiang and yun numbers and jiuYun already held in m_zhaiInfo, and write their
 * flags back into it. Calendar arithmetic is delegated to m_yiConn. Failures are reported only
 * through F_errmsg and a false return.
 */
package My.MelteNex.YangZhaiYi;

public class MYangZhai
{
    /**
     * Set to an empty string at the start of every DateConvert, and holds the reason text whenever
     * that method returns false.
     */
    public String F_errmsg;
    private short         []Gda;

    private TZhaiData     m_zhaiData;
    private TZhaiInfo       m_zhaiInfo;

    private MYiDateEx       m_yiConn;
    private TMingLiData   m_mData;     //命历数据


    /**
     * Returns false and leaves the reason in F_errmsg when conversion fails or the year falls
     * outside 100..9999. On success m_mData.gDate holds the solar date and m_mData.nDate and nlRun
     * hold the lunar date.
     */
    private boolean DateConvert()
    {
        short nTemp[]=new short[5];
        StringBuffer strBuf = new StringBuffer();
        F_errmsg="";

        boolean nlrun=m_zhaiData.nlrun;		//是否闰月
        // nlorgl true means the input date is lunar and is first converted to solar. Otherwise it
        // is taken as solar and only validated.
        if(m_zhaiData.nlorgl)
        {
            if(!m_yiConn.Nong_Gong(m_zhaiData.date,//农历转公历
            		m_mData.gDate,
                    nlrun,
                    strBuf))
            {
                // Nong_Gong writes its own error text into strBuf, which is passed on as the
                // reason.
                F_errmsg=strBuf.toString();
                return false;
            }
            if(Gda[0]<100||Gda[0]>9999)
            {
                F_errmsg="时间越界，年份在100到9999之间";
                return false;
            }
            for(int i=0;i<5;i++)
                nTemp[i]=m_mData.gDate[i];
            // At hour 23 only the copy is moved to the next day, so the lunar date belongs to the
            // following day while gDate keeps the entered day.
            if(m_mData.gDate[3]==23)
                m_yiConn.IncDay(nTemp);
            if(nTemp[0]<100||nTemp[0]>9999)
            {
                F_errmsg="公、农历正常转换年份在100到9999之间";
                return false;
            }
            // Gong_Nong returns the leap-month flag of the converted date, which replaces the
            // input flag.
            nlrun=m_yiConn.Gong_Nong(nTemp,//公转农
                    m_mData.nDate);
        }
        else
        {
            if(!m_yiConn.ChkDate(m_zhaiData.date))
            {
                F_errmsg="不存在这个日期";
                return false;
            }
            int i;
            for(i=0;i<5;i++)
                m_mData.gDate[i]=m_zhaiData.date[i];
            for(i=0;i<5;i++)
                nTemp[i]=m_mData.gDate[i];
            if(Gda[3]==23)
                m_yiConn.IncDay(nTemp);
            if(nTemp[0]<100||nTemp[0]>9999)
            {
                F_errmsg="公、农历正常转换年份在100到9999之间";
                return false;
            }
            nlrun=m_yiConn.Gong_Nong(nTemp,//公转农
                    m_mData.nDate);
        }
        m_mData.nlRun=nlrun;
        return true;
    }

    //取得干支：(公历头,干支四, 共用)
    private void GetGz()
    {
        short i1,i2;
        short nTemp[]=new short[5];
        short iqi[][]=new short[3][5];

        //-- 年干支: 立春换年--
        double dtmps=m_yiConn.Cal2Julian(m_mData.gDate);
        // Fetches the date of term number 2, counted in the 24-term numbering, in the same solar
        // year. Comparing Julian days then decides whether the date is still in the previous
        // stem-branch year.
        m_yiConn.GetJieQiDate(m_mData.gDate[0],(short)2,//(公年, 节气号, 节气编号算法(true:二十四,false:十二), 共用)取得节气时间
                true,
                nTemp);
        double dtmpe=m_yiConn.Cal2Julian(nTemp);
        i1=nTemp[0];
        if(dtmps<dtmpe)
            i1--;
        // Adding 6000, a multiple of 60, does not change the remainder. For example, year 2000
        // gives (2000+897+6000)%60 = 17.
        m_mData.ganZhi[0]=(short)((i1+897+6000)%60);      //6000+

        //-- 月干支 --
        i1=(short)m_yiConn.GetYue_SanJieQi(m_mData.gDate,//取得月号
                iqi);
        // Reduces the year's stem to 1..5 (0 becomes 10, then above 5 subtract 5), and 2*i2+1
        // gives the stem offset for the first month. Year value 17 gives 7, then 2, then a stem
        // offset of 5.
        i2=(short)(m_mData.ganZhi[0]%10);
        if(i2==0)   i2=10;
        if(i2>5)    i2-=5;
        i2=(short)((i2*2+1)%10);
        // Shifts the month number down by 3 and wraps it into 0..11 before adding the stem offset.
        // With offset 5 and month 3, i1 becomes 0, giving stem 5 and branch (0+3)%12 = 3.
        i1-=3;
        if(i1<0)        i1+=12;
        i2=(short)((i1+i2)%10);             //月干
        i1=(short)((i1+3)%12);              //月支
        m_mData.ganZhi[1]=m_yiConn.EncGanZhi(i2,
                i1);

        //-- 日干支 --
        m_mData.ganZhi[2]=(short)m_yiConn.GetRiZhu(m_mData.gDate);//取得日柱(公历头, 共用)
        // Hour 23 counts toward the next day, and %60 wraps 59 back to 0.
        if(m_mData.gDate[3]==23)
            m_mData.ganZhi[2]=(short)((m_mData.ganZhi[2]+1)%60);

        //-- 时干支 --
        i1=(short)(m_mData.ganZhi[2]%10);
        i2=m_mData.gDate[3];
        // A day stem of 0 is treated as 5. Since 2*5-1 and 2*10-1 agree mod 10, this matches the
        // other stems.
        if(i1==0)       i1=5;
        // Odd hours round up to the next even hour: 23 becomes 0 and 13 becomes 14. Two-hour
        // blocks are then counted by i2/2. For day stem 5 at hour 14, the hour stem is (9+7)%10 =
        // 6 and the branch is (7+1)%12 = 8.
        if(i2%2==1) i2=(short)((i2+1)%24);
        i1=(short)((i1*2-1+i2/2)%10);
        i2=(short)((i2/2+1)%12);
        m_mData.ganZhi[3]=m_yiConn.EncGanZhi(i1,
                i2);
    }

    //定城门方向
    private void Calc_ChengMen()
    {
        //生门：按向所在宫取两个城门宫
        byte iShengMen[][]=new byte[][]
                {{7,1},{2,0},{1,3},{4,2},{3,5},{6,4},{5,7},{0,6},
                };

        //九宫飞布顺序
        byte ind[]=new byte[]{
                8,7,6,1,4,0,5,2,3
        };
        byte gong[]=new byte[]{//五行宫位变化:
                4,0,5,2,3,0,7,6,1
        };

        short iYun[]=new short[9];
        // zuoShan is expected in 0..23. Adding 12 takes the opposite of the 24 mountains, and
        // iXiang/3 must stay in 0..7 to index the 8-row iShengMen table.
        int iXiang=(m_zhaiData.zuoShan+12)%24;//相
        for(int i=0;i<2;i++)
        {
            //城门所在的山
            int t1=iXiang/3;
            // Picks the gate palace from the table and keeps the facing mountain's position
            // (iXiang%3) within that palace's three mountains.
            m_zhaiInfo.cMen[i].shan=(byte)(iShengMen[t1][i]*3+iXiang%3);

            //城门宫的运星
            int iZhong=m_zhaiInfo.xGong[m_zhaiInfo.cMen[i].shan/3].yun;
            if(iZhong!=5)
            {
                int t2=gong[iZhong];
                t1=t2*3+iXiang%3;
            }
            else
                t1=m_zhaiInfo.cMen[i].shan;

            //以下取城门的运数
            int t2=t1-1;
            if(t2<0)
                t2+=24;
            if(t2/3%2==0)       t2=-1;      /* 飞布方向 */
            else                t2=1;

            for(int j=0;j<9;j++)
            {
                iYun[ind[j]]=(short)iZhong;
                // Adding 18 keeps the sum non-negative when stepping -1 from 0, so values stay in
                // 0..8.
                iZhong=(iZhong+t2+18)%9;
            }
            m_zhaiInfo.cMen[i].yunNum=(byte)iYun[m_zhaiInfo.cMen[i].shan/3];

            //以下取城门的旺山衰向
            m_zhaiInfo.cMen[i].iWang=(byte)((m_zhaiInfo.cMen[i].yunNum-m_zhaiInfo.jiuYun+18)%9);
        }
    }

    //定宫位特征:
    private void Calc_XuanKong_GongInfo()
    {
        short i;
        int iShan,iXiang;

        byte idipan[]=new byte[]
                {
                        1,8,3,4,9,2,7,6,5
                };

        int t1,t2,t3,t4,t5,iNum[]=new int[3];

        for(i=0;i<9;i++)
        {
            // Index 8 has no opposite palace in (i+4)%8, so only indexes 0..7 get the iWangWang
            // code. The four patterns are mutually exclusive, and any other combination leaves it
            // 0.
            if(i!=8)
            {
                //定每宫旺山旺向:
                m_zhaiInfo.xGong[i].iWangWang=0;
                //1：旺山旺向；2：山向颠倒；3：双星照向；4：双星照山
                iShan=i;
                iXiang=(iShan+4)%8;
                t1=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iShan].shan) ? 1:0;            //坐宫山星、向星是否当运
                t2=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iShan].xiang) ? 1:0;
                t3=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iXiang].shan) ? 1:0;           //向宫山星、向星是否当运
                t4=(m_zhaiInfo.jiuYun==m_zhaiInfo.xGong[iXiang].xiang) ? 1:0;
                if(t1==1&&t2==0&&t3==0&&t4==1)       m_zhaiInfo.xGong[i].iWangWang=1;    //旺山旺向
                if(t1==0&&t2==1&&t3==1&&t4==0)       m_zhaiInfo.xGong[i].iWangWang=2;    //山向颠倒
                if(t1==0&&t2==0&&t3==1&&t4==1)       m_zhaiInfo.xGong[i].iWangWang=3;    //双星照向
                if(t1==1&&t2==1&&t3==0&&t4==0)       m_zhaiInfo.xGong[i].iWangWang=4;    //双星照山
            }

            //取山星、向星、运星（0作9）及地盘数
            t1=m_zhaiInfo.xGong[i].shan;
            // A star value of 0 is read as 9, so pair sums like 1+9 can reach 10.
            if(t1==0)     t1=9;
            t2=m_zhaiInfo.xGong[i].xiang;
            if(t2==0)     t2=9;
            t3=m_zhaiInfo.xGong[i].yun;
            if(t3==0)     t3=9;
            t4=idipan[i];

            //合十:
            t5=t1+t3;
            m_zhaiInfo.xGong[i].iHeShi[0]=(byte)((t5==10) ? 1:0);
            t5=t2+t3;
            m_zhaiInfo.xGong[i].iHeShi[1]=(byte)((t5==10) ? 1:0);
            t5=t1+t2;
            m_zhaiInfo.xGong[i].iHeShi[2]=(byte)((t5==10) ? 1:0);
            //伏吟:
            m_zhaiInfo.xGong[i].iFuYin[0]=(byte)((t1==t4) ? 1:0);
            m_zhaiInfo.xGong[i].iFuYin[1]=(byte)((t2==t4) ? 1:0);
            m_zhaiInfo.xGong[i].iFuYin[2]=(byte)((t1==t3) ? 1:0);
            m_zhaiInfo.xGong[i].iFuYin[3]=(byte)((t2==t3) ? 1:0);
            //反吟:
            t5=t1+t4;
            m_zhaiInfo.xGong[i].iFanYin[0]=(byte)((t5==10) ? 1:0);
            t5=t2+t4;
            m_zhaiInfo.xGong[i].iFanYin[1]=(byte)((t5==10) ? 1:0);
            //文昌:
            if(t4!=1&&t4!=4)       m_zhaiInfo.xGong[i].iWenChang[0]=m_zhaiInfo.xGong[i].iWenChang[1]=0;
            else
            {
                t5=t4==1?4:1;
                m_zhaiInfo.xGong[i].iWenChang[0]=(byte)((t5==m_zhaiInfo.xGong[i].shan) ? 1:0);
                m_zhaiInfo.xGong[i].iWenChang[1]=(byte)((t5==m_zhaiInfo.xGong[i].xiang) ? 1:0);
            }

            //判断三般卦:
            iNum[0]=t1;iNum[1]=t2;iNum[2]=t3;
            m_zhaiInfo.xGong[i].iSanBan=(byte)Judge_SanBanGua(iNum);
        }
    }

    //判断三般卦：1-连珠，2-父母，0-否
    private int Judge_SanBanGua(int iNum[])
    {
        int iCount,iRet,nTemp[]=new int[3];
        for(int i=0;i<3;i++)
            iNum[i]%=9;

        //连珠三般卦
        iRet=0;
        for(int i=0;i<3;i++)
        {
            nTemp[0]=iNum[i];
            nTemp[1]=(nTemp[0]+1)%9;
            nTemp[2]=(nTemp[0]+2)%9;
            iCount=1;
            for(int k=0;k<3;k++)
            {
                if(k!=i)
                {
                    if(iNum[k]==nTemp[1])
                    {
                        iCount++;
                        // A matched target is cleared to -1 so a repeated value cannot count
                        // twice. For example, {2,2,3} only reaches a count of 2.
                        nTemp[1]=-1;
                    }
                    if(iNum[k]==nTemp[2])
                    {
                        iCount++;
                        nTemp[2]=-1;
                    }
                }
            }
            if(iCount==3)
            {
                iRet=1;
                break;
            }
        }
        if(iRet==0)
        {
            //父母三般卦
            for(int i=0;i<3;i++)
            {
                nTemp[0]=iNum[i];
                nTemp[1]=(nTemp[0]+3)%9;
                nTemp[2]=(nTemp[0]+6)%9;
                iCount=1;
                for(int k=0;k<3;k++)
                {
                    if(k!=i)
                    {
                        if(iNum[k]==nTemp[1])
                        {
                            iCount++;
                            nTemp[1]=-1;
                        }
                        if(iNum[k]==nTemp[2])
                        {
                            iCount++;
                            nTemp[2]=-1;
                        }
                    }
                }
                if(iCount==3)
                {
                    iRet=2;
                    break;
                }
            }
        }
        return iRet;
    }

    /**
     * Sets bDaJie[0] for palaces 4, 2 and 7 and bDaJie[1] for palaces 3, 0 and 6. Each is true
     * only when the facing palace's xiang star equals jiuYun and both the shan and the xiang
     * triples are spaced by 3. Their sums and products, with 0 counted as 9, must also match. For
     * example, shan {1,4,7} and xiang {7,1,4} both give a sum of 12 and a product of 28.
     */
    private void Calc_DaJie()
    {
        int t1,t2,iNum[]=new int[3],nTemp[]=new int[4];
        boolean bFlag=true;
        int iXiang=((m_zhaiData.zuoShan+12)%24)/3;

        if(m_zhaiInfo.jiuYun!=m_zhaiInfo.xGong[iXiang].xiang)               //条件：向宫向星当运
            bFlag=false;
        if(bFlag)
        {
            iNum[0]=m_zhaiInfo.xGong[4].shan;
            iNum[1]=m_zhaiInfo.xGong[2].shan;
            iNum[2]=m_zhaiInfo.xGong[7].shan;
            t1=Judge_SanBanGua(iNum);
            nTemp[0]=0;nTemp[1]=1;
            for(int i=0;i<3;i++){
                // Judge_SanBanGua has just reduced iNum mod 9, so 0 is mapped back to 9 here.
                // Otherwise a product would become zero.
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[0]+=iNum[i];
                nTemp[1]*=iNum[i];
            }
            iNum[0]=m_zhaiInfo.xGong[4].xiang;
            iNum[1]=m_zhaiInfo.xGong[2].xiang;
            iNum[2]=m_zhaiInfo.xGong[7].xiang;
            t2=Judge_SanBanGua(iNum);
            nTemp[2]=0;nTemp[3]=1;
            for(int i=0;i<3;i++){
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[2]+=iNum[i];
                nTemp[3]*=iNum[i];
            }
            if(t1!=2||t2!=2||nTemp[0]!=nTemp[2]||nTemp[1]!=nTemp[3])
                bFlag=false;
        }
        m_zhaiInfo.bDaJie[0]=bFlag;

        // Resets the flag so the second triple is judged on its own, independent of the first
        // result.
        bFlag=true;
        if(m_zhaiInfo.jiuYun!=m_zhaiInfo.xGong[iXiang].xiang)               //条件：向宫向星当运
            bFlag=false;
        if(bFlag)
        {
            iNum[0]=m_zhaiInfo.xGong[3].shan;
            iNum[1]=m_zhaiInfo.xGong[0].shan;
            iNum[2]=m_zhaiInfo.xGong[6].shan;
            t1=Judge_SanBanGua(iNum);
            nTemp[0]=0;nTemp[1]=1;
            for(int i=0;i<3;i++){
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[0]+=iNum[i];
                nTemp[1]*=iNum[i];
            }
            iNum[0]=m_zhaiInfo.xGong[3].xiang;
            iNum[1]=m_zhaiInfo.xGong[0].xiang;
            iNum[2]=m_zhaiInfo.xGong[6].xiang;
            t2=Judge_SanBanGua(iNum);
            nTemp[2]=0;nTemp[3]=1;
            for(int i=0;i<3;i++){
                if(iNum[i]==0)    iNum[i]=9;
                nTemp[2]+=iNum[i];
                nTemp[3]*=iNum[i];
            }
            if(t1!=2||t2!=2||nTemp[0]!=nTemp[2]||nTemp[1]!=nTemp[3])
                bFlag=false;
        }
        m_zhaiInfo.bDaJie[1]=bFlag;
    }
}
