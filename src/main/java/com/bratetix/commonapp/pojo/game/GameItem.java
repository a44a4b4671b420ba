/*
 * Holds one game entry from the server with every field kept as text, and derives a parsed height,
 * a full-screen flag, an ad check and a launch URL built from the API base address and the
 * caller's session values.
 */
package com.bratetix.commonapp.pojo.game;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.pojo.adv.AdvResponse;

import java.io.Serializable;

import lib.util.StringUtil;

public class GameItem implements Serializable {

    public String gameid; // 游戏ID
    public String full; // 是否全屏 1全屏
    public String name; // 游戏名称
    public String height; // 游戏高度
    public String touch_height; // 触摸高度
    public String roomnumber;// 房间号

    public String imgbig; // 大图地址
    public String icon; // 小图地址

    public String online; // 在线
    public String room_count; // 房间数

    public String ranklist; // 排行榜
    /**
     * Transient, so Java serialization skips it and a deserialized item holds null here.
     */
    public transient AdvManager advHelper; // 广告帮助类

    public String http_address; // h5地址
    public String browser_url; // 浏览器地址

    public AdvResponse adv;// 广告

    /**
     * A missing height gives 0, and text that fails to parse, such as "abc", also gives 0 because
     * the exception is swallowed, while "1.5" gives 1.5f.
     */
    public float getGameHW() {
        if (StringUtil.isEmptyOrNull(this.height)) {
            return 0;
        }
        float hw = 0;
        try {
            hw = Float.valueOf(this.height);
        } catch (Exception e) {

        }
        return hw;
    }

    /**
     * Arguments are appended unencoded, and a null one becomes the text "null".
     */
    public String getRealGameUrl(String token, String userid, String usernumber, String roomnumber) {
        String url = ApiUrls.apiBaseUrl + "v6/goto_game_page?gameid=" + gameid;
        url += "&token=" + token;
        url += "&userid=" + userid;
        url += "&usernumber=" + usernumber;
        url += "&roomnumber=" + roomnumber;
        url += "&platform=android&refresh_balance=1";
        return url;
    }

    public boolean isAdv() {
        return adv != null;
    }

    public boolean isFullScreenGame() {
        if ("1".equals(this.full)) {
            return true;
        }
        return false;
    }
}
