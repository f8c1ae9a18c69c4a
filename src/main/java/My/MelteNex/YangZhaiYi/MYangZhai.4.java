/*
 * Builds a Chinese-language house-building report for the year in Gda[0] and appends it to
 * F_msgout. BaZhai_Sel works out the owner's age, 前五神 branch and 定生宫 palace from m_zhaiInfo and
 * m_zhaiData. It then computes the year's 五神 and fills an eight-entry 游年 table. Finally it picks
 * that year's 游年 and 小运 by age and sex. Gda, m_zhaiInfo and m_zhaiData must be set before the
 * call, because nothing here assigns them.
 */
package My.MelteNex.YangZhaiYi;

public class MYangZhai {

	public String F_msgout; 
	
	private static final String[] CJiugong = { "离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮" }; // 离 坎 坤 震 巽 中 乾 兑 艮：九宫

	/**
	 * Indexed by the same position 0..7 as youNian, to name the palace chosen for the year.
	 */
	private static final String[] Houtian = { "坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中" }; // 后天八卦
	/**
	 * Indexed by the iYou codes 0..7 that the table loop assigns.
	 */
	private static final String[] Yougua = { "鬼", "医", "生", "延", "绝", "祸", "煞", "伏" }; // 游卦名
	
	/**
	 * Only Gda[0] is read, as the building year.
	 */
	private short[] Gda;

	
	private TZhaiData m_zhaiData; //宅命信息 
	
	private TZhaiInfo m_zhaiInfo; //宅命信息
	
	
	private void BaZhai_Sel() {
	{
		String[] xiaoShen = { "登明", "神后", "大吉", "功曹", "太冲", "天罡", "太乙", "胜光", "小吉", "传送", "从魁", "河魁" }; // 小神

		int i,tmp;

		byte[] youNian = new byte[8]; //游年吉凶
		String slink = "\n建宅选择:\n"; 
		
		String tmpfmt;
		int iSui, iWu, iTmp, iDing, iJia, iJian, iYou;

		tmp = Gda[0]; // 年份
		// Counts the birth year as age 1, e.g. year 2024 with shengNian 1990 gives 35.
		iSui = tmp - m_zhaiInfo.shengNian + 1; //年龄（虚岁）
		// For example, zhuGz0 9 gives (9 + 5) % 12 = 2.
		iWu = (m_zhaiInfo.zhuGz0 % 12 + 5) % 12; //前五神（地支）

			// Wraps into 0..8, e.g. fuYuan 3 gives -2 + 9 = 7. Palace 5 (中) is then replaced by 2
			// or 8 by sex, so gua1 is never read at index 5.
			iDing = m_zhaiInfo.baZhai.fuYuan - 5; //定生宫
			if (iDing < 0)
				iDing += 9;

			if (iDing == 5)
			{
				if (m_zhaiData.sex)
					iDing = 2;
				else
					iDing = 8;
			}

			tmpfmt = "○宅主命前五神:%s，定生宫:%s宫。\n";
			slink = slink + String.format(tmpfmt, Global.Dizhi[iWu], CJiugong[iDing]); //输出 宅主前五神 命宫（定生宫）

			tmpfmt = "★(%s%s)建宅，当年吉凶如下:\n";
			slink = slink + String.format(tmpfmt, Global.Tiangan[m_zhaiInfo.Gz[0] % 10], Global.Dizhi[m_zhaiInfo.Gz[0] % 12]); //建宅年干支

			// Folds the year stem to 0..4 and maps it to 2t+1, e.g. stem 7 gives 2, then 5.
			tmp = m_zhaiInfo.Gz[0] % 10;
			if (tmp >= 5)
				tmp = tmp - 5;
			tmp = (2 * tmp + 1) % 10;

			iTmp = iWu - 3; //前五神减3辰
			if (iTmp < 0)
				iTmp += 12;

			// For example, tmp 5 and iWu 2 give 11, then 16 % 10 = 6, which is 仓库. Values 0 and 9
			// fall to 盗贼.
			iTmp = (tmp + iTmp) % 10; // 年岁五神
			slink = slink + "  五神：";

			switch (iTmp) {
			case 1:
			case 2:
				slink = slink + "青龙。\n";
				break;
			case 3:
			case 4:
				slink = slink + "明喜。\n";
				break;
			case 5:
			case 6:
				slink = slink + "仓库。\n";
				break;
			case 7:
			case 8:
				slink = slink + "白虎。\n";
				break;
			default:
				slink = slink + "盗贼。\n";
				break;
			}

			byte[] gua1 = new byte[9]; // 定生宫对应卦序
			gua1[0] = 2;
			gua1[1] = 3;
			gua1[2] = 6;
			gua1[3] = 5;
			gua1[4] = 4;
			gua1[5] = 0;
			gua1[6] = 7;
			gua1[7] = 0;
			gua1[8] = 1;

			byte[] hou1 = new byte[9]; // 游年八宫卦序
			hou1[0] = 3;
			hou1[1] = 1;
			hou1[2] = 5;
			hou1[3] = 4;
			hou1[4] = 2;
			hou1[5] = 6;
			hou1[6] = 0;
			hou1[7] = 7;
			hou1[8] = 0;

			tmp = gua1[iDing];
			// For each palace code, parity, sum and absolute difference against the owner's code
			// pick the Yougua index.
			for (i = 0; i < 8; i++)
			{
				iJia = tmp + hou1[i];
				iJian = tmp - hou1[i];
				if (iJian < 0)
					iJian = -iJian;
				if (tmp % 2 != hou1[i] % 2) // 奇偶不同
				{
					if (iJian == 1 && (iJia == 13 || iJia == 9 || iJia == 5 || iJia == 1))
						iYou = 3; // 延
					else if (iJia == 11 || iJia == 3)
						iYou = 5; // 祸
					else if ((iJia == 9 || iJia == 5) && iJian > 1)
						iYou = 4; // 绝
					else
						iYou = 2; // 生
				} else if (tmp == hou1[i])
					iYou = 7; // 伏
				else if (iJian == 2 && iJia != 6 && iJia != 8)
					iYou = 0; // 鬼
				else if (iJian == 4)
					iYou = 6; // 煞
				else
					iYou = 1; // 医
				youNian[i] = (byte) iYou;
			}

			// Below age 1, only the header and 五神 lines are output.
			if (iSui < 1) //年龄小于1岁
			{
				F_msgout += slink;
			} else {
				// Males count forward from offset 4 and females count backward, with +160 keeping
				// the operand nonnegative. Age 35 gives 7 (乾) for a male and 5 for a female.
				if (m_zhaiData.sex)
					tmp = (iSui + 4) % 8;
				else
					tmp = (0 - iSui + 160) % 8;

				iYou = youNian[tmp]; // 游年卦
				tmpfmt = "  游年：%s，%s值年(";
				slink = slink + String.format(tmpfmt, Houtian[tmp], Yougua[iYou]);

				switch (iYou) {
				case 0:
					slink = slink + "主二百日内有哭泣事,大凶)\n";
					break;
				case 1:
					slink = slink + "主一年内出学业、食禄人)\n";
					break;
				case 2:
					slink = slink + "主人口富贵,得羊马)\n";
					break;
				case 3:
					slink = slink + "主二百八十内有喜庆)\n";
					break;
				case 4:
					slink = slink + "主二年后伤中房,官灾死亡)\n";
					break;
				case 5:
					slink = slink + "主一年祸事,损畜伤财)\n";
					break;
				case 6:
					slink = slink + "主死亡,一年后百事凶)\n";
					break;
				case 7:
					slink = slink + "主逃亡人复归)\n";
					break;

				}

				// 小运
				iYou = m_zhaiInfo.zhuGz0;
				// A value of 0 is taken as 60, so it falls in decade 5, not 0.
				if (iYou == 0)
					iYou = 60;
				iYou = (iYou - 1) / 10;
				if (m_zhaiData.sex)
					iYou = (iYou * 10 + 3 + iSui - 1) % 60; // 男
				else
					iYou = ((9 - iYou * 10 + 60) % 60 - iSui + 1 + 120) % 60; // 女

				tmpfmt = "  小运：%s%s，%s值年(";
				slink = slink + String.format(tmpfmt, Global.Tiangan[iYou % 10], Global.Dizhi[iYou % 12], xiaoShen[iYou % 12]);
				// The verdict depends only on the branch of the 小运.
				switch (iYou % 12) { //地支
				case 0:
					slink = slink + "小通年，宜修造)\n";
					break;
				case 1:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 2:
					slink = slink + "小通年，宜修造)\n";
					break;
				case 3:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 4:
					slink = slink + "小凶年，不宜修造)\n";
					break;
				case 5:
					slink = slink + "大凶年，不宜修造)\n";
					break;
				case 6:
					slink = slink + "小凶年，不宜修造)\n";
					break;
				case 7:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 8:
					slink = slink + "小通年，宜修造)\n";
					break;
				case 9:
					slink = slink + "大通年，大宜修造)\n";
					break;
				case 10:
					slink = slink + "小凶年，不宜修造)\n";
					break;
				default:
					slink = slink + "大凶年，不宜修造)\n";
					break;
				}
				slink = slink + "●吉年宜修造，凶年忌修造，则可得福免祸。\n";
				slink = slink + "==================================\n";
				slink = slink + "参考知识：\n五鬼廉贞-火，天乙巨门-土，生气贪狼-木，延年武曲-金，绝命破军-金，祸害禄存-土，六煞文曲-水，伏位福德-木。\n\n";

				F_msgout += slink;
			}
		}
	}
	
	
}
