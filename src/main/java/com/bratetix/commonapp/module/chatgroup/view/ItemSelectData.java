/*
 * Event posted on EventBus when a top item is clicked, carrying its index and item.
 */
package com.bratetix.commonapp.module.chatgroup.view;

import com.bratetix.commonapp.module.chatgroup.pojo.AddFriendTopItem;

import java.io.Serializable;

public class ItemSelectData implements Serializable {
    public int position;
    public AddFriendTopItem item;
}
