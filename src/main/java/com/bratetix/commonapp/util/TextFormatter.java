package com.bratetix.commonapp.util;

/**
 * Text as a room shows it; the room shows it as it came.
 */
public class TextFormatter {
    public static String format(String text) {
        return text;
    }
}
