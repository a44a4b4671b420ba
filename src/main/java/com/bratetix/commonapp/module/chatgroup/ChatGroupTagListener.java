/*
 * Reacts to a tag choice on the group home page by marking that tag as selected in the activity's
 * tagView, then reloading the activity's dynamic list.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagSelectListener;

class ChatGroupTagListener extends TagSelectListener {
    final ChatGroupHomePageActivity activity;

    ChatGroupTagListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(TagItem tag, int position) {
        super.onTagSelected(tag, position);
        activity.tagView.setSelectedTag(tag);
        activity.requestDynamicList();
    }
}
