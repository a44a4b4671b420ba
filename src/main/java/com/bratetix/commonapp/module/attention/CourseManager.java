/*
 * Issues course, follow, purchase and playback requests through HttpHelper and turns the answers
 * into EventBus posts. Most request methods first lazily create a result holder in a field, then
 * hand a URL and params to HttpHelper with a package-private callback bound to this manager. That
 * callback fills, replaces or posts the holder, so subscribers receive the same instance each
 * time, and the callbacks rely on the request method having created it first. The parse helpers
 * decode with Gson, return a payload only for api code "200", and otherwise return null.
 */
package com.bratetix.commonapp.module.attention;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.course.AddFavResult;
import com.bratetix.commonapp.module.shop.fragment.vip.buy.VipBuyResult;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.course.CourseItem;
import com.bratetix.commonapp.pojo.course.CourseListResponse;
import com.bratetix.commonapp.pojo.course.CourseResponse;
import com.bratetix.commonapp.pojo.course.IfCanBuyItem;
import com.bratetix.commonapp.pojo.course.LessonItem;
import com.bratetix.commonapp.pojo.course.PinLunListResponse;
import com.bratetix.commonapp.pojo.course.VideoItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;

public class CourseManager {

    /**
     * Source of the HttpHelper instance for every request and every parse-error report.
     */
    Application application;
    private int page;
    /**
     * Replaced by IfCanBuyCallback on success and set to null on a decode error, so the next
     * checkCanBuy creates a fresh holder.
     */
    IfCanBuyItem canBuyItem;
    /**
     * Created by the first postCourse and then reused, so every CourseEvent posted here is the
     * same object with its course overwritten.
     */
    private CourseEvent courseEvent;
    private PinLunListResponse evaluateResponse;
    /**
     * Created by fetchPlayAuth; PlayAuthCallback overwrites its data on each response and posts
     * the same instance.
     */
    VideoPathStatus playAuthStatus;
    /**
     * Set only by buyGuard and read by BuyGuardCallback for toasts and the loading indicator, so
     * it holds the activity of the latest buyGuard call.
     */
    BaseActivity activity;
    /**
     * Each holder is created on first use by its request method and then reused; the matching
     * callback posts that same instance, setting success on the follow holders.
     */
    VipBuyResult buyGuardResult;
    AddFavResult followResult;
    AddFavResult unfollowResult;

    public CourseManager(Application application) {
        this.application = application;
    }

    public void setPage(int page) {
        this.page = page;//设置课程列表的当前page
    }

    //FIXME 注意再加载更多时，不要只看isEmptyOrNull，因为会有null元素
    public static int calcPageCount(ArrayList<LessonItem> courseItems, int countPerPage) {
        return calcPageCount(courseItems, countPerPage, 0);
    }

    public static int calcPageCount(ArrayList<LessonItem> courseItems, int countPerPage, int actualCount) {
        // An empty or null list yields 0 even when actualCount is positive.
        if (ListUtil.isEmptyOrNull(courseItems)) {
            return 0;
        }
        // Integer division drops a partial page: 25 items, countPerPage 10 and actualCount 0 give
        // 25 / 10 = 2. A countPerPage of zero throws ArithmeticException.
        actualCount = actualCount + courseItems.size();
        return actualCount / countPerPage;
    }

    public static boolean isPageFull(ArrayList<LessonItem> courseItems, int countPerPage, int addCount) {
        if (ListUtil.isEmptyOrNull(courseItems)) {
            return false;
        }
        // Full means an exact multiple: 20 items, countPerPage 10 and addCount 0 give 20 % 10 ==
        // 0, which is true, while 15 items give 5, which is false. countPerPage must be nonzero.
        return (courseItems.size() + addCount) % countPerPage == 0;
    }

    public static boolean isPageFull(ArrayList<LessonItem> courseItems, int countPerPage) {
        return isPageFull(courseItems, countPerPage, 0);
    }

    /**
     * Only api code "200" returns data; other codes give null without a report. A body that throws
     * during decoding or the code check, such as one without api_code, is reported and also gives
     * null. The other parse helpers follow the same rule.
     */
    ArrayList<CourseItem> parseCourseList(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            CourseListResponse result = gson.fromJson(response, CourseListResponse.class);
            if (result.getApi_code().equals("200")) {
                return result.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).reportParseError(msg, response);
        }
        return null;
    }

    void onCourseList(ArrayList<CourseItem> list) {
    }

    /**
     * The response is posted only if evaluate() prepared a holder first, and the field is then
     * cleared. On failure the empty holder is posted.
     */
    void onEvaluateResult(PinLunListResponse evaluateResponse) {
        if (this.evaluateResponse != null) {
            if (evaluateResponse != null) {
                this.evaluateResponse = evaluateResponse;
            }
            // The holder is posted before the field is cleared, so a later response finds the
            // field null and posts nothing.
            EventBus.getDefault().post(this.evaluateResponse);
            this.evaluateResponse = null;
        }
    }

    /**
     * Null is posted as a course too, which is how failures and rejected responses reach
     * subscribers.
     */
    void postCourse(CourseItem courseItem) {
        if (courseEvent == null) {
            courseEvent = new CourseEvent();
        }
        courseEvent.course = courseItem;
        EventBus.getDefault().post(courseEvent);
    }

    public void checkCanBuy(String roomNumber) {

        // Created so that IfCanBuyCallback.onFailure has an object to post when no earlier result
        // is stored.
        if (canBuyItem == null) {
            canBuyItem = new IfCanBuyItem();
        }

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("roomnumber", roomNumber);

        requestIfCanBuy(ApiUrls.apiBaseUrl + "v6/is/buy?", params);

    }

    public void follow(String uid) {
        if (followResult == null) {
            followResult = new AddFavResult();
        }
        // The uid goes into the path, so uid "42" builds apiBaseUrl + "v6/follow/42?", and params
        // are passed as null.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiUrls.apiBaseUrl);
        urlBuilder.append("v6/follow/");
        urlBuilder.append(uid);
        urlBuilder.append("?");

        requestFollow(urlBuilder.toString(), null);
    }

    public void unfollow(String uid) {

        if (unfollowResult == null) {
            unfollowResult = new AddFavResult();
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiUrls.apiBaseUrl);
        urlBuilder.append("v6/unfollow/");
        urlBuilder.append(uid);
        urlBuilder.append("?");
        requestUnfollow(urlBuilder.toString(), null);
    }

    public void evaluate(String roomNumber) {
        // Repeated calls before a response share this one holder, so only the first response to
        // arrive is posted before onEvaluateResult clears it.
        if (evaluateResponse == null) {
            evaluateResponse = new PinLunListResponse();
        }

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("roomnumber", roomNumber);

        requestEvaluate(ApiUrls.apiBaseUrl + "v6/class/evaluate?", params);
    }

    /**
     * No holder is prepared here; LearnFinishCallback only defers to HttpCallback's own handling.
     */
    public void learnFinish(String lession_id) {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("lession_id", lession_id);
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/learn_finish?", params, new LearnFinishCallback(this));
    }

    private void requestUnfollow(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).request(url, params, new UnfollowCallback(this));
    }

    private void requestFollow(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).request(url, params, new FollowCallback(this));
    }


    private void requestIfCanBuy(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).request(url, params, new IfCanBuyCallback(this));
    }

    private void requestEvaluate(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).request(url, params, new EvaluateCallback(this));
    }

    private void requestCourseList(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).request(url, params, new CourseListCallback(this));
    }

    private void requestCourses(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(application).request(url, params, new CourseCallback(this));
    }


    /**
     * Returns the whole decoded response rather than an inner data field.
     */
    PinLunListResponse parseEvaluate(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            PinLunListResponse result = gson.fromJson(response, PinLunListResponse.class);
            if (result.getApi_code().equals("200")) {
                return result;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).reportParseError(msg, response);
        }
        return null;
    }

    private ResponseResult parseResponse(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                return result;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).reportParseError(msg, response);
        }
        return null;
    }

    /**
     * Returns the single course held in data, under the same "200" rule as parseCourseList.
     */
    CourseItem parseCourse(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            CourseResponse result = gson.fromJson(response, CourseResponse.class);
            if (result.getApi_code().equals("200")) {
                return result.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).reportParseError(msg, response);
        }
        return null;
    }

    /**
     * Sends user.id under "USERID" to the activity registered as "USERINFOACTIVITY"; a null user
     * throws NullPointerException.
     */
    public static void openUserInfo(Activity activity, User user) {
        Intent intent = new Intent();
        intent.putExtra("USERID", user.id);
        ActivityRouter.getActivity("USERINFOACTIVITY").start(activity, intent);
    }

    /**
     * The position is not sent to the server. It travels with PlayAuthCallback and is stamped on
     * the parsed VideoItem, so the posted item carries it. The server key is "lesson_id".
     */
    public void fetchPlayAuth(String lession_id, String position) {
        if (playAuthStatus == null) {
            playAuthStatus = new VideoPathStatus();
        }

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("lesson_id", lession_id);

        requestPlayAuth(ApiUrls.apiBaseUrl + "v6/get/playauth?", params, position);
    }

    /**
     * This method is public but does not create playAuthStatus; PlayAuthCallback needs
     * fetchPlayAuth to have run at least once.
     */
    public void requestPlayAuth(String url, HttpHelper.RequestParams params, String position) {
        HttpHelper.getInstance(application).request(url, params, new PlayAuthCallback(this, position));
    }

    VideoItem parsePlayAuth(CallMessage msg, String response, String position) {
        try {
            Gson gson = new Gson();
            VideoPathStatus result = gson.fromJson(response, VideoPathStatus.class);
            if (result.getApi_code().equals("200")) {
                // A "200" response with no data throws when position is set, and that is reported
                // as a parse error and returns null.
                VideoItem item = result.data;
                item.position = position;
                return item;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).reportParseError(msg, response);
        }
        return null;
    }

    public void buyGuard(BaseActivity activity, String userID, String type) {
        // Stored before the request because BuyGuardCallback reports every outcome through
        // manager.activity.
        this.activity = activity;
        if (buyGuardResult == null) {
            buyGuardResult = new VipBuyResult();
        }

        RequestParam params = new HttpHelper.RequestParams();
        params.add("guard_userid", userID);
        params.add("type", type);
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "ajax/buy_guard.php?", params, new BuyGuardCallback(this));
    }
}
