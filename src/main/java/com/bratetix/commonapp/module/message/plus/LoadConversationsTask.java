/*
 * Runs off the main thread and turns the current user's group conversations into unselected,
 * changeable group entries for the forward picker, then starts the friend load. The list swap is
 * posted to the UI thread, while loadFriends is called directly from this worker thread.
 */
package com.bratetix.commonapp.module.message.plus;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.db.table.Conversation;

import java.util.ArrayList;

import lib.util.ListUtil;

class LoadConversationsTask implements Runnable {

    final ZhuanFaChooseActivity activity;

    LoadConversationsTask(ZhuanFaChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        TagSelector ts = TagSelector.getInstance(activity.getApplication());
        String appuserid = UserCache.getInstance().getCache().userid;
        ArrayList<Conversation> conversations = (ArrayList<Conversation>) ts.getDatabase(appuserid).getConversationDao().getGroupConversations();
        // When there are no group conversations, selectUsers is left as it is, but friends are
        // still loaded below.
        if (!ListUtil.isEmptyOrNull(conversations)) {
            final ArrayList<SelectUser> users = new ArrayList<>();
            for (Conversation conversation : conversations) {
                SelectUser user = new SelectUser();
                user.selected = false;
                user.canchange = true;
                user.userid = conversation.groupid;
                user.nickname = conversation.groupname;
                user.avatar = ApiUrls.imageUrl(conversation.grouppic);
                user.isgroup = true;
                users.add(user);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared and refilled in place rather than reassigned, so the list object
                    // handed to the adapter in initList keeps holding the data.
                    activity.selectUsers.clear();
                    activity.selectUsers.addAll(users);
                }
            });
        }

        activity.loadFriends();
    }
}
