/*
 * Lays emoji pictures over their bracketed names in message text. Each bracketed run is looked up
 * in the given map, and the picture file named by the map value is loaded from assets and set as
 * an image span in place of the text.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts the emoji pictures over their "[name]" texts in a message.
 */
public class EmojiSpanHelper {
    /**
     * A bracket pair with no bracket inside; in "[[a]]" only "[a]" matches.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Returns the spannable with a picture of size x size over each known emoji text, or null when
     * the text holds none.
     */
    public static Spannable addEmojiSpans(Context context, Spannable spannable, String text, int size, HashMap<String, String> emojiMap) {
        if (text == null || emojiMap == null) {
            return null;
        }
        boolean found = false;
        Matcher matcher = EMOJI.matcher(text);
        while (matcher.find()) {
            // The key is the whole match with its brackets, and the value is the asset file name;
            // a name not in the map is skipped.
            String name = emojiMap.get(matcher.group());
            if (name == null) {
                continue;
            }
            try (InputStream in = context.getAssets().open(PlistQqEmojiInfo.ASSET_DIR + name + ".png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A file that cannot be decoded, or fails to open, is skipped and the other
                // matches still get their spans.
                if (bitmap == null) {
                    continue;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
            } catch (Exception e) {
            }
        }
        // Null also means that no match led to a span, even if the text held bracketed names.
        return found ? spannable : null;
    }
}
