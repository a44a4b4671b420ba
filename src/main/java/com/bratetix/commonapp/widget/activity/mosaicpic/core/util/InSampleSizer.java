/*
 * Returns the largest power of two not above the ratio, at least 1: ratio 5 gives 4, 8 gives 8,
 * and 0 or 1 gives 1.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic.core.util;

/**
 * 取不大于给定倍数的最大的 2 的幂作为 inSampleSize，至少为 1
 */
public class InSampleSizer {

    public static int calculate(int ratio) {
        int size = 1;
        while (size * 2 <= ratio) {
            size *= 2;
        }
        return size;
    }
}
