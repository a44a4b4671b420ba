/*
 * Builds URLs from ApiUrls.apiBaseUrl plus a "v6/" segment and sends them through HttpHelper. Each
 * list query posts a fresh result object on failure as well as on success, with list null when
 * nothing was read. The hashCode set before a query is copied into that object. Actions share
 * ActionCallback, which shows the outcome on the given BaseActivity and posts an event only on
 * code "200".
 */
package com.bratetix.commonapp.module.dynamic.comments;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.activity.DynamicDetailActivity;
import com.bratetix.commonapp.module.room.viewer.videodianping.DianPingCommentsResultData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Comment requests of a post: pages of comments (posted as CommentsResultData, those of the
 * masters as DianPingCommentsResultData, tagged with setHashCode's value), adding, deleting and
 * approving a comment.
 */
public class CommentRequest {
    private final Application application;
    /**
     * Copied into each list result when its query starts, so changing it later does not touch
     * requests already sent.
     */
    private int hashCode;

    public CommentRequest(Application application) {
        this.application = application;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    /**
     * The page to ask next: the number of whole pages held (a trailing load-more row does not
     * make one).
     */
    public static int getNextOffset(ArrayList<CommentItem> list, int num) {
        // Example with num 20: 40 comments give page 2, and 40 comments plus the load-more null
        // make 41, which 41/20 still turns into 2 by integer division. A null or empty list gives
        // 0, and num must not be zero or the division throws.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / num;
    }

    public void queryComments(int page, int num, String dynamicid) {
        // Created before the call, so the callback posts this same object on success and on
        // failure; on failure, list stays null.
        final CommentsResultData data = new CommentsResultData();
        data.hashCode = hashCode;
        // The post id is appended to the path and a "?" ends it, with page and num sent as
        // parameters.
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.commentListPost + dynamicid + "?", pageParams(page, num), new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                EventBus.getDefault().post(data);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                data.list = parseList(callMessage, result);
                EventBus.getDefault().post(data);
            }
        });
    }

    /**
     * The comments of the masters on a video.
     */
    public void requestMingShiComments(int page, int num, String dynamicid) {
        final DianPingCommentsResultData data = new DianPingCommentsResultData();
        data.hashCode = hashCode;
        // The post id travels with this result as well.
        data.dynamicid = dynamicid;
        RequestParam param = pageParams(page, num);
        // Same endpoint as queryComments; the two are told apart only by type=mingshi.
        param.add("type", "mingshi");
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.commentListPost + dynamicid + "?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                EventBus.getDefault().post(data);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                data.list = parseList(callMessage, result);
                EventBus.getDefault().post(data);
            }
        });
    }

    /**
     * A fresh parameter set for each call, so requestMingShiComments can add to it.
     */
    private RequestParam pageParams(int page, int num) {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        return param;
    }

    /**
     * Returns the comment list only on "200". Other codes and parse errors return null, and a
     * parse error is also reported through HttpHelper.
     */
    private ArrayList<CommentItem> parseList(CallMessage callMessage, String result) {
        try {
            CommentListResponse response = new Gson().fromJson(result, CommentListResponse.class);
            if ("200".equals(response.getApi_code())) {
                return response.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).handleParseError(callMessage, result);
        }
        return null;
    }

    /**
     * Adds content as a comment of the post, as a reply to replyid when that is set; on success
     * AddCommentOK is posted.
     */
    public void addComment(final BaseActivity activity, final String dynamicid, String content, String replyid) {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("content", content);
        // Without a replyid the comment is top-level; an empty replyid is treated the same as
        // null.
        if (!StringUtil.isEmptyOrNull(replyid)) {
            param.add("reply_id", replyid);
        }
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.commentAddPost + dynamicid + "?", param, new ActionCallback(activity) {
            @Override
            void onOk() {
                AddCommentOK ok = new AddCommentOK();
                ok.dynamicid = dynamicid;
                EventBus.getDefault().post(ok);
            }
        });
    }

    /**
     * Deletes the comment commentid; on success CommentDeleteOK is posted.
     */
    public void deleteComment(DynamicDetailActivity activity, String dynamicid, final String commentid) {
        // The comment id goes in the path, and no parameters are sent.
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.commentDelete + commentid + "?", null, new ActionCallback(activity) {
            @Override
            void onOk() {
                CommentDeleteOK ok = new CommentDeleteOK();
                ok.commentid = commentid;
                EventBus.getDefault().post(ok);
            }
        });
    }

    /**
     * Approves the comment commentid on the user's own post; the post's comments then load
     * again (AddCommentOK).
     */
    public void passComment(DynamicDetailActivity activity, final String dynamicid, String commentid) {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("commentid", commentid);
        // Here the id is sent as a commentid parameter, not in the path.
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.passComment, param, new ActionCallback(activity) {
            @Override
            void onOk() {
                AddCommentOK ok = new AddCommentOK();
                ok.dynamicid = dynamicid;
                EventBus.getDefault().post(ok);
            }
        });
    }

    /**
     * Shows the answer of an action on the screen; "200" goes on to onOk.
     */
    private abstract class ActionCallback extends HttpCallback {
        final BaseActivity activity;

        ActionCallback(BaseActivity activity) {
            this.activity = activity;
        }

        abstract void onOk();

        @Override
        public void onFailure(CallMessage callMessage, Throwable throwable) {
            // A network failure shows a generic error and skips onOk.
            activity.showNetError();
        }

        @Override
        public void onSuccess(CallMessage callMessage, String result) {
            try {
                ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
                if ("200".equals(response.getApi_code())) {
                    // The server message is shown before onOk posts its event.
                    activity.showSuccess(response.getApi_msg());
                    onOk();
                } else {
                    activity.showError(response.getApi_msg());
                }
            } catch (Exception e) {
                // A parse error both shows a message on the screen and is reported through
                // HttpHelper, unlike the list queries, which show nothing.
                activity.showParseError();
                HttpHelper.getInstance(application).handleParseError(callMessage, result);
            }
        }
    }

    /**
     * Gson fills data from the reply's data key; a reply without that key leaves it null.
     */
    static class CommentListResponse extends ResponseResult {
        ArrayList<CommentItem> data;
    }
}
