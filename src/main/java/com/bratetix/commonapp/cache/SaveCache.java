package com.bratetix.commonapp.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lib.util.StringUtil;

/**
 * Static helpers over SharedPreferences; each setting lives in its own preferences file whose name
 * equals its key. The static map and list fields are process-wide in-memory copies loaded once
 * from disk.
 */
public class SaveCache implements Serializable {
    /**
     * Declared but never read or written in this class; getLastMsgId and saveLastMsgId go to
     * preferences directly.
     */
    private static String mLastMsgId;
    private static HashMap<String, Long> mGroupSignCache;
    private static ArrayList<String> mUnreadMsg;
    private static HashMap<String, String> mGroupAvatarCache;
    private static HashMap<String, String> mGroupFirstMsgIds;
    private static HashMap<String, String> mGroupLastMsgIds;
    private static HashMap<String, String> mGroupDeleteMsgIds;

    /**
     * Defaults to true, so the tip shows until saveShowPlayTip(false) has been stored.
     */
    public static boolean getShowPlayTip(Application application) {
        boolean showPlayTip = true;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "show_publish_play_tip", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("show_publish_play_tip", showPlayTip);
    }

    /**
     * Write failures are swallowed, so a failed save leaves the previous value in place without
     * any signal to the caller.
     */
    public static void saveShowPlayTip(Application application, boolean showPlayTip) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "show_publish_play_tip", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("show_publish_play_tip", showPlayTip);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static void saveNetHost(Application application, String host) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "key_host", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("key_host", host);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Falls back to ApiUrls.apiBaseUrl only when no host has ever been saved; a stored empty
     * string is returned as is.
     */
    public static String getNetHost(Application application) {
        String host = ApiUrls.apiBaseUrl;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "key_host", Context.MODE_PRIVATE);
        return sharedPreferences.getString("key_host", host);
    }

    public static void saveShowFgVideo(Application application, boolean show) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "show_fg_video", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("show_fg_video", show);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean getShowFgVideo(Application application) {
        boolean showFgVideo = true;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "show_fg_video", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("show_fg_video", showFgVideo);
    }


    /**
     * The in-memory field takes the caller's map itself, so later changes to that map are seen by
     * getGroupLastMsgIds even if they were never saved to disk.
     */
    public static void saveGroupLastMsgIds(Application application, HashMap<String, String> map) {
        SaveCache.mGroupLastMsgIds = map;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "group_last_msg_id", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("group_last_msg_id", new Gson().toJson(map));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Loads from disk only on the first call in a process; after that the cached map is returned
     * even if preferences change. Empty or unparseable JSON yields an empty map, never null.
     */
    public static HashMap<String, String> getGroupLastMsgIds(Application application) {
        if (mGroupLastMsgIds == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    "group_last_msg_id", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("group_last_msg_id", "");
            if (StringUtil.isEmptyOrNull(json)) {
                mGroupLastMsgIds = new HashMap<>();
            } else {
                try {
                    mGroupLastMsgIds = new Gson().fromJson(json, new LastMsgIdsTypeToken().getType());
                } catch (Exception e) {
                    mGroupLastMsgIds = new HashMap<>();
                }

            }
        }

        return mGroupLastMsgIds;
    }

    public static void saveGroupDeleteMsgIds(Application application, HashMap<String, String> map) {
        SaveCache.mGroupDeleteMsgIds = map;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "group_delete_msg_id", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("group_delete_msg_id", new Gson().toJson(map));
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static HashMap<String, String> getGroupDeleteMsgIds(Application application) {
        if (mGroupDeleteMsgIds == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    "group_delete_msg_id", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("group_delete_msg_id", "");
            if (StringUtil.isEmptyOrNull(json)) {
                mGroupDeleteMsgIds = new HashMap<>();
            } else {
                try {
                    mGroupDeleteMsgIds = new Gson().fromJson(json, new DeleteMsgIdsTypeToken().getType());
                } catch (Exception e) {
                    mGroupDeleteMsgIds = new HashMap<>();
                }

            }
        }

        return mGroupDeleteMsgIds;
    }


    public static void saveGroupFirstMsgIds(Application application, HashMap<String, String> map) {
        SaveCache.mGroupFirstMsgIds = map;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "group_first_msg_id", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("group_first_msg_id", new Gson().toJson(map));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Same lazy load as getGroupLastMsgIds, but for the first message ids stored under
     * "group_first_msg_id".
     */
    public static HashMap<String, String> getFirstMsgIds(Application application) {
        if (mGroupFirstMsgIds == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    "group_first_msg_id", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("group_first_msg_id", "");
            if (StringUtil.isEmptyOrNull(json)) {
                mGroupFirstMsgIds = new HashMap<>();
            } else {
                try {
                    mGroupFirstMsgIds = new Gson().fromJson(json, new FirstMsgIdsTypeToken().getType());
                } catch (Exception e) {
                    mGroupFirstMsgIds = new HashMap<>();
                }

            }
        }

        return mGroupFirstMsgIds;
    }


    /**
     * Shares the "group_avatar" file and key with saveUnreadInfromCache, so each call overwrites
     * what the other stored.
     */
    public static void saveGroupAvatarCache(Application application, HashMap<String, String> map) {
        SaveCache.mGroupAvatarCache = map;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "group_avatar", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("group_avatar", new Gson().toJson(map));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * If the stored JSON was written by saveUnreadInfromCache (a list), parsing as a map fails and
     * an empty map is cached.
     */
    public static HashMap<String, String> getGroupAvatarCache(Application application) {
        if (mGroupAvatarCache == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    "group_avatar", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("group_avatar", "");
            if (StringUtil.isEmptyOrNull(json)) {
                mGroupAvatarCache = new HashMap<>();
            } else {
                try {
                    mGroupAvatarCache = new Gson().fromJson(json, new GroupAvatarTypeToken().getType());
                } catch (Exception e) {
                    mGroupAvatarCache = new HashMap<>();
                }

            }
        }

        return mGroupAvatarCache;
    }

    public static void saveTiaoKuanOk(Application application, boolean ok) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "tiao_kuan_ok", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("tiao_kuan_ok", ok);
            editor.commit();
        } catch (Exception e) {
        }
    }


    /**
     * Defaults to false, so terms count as unaccepted until saved as true.
     */
    public static boolean getIsTiaoKuanOk(Application application) {
        boolean ok = false;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "tiao_kuan_ok", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("tiao_kuan_ok", ok);
    }


    public static void saveIsClauseChecked(Application application, boolean checked) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "is_clause_checked", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_clause_checked", checked);
            editor.commit();
        } catch (Exception e) {
        }
    }


    public static boolean getIsClauseChecked(Application application) {
        boolean ok = false;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "is_clause_checked", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("is_clause_checked", ok);
    }


    /**
     * No try/catch here, unlike the other savers, so an exception reaches the caller.
     */
    public static void saveLastMsgId(Application application, String msgid) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "last_msg_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_msg_id", msgid);
        editor.commit();
    }

    /**
     * Returns "0" when no id has been stored.
     */
    public static String getLastMsgId(Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "last_msg_id", Context.MODE_PRIVATE);
        return sharedPreferences.getString("last_msg_id", "0");
    }


    /**
     * Writes to the same "group_avatar" file and key as saveGroupAvatarCache.
     */
    public static void saveUnreadInfromCache(Application application, ArrayList<String> unreadMsg) {
        SaveCache.mUnreadMsg = unreadMsg;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "group_avatar", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("group_avatar", new Gson().toJson(unreadMsg));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Parsing a stored avatar map as a list fails, and an empty list is cached in that case.
     */
    public static ArrayList<String> getUnreadInformCache(Application application) {
        if (mUnreadMsg == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    "group_avatar", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("group_avatar", "");
            if (StringUtil.isEmptyOrNull(json)) {
                mUnreadMsg = new ArrayList<>();
            } else {
                try {
                    mUnreadMsg = new Gson().fromJson(json, new UnreadMsgTypeToken().getType());
                } catch (Exception e) {
                    mUnreadMsg = new ArrayList<>();
                }

            }
        }

        return mUnreadMsg;
    }

    public static void saveGroupSignCache(Application application, HashMap<String, Long> map) {
        SaveCache.mGroupSignCache = map;
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "group_sign", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("group_sign", new Gson().toJson(map));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other getters, this returns null when nothing is stored or parsing fails; callers
     * must check for null.
     */
    public static HashMap<String, Long> getGroupSignCache(Application application) {


        if (mGroupSignCache == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences(
                    "group_sign", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("group_sign", "");
            // The field stays null in this case, so the next call reads preferences again.
            if (StringUtil.isEmptyOrNull(json)) {
                mGroupSignCache = null;
            } else {
                try {
                    mGroupSignCache = new Gson().fromJson(json, new GroupSignTypeToken().getType());
                } catch (Exception e) {
                    mGroupSignCache = null;
                }

            }
        }

        return mGroupSignCache;
    }
}
