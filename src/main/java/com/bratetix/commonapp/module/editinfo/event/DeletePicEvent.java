/*
 * Posted by PhotoAdapter when a photo's delete button is tapped, carrying that photo.
 */
package com.bratetix.commonapp.module.editinfo.event;

import com.bratetix.commonapp.module.editinfo.adapter.PhotoDataItem;

import java.io.Serializable;

public class DeletePicEvent implements Serializable {

    /**
     * Set by the poster to the item that was bound to the tapped tile.
     */
    public PhotoDataItem photoDataItem;

    public DeletePicEvent(){

    }

}
