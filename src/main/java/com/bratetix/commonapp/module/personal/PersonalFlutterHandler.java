/*
 * Answers method calls from the Flutter side of the personal page by opening native screens on the
 * owning activity. Each known method name calls one activity method and then replies with an empty
 * success string once that call returns. Any other name gets an error reply with code "404" and a
 * message that ends with the method name.
 */
package com.bratetix.commonapp.module.personal;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class PersonalFlutterHandler implements MethodChannel.MethodCallHandler{
    final PersonalFlutterActivity activity;

    PersonalFlutterHandler(PersonalFlutterActivity personalFlutterActivity) {
        this.activity = personalFlutterActivity;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "to_edit":
                activity.openEditInfo();
                result.success("");
                break;
            case "to_friends":
                activity.openFriendListUnindexed();
                result.success("");
                break;
            case "to_fans":
                activity.openFriendList();
                result.success("");
                break;

            case "to_function":
                // The whole call is passed so the activity can read the call's arguments.
                activity.onFlutterInfo(call);
                result.success("");
                break;
            default:
                result.error("404", "未匹配到对应的方法" + call.method, null);
                break;
        }
    }
}
