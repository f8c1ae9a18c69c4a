/*
 * Draws house-chart diagrams onto an Android Canvas: a flying-star chart in one of two variants
 * (下卦 or 替卦) and a 大游年 direction chart. Each public entry point clears m_scRect, sets the shared
 * geometry fields (m_imgWid, m_wid2, m_imgHei), then draws the base plate through DrawTongPan and
 * places text around the center. Text positions are derived from m_zhaiInfo (stars, 运, rotation
 * fCha, start sector iXuan) and m_zhaiData (sitting mountain, style flags). The geometry fields
 * must be set before the private drawers run, because they read them for centering and for placing
 * the legend.
 */
package My.MelteNex.YangZhaiYi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MYangZhai
{
	private TSetYangZhai m_set ;
	private TZhaiData m_zhaiData ;
	private TZhaiInfo m_zhaiInfo ;
	/**
	 * Area filled with Global.BkColor at the start of every chart, so earlier drawing is erased.
	 */
	private Rect m_scRect ;
	private int m_fontSize ;
	/**
	 * Top offset of the chart; every drawer resets it to 0 before placing text.
	 */
	private int m_yPos ;
	/**
	 * Half the image width; it is both the center coordinate and the base for every ring radius.
	 */
	private int m_wid2 ;
	/**
	 * m_imgHei is set equal to the width, so the legend rows are drawn below a square chart area.
	 */
	private int m_imgWid ,m_imgHei ;
	/**
	 * Indexed by fuYuan and baZhai.fuWei, so those values must be 0..8.
	 */
	private final static String CJiugong[] = { "离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮" } ;
	/**
	 * Indexed by youNian entries, so those must be 0..7.
	 */
	private final static String Yougua[] = { "鬼", "医", "生", "延", "绝", "祸", "煞", "伏" } ;
	/**
	 * Fractions of m_wid2 that give ring radii; only the first two are read here, e.g. their
	 * midpoint is 0.35.
	 */
	static public final float Erangle[] = { 0.2f , 0.5f , 0.62f , 0.98f } ;
	
	/**
	 * Nine labels appended in order after the cycled 运 numbers in the legend row, indexed 0..8.
	 */
	private final String []wangShuai ;

	// 玄空派 实际上只有 替卦,下卦 样式
	public void DrawXuanKongPan(Canvas img , Paint paint,int wid ,int hei)
	{
		paint.setColor(Global.BkColor) ; 
		paint.setStyle(Paint.Style.FILL);
		img.drawRect(m_scRect, paint);	
		paint.setAntiAlias(true);			// 防止文字模糊
		
		m_imgWid = wid ;
		m_wid2 = m_imgWid / 2 ;
		m_imgHei = wid + 0;				// 用于显示下卦表

		if (m_zhaiData.iStyle == 0)
		{
			if (m_zhaiData.xia_ti)
			{						// 显示下卦
				DrawXiaGua(img,paint) ;
			}
			else	// 显示替卦
			{
				DrawTiGua(img,paint) ;
			}			
		}		
	}

	/**
	 * Draws the 下卦 chart from m_zhaiInfo.xiaGua, where index 8 is the center and 0..7 are the
	 * surrounding sectors.
	 */
	private void DrawXiaGua(Canvas img , Paint paint)
	{
		Rect rect=new Rect() ;
		Typeface font;
		
		m_yPos = 0;
		float xpos,ypos;
		xpos = m_wid2 ; 
		ypos = m_yPos + m_wid2 ;

		// The base plate is drawn first so that all text lands on top of it.
		DrawTongPan(img,paint,xpos,ypos);
		String s;

		// 显示下卦图		
		s = "挨星下卦图";
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.getTextBounds(s, 0, s.length(), rect);
		float x = m_imgWid - rect.width() - 6 ;
		img.drawText(s,x, m_yPos + 2 + rect.height(), paint);		

		// 显示三元
		paint.setColor(Color.BLUE);
		paint.setTextSize(m_fontSize) ;
		// The facing mountain is the one opposite on the 24-mountain ring, e.g. zuoShan 20 gives
		// (20+12)%24 = 8.
		int cur = (m_zhaiData.zuoShan + 12) % 24 ;
		s = String.format("%s运%s山%s向" , Global.Cnumber[m_zhaiInfo.jiuYun] , Global.C24shan[m_zhaiData.zuoShan] , Global.C24shan[cur] );
		paint.getTextBounds(s, 0, s.length(), rect) ;
		img.drawText(s, 2, m_yPos + 2 + rect.height() , paint);

		// 中星收山出煞
		cur = m_zhaiInfo.xiaGua[8].shan ;
		// A stored star value of 0 is displayed as 9.
		if ( cur == 0 ) cur = 9 ;
		int span = m_zhaiInfo.xiaGua[8].xiang ;
		if ( span == 0 ) span = 9 ;
		s = String.format("%d %d",cur,span) ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		// The expression reduces to ypos, so the star pair's baseline sits exactly at the center.
		float y = ypos - rect.height() + rect.height() ;		
		img.drawText(s, x , y , paint);
		// 一运时, 运的位置下移
		s = Global.Cnumber[m_zhaiInfo.xiaGua[8].yun] ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		y = 3 + ypos + rect.height() ;
		// For 运 one the center label is pushed down by six text heights instead of sitting just
		// under the stars.
		if ( m_zhaiInfo.xiaGua[8].yun == 1 )
		{
			y += rect.height() * 6 ;
		}		
		img.drawText(s, x , y , paint);

		//显示周围
		float angle ,fCy;
		// In the formula below, 270 degrees points straight down on screen; fCha rotates the whole
		// ring.
		angle = 270.0f ; 
		angle += m_zhaiInfo.fCha ;
		s = "五" ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		int textH = rect.height() ;
		
		int pos ;
		for ( int i=0; i<8 ; ++i )
		{
			// 山向星
			fCy = angle ;
			// Sectors are visited starting at iXuan and wrapping, e.g. iXuan 5 gives
			// 5,6,7,0,1,2,3,4.
			pos = ( m_zhaiInfo.iXuan + i ) % 8 ;
			// Radius is m_wid2 times 0.35, truncated to int, e.g. m_wid2 300 gives 105.
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			// The angle is converted from degrees to radians; y is subtracted because canvas y
			// grows downward.
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;

			cur = m_zhaiInfo.xiaGua[pos].shan ;
			if ( cur == 0 ) cur = 9 ;
			span = m_zhaiInfo.xiaGua[pos].xiang ;
			if ( span == 0 ) span = 9 ;
			s = String.format("%d %d",cur,span) ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() + rect.height() ;		
			img.drawText(s, x , y , paint);

			// 运
			fCy = angle ;
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;
			s = Global.Cnumber[m_zhaiInfo.xiaGua[pos].yun] ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			// The 运 label uses the same point as the stars, one "五" height plus 5 pixels lower.
			y += textH + 5 ;
			img.drawText(s, x , y , paint);				
			
			// Decreasing the angle moves clockwise on screen, from bottom to bottom-left; the wrap
			// keeps the angle non-negative.
			angle -= 45 ;
			if ( angle < 0 ) angle += 360.0 ;
		}

		// 显示顺飞123456789
		paint.setTextSize(m_fontSize);
		s = "国";
		paint.getTextBounds(s, 0, s.length(), rect);
		int yWei = rect.height();

		y = (float) (m_imgHei + yWei * 3.0);
		s = "";
		for (int i = 0; i < 9; i++)
		{
			// The cycle starts at jiuYun and wraps with 0 shown as 9, e.g. jiuYun 8 gives
			// 8,9,1,2,…,7.
			cur = (m_zhaiInfo.jiuYun + i) % 9;
			if (cur == 0)
				cur = 9;
			s += String.format("%d%s ", cur, wangShuai[i]);
		}
		paint.getTextBounds(s, 0, s.length(), rect);
		// The row is right-aligned 10 pixels from the edge; the element row below reuses the same
		// x.
		x = m_imgWid - rect.width() - 10;
		paint.setColor(Color.BLACK);
		img.drawText(s, x, y, paint);

		s = "1水 2土 3木 4木 5土 6金 7金 8土 9火";
		y += yWei * 1.2;
		img.drawText(s, x, y, paint);			
	}
	
	// 绘制替卦
	private void DrawTiGua(Canvas img , Paint paint)
	{
		Rect rect=new Rect() ;
		Typeface font;
		
		m_yPos = 0;
		float xpos,ypos;
		xpos = m_wid2 ; 
		ypos = m_yPos + m_wid2 ;

		DrawTongPan(img,paint,xpos,ypos);
		String s;

		// 显示替卦图		
		s = "挨星替卦图";
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.getTextBounds(s, 0, s.length(), rect);
		float x = m_imgWid - rect.width() - 6 ;
		img.drawText(s,x, m_yPos + 2 + rect.height(), paint);		

		// 显示三元
		paint.setColor(Color.BLUE);
		paint.setTextSize(m_fontSize) ;
		int cur = (m_zhaiData.zuoShan + 12) % 24 ;
		s = String.format("%s运%s山%s向" , Global.Cnumber[m_zhaiInfo.jiuYun] , Global.C24shan[m_zhaiData.zuoShan] , Global.C24shan[cur] );
		// rect still holds the bounds of the title text here, so that height sets the baseline.
		img.drawText(s, 2, m_yPos  + rect.height(), paint);

		// 兼向
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = 2 ;
		// Neighbors one step either side on the 24-ring, wrapped, e.g. zuoShan 0 gives 23 and 1;
		// each is paired with its opposite (+12).
		cur = m_zhaiData.zuoShan - 1 ;
		if ( cur < 0 ) cur += 24 ;
		s = String.format("兼%s%s", Global.C24shan[cur] , Global.C24shan[(cur+12)%24]) ;
		img.drawText(s, x, m_yPos + rect.height()*2 + 2 , paint);				
		cur =  (m_zhaiData.zuoShan + 1) % 24 ;
		s = String.format("　%s%s", Global.C24shan[cur] , Global.C24shan[(cur+12)%24]) ;
		img.drawText(s, x, m_yPos + rect.height()*3 + 2 , paint);				
		
		// 中星收山出煞
		cur = m_zhaiInfo.tiGua[8].shan ;
		if ( cur == 0 ) cur = 9 ;
		int span = m_zhaiInfo.tiGua[8].xiang ;
		if ( span == 0 ) span = 9 ;
		s = String.format("%d %d",cur,span) ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		float y = ypos - rect.height() + rect.height() ;		
		img.drawText(s, x , y , paint);
		// 一运时, 运的位置下移
		s = Global.Cnumber[m_zhaiInfo.tiGua[8].yun] ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		x = xpos - rect.width() / 2 ;
		y = 3 + ypos + rect.height() ;
		if ( m_zhaiInfo.tiGua[8].yun == 1 )
		{
			y += rect.height() * 6 ;
		}
		
		img.drawText(s, x , y , paint);

		//显示周围
		float angle ,fCy;
		angle = 270.0f ; 
		angle += m_zhaiInfo.fCha ;
		s = "五" ;
		paint.getTextBounds(s, 0, s.length(), rect) ;
		int textH = rect.height() ;
		
		int pos ;
		for ( int i=0; i<8 ; ++i )
		{
			// 山向星
			pos = ( m_zhaiInfo.iXuan + i ) % 8 ;
			fCy = angle ;
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;

			cur = m_zhaiInfo.tiGua[pos].shan ;
			if ( cur == 0 ) cur = 9 ;
			span = m_zhaiInfo.tiGua[pos].xiang ;
			if ( span == 0 ) span = 9 ;
			s = String.format("%d %d",cur,span) ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() + rect.height() ;		
			img.drawText(s, x , y , paint);

			// 运
			fCy = angle ;
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0])/2)) ;
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;
			s = Global.Cnumber[m_zhaiInfo.tiGua[pos].yun] ;
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y += textH + 5 ;
			img.drawText(s, x , y , paint);				
			
			angle -= 45 ;
			if ( angle < 0 ) angle += 360.0 ;
		}

		// 显示顺飞
		paint.setTextSize(m_fontSize);
		s = "国";
		paint.getTextBounds(s, 0, s.length(), rect);
		int yWei = rect.height();

		// Unlike the 下卦 chart, this legend is left-aligned at x = 3.
		x = 3;
		y = (float) (m_imgHei + yWei * 3.0);
		s = "";
		for (int i = 0; i < 9; i++)
		{
			cur = (m_zhaiInfo.jiuYun + i) % 9;
			if (cur == 0)
				cur = 9;
			s += String.format("%d%s ", cur, wangShuai[i]);
		}

		paint.setColor(Color.BLACK);
		img.drawText(s, x, y, paint);

		s = "1水 2土 3木 4木 5土 6金 7金 8土 9火";
		y += yWei * 1.2;
		img.drawText(s, x, y, paint);	
	}
	
	// 大游年方位图
	public void DrawBaZhaiPan(Canvas img ,Paint paint,int wid ,int hei)
	{
		m_imgWid = wid ;
		m_wid2 = m_imgWid / 2 ;
		m_imgHei = wid + 0;	
		// Indexed by m_set.fuWei and by the legend loop, so those indices must be 0..3.
		int[]color = {Color.RED,Color.BLUE,Color.rgb(0, 128, 0),Color.rgb(136, 72, 152)} ;
		
		Rect rect=new Rect() ;
		
		paint.setColor(Global.BkColor) ; 
		paint.setStyle(Paint.Style.FILL);
		img.drawRect(m_scRect, paint);	
		paint.setAntiAlias(true);			// 防止文字模糊		
		
		m_yPos = 0;
		float xpos,ypos;
		xpos = m_wid2 ; 
		ypos = m_yPos + m_wid2 ;

		DrawTongPan(img,paint,xpos,ypos);		
		
		String s;

		s = "大游年方位图";
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize) ;
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		paint.getTextBounds(s, 0, s.length(), rect);
		float x = m_imgWid - rect.width() - 5 ;
		img.drawText(s,x, m_yPos + 2 + rect.height(), paint);		

		paint.setColor(Color.BLUE) ;
		paint.setTextSize(m_fontSize) ;
		// 宅主
		s = String.format("宅主:%s%s",Global.Tiangan[m_zhaiInfo.zhuGz0%10],Global.Dizhi[m_zhaiInfo.zhuGz0%12]);
		paint.getTextBounds(s, 0, s.length(), rect) ;
		img.drawText(s, 3, m_yPos + 2 + rect.height() , paint);
		// 福元
		int cur = m_zhaiInfo.zhaiGua[1].fuYuan ;
		s = String.format("福元:%s宫", CJiugong[cur]);
		img.drawText(s, 3, m_yPos + 2 + rect.height() + rect.height() + 2 , paint);

		// 伏位
		paint.setColor(color[m_set.fuWei]);
		paint.setTextSize(m_fontSize+4) ;
		s = String.format("%s宅",CJiugong[m_zhaiInfo.baZhai.fuWei]);			
		paint.getTextBounds(s, 0, s.length(), rect) ;
		float fCy;
		x = xpos - rect.width() / 2 ;
		float y = ypos - rect.height() / 2 + rect.height() ;		
		img.drawText(s, x , y , paint);

		float angle ;
		angle = 270.0f ; 
		angle += m_zhaiInfo.fCha ;
				
		paint.setTextSize(m_fontSize) ;
		int xP;
		for ( int i=0; i<8 ; ++i )
		{
			xP = ( m_zhaiInfo.iXuan + i ) % 8 ;
			// 山命向门
			fCy = angle + 11.25f;
			// 山
			paint.setColor(color[0]);
			// The outer ring radius is 0.2+0.3*0.7 = 0.41 of m_wid2; 山 and 命 share it.
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0]) * 7.f/ 10)) ;
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;
			s = Yougua[m_zhaiInfo.zhaiGua[0].youNian[xP]];
			
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);			
			// 命
			fCy = angle - 11.25f;
			paint.setColor(color[1]);
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;
			s = Yougua[m_zhaiInfo.zhaiGua[1].youNian[xP]];
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);	
			// 向
			fCy = angle + 11.25f;
			paint.setColor(color[2]);
			// The inner ring radius is 0.2+0.3*0.3 = 0.29 of m_wid2; 向 and 门 share it.
			cur = (int)(m_wid2 * (Erangle[0] + (Erangle[1]-Erangle[0]) *3.0f/ 10)) ;
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;	
			s = Yougua[m_zhaiInfo.zhaiGua[2].youNian[xP]];
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);		
			// 门		
			fCy = angle - 11.25f;
			paint.setColor(color[3]);
			x = (float)(xpos + cur * Math.cos(fCy*0.017453292222222222)) ;
			y = (float)(ypos - cur * Math.sin(fCy*0.017453292222222222)) ;	
			s = Yougua[m_zhaiInfo.zhaiGua[3].youNian[xP]];
			paint.getTextBounds(s, 0, s.length(), rect) ;
			x = x - rect.width() / 2 ;
			y = y - rect.height() / 2 + rect.height() ;
			img.drawText(s, x , y , paint);								
			
			angle -= 45.0f ;
			if ( angle < 0 ) angle += 360.0f ;
		}
		
		// 图例
		paint.setTextSize(m_fontSize) ;
		s = "国";
		paint.getTextBounds(s, 0, s.length(), rect);
		int xWei = rect.width();
		int yWei = rect.height();

		// The legend starts ten glyph widths from the right edge, and each of the four labels
		// advances 2.5 widths in its own color.
		x = m_imgWid - xWei * 10 ;
		y = (float) (m_imgHei + yWei * 2.0);


		for (int i = 0; i < 4; i++)
		{
			switch (i)
			{
			case 0:
				s = "山卦" ;
				break ;
			case 1:
				s = "命卦" ;
				break ;
			case 2:
				s = "向卦" ;
				break ;
			case 3:
				s = "门卦" ;
				break ;
			default:
				break ;	
			}			
			paint.setColor(color[i]);
			img.drawText(s, x, y, paint);	
			x += xWei * 2.5;
		}
		
		s = "鬼火 医土 生木 延金 绝金 祸土 煞水 伏木";
		paint.setColor(Color.BLACK);
		y += yWei * 1.2;			
		paint.getTextBounds(s, 0, s.length(), rect) ;
		// The element key is right-aligned 10 pixels from the edge, one line below the colored
		// labels.
		x = m_imgWid - rect.width() - 10 ;
		img.drawText(s, x, y, paint);		
	}	
	
}
