/*
 * Carries a live room's room and owner profile, mostly as strings that encode flags such as "1"
 * and "0". The helper methods turn those strings into decisions. Some fall back between paired
 * fields: room_title and showtitle, room_totalpoint and totalpoint, guard_num and guard_list.
 * Others are flag checks such as isFav, isPayMode and isAudioRoom. The rest build the local cache
 * path and remote URL of the room background.
 */
package com.bratetix.commonapp.pojo.room;

import android.text.TextUtils;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.Base64;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class RoomInfo implements Serializable {
    public String usernumber;
    public String unionid;
    public String balance;//用户钱包
    public String userid;//用户id
    public String username;//用户名
    public String avatar;//用户头像
    public String avatar_frame;
    public String avatar_rb;
    public String nickname;//用户昵称
    public String gender;//用户性别
    public String birthday;//用户生日
    public String point;//用户积分
    public String viplevel;//用户VIP级别
    public String vip_vailddate;//vip 到期时间
    public String richlevel;//富豪等级
    public String richshenji;//富豪当前升级所需
    public String richshenjiB;//富豪当前等级升级所需
    public String nextrich;//下一个富豪章节id
    public String nextrichJ;//下一个富豪章节名称
    public String starlevel;//主播等级
    public String starshenji;//主播当前升级所需
    public String starshenjiB;//主播当前等级升级所需
    public String nextstar;
    public String nextstarJ;//下一个主播章节名称
    public String usertype;//用户类型
    public String email;//用户邮箱
    public String mobile;//用户手机号
    public String lastloginip;//最后登录IP
    public String regtime;//注册时间
    public String isphone;//手机是否认证 1：认证
    public String isshow;//是否显示房间
    public String isshowing;//是否在直播
    public String snsid;//推流id
    public String room_type;//房间类型
    public String skin;//房间皮肤
    public String room_admin;//房管数量
    public String room_picture;//房间海报
    public String showid;//当前直播id: 未开播为0
    public String voice_type;// 1：语音直播  2：视频直播

    public String colorid;//当前颜色id
    public String showtitle;//房间标题
    public String endtime;//本次直播结束时间  未结束为空
    public String is_big_room;//是否为 大房间直播 1：大房间直播  0：普通直播
    public String room_announce;//房间公告
    public String room_intro;//房间简介
    public String is_meeting;//是否会议房间
    public String room_theme;//房主评价
    public String room_totalpoint;//房主评分
    public String room_price;//房主设置金额
    public String rtcroom;//有值时使用RTC传输

    public String accountfrom;//0：无扣款记录 或者 区间未点赞    >0：使用的赠送点余额 <0：使用的余额

    public String ishongren;//直播间是否是红人同款直播间  1:是    2:不是
    public String fangti;//是否使用红人同款房体(点击开播或进入直播间底部会提示)
    public String fangti_vailddate;//通知开启房体时间
    public String blocklevel;//主播佣金等级 5为  5%
    public String canfindpassword;//是否可以找回密码
    public String continuou_login;//用户连续登陆天数
    public String is_mingjia;//是否为点评模式  1:点评模式 0:不是
    public String download_video_add;//是否显示下载回放按钮  0：不显示 1:显示
    public String push_video_add;//是否显示上传精彩回放按钮 0:不显示 1:显示
    public String video_address_suffix;//回放后缀
    public String file_share_add;//服务端参数 是否显示文案传输按钮  0：不显示 1:显示
    public String bgtype;//房间背景类型  1：图片 2：视频
    public String witeboard;//服务端参数 是否开启简陋白板  0不开启 1:开启
    public String dbzp;
    public String gxqm;//个性签名
    public String guizhu;
    public String leaderid;//家族id
    public String shoufei;//0  普通直播 是否收费房间   1  收费直播
    public String shoufei_price;
    public String shoufei_time_price;
    public String shoufei_type;
    public String agentid;//代理人的id
    public String starttime;
    public String totalshowtime;
    public String xinshoulibao;//新手礼包页面  1  显示  0  不显示
    /**
     * Counted by allGuardNum only when guard_num is empty.
     */
    public ArrayList<RoomUser> guard_list;
    public String clanid;//公会id
    public String clantype;//公会登录者权限
    public String clanname;//公会名称
    public String clanactor;


    /**
     * Preferred over showtitle by getRoomTitle when non-empty.
     */
    public String room_title;
    public String showercateid;
    public String medalname;
    public String medalvalid;
    public String xinren;//是否显示新人标签
    public String xinren_vailddate;//新人标签过期时间

    //------------
    public ArrayList<RoomAdv> img_list;

    public String room_ann;

    public String lahei;
    public String islianghao;
    public String rank_show;//榜单是否显示:1:显示  0:不显示
    public String gamemoney;
    public String first_order;
    public String feiniao;// 1开启金币飞鸟  0 不开启
    public String feiniao_vailddate;
    public String m1;
    public String m2;
    public String m3;
    public String room_bottom;
    public String room_bottom_upload_cover;
    public String room_top;
    public String room_top_upload_cover;
    /**
     * Feeds both getRoomBGPath for the local file and getRoomBGURL for the remote image.
     */
    public String room_bg;
    public String ordernum;
    public String room_direct;//1屏幕切方向 不传入或0不反屏
    public String max_giftstore1;
    public String config_roomnumber;
    public String update_avatar_time;  //头像地址更新时间戳
    /**
     * Takes precedence over the size of guard_list in allGuardNum.
     */
    public String guard_num;
    public String private_link;
    public String public_link;
    public String guest_mic_num;

    public String sofa1nickname;
    public String sofa2nickname;
    public String sofa3nickname;
    public String sofa4nickname;
    public String sofa5nickname;
    public String main_mic;
    public String public_announce;
    public String private_announce;

    public String qq;
    public String lastlogin;

    public String userecord; //退出键是否弹出 0或者没有则不弹出，1弹出 2弹出不可隐藏
    public String bottom_url;
    public String bottom_url_height;
    public String touch_height;

    public String isblock;
    public String game_url;
    public String act_id;
    public String fontcolor;
    public String fontsize;
    public String fontweight;
    public String fontfamily;
    public String fontstyle;

    public String isfav;//是否已收藏过此直播间，1收藏，0没有收藏

    public String pwd;

    public String sofa1num;
    public String sofa2num;
    public String sofa3num;
    public String sofa4num;
    public String sofa5num;
    public String sofa1userid;
    public String sofa2userid;
    public String sofa3userid;
    public String sofa4userid;
    public String sofa5userid;

    /**
     * Read by isPayMode(); only "1", "2" or "3" count as pay mode.
     */
    public String isPayMode;

    public String roomnumber;

    public String totalcost;
    public String toupiaonum;

    public String yinshen;

    public String yinshen_vailddate;

    public String yinshen_use;

    /**
     * Used by getRoom_totalpoint only when room_totalpoint is empty.
     */
    public String totalpoint;

    public String background;
    public String city;
    public String province;
    public String max_online_people;
    public String secondleaders;
    public String shengao;
    public String tizhong;
    public String upload_cover;
    public String usercate;


    /**
     * Returns guard_num as is when it is non-empty. Otherwise it counts guard_list, giving "0" for
     * a null or empty list; an empty guard_num with three listed guards gives "3".
     */
    public String allGuardNum() {
        if (!StringUtil.isEmptyOrNull(guard_num)) {
            return guard_num;
        }
        if (ListUtil.isEmptyOrNull(guard_list)) {
            return "0";
        }
        return String.valueOf(guard_list.size());
    }


    /**
     * Names the local file by Base64-encoding room_bg's bytes, so the same room_bg always maps to
     * the same temp file. It returns null when room_bg is empty.
     */
    public String getRoomBGPath() {
        if (!StringUtil.isEmptyOrNull(room_bg)) {
            String name = Base64.encode(room_bg.getBytes());
            return StoragePaths.tempDir + name;
        } else {
            return null;
        }
    }

    /**
     * Resolves room_bg through ApiUrls.imageUrl without the emptiness check that getRoomBGPath
     * makes.
     */
    public String getRoomBGURL() {
        return ApiUrls.imageUrl(room_bg);
    }

    /**
     * Falls back to showtitle when room_title is null or empty; a title stored through
     * setRoomTitle therefore wins over showtitle.
     */
    public String getRoomTitle() {
        if (StringUtil.isEmptyOrNull(room_title)) {
            return showtitle;
        }
        return room_title;
    }

    public void setRoomTitle(String title) {
        room_title = title;
    }

    public boolean isFav() {
        return "1".equals(isfav);
    }

    /**
     * Falls back to totalpoint when room_totalpoint is null or empty.
     */
    public String getRoom_totalpoint() {
        if (StringUtil.isEmptyOrNull(room_totalpoint)) {
            return totalpoint;
        }
        return room_totalpoint;
    }

    /**
     * A null or empty endtime means still live; any non-empty endtime, even "0", counts as ended.
     */
    public boolean isLiving() {
        if (TextUtils.isEmpty(endtime)) {
            return true;
        }

        return false;
    }

    /**
     * Both must hold: is_mingjia is exactly "1" and room_theme is non-empty.
     */
    public boolean isDianPingMode() {
        return "1".equals(is_mingjia) && !StringUtil.isEmptyOrNull(room_theme);
    }

    /**
     * Both must hold: is_meeting is exactly "1" and room_theme is non-empty.
     */
    public boolean isMetting() {
        return "1".equals(is_meeting) && !StringUtil.isEmptyOrNull(room_theme);
    }

    /**
     * Any non-empty rtcroom turns this on; its content is not read here.
     */
    public boolean useOwt() {
        if (StringUtil.isEmptyOrNull(rtcroom)) {
            return false;
        }
        return true;
    }

    /**
     * Hidden only for the exact string "0"; a null or empty rank_show keeps the rank shown.
     */
    public boolean isHideTotalRank() {
        return "0".equals(rank_show);
    }

    /**
     * Starts as true for every new instance and is not read by any method here.
     */
    public boolean isGuard = true;

    /**
     * Null, empty and "0" act_id all mean off; any other value means on.
     */
    public boolean isXuanJueMode() {
        if (StringUtil.isEmptyOrNull(act_id)) {
            return false;
        }
        return !"0".equals(act_id);

    }

    /**
     * Same name as the isPayMode field it reads; only "1", "2" and "3" return true.
     */
    public boolean isPayMode() {
        return "1".equals(isPayMode) || "2".equals(isPayMode) || "3".equals(isPayMode);
    }

    /**
     * A voice room is one of room_type "voice".
     */
    public boolean isAudioRoom() {
        return "voice".equals(room_type);
    }


}
