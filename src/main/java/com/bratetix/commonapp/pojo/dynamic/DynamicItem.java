/*
 * Models one feed post as raw string fields plus its author, images and optional ad, and turns
 * those strings into flags. Most checks compare a field to a literal such as "1". The kind of post
 * follows from which of id and vod_id are empty. The lock state combines notfree, the cached
 * current user, lockVip and is_buy. Two getters fill an unset field from the author's User and
 * keep that value.
 */
package com.bratetix.commonapp.pojo.dynamic;

import android.text.TextUtils;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.YingXiang;

import java.util.ArrayList;

import lib.util.StringUtil;

public class DynamicItem extends ResponseResult {

    public String id;
    public String skill_price;
    public String photo_cost;
    public String post_verify;
    public String post_top;
    public String post_top_img;
    public String post_bottom;
    public String post_bottom_img;
    public String created_at;
    public String vod_id;
    public String post_share_url;
    public String post_share_image;
    public String post_share_name;
    public String post_share_desc;
    public String is_collect;
    public String iszan;
    public String isliving;
    public String viewer_source;
    public String notfree;
    public String is_buy;

    public User user;
    public ArrayList<String> imgs;
    public ArrayList<String> imgs_thumb;
    public String city;
    public String top_total;
    public String is_top;
    public String title;
    public String content;
    public String product_id;
    public String product_link;
    public String comment_num;

    public String project_id;
    public String mingjia_update_avatar_time;
    public String mingshi_content;
    public String mingshi_nickname;
    public String mingshi_userid;
    public String mingshi_avatar;

    public String photo_type;
    public String user_id;
    public String unit_num;
    public String price_unit;

    public String update_no;
    public String skill_name;
    public String like_num;
    public String view_num;
    /**
     * The transient modifier makes Java serialization skip this field, as do serializers that
     * honour that modifier.
     */
    public transient AdvManager advHelper;
    public boolean is_last_blur = false;

    public String haoma_top;
    public String haoma_bottom;

    public AdvResponse adv;

    public String photoinfos;

    public boolean lockVip = false;

    public ArrayList<YingXiang> yinxiang; //专业影像列表

    /**
     * Checks run in order. Free posts and the current user's own posts never lock. When lockVip is
     * set, the lock follows the cached user's VIP state. Otherwise a null or literal "null" is_buy
     * shows no lock, and any value other than "1" does. For example, notfree="1", another author,
     * lockVip false and is_buy="0" return true.
     */
    public boolean needShowLock() {
        if (!isFree()) {

            if (user.id.equals(UserCache.getInstance().getCache().userid)) { //自己的帖子不需要显示加锁状态
                return false;
            }

            if (lockVip) { //提示vip解锁
                return !UserCache.getInstance().getCache().isVip();
            }

            if (is_buy == null) {
                return false;
            }
            if ("null".equals(is_buy)) {
                return false;
            }
            return !"1".equals(is_buy);
        }
        return false;
    }

    public boolean isAdv() {
        return adv != null;
    }

    public boolean isCollected() {
        if ("1".equals(is_collect)) {
            return true;
        }
        return false;
    }

    /**
     * Both post_verify "2" and "3" count as in audit; null or any other value does not.
     */
    public boolean isInAudit() {
        if ("2".equals(post_verify)) {
            return true;
        }
        if ("3".equals(post_verify)) {
            return true;
        }
        return false;
    }

    /**
     * A post with no id but a vod_id counts as live. isVideo needs both fields and isPic needs
     * vod_id empty, so exactly one of the three holds for any item.
     */
    public boolean isLiving() {
        return TextUtils.isEmpty(id) && !TextUtils.isEmpty(vod_id);
    }

    public boolean isLivingStatus() {
        return "1".equals(isliving);
    }

    public boolean isZan() {
        if ("1".equals(iszan)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when is_top parses as a long above zero; any other value gives false.
     */
    public boolean isVideoTopUsing() {
        if (StringUtil.isEmptyOrNull(is_top)) {
            return false;
        }
        try {
            return Long.valueOf(is_top) > 0;
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isVideo() {
        return !TextUtils.isEmpty(vod_id) && !TextUtils.isEmpty(id);
    }

    public boolean isPic() {
        return TextUtils.isEmpty(vod_id);
    }

    public boolean isText() {
        return "text".equals(photo_type);
    }

    public boolean isRecord() {
        return "video_record".equals(photo_type);
    }

    public boolean isUpLoad() {
        return "video_upload".equals(photo_type);
    }

    /**
     * Only notfree equal to "1" makes a post paid; null or any other value counts as free.
     */
    public boolean isFree() {
        if ("1".equals(notfree)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * On the first call with a null list, copies the author's yinxiang list. Without a user it
     * stays null.
     */
    public ArrayList<YingXiang> getYinxiang() {
        if (yinxiang == null) {
            if (user != null) {
                yinxiang = user.yinxiang;
            }
        }
        return yinxiang;
    }

    /**
     * Uses the first image, or the author's live_banner when imgs is null or empty, and passes it
     * through ApiUrls.imageUrl.
     */
    public String getVideoCover() {
        if (imgs == null || imgs.size() == 0) {
            return ApiUrls.imageUrl(user.live_banner);
        }
        return ApiUrls.imageUrl(imgs.get(0));
    }

    /**
     * Falls back to imgs when imgs_thumb is null.
     */
    public ArrayList<String> getImgs_thumb() {
        return imgs_thumb == null ? imgs : imgs_thumb;
    }

    /**
     * When user_id is empty, copies the author's id into it so later calls reuse it.
     */
    public String getUser_id() {
        if (StringUtil.isEmptyOrNull(user_id)) {
            if (user != null) {
                user_id = user.id;
            }
        }
        return user_id;
    }

    /**
     * Treats created_at as seconds, so "1500" becomes 1500000. A null or non-numeric value gives
     * 0.
     */
    public long getCreateTimeMS() {
        long seconds = 0;
        try {
            seconds = Long.valueOf(created_at);
        } catch (Exception e) {
            return 0;
        }
        return seconds * 1000;
    }

    /**
     * Returns top_total minus is_top, so 10 and 3 give 7. If either fails to parse, the result is
     * 0.
     */
    public long getTopUsing() {
        long used = 0;
        long total = 0;
        try {
            total = Long.valueOf(top_total);
            used = Long.valueOf(is_top);
        } catch (Exception e) {
            return 0;
        }
        return total - used;
    }
}
