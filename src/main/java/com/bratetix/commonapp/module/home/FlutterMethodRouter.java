/*
 * Dispatches method calls that arrive from Flutter over a MethodChannel to the activity. Each
 * method name in the switch maps to one activity action, and most actions receive the whole
 * MethodCall so they can read their own arguments. Each matched case runs its action first and
 * replies afterwards, so the Dart future completes only after the action has returned. Nearly
 * every case replies with an empty string as success, and unknown names get an error reply.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class FlutterMethodRouter implements MethodChannel.MethodCallHandler {
    final BaseFlutterActivity activity;

    FlutterMethodRouter(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        // Matching is on the exact, case-sensitive method string. The names mix snake_case and
        // camelCase and must match the Dart side character for character.
        switch (methodCall.method) {
            case "page_back":
                // page_back does no navigating here; it only asks the activity to refresh.
                // Subclasses may override that refresh, and ReviewPublishFlutterActivity turns it
                // into a back press.
                this.activity.onRefreshNeeded();
                result.success("");
                break;
            case "to_shoppingCart":
                this.activity.openYushangH5();
                result.success("");
                break;
            case "post_video":
                this.activity.handleVideoUrl(methodCall);
                result.success("");
                break;
            case "webview":
                this.activity.openWebUrl(methodCall);
                result.success("");
                break;
            case "onTabs":
                // HomeFlutterActivity's override reads an integer index from the call, opens a
                // separate screen for index 1 and then refreshes message state.
                this.activity.onTabSelected(methodCall);
                result.success("");
                break;
            case "publish":
                this.activity.openPlusFunction(methodCall);
                result.success("");
                break;
            case "copy":
                this.activity.copyToClipboard(methodCall);
                result.success("");
                break;
            case "to_vip":
                this.activity.openVipFunction();
                result.success("");
                break;
            case "openFile":
                this.activity.openPicList(methodCall);
                result.success("");
                break;
            case "course_detail":
                this.activity.openYushangDetail(methodCall);
                result.success("");
                break;
            case "chat_byUserid":
                this.activity.openChatWithUser(methodCall);
                result.success("");
                break;
            case "to_personal":
                this.activity.openUserInfo(methodCall);
                result.success("");
                break;
            case "my_set":
                // Opened through the string-keyed router with no extras, unlike most cases, which
                // delegate to an activity method.
                ActivityRouter.getActivity("EDITINFOACTIVITY").start(this.activity, null);
                result.success("");
                break;
            case "toMsgPage":
                // Starts the standalone message screen directly by class with a plain Intent that
                // carries no extras.
                this.activity.startActivity(new Intent(this.activity, MessageMainSingleActivity.class));
                result.success("");
                break;
            case "to_friends":
                this.activity.openFriendListDefault();
                result.success("");
                break;
            case "to_fans":
                this.activity.openFansList();
                result.success("");
                break;
            case "to_follows":
                this.activity.openFollowList();
                result.success("");
                break;
            case "to_function":
                this.activity.openPersonalFunction(methodCall);
                result.success("");
                break;
            case "gotoLevelPage":
                this.activity.openLevelPage(methodCall);
                // This is the only case whose success value is not empty: it replies with the
                // literal string groupCode.
                result.success("groupCode");
                break;
            case "start_show":
            case "toPersonalPage":
                break;
            case "open_banner":
                // Banner, share and the conversation cases below each hand the full call to the
                // activity, which reads its own arguments.
                this.activity.openBanner(methodCall);
                result.success("");
                break;
            case "post_share":
                this.activity.shareDynamic(methodCall);
                result.success("");
                break;
            case "msg_removeTop":
            case "msg_top":
                // Pin and unpin share one method, which receives the call and so must tell the two
                // apart from it.
                this.activity.setConversationTop(methodCall);
                result.success("");
                break;
            case "msg_remove":
                this.activity.handleConversationClear(methodCall);
                result.success("");
                break;
            case "msg_detail":
                this.activity.openChatFromConversation(methodCall);
                result.success("");
                break;
            case "msg_refresh":
                // msg_refresh takes no arguments from the call and only reloads the pinned
                // conversations.
                this.activity.loadTopConversations();
                result.success("");
                break;
            case "pay":
                this.activity.openPayChooser(methodCall);
                result.success("");
                break;
            case "topic_share":
                this.activity.shareReport(methodCall);
                result.success("");
                break;
            case "topic_choose":
                this.activity.chooseTopic(methodCall);
                result.success("");
                break;
            case "personal_more":
                this.activity.openUserDialog(methodCall);
                result.success("");
                break;
            case "app_pay":
                this.activity.onPayDetailTypeVip(methodCall);
                result.success("");
                break;
            default:
                // Unknown names reply with error code 404 and a message ending in the method name.
                // A name misspelt on the Dart side therefore shows up there as a PlatformException
                // instead of passing silently.
                result.error("404", "未匹配到对应的方法" + methodCall.method, null);
                break;
        }
    }
}
