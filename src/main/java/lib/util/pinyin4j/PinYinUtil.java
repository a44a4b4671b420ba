/*
 * Maps each char to an initial by encoding it in GB2312, turning its two bytes into a
 * zone-position code and finding that code among ascending bounds. toPinYin runs initial on every
 * char and keeps the original char when no range matches.
 */
package lib.util.pinyin4j;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：每个汉字换成它拼音的大写首字母，其他字符原样保留，
 * 例如 "张三abc" 得 "ZSabc"。GB2312 一级汉字按拼音排列，用各声母首字的区位码分界查出；
 * 二级汉字（按部首排列）与其他字符一样原样保留。
 */
public class PinYinUtil {
    /**
     * Has one more entry than LETTERS: letter i covers codes from BOUNDS[i] up to but not
     * including BOUNDS[i + 1], so codes below the first entry or at or above the last keep their
     * char.
     */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * I, U and V are absent, so no char maps to them.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");

    public static String toPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(initial(text.charAt(i)));
        }
        return sb.toString();
    }

    private static char initial(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        // ASCII encodes to one byte, and a char that GB2312 cannot encode becomes one replacement
        // byte, so both are returned unchanged.
        if (b.length == 2) {
            // Each byte minus 160 gives zone and position: bytes 0xB0 0xA1 give (176 - 160) * 100
            // + (161 - 160) = 1601, the first bound, so 'A'.
            int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return LETTERS.charAt(i);
                }
            }
        }
        return c;
    }
}
