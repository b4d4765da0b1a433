/*
 * Computes the greatest common divisor by Euclid's repeated remainder.
 */
package com.ds.xedit.utils;

public class GCDUtil {
    /**
     * 辗转相除法
     */
    static public int GCD(int a,int b)
    {
        int c = 0;
        // For GCD(12, 18), the pairs go (18, 12), (12, 6), (6, 0), giving 6; GCD(a, 0) returns a.
        while((b!=0)) {
            c = a;
            a = b;
            b = c%b;
        }
        return a;
    }
}
