/*
 * Reuses the inherited folder-based picker for videos: the media URI is the external video table,
 * the result key is "VIDEOS", and folders open in the video folder popup.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

/**
 * Picks up to COUNT videos from the phone, by folder; the result carries the paths under "VIDEOS".
 */
public class MultiVideoPickActivity extends MultiImagePickActivity {

    @Override
    protected Uri mediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String resultKey() {
        return "VIDEOS";
    }

    @Override
    protected void showFolderPopup(View anchor) {
        // Each PFolder is mirrored in order and shares its paths list, so list and folders use the
        // same indexes.
        ArrayList<VFolder> list = new ArrayList<>();
        for (PFolder photoFolder : folders) {
            VFolder folder = new VFolder();
            folder.name = photoFolder.name;
            folder.isselected = photoFolder.isselected;
            folder.paths = photoFolder.paths;
            list.add(folder);
        }
        VFolderPopup popup = new VFolderPopup(this);
        popup.setFolders(list);
        popup.setPopupHeight(getResources().getDisplayMetrics().heightPixels / 2);
        // indexOf matches by identity because VFolder keeps Object.equals, so the pick maps to the
        // PFolder at the same index.
        popup.setOnFolderSelectListener(folder -> showFolder(folders.get(list.indexOf(folder))));
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
    }
}
