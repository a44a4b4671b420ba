/*
 * Loads the chat emoji table from a plist asset once per process and keeps it in two static
 * caches: an ordered list of entries and a map from message text to picture name. Both instance
 * getters call the synchronized load before returning, so the first call on any thread parses the
 * asset and every later call returns the same two objects. The parser pairs the text of each key
 * element with the text of the string element that follows it.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One emoji of the chat emoji set: emojiV is the text written into a message (e.g. "[微笑]"),
 * emojiK the name of its picture under assets/emoji/. The set is read once from the plist
 * assets/emoji/expression.plist (a dict of text to picture name) and kept.
 */
public class PlistQqEmojiInfo implements Serializable {
    public static final String ASSET_DIR = "emoji/";
    private static ArrayList<PlistQqEmojiInfo> listCache;
    private static HashMap<String, String> hashCache;

    public String emojiK;
    public String emojiV;

    public ArrayList<PlistQqEmojiInfo> getEmojiListCache(Context context) {
        load(context);
        return listCache;
    }

    public HashMap<String, String> getEmojiHashCache(Context context) {
        load(context);
        return hashCache;
    }

    /**
     * Both caches are assigned together at the end, so checking listCache alone is enough. Any
     * exception, such as a missing asset or malformed XML, is swallowed. The pairs read before it
     * are still cached, possibly none, and load never tries again.
     */
    private static synchronized void load(Context context) {
        if (listCache != null) {
            return;
        }
        ArrayList<PlistQqEmojiInfo> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(ASSET_DIR + "expression.plist")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String key = null;
            String tag = null;
            // tag holds the element currently open, and END_TAG clears it, so whitespace text
            // between elements is ignored. For example, <key>[微笑]</key> followed by
            // <string>x.png</string> gives emojiV "[微笑]" and emojiK "x.png".
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("string".equals(tag) && key != null) {
                        PlistQqEmojiInfo info = new PlistQqEmojiInfo();
                        info.emojiV = key;
                        info.emojiK = parser.getText();
                        list.add(info);
                        map.put(info.emojiV, info.emojiK);
                        // Clearing key means a string without a key before it is skipped. A second
                        // key before any string replaces the first. For duplicate key texts the
                        // list keeps both entries while the map keeps the last picture.
                        key = null;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
        }
        listCache = list;
        hashCache = map;
    }
}
