/*
 * Holds four plain double values and an int count n.
 */
package My.MelteNex.YangZhaiYi;

class TTwo_Point{
    double A;
    double B;
    double R1;
    double R2;
    int  n;//半径数
}
