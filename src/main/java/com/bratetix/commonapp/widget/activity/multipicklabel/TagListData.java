/*
 * Empty EventBus event signalling that the label list is ready to draw.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import java.io.Serializable;

public class TagListData implements Serializable {
    public TagListData() {
    }
}
