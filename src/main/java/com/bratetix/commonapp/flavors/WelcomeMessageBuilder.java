/*
 * Builds the chat line announcing that a user entered the room. It joins a caller-supplied lead,
 * an optional source label, an optional ranking label, the nickname and an enter phrase, adding a
 * ride phrase and car name when the car name is non-empty. Each colored part is an HtmlText whose
 * toString output is concatenated into one SpannableString.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;

import com.bratetix.commonapp.R;
import com.bratetix.htmlspanner.generater.HtmlText;
import com.bratetix.live.entity.TopInfo;
import com.bratetix.live.entity.WelcomInfo;

import lib.util.StringUtil;

/**
 * 欢迎信息模板
 */
public class WelcomeMessageBuilder {

    /**
     * item, item.getUserinfo() and item.getCar() are dereferenced without checks, so each must be
     * non-null. The lead is inserted as given, without escaping.
     */
    public static SpannableString buildWelcomeMessage(String lead, WelcomInfo item, Resources resources) {
        String top = "";
        TopInfo topinfo = item.getTopinfo();
        if (topinfo != null) {
            // Only the strings 1, 2 and 3 produce a label followed by the half space. Any other
            // value, or a null topinfo, leaves top empty, yet its HtmlText is still added to the
            // message.
            if ("1".equals(topinfo.top)) {
                top = "榜一" + resources.getString(R.string.txt_halfspace_exact);
            } else if ("2".equals(topinfo.top)) {
                top = "榜二" + resources.getString(R.string.txt_halfspace_exact);
            } else if ("3".equals(topinfo.top)) {
                top = "榜三" + resources.getString(R.string.txt_halfspace_exact);
            }
        }
        String nickname = encode(item.getUserinfo().getNickname());
        String car = item.getCar().getGiftname();

        String sourceName = "";
        String source = item.source;
        // A non-empty source is HTML-escaped and followed by the half space. An empty or null
        // source contributes nothing before the ranking part.
        if (StringUtil.isEmptyOrNull(source)) {
            sourceName = "";
        } else {
            sourceName = encode(source) + resources.getString(R.string.txt_halfspace_exact);
        }

        SpannableString message = null;
        if (StringUtil.isEmptyOrNull(car)) {//没有坐驾

            String enter = resources.getString(R.string.txt_halfspace_exact) + "进入房间";

            HtmlText html_top = new HtmlText();
            html_top.text = top;
            // Integer.toHexString prints the ARGB int unsigned, alpha first, without leading
            // zeros. Opaque 0xFF336699 becomes #ff336699, while a color with alpha 0 yields fewer
            // than eight digits.
            html_top.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_5));

            HtmlText html_nickname = new HtmlText();
            html_nickname.text = nickname;
            html_nickname.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_2));

            HtmlText html_enter = new HtmlText();
            html_enter.text = enter;
            html_enter.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_1));

            // The SpannableString wraps the joined text as it is, and no spans are set here.
            message = new SpannableString(lead + sourceName + html_top.toString() + html_nickname.toString() + html_enter.toString());
        } else {//有坐驾

            String ride = resources.getString(R.string.txt_halfspace_exact) + "乘坐" + resources.getString(R.string.txt_halfspace_exact);
            String enter = resources.getString(R.string.txt_halfspace_exact) + "进入房间";

            HtmlText html_top = new HtmlText();
            html_top.text = top;
            html_top.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_5));

            HtmlText html_nickname = new HtmlText();
            html_nickname.text = nickname;
            html_nickname.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_2));

            HtmlText html_ride = new HtmlText();
            html_ride.text = ride;
            html_ride.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_1));

            HtmlText html_car = new HtmlText();
            // The car name is escaped like the nickname, so a < in it becomes &lt; before it sits
            // among the generated parts.
            html_car.text = encode(car);
            html_car.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_3));

            HtmlText html_enter = new HtmlText();
            html_enter.text = enter;
            html_enter.color = "#" + Integer.toHexString(resources.getColor(R.color.room_message_1));

            message = new SpannableString(lead + sourceName + html_top.toString() + html_nickname.toString() + html_ride.toString() + html_car.toString() + html_enter.toString());

        }
        return message;
    }

    private static String encode(String text) {
        // Null passes through as null. Otherwise TextUtils.htmlEncode escapes <, >, &, ' and ", so
        // a&b becomes a&amp;b.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
