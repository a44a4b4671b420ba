/*
 * Click callback declared as a class whose default does nothing; subclasses override onTagClick.
 */
package com.bratetix.commonapp.widget.view.live.noimgtagview;

import com.bratetix.commonapp.pojo.tag.TagItem;

public class OnTagClickListener {
    public void onTagClick(TagItem tagItem) {

    }
}
