/*
 * Assembles a plain-text report from the public field F_msgout, eight rows read from an
 * ArrayAdapter, and a constant block of text appended at the end. The adapter is read as a flat
 * list split into blocks of eight items, and GetZuoShan picks the block, so its result times eight
 * must be a valid start position.
 */
package My.MelteNex.YangZhaiYi;

import android.widget.ArrayAdapter;

public class MYangZhai{
	/**
	 * Copied at the start of GetDecString, so it must be set first; new String(null) throws a
	 * NullPointerException.
	 */
	public String F_msgout;

	/**
	 * Items are cast to String, and items 8k to 8k+7 form block k.
	 */
	private ArrayAdapter m_adapterShan;

	// Builds the report: the output message, the eight entries of the current sitting mountain, then the fixed auspicious-hours notes
	public String  GetDecString(){
		String strLink;
		
		strLink=new String(F_msgout);
		strLink+="\n----------------------------------------------------------\n";
		String linestr;
		// For example, if GetZuoShan returns 3, idx starts at 24 and the loop reads items 24 to
		// 31.
		int idx=GetZuoShan()*8;
		for (int i=0;i<8;i++){
			// Trimming makes whitespace-only items count as empty, so they are skipped along with
			// their separator.
			linestr=((String)m_adapterShan.getItem(idx++)).trim();
			if (linestr.length() > 0) strLink+=linestr;
			// A separator follows each odd index, which closes a pair, and only when that item is
			// non-empty. Pairs ending at i=1 and i=3 get a dashed rule, and those ending at i=5
			// and i=7 get just a newline.
			if (i%2==1 && linestr.length()>0){
				if (i<4) strLink+="\n----------------------------------------------------------\n";
				else
					strLink+="\n";
			}
		}
		
		strLink+="-------------------------------------------------------------\n";
		
		// This text is fixed and does not depend on the selected block.
		String strMing=new String("\u3000\u3000\u3000\u3000\u3000\u6768\u516c\u98ce\u6c34\u7acb\u5411\u62e9\u65e5\u5927\u5409\u65f6\n");
		strMing+="\u7532\u5df2\u65e5\u3001\u5409\u65f6\uff1a\u5b50\u3001\u4e11\u3001\u5348\u3001\u672a\u3001\u9149\u3001\u620c\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u4e59\u5e9a\u65e5\u3001\u5409\u65f6\uff1a\u5b50\u3001\u5df3\u3001\u5348\u3001\u7533\u3001\u9149\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u4e19\u8f9b\u65e5\u3001\u5409\u65f6\uff1a\u4e11\u3001\u5bc5\u3001\u5df3\u3001\u8fb0\u3001\u620c\u3001\u4ea5\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u4e01\u58ec\u65e5\u3001\u5409\u65f6\uff1a\u4e11\u3001\u5bc5\u3001\u672a\u3001\u7533\u3001\u620c\u3001\u4ea5\u65f6\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="\u620a\u7678\u65e5\u3001\u5409\u65f6\uff1a\u5bc5\u3001\u536f\u3001\u5df3\u3001\u5348\u3001\u4ea5\u65f6\u5927\u5409\u5927\u5229\u3002\n\n";
		strMing+="\u6ce8\uff1a\n    1\u3001\u4ee5\u4e0a\u5927\u5409\u65e5\u65f6\uff0c\u662f\u6614\u65e5\u98ce\u6c34\u5927\u5e08\u6768\u7b60\u677e\u62e9\u65e5\u6240\u7528\uff0c\u4e09\u715e\u4e94\u9ec4\u53ca\u4e00\u5207\u8bf8\u822c\u51f6\u795e\u6076\u715e\u5747\u4e8e\u6b64\u65f6\u56de\u907f\u3002\u56e0\u6b64\uff0c\u51e1\u4e8c\u5341\u56db\u5c71\uff0c\u65e0\u8bba\u4fee\u9020\u3001\u4f5c\u7076\u3001\u5b89\u846c\u3001\u5f00\u5f20\u7b49\u767e\u4e8b\u4f73\u5927\u5409\u5927\u5229\u3002\n";
		strMing+="    2\u3001\u51e1\u62e9\u65e5\u9020\u4f5c\u5747\u4e8e\u907f\u5f00\u751f\u5e74\u76f8\u51b2\uff0c\u5982\u7533\u5e74\uff08\u7334\uff09\u51fa\u751f\u5fcc\u5bc5\u65e5(\u864e)\u3002\u65e5\u8fb0\u76f8\u51b2: \u5982\u5b50\u65e5\uff08\u9f20\uff09\u51b2\u5348\u65e5(\u9a6c),\u4ee5\u6b64\u7c7b\u63a8\u3002\n\n";
		
		strLink+=strMing;
		
		strLink=strLink.replace("\n", "\n");
		
		return strLink;
	}


}
