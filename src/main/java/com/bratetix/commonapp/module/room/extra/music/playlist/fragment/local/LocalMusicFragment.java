/*
 * Keeps a list of MusicPlayItem in memory, persisted as JSON in SharedPreferences, and shows it in
 * a RecyclerView built without a row layout file. Songs arrive from two main-thread EventBus
 * events, scan results and downloaded cloud songs; each goes through add, which skips paths
 * already listed, then save. A tap posts the item, and a long press opens a reused dialog whose
 * delete callback removes the item and saves again.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.MusicCloudResult;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.dialog.MusicDeleteDialog;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanItem;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanResult;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;

/**
 * 本地播放列表：扫描到的和云端下载的歌曲，点一首作为背景音乐，长按删除。列表保存在本机
 */
public class LocalMusicFragment extends BaseFragment {
    /**
     * Used both as the preferences file name and as the key of the JSON string inside it.
     */
    private static final String KEY = "MUSICPLAYLIST";
    /**
     * The adapter reads this list directly, so every change must be followed by a notify, which
     * save does.
     */
    private final ArrayList<MusicPlayItem> items = new ArrayList<>();
    private RecyclerView listView;
    private MusicDeleteDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_music_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PullLayout pullLayout = findViewById(R.id.pullView);
        // Both pull directions are off: the list is local and has no refresh or further pages.
        pullLayout.setCanPullHead(false);
        pullLayout.setCanPullFoot(false);
        listView = (MyRecyclerView) findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new PlayAdapter());
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        String json = getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY, "");
        try {
            // A null result or any parse exception leaves items unchanged; nothing is retried.
            ArrayList<MusicPlayItem> saved = new Gson().fromJson(json, new TypeToken<ArrayList<MusicPlayItem>>() {
            }.getType());
            if (saved != null) {
                items.addAll(saved);
            }
        } catch (Exception e) {
        }
        listView.getAdapter().notifyDataSetChanged();
    }

    private void save() {
        // The whole list is written each time; apply stores it asynchronously, and the adapter is
        // refreshed right after.
        getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(items)).apply();
        listView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Does not save; callers add all their items first and then save once.
     */
    private void add(String filepath, String name, String singer) {
        for (MusicPlayItem item : items) {
            // Songs match by file path only; an entry with a null path never matches.
            if (item.filepath != null && item.filepath.equals(filepath)) {
                return;
            }
        }
        MusicPlayItem item = new MusicPlayItem();
        item.filepath = filepath;
        item.musicname = name;
        item.singer = singer;
        items.add(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResult(MusicScanResult result) {
        // E.g. a scan result of three songs, one already listed, adds two rows and writes the
        // preferences once.
        for (MusicScanItem scanItem : result.list) {
            add(scanItem.filepath, scanItem.musicname, scanItem.singer);
        }
        save();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudResult(MusicCloudResult result) {
        add(result.item.getFilePath(), result.item.name, result.item.singer);
        save();
    }

    private void select(MusicPlayItem item) {
        MusicLocalSelectData data = new MusicLocalSelectData();
        data.item = item;
        EventBus.getDefault().post(data);
    }

    private void confirmDelete(MusicPlayItem item, int position) {
        // Created once and reused; its listener is set only on creation.
        if (deleteDialog == null) {
            deleteDialog = new MusicDeleteDialog(getContext());
            deleteDialog.setOnDeleteListener(new MusicDeleteDialog.DeleteListener() {
                @Override
                public void onDelete(MusicPlayItem item, int position) {
                    // Removes the item the dialog hands back by object reference, not by position.
                    items.remove(item);
                    save();
                }
            });
        }
        // Each long press rebinds the shared dialog to the pressed row before showing it.
        deleteDialog.bind(item, position);
        deleteDialog.show();
    }

    private class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code: a vertical LinearLayout whose first TextView holds the name
            // and second the singer; onBindViewHolder relies on that child order.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // 12dp converted to pixels, e.g. 24px at a density of 2.0; the vertical padding is
            // half of it.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MusicPlayItem item = items.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(item.musicname);
            ((TextView) row.getChildAt(1)).setText(item.singer == null ? "" : item.singer);
            // Listeners are set on every bind so they capture the item now shown in the recycled
            // row.
            row.setOnClickListener(v -> select(item));
            row.setOnLongClickListener(v -> {
                confirmDelete(item, holder.getAdapterPosition());
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
