/*
 * Runnable that copies the fragment's groupInfo into the chat manager's conversation and saves it
 * through the conversation DAO; nothing happens when no conversation is set.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.util.StringUtil;

class UpdateGroupInfoTask implements Runnable{
    final ChatFragment fragment;

    UpdateGroupInfoTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {
        if(fragment.chatManager.conversation != null) {
            // Name and avatar are overwritten only when they are non-empty, so a blank value keeps
            // the stored one; the ignore flag is copied every time.
            if(!StringUtil.isEmptyOrNull(fragment.groupInfo.name)) {
                fragment.chatManager.conversation.groupname = fragment.groupInfo.name;
            }
            if(!StringUtil.isEmptyOrNull(fragment.groupInfo.avatar)) {
                fragment.chatManager.conversation.grouppic = fragment.groupInfo.avatar;
            }
            fragment.chatManager.conversation.is_ignore = fragment.groupInfo.isMsgIgnore();
            fragment.chatManager.getConversationDao().update(fragment.chatManager.conversation);
        }
    }


}
