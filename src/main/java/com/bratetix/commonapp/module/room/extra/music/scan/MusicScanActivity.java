/*
 * Lists audio tracks on external storage so the user can pick some and hand them back to the
 * caller. After setting up the list, it requests storage permissions, and MusicPermissionObserver
 * starts the all-tracks loader on a grant. onCreateLoader builds the MediaStore query, and
 * onLoadFinished turns the cursor into MusicScanItem rows that share one list with the adapter.
 * The submit button collects the rows flagged selected, posts them on EventBus as a
 * MusicScanResult and closes the screen.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.room.extra.music.scan.adapter.MusicScanAdapter;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicScanActivity extends BaseRouterActivity implements BaseActivity2, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column order matters: onCreateLoader uses index 0 (file path) for the path filter and index
     * 2 (date added) for sorting.
     */
    private final String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media._ID};

    private ImageView backView;
    private LinearLayout scanLayout;
    private MyRecyclerView recyclerView;
    private TextView submitView;
    private TextView numView;
    private ArrayList<MusicScanItem> items;
    private MusicScanAdapter adapter;

    private MusicScanResult scanResult;

    /**
     * initRecycler creates items and the adapter, which onLoadFinished relies on, so it runs
     * before the permission request that can start the loader.
     */
    @Override
    protected void afterInit(Bundle savedInstanceState) {
        initRecycler();
        requestPermission();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        scanLayout = findViewById(R.id.scanLL);
        recyclerView = findViewById(R.id.rv_list);
        submitView = findViewById(R.id.tv_submit);
        numView = findViewById(R.id.tv_num);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Shows a count of 0 until the first load finishes.
        numView.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), "0"));

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic_scan);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.scanLL) {
            onNoPermissionAction();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    /**
     * Loader ids passed to initLoader and switched on in onCreateLoader.
     */
    static final int LOADER_ALL = 0;
    private static final int LOADER_PATH = 1;

    /**
     * Creates the list and adapter only once, so the adapter keeps holding the very list that
     * onLoadFinished clears and refills.
     */
    private void initRecycler() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new MusicScanAdapter(this, items);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private RxPermissions permissions;

    private void requestPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // RxPermissions emits a single Boolean for the whole array, true only if every permission
        // is granted.
        String[] per = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        permissions.request(per).subscribe(new MusicPermissionObserver(this));
    }

    /**
     * Both queries read external audio sorted by date added, newest first. For LOADER_PATH, args
     * must be non-null and carry a "path" string, which is wrapped in wildcards: path "Music"
     * gives the pattern "%Music%", matching any file path that contains it. Unknown ids return
     * null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection;
        switch (id) {
            case LOADER_ALL:
                // Query for all songs.
                selection = null;
                return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, projection[2] + " DESC");
            case LOADER_PATH:
                // Songs whose file path contains the given path.
                selection = projection[0] + " like ?";
                return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
                        new String[]{"%" + args.getString("path") + "%"}, projection[2] + " DESC");
            default:
                return null;
        }
    }

    /**
     * Rows are kept only if the file still exists on disk and the track lasts at least 30000 ms
     * (30 s), so a 29 s clip is skipped. A continue inside the do-while jumps to moveToNext, so
     * skipped rows still advance the cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty or null cursor leaves the list and adapter untouched, but the count label is
        // still refreshed from the current list.
        if (cursor != null && cursor.getCount() > 0) {
            items.clear();
            cursor.moveToFirst();
            do {
                String file_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                File f = new File(file_path); // 把路径赋给文件
                if (!f.exists()) {
                    continue;
                }
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                if (duration < 30000) {
                    continue;
                }
                String music_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long create_time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                // An artist stored as "<unknown>" in any letter case becomes null, so the row has
                // no singer.
                if (!StringUtil.isEmptyOrNull(artist) && artist.toLowerCase().equals("<unknown>")) {
                    artist = null;
                }
                MusicScanItem scanItem = new MusicScanItem();
                scanItem.filepath = file_path;
                scanItem.musicname = music_name;
                scanItem.singer = artist;
                items.add(scanItem);
            } while (cursor.moveToNext());
            adapter.notifyDataSetChanged();
        }
        numView.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), String.valueOf(items.size())));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void onNoPermissionAction() {

    }

    /**
     * Nothing happens when the list is empty or no row is selected; the screen stays open.
     */
    private void submit() {
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        ArrayList<MusicScanItem> results = new ArrayList<>();
        for (MusicScanItem scanItem : items) {
            if (scanItem.selected) {
                results.add(scanItem);
            }
        }
        if (ListUtil.isEmptyOrNull(results)) {
            return;
        }
        // The result object is reused across submits; only its list is replaced.
        if (scanResult == null) {
            scanResult = new MusicScanResult();
        }
        scanResult.list = results;
        EventBus.getDefault().post(scanResult);
        finish();
    }

    /**
     * Reuses the caller's intent so its extras travel along, creates one when none is given, and
     * retargets it at this activity.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MusicScanActivity.class);
        activity.startActivity(intent);
    }
}
