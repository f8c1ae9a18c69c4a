/*
 * Pairs a long id with a one-byte text flag.
 */
package My.MelteNex.YangZhaiYi;

class TTextEdit{//保存编辑内容的下标
        long  id;
        byte  isText;
     }
