/*
 * On a tap in a TagView_A, starts the activity that ActivityRouter holds under "TAGLIVEACTIVITY"
 * from HotTagFragment's activity. The tapped tag goes in as "TAG" and the fragment's tags field as
 * "TAGLIST".
 */
package com.bratetix.commonapp.module.hot;

import android.content.Intent;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.tagview_a.TagView_A;

class HotTagViewListener extends TagView_A.TagListener {
    final HotTagFragment fragment;

    HotTagViewListener(HotTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem tag) {
        super.onTagClick(tag);
        Intent intent = new Intent();
        intent.putExtra("TAG", tag);
        intent.putExtra("TAGLIST", fragment.tags);
        ActivityRouter.getActivity("TAGLIVEACTIVITY").startActivity(fragment.getActivity(), intent);
    }
}
