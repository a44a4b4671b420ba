/*
 * Models one entry of the live, video, audio-room and post feeds as a flat record of server-sent
 * fields. Its helper methods decide from codes such as "1", "0", "voice" or "video_upload" what
 * kind of entry it is. They also pick the display user and cover image, and supply fallbacks for
 * missing counts, thumbnails and times.
 */
package com.bratetix.commonapp.pojo.livelist;

import android.text.TextUtils;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.BaseItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.YingXiang;

import java.util.ArrayList;

import lib.util.StringUtil;

public class LiveItem extends BaseItem {

    public String id;
    public String room_type; // 房间类型
    public String groupid;// 聊天房间号

    /**
     * Up to three users may be set, and getUser and getAnchor pick among them in different orders,
     * so the two can return different users when more than one is present.
     */
    public User anchor; // 主播
    public User user; // 主播
    public User target; // 陪聊时显示的目标主播

    public String intro;// 简介
    public String image; // 图片
    public String groupnumber;
    public String top_time; // 置顶时间
    public String is_top; // 是否置顶
    public String lat; // 纬度
    public String lng; // 经度
    public String content; // 日志详情
    public String img1; // 图片1
    public String img2; // 图片2
    public String img3; // 图片3
    public String img4; // 图片4
    public String view_num;
    public String name; // 直播标题
    public String endtime; // 结束时间
    public String comment_num; // 评论数
    public String cate_bg_color;//日志分类背景色

    public String like_num; // 赞
    public String iszan; // 自己是否赞过 1是
    public String avatar; // 头像
    public String created_at; //日志 时间戳
    public String location; // 位置
    public String distance; // 距离

    public ArrayList<String> imgs; //日志多张图片
    public ArrayList<String> imgs_thumb;//日志多张图片
    public String member_num; // 被邀请进入房间的人数

    public String people_num; //观众人数

    public String showtitle; //管理中心自定义名称
    public String showcatename; //直播间配置的类型

    public String photo_type; // text视频音频          video_upload上传        video_record录制的

    public String user_id;

    public ArrayList<YingXiang> yinxiang; //印象

    public String type; // 视频直播的类型  live        video
    public String user_number;
    public String voice_type; //声音类型
    public String player;

    public String isPayMode;//直播间收费模式 1 计时  2 计次 3 表演
    public String shoufei_type;//收费类型
    public String shoufei_price;//视频，音频收费价格
    public String shoufei_time_price;//时长收费价格

    public String oto_status; //一对一 状态   0 空闲
    public String haoma_top;//号码页面顶部提示
    public String haoma_bottom;//号码页面底部提示

    public String onetoone_open;//0 离线

    public String post_top;       //视频页顶部标题
    public String post_bottom;       //视频页底部标题
    public String post_top_img;       //顶部截图
    public String post_bottom_img;       //底部截图

    public String post_share_name;//动态详情的分享名称
    public String post_share_desc;//动态详情的分享描述
    public String post_share_image;//动态详情的分享的图片

    public boolean isNullItem = false; // 是否是空的item

    public String is_playlet;//	是否是短剧


    public String viewer_source; // 观众来源

    public String vod_id;//视频id

    public GameShowListCate native_cate;
    public boolean native_isHead;

    public String msg_ignore;//是否忽略消息


    public boolean isText() {
        return "text".equals(this.photo_type);
    }

    public boolean isUpLoad() {
        return "video_upload".equals(this.photo_type);
    }

    public boolean isRecord() {
        return "video_record".equals(this.photo_type);
    }

    /**
     * Prefers user, then anchor, then target, and returns null only when all three are null.
     */
    public User getUser() {
        if (user == null) {
            if (anchor == null) {
                return target;
            }
            return anchor;
        }

        return user;
    }

    /**
     * With no user at all, falls back to the item's own avatar; otherwise returns the chosen
     * user's live_banner, even if that banner is itself null.
     */
    public String getCover() {
        if (this.getUser() == null) {
            return avatar;
        }
        return this.getUser().live_banner;
    }

    /**
     * A missing count reads as "0", so callers can show or parse the result without a null check.
     */
    public String getPeople_num() {
        if (StringUtil.isEmptyOrNull(this.people_num)) {
            return "0";
        }
        return people_num;
    }

    /**
     * Falls back to the full-size list when no thumbnails were sent; the result is still null if
     * both lists are null.
     */
    public ArrayList<String> getImgs_thumb() {
        if (this.imgs_thumb == null) {
            return this.imgs;
        }
        return imgs_thumb;
    }

    /**
     * isPic, isVideo and isVideoLiving split on vod_id and id. No vod_id gives isPic, vod_id with
     * id gives isVideo, and vod_id without id gives isVideoLiving, so exactly one of the three is
     * true for any item.
     */
    public boolean isPic() {
        return TextUtils.isEmpty(vod_id);
    }

    public boolean isVideo() {
        return !TextUtils.isEmpty(vod_id) &&
                !TextUtils.isEmpty(id);
    }

    /**
     * Checks type rather than vod_id, so it can disagree with isVideo; isLiveItem matches "live"
     * in the same field.
     */
    public boolean isVideoItem() {
        return "video".equals(type);
    }

    public boolean isVideoLiving() {
        return TextUtils.isEmpty(id) && !TextUtils.isEmpty(vod_id);
    }

    public boolean isLiveItem(){
        return "live".equals(this.type);
    }

    /**
     * Only an exact, case-sensitive "voice" counts.
     */
    public boolean isAudioItem(){
        if (StringUtil.isEmptyOrNull(this.room_type)) {
            return false;
        }
        if (this.room_type.equals("voice")) {
            return true;
        }
        return false;
    }

    public boolean isOtoOffLine() {
        if ("0".equals(onetoone_open)) {
            return true;
        }
        return false;
    }

    public boolean isOtoFree() {
        if ("0".equals(oto_status)) {
            return true;
        }
        return false;
    }

    /**
     * Codes 1, 2 and 3 are the paid modes. isJiShiMode covers 1 and 2 and isShowMode covers 3, so
     * isPayMode is true exactly when one of those two is true.
     */
    public boolean isPayMode() {
        if ("1".equals(this.isPayMode) || "2".equals(this.isPayMode) || "3".equals(this.isPayMode)) {
            return true;
        }
        return false;
    }

    public boolean isJiShiMode() {
        if ("1".equals(this.isPayMode) || "2".equals(this.isPayMode)) {
            return true;
        }
        return false;
    }

    public boolean isShowMode() {
        if ("3".equals(this.isPayMode)) {
            return true;
        }
        return false;
    }

    /**
     * An item counts as live while endtime is missing; any present value, even "0", means it has
     * ended.
     */
    public boolean isLiving() {
        if (StringUtil.isEmptyOrNull(this.endtime)) {
            return true;
        }
        return false;
    }

    /**
     * created_at is in seconds and is scaled to milliseconds, so "12" becomes 12000; null or
     * non-numeric text gives 0 because the exception is swallowed.
     */
    public long getCreateTimeMS() {
        long create = 0;
        try {
            create = Long.valueOf(this.created_at) * 1000;
        } catch (Exception e) {

        }
        return create;
    }

    /**
     * Unlike getUser, prefers anchor over user, with target last.
     */
    public User getAnchor() {
        User anc = null;
        if (this.anchor != null) {
            anc = anchor;
        } else if (this.user != null) {
            anc = user;
        } else {
            anc = target;
        }

        return anc;
    }

    public boolean isZan() {
        if ("1".equals(this.iszan)) {
            return true;
        }
        return false;
    }

    /**
     * When there are no images, this uses getCover(), which falls back through getUser().
     */
    public String getVideoCover() {
        if (this.imgs == null || this.imgs.size() == 0) {
            return ApiUrls.imageUrl(this.getCover());
        }
        return ApiUrls.imageUrl(this.imgs.get(0));
    }

    /**
     * Any present groupid marks the item as a chat group.
     */
    public boolean isChatGroup(){
       return !StringUtil.isEmptyOrNull(this.groupid);
    }

    public boolean isDuanJu(){
        return "1".equals(is_playlet);
    }
}
