/*
 * Links one music track, known by its remote address, to local files named after the file name
 * split from that address. isExist looks for that name in the music directory. loadInTemp
 * downloads into the temp directory, and copyTempToReal then moves the file into the music
 * directory, so the two must run in that order. Loading state is not kept in the item; it is read
 * and set through the shared download manager instance.
 */
package com.bratetix.commonapp.pojo.music;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.download.MusicDownloadManager;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.File;
import java.io.Serializable;

import lib.util.FileUtil;
import lib.util.StringUtil;

public class MusicItem implements Serializable {
    public String name;
    public String singer;
    public String address;

    public boolean isLoading() {
        return MusicDownloadManager.getInstance().isLoading(this);
    }

    public void setLoading() {
        MusicDownloadManager.getInstance().setLoading(this);
    }

    /**
     * Returns false when the address is empty or yields no file name; otherwise it only checks
     * that a file of that name exists in the music directory.
     */
    public boolean isExist() {
        if (StringUtil.isEmptyOrNull(address)) {
            return false;
        }
        String fileName = StringUtil.splitFileName(address);
        if (StringUtil.isEmptyOrNull(fileName)) {
            return false;
        }
        File file = new File(StoragePaths.musicDir + fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Saves under the same split name in the temp directory and returns the helper's success flag;
     * the third argument is passed as null.
     */
    public boolean loadInTemp() {
        if (StringUtil.isEmptyOrNull(address)) {
            return false;
        }
        String fileName = StringUtil.splitFileName(address);
        if (StringUtil.isEmptyOrNull(fileName)) {
            return false;
        }
        return HttpHelper.getInstance(App.getApp()).download(address, StoragePaths.tempDir + fileName, null);
    }

    /**
     * Reads the temp copy made by loadInTemp and returns the copy result, so it fails if the
     * download has not happened.
     */
    public boolean copyTempToReal() {
        if (StringUtil.isEmptyOrNull(address)) {
            return false;
        }
        String fileName = StringUtil.splitFileName(address);
        if (StringUtil.isEmptyOrNull(fileName)) {
            return false;
        }
        return FileUtil.copyFileResult(StoragePaths.tempDir + fileName, StoragePaths.musicDir + fileName);
    }

    /**
     * Skips the empty-address checks the other methods make before splitting the name.
     */
    public String getFilePath() {
        return StoragePaths.musicDir + StringUtil.splitFileName(address);
    }
}
