/*
 * Computes dwelling data for a house. ReadSet loads user settings from the "xa_yangZhai"
 * preferences into m_set, using GetCiPianJiao to turn the saved declination text into degrees.
 * Get_nayin maps a ganzhi index to an element index. CalFenJin checks that the full-circle degree
 * m_zhaiData.ztd lies inside the sitting mountain m_zhaiData.zuoShan, then stores the fenjin in
 * m_zhaiInfo, so both fields must be set before it runs. Failures leave a message in F_errmsg. The
 * Activity passed to the constructor is what ReadSet reads the preferences from.
 */
package My.MelteNex.YangZhaiYi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

/*************************************************************************************************
 * 阳宅计算
 */
public class MYangZhai
{
   public static final float Erangle[] = { (float) 0.2, (float) 0.5, (float) 0.62, (float) 0.98 };

   /**
    * Only CalFenJin sets this message, and only when the degree falls outside the sitting
    * mountain.
    */
   public String     F_errmsg;                               // 返回的提示信息
   public String     F_msgout;                               // 最终的输出信息
   public String     m_msgHead;                              // 输出信息的头
   private ArrayAdapter m_adapter;
   private ArrayAdapter m_adapterShan;
   private final byte[] shangong = new byte[] { 1, 8, 3, 4, 0, 2, 7, 6 };
   private static final double deg2rad = 0.017453292222222222;
   private static final double rad2deg = 57.295780490442965;
   private static final String[] CJiugong = { "离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮" };
   private static final String[] Houtian = { "坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中" };
   private static final String[] Bafang = { "正西", "西北", "正北", "东北", "正东", "东南", "正南", "西南" };
   private static final String[] SiFang = { "西", "北", "东", "南" };
   private final String[] wangShuai = { "旺", "生", "生", "死", "死", "煞", "煞", "煞", "退" };
   private final String[] Ch64Gua = { "风地观", "水地比", "山地剥", "地地坤", "地雷复", "山雷颐", "水雷屯", "风雷益", "雷雷震", "火雷噬嗑", "泽雷随", "天雷无妄", "地火明夷", "山火贲", "水火既济", "风火家人", "雷火丰", "火火离", "泽火革", "天火同人", "地泽临", "山泽损", "水泽节", "风泽中孚", "雷泽归妹", "火泽睽", "泽泽兑", "天泽履", "地天泰", "山天大畜", "水天需", "风天小畜", "雷天大壮", "火天大有", "泽天夬", "天天乾", "天风姤", "泽风大过", "火风鼎", "雷风恒", "风风巽", "水风井", "山风蛊", "地风升", "天水讼", "泽水困", "火水未济", "雷水解", "风水涣", "水水坎", "山水蒙", "地水师", "天山遁", "泽山咸", "火山旅", "雷山小过", "风山渐", "水山蹇", "山山艮", "地山谦", "天地否", "泽地萃", "火地晋", "雷地豫" };
   private static final String[] Yougua = { "鬼", "医", "生", "延", "绝", "祸", "煞", "伏" };
   private static final String[] YouguaF = { "五鬼", "天医", "生气", "延年", "绝命", "祸害", "六煞", "伏位" };
   private static final String[] YouxingF = { "廉贞", "巨门", "贪狼", "武曲", "破军", "禄存", "文曲", "福德" };
   private static final String[] Youxing = { "廉", "巨", "狼", "武", "破", "禄", "文", "福" };
   private static final String[] Wuxing = { "土", "金", "水", "木", "火" };

   public int                  m_scrWid, m_scrHei;      // 屏幕的宽高
   private int                 m_imgWid, m_imgHei;      // 图象的宽高
   private int                 m_fontSize;              // 字体大小
   private int                 m_wid2;
   private int                 m_yPos;                  // 偏移
   private short[]             Gda = new short[5];
   public Rect                 m_cRect = new Rect();
   public Bitmap        m_scBitmap;                      // 后台位图
   private Canvas       m_scCanvas;                      // 后台位图的画布
   private Rect         m_scRect = new Rect();
   private Paint        m_sPaint = new Paint();
   private short[]             Nda = new short[5];
   private TZhaiData           m_zhaiData = new TZhaiData();
   private TZhaiInfo           m_zhaiInfo = new TZhaiInfo();
   private TSetYangZhai        m_set = new TSetYangZhai();
   private MYiDateEx         m_yiConn = new MYiDateEx();
   private TMingLiData         m_mData = new TMingLiData();
   private Activity             m_activi;
   
   /**************************************************************************
    * 杨宅构造体
    *
    * @param par 所属的 Activity
    */
   public MYangZhai(Activity par)
   {
      super();
      // ReadSet depends on this Activity to open the preferences.
      m_activi = par;
      m_adapterShan = ArrayAdapter.createFromResource(par, R.array.id1100, android.R.layout.simple_spinner_item);
   }

   /************************************************************************
    * 从设置表中读取相应的值
    */
   private void ReadSet()
   {
      String stmp;
      // MODE_PRIVATE keeps these preferences visible only to this app.
      SharedPreferences sp = m_activi.getSharedPreferences("xa_yangZhai", Context.MODE_PRIVATE);           // 读取设置页面的参数
      m_set.fuWei = (byte) sp.getInt("fuwei", 0);
      m_set.liuNian = (byte) sp.getInt("liunian", 0);
      // Unlike fuwei and liunian, which default to 0, iCoord defaults to 1 when the key is
      // missing.
      m_set.iCoord = (byte) sp.getInt("iCoord", 1);
      // The step is stored as text, so stored text that is not a number makes parseFloat throw
      // NumberFormatException.
      m_set.fJianDu = Float.parseFloat(sp.getString("fJian", "3.0"));
      m_set.bDiLine = sp.getBoolean("bcipian", false);      // 计算地磁偏角
      stmp = sp.getString("fcipian", "");  m_set.fCiPian = GetCiPianJiao(stmp);
      m_fontSize = sp.getInt("fontsize", Global.G_DefFontSize);
   }
   /************************************************************************
    * 将地磁偏角的度分(格式 度:分 加方向 w/e)转成十进制度数
    *
    * @return 转完的度数
    */
   public float GetCiPianJiao(String strIn)
   {
      float ft1 = 0.0F;
      // Input needs at least four characters, and the last one must be w or e in either case. Any
      // other input returns 0. For example, "5:30W" gives 5 + 30/60 = 5.5, then the west sign
      // makes it -5.5.
      if (strIn.length() >= 4)
      {
         String stmp = strIn.substring(strIn.length() - 1).toLowerCase();
         int iFu = 0;
         if (stmp.compareTo("w")==0) iFu=-1;
         if (stmp.compareTo("e")==0) iFu=1;    // 东偏为正,西偏为负
         
         if (iFu!=0)            // 有方向标识
         {
            int t1 = strIn.indexOf(":");
            // At least one digit must come before the colon. A non-numeric degree or minute part
            // makes parseInt throw.
            if (t1>=1 && t1<strIn.length())            // 有度与分的分隔符
            {
               ft1 = (float) (Integer.parseInt(strIn.substring(0, t1))+Integer.parseInt(strIn.substring(t1+1, strIn.length()-1))/60.0);
               ft1*=iFu;
            }
         }
      }
      return ft1;
   }
   /***********************************************************************
    * 取干支的纳音五行
    *
    * @param ganzhi 干支序号,0 视作 60
    *
    * @return 纳音五行的序号,顺序同 Wuxing
    */
   private byte Get_nayin(int ganzhi)
   {
      int t1;
      byte ret = 0;
      byte[] nayin = { 37, 1, 13, 49, 25 };
      t1 = ganzhi;
      // Index 0 is handled as 60, so the cycle runs 1..60. Even indices share the result of the
      // odd index before them.
      if (t1 == 0) t1 = 60;
      if (t1 % 2 == 0) t1--;                                // 偶数改成前一个奇数
      for (short i = 0; i < 5; i++)
      {
         // The result is the first base whose difference, wrapped modulo 60, is one of the six
         // listed offsets. For example, 10 becomes 9; 9-37 wraps to 32 (no match), then 9-1 = 8
         // matches, so the result is 1. If nothing matches, the result stays 0.
         int t2 = t1 - nayin[i];
         if (t2 < 0) t2 += 60;              // 相减为负就加上60
         if (t2 == 0 || t2 == 8 || t2 == 16 || t2 == 30 || t2 == 38 || t2 == 46)// 同一纳音的六组干支
         {
            ret = (byte) i;
            break;
         }
      }
      return (ret);
   }
   
   /************************************************************************
    * 算出分金,周天度不在座山范围内时返回 false
    */
   private boolean CalFenJin()
   {
      boolean bRet = true;
      // Each of the 24 mountains spans 15 degrees, and mountain 0 starts at 337.5. The start is
      // reduced into [0, 360).
      float ft1 = (float) (m_zhaiData.zuoShan * 15 + 337.5);
      ft1 -= Math.floor(ft1 / 360) * 360;
      // ft2 is the offset of the degree inside the mountain. For example, mountain 0 with ztd 340
      // gives 2.5 and is accepted. With ztd 5 it gives 5 - 337.5 + 360 = 27.5, which is rejected.
      float ft2 = m_zhaiData.ztd - ft1;
      if (ft2 < 0) { ft2 += 360; }
      if (ft2 < 0 || ft2 >= 15)
      {
         bRet = false;
         F_errmsg = "这个周天度不在这个座山内,请确认一下周天度。";
      }
      else
      {
         // The mountain index is shifted by 23 modulo 24 and then halved, so t2 runs 0..11. The
         // parity of t2 picks a base of 2 or 1.
         int t1 = m_zhaiData.zuoShan - 23;
         if (t1 < 0) t1 += 24;
         int t2 = t1 / 2;
         if (t2 % 2 == 0) { t1 = 2; }
         else { t1 = 1; }
         // The 15-degree span is split into five 3-degree slices, each adding 2, taken modulo 10.
         // For example, mountain 0: t1 = 1, t2 = 0 (even), base 2. Offset 2.5 gives 2, and offset
         // 14 gives (8+2)%10 = 0.
         t1 = ((int) (ft2 / 3.0)) * 2 + t1; t1 %= 10;
         m_zhaiInfo.fenJin = m_yiConn.EncGanZhi((short) t1, (short) t2);
      }
      return ((bRet));
   }
}
