/*
 * Plain holder for a year, month and day as ints.
 */
package My.MelteNex.YangZhaiYi;

class THuiLi_Date{
    int Hyear;
    int Hmonth;
    int Hday;
}
