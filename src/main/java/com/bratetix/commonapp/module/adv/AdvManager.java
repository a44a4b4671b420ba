/*
 * Requests ad banners for the app's placements and opens the target of a tapped ad. Each request
 * method first creates its placement's status object if it is missing; the hot-type methods also
 * stamp the current hashValue. sendRequest then issues a GET to v6/adbanner, usually with a type
 * parameter, and attaches an AdvResponseCallback that captures hashValue. Every reply or failure
 * goes to dispatchResponse, which posts the response (null on failure) over EventBus to each
 * status created so far, whichever placement asked. Subscribers therefore tell events apart by
 * class, hashCode or tag. handleAdvClick routes a tapped AdvItem to verification screens, the
 * browser, a game room or the in-app web page.
 */
package com.bratetix.commonapp.module.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.UrlBuilder;

import lib.util.IntentUtil;

import org.greenrobot.eventbus.EventBus;

public class AdvManager {
    /**
     * Public so that AdvResponseCallback can pass it to HttpHelper when it reports a parse error.
     */
    public Application application;
    /**
     * Copied into each AdvResponseCallback when a request is sent, and from there into the
     * HotAdvStatus posted for its reply; it changes only through setHashValue.
     */
    private int hashValue;

    /**
     * Each status stays null until its request method first runs, and is then kept and reused.
     * dispatchResponse posts only the statuses that are non-null.
     */
    private LoginAdvStatus loginStatus;
    private HotAdvStatus hotStatus;
    private JinGangStatus jinGangStatus;
    private FavAdvStatus favStatus;
    private VideoTopAdvStatus videoTopStatus;
    private NewAdvStatus newStatus;
    private LiveAdvStatus liveStatus;
    private DynamicAdvStatus dynamicStatus;
    private GameAdvStatus gameStatus;
    private ShopAdvStatus shopStatus;

    public AdvManager(Application application) {
        this.application = application;
    }

    /**
     * Runs for every reply, whatever type was requested: the same response is written into each
     * existing status, and each one is posted. A login reply therefore also reaches shop
     * subscribers once both have requested. Every status except the hot one is updated in place,
     * so a later reply replaces advResponse on the object that was posted earlier.
     */
    void dispatchResponse(AdvResponse response, int hashCode) {
        if (loginStatus != null) {
            loginStatus.advResponse = response;
            // Statuses are posted in a fixed order: login, hot, jingang, fav, video-top, new,
            // live, dynamic, game, shop.
            EventBus.getDefault().post(loginStatus);
        }
        if (hotStatus != null) {
            // A new status per reply carries the hashCode of the request it answers, so overlapping
            // hot-type requests each reach their own placement.
            hotStatus = new HotAdvStatus();
            hotStatus.hashCode = hashCode;
            hotStatus.advResponse = response;
            EventBus.getDefault().post(hotStatus);
        }
        if (jinGangStatus != null) {
            jinGangStatus.advResponse = response;
            EventBus.getDefault().post(jinGangStatus);
        }
        if (favStatus != null) {
            favStatus.advResponse = response;
            EventBus.getDefault().post(favStatus);
        }
        if (videoTopStatus != null) {
            videoTopStatus.advResponse = response;
            EventBus.getDefault().post(videoTopStatus);
        }
        if (newStatus != null) {
            newStatus.advResponse = response;
            EventBus.getDefault().post(newStatus);
        }
        if (liveStatus != null) {
            liveStatus.advResponse = response;
            EventBus.getDefault().post(liveStatus);
        }
        if (dynamicStatus != null) {
            dynamicStatus.advResponse = response;
            EventBus.getDefault().post(dynamicStatus);
        }
        if (gameStatus != null) {
            gameStatus.advResponse = response;
            EventBus.getDefault().post(gameStatus);
        }
        if (shopStatus != null) {
            shopStatus.advResponse = response;
            EventBus.getDefault().post(shopStatus);
        }
    }

    /**
     * 请求动态的广告
     */
    public void requestDynamicAdv() {
        // Until this first request runs, dispatchResponse posts no DynamicAdvStatus events.
        if (dynamicStatus == null) {
            dynamicStatus = new DynamicAdvStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_post_banner");
        // The type value picks the banner set the endpoint returns; replies are matched to
        // placements only through the status classes, not through this parameter.
        sendRequest(params);
    }

    /**
     * 请求关注页的广告
     */
    public void requestFavAdv() {
        if (favStatus == null) {
            favStatus = new FavAdvStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_fav");
        sendRequest(params);
    }

    /**
     * 请求游戏横幅广告
     */
    public void requestGameAdv() {
        if (gameStatus == null) {
            gameStatus = new GameAdvStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_game_banner");
        sendRequest(params);
    }

    /**
     * 请求热门页的广告
     */
    public void requestHotAdv() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        // hashValue is taken when the request starts (sendRequest); calling setHashValue afterwards
        // does not change this request's reply.
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // Unlike the other hot-type requests, this one adds no type parameter, so only an empty
        // params object is sent.
        sendRequest(params);
    }

    /**
     * 请求首页二级页面的广告
     */
    public void requestIndex2Adv() {
        // Several placements (index2, online class, 1v1, tuijian, choose role, famous comment)
        // share hotStatus. Replies are told apart only by the hashCode each request is sent with.
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        // This stamp only matters until a reply arrives: dispatchResponse replaces hotStatus with
        // a new object whose hashCode comes from the callback's captured value.
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_index2");
        // Overlapping index2, 1v1, tuijian and other hot-type requests all come back as
        // HotAdvStatus events; only the captured hashValue separates them.
        sendRequest(params);
    }

    /**
     * 请求首页金刚图标的广告
     */
    public void requestJinGangAdv() {
        if (jinGangStatus == null) {
            jinGangStatus = new JinGangStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_jingang");
        sendRequest(params);
    }

    /**
     * 请求在线课堂请求广告
     */
    public void requestOnlineClassAdv() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "online_class");
        // online_class uses the same hot-type path, so callers must set hashValue before calling
        // if their subscriber filters on hashCode.
        sendRequest(params);
    }

    /**
     * 请求首页登录页的广告
     */
    public void requestLoginAdv() {
        if (loginStatus == null) {
            loginStatus = new LoginAdvStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_login");
        sendRequest(params);
    }

    /**
     * 请求 新人榜的广告
     */
    public void requestNewAdv() {
        if (newStatus == null) {
            newStatus = new NewAdvStatus();
        }
        // No params object is built; sendRequest passes null straight on to doGet.
        sendRequest(null);
    }

    /**
     * 请求1v1广告
     */
    public void requestOneToOneAdv() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_onetoone_img");
        sendRequest(params);
    }

    /**
     * 请求商城广告
     */
    public void requestShopAdv() {
        if (shopStatus == null) {
            shopStatus = new ShopAdvStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_shop_banner");
        sendRequest(params);
    }

    /**
     * 请求推荐页面广告 1
     */
    public void requestTuijianAdv1() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_tuijian_img1");
        sendRequest(params);
    }

    /**
     * 请求推荐页面广告 2
     */
    public void requestTuijianAdv2() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_tuijian_img2");
        sendRequest(params);
    }

    /**
     * 请求视频 顶部推荐广告
     */
    public void requestVideoTopAdv() {
        if (videoTopStatus == null) {
            videoTopStatus = new VideoTopAdvStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "mobile_letui");
        // This placement requests the type mobile_letui but is delivered as a VideoTopAdvStatus
        // event.
        sendRequest(params);
    }

    /**
     * 请求选角色页面广告
     */
    public void requestChooseRoleAdv() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "choose_role");
        sendRequest(params);
    }

    /**
     * 设置热门类广告状态携带的 hashCode
     */
    public void setHashValue(int hashValue) {
        // Call before a hot-type request. For example, setHashValue(7) followed by
        // requestIndex2Adv() gives that reply's HotAdvStatus hashCode 7, even if setHashValue(9)
        // runs before the reply arrives.
        this.hashValue = hashValue;
    }

    /**
     * 名播语录
     */
    public void requestFamousCommentAdv() {
        if (hotStatus == null) {
            hotStatus = new HotAdvStatus();
        }
        hotStatus.hashCode = hashValue;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "famous_comment");
        sendRequest(params);
    }

    /**
     * 房间广告
     */
    public void requestShowerAdv(String showerCate) {
        if (liveStatus == null) {
            liveStatus = new LiveAdvStatus();
        }
        // tag holds the category of the latest request only; every reply is posted with whatever
        // tag is current when it arrives.
        liveStatus.tag = showerCate;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("type", "shower");
        // showercate carries the category string as given, alongside the fixed type shower.
        params.add("showercate", showerCate);
        sendRequest(params);
    }

    private void sendRequest(HttpHelper.RequestParams params) {
        // hashValue is read at this point and frozen into the callback, which is what lets each
        // reply keep its own hashCode.
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/adbanner?", params, new AdvResponseCallback(this, hashValue));
    }


    public void handleAdvClick(Activity activity, AdvItem item) {

        // token stays empty for users who are not valid; below it is appended only to URLs on the
        // API host.
        UserCache userCache = UserCache.getInstance().getCache();
        String token = "";
        if (userCache.validUser()) {
            token = userCache.token;
        }


        // For rank "9", a valid user who is verified or being verified goes to the verifying
        // screen, and any other valid user goes to the verify screen. An invalid user gets no
        // navigation.
        if ("9".equals(item.rank)) {
            if (userCache.validUser()) {
                if (userCache.isVerified() || userCache.isVerifing()) {
                    ActivityRouter.getActivity("IDVERIFINGACTVITY").navigate(activity, null);
                } else {
                    ActivityRouter.getActivity("IDVERIFYACTVITY").navigate(activity, null);
                }
            }
        } else {
            // For every other rank, handling stops here when checkIsUrl rejects the item's URL.
            if (!AdvItem.checkIsUrl(activity, item.url)) {
                return;
            }
            if ("browser".equals(item.app_open)) {

                Intent intent = IntentUtil.getExplorerIntent(appendTokenForApiHost(item.url, token));
                activity.startActivity(intent);
            } else if ("gameroom".equals(item.app_open)) {
                Intent intent = new Intent();
                // For game rooms the item's url field is passed as the room number, and MODE2 is
                // set to 1.
                intent.putExtra("ROOMNUMBER", item.url);
                intent.putExtra("MODE2", 1);
                WatchLiveActivity.launch(activity, intent);
            } else {
                // Default route, the in-app web page: the loaded URL may carry the token, while
                // SHAREURL keeps the raw item.url.
                Intent intent = new Intent();
                intent.putExtra("URL", appendTokenForApiHost(item.url, token));
                intent.putExtra("TITLE", item.title);
                intent.putExtra("SHARETITLE", item.title);
                intent.putExtra("SHAREDES", item.title);
                intent.putExtra("SHAREPIC", ApiUrls.imageUrl(item.banner));
                intent.putExtra("SHAREURL", item.url);
                ActivityRouter.getActivity("WEBACTIVITY").navigate(activity, intent);
            }
        }
    }

    /**
     * The token is added through UrlBuilder.appendToken only when the URL's host equals the API
     * base URL's host, ignoring case. A different host, or a URL with no host (for example a
     * relative path), is returned unchanged.
     */
    private static String appendTokenForApiHost(String url, String token) {
        String host = Uri.parse(url).getHost();
        String apiHost = Uri.parse(ApiUrls.apiBaseUrl).getHost();
        if (host != null && host.equalsIgnoreCase(apiHost)) {
            return UrlBuilder.appendToken(url, token);
        }
        return url;
    }


}
