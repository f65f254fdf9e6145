/*
 * Small text helpers: a null-or-empty check, joining semicolon-separated parts onto separate
 * lines, and half-up rounding of a decimal string to a float.
 */
package galnevan.zyrf.cqythealth.utils;

import java.math.BigDecimal;

public class StringUtil {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
    public static String splitString(String str){
        String s;
        if(isEmpty(str)){
            s = "";
        }else{
            String[] arr = str.split(";");
            String fstr = "";
            for(String part : arr){
                fstr = fstr + part + "\\\n";
            }
            // Dropping the final backslash and newline and then deleting backslashes joins the
            // parts with newlines, so "a;b" becomes a, newline, b; any backslashes in the input
            // are removed as well.
            s = fstr.substring(0, fstr.length() - 2).replace("\\","");
        }

        return s;
    }

    /***
     * 保留指定小数位
     * @param num 小数位数
     * @param decimal 要格式化的小数
     * @return 返回float结果
     */
    public static float roundDecimals(int num, String decimal) {
        // Rounds in BigDecimal before converting, so (2, "2.345") gives 2.35 as the nearest float;
        // a non-numeric string throws NumberFormatException.
        float dnum = new BigDecimal(decimal).setScale(num, BigDecimal.ROUND_HALF_UP).floatValue();
        return dnum;
    }
}
