/*
 * Holds one static getter, and get returns null rather than an array.
 */
package com.bratetix.commonapp.data;

public class EmptyBytes {

    public static byte[] get() {
        return null;
    }

}
