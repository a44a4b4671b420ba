/*
 * Hosts the music playlist screen: a two-page pager (local and cloud fragments) under two title
 * tabs, plus a bar that controls the track now playing. The playing item and mix volume come from
 * the launching intent and later from MusicLocalSelectData events. Button presses and slider moves
 * post one reused MusicControlData on EventBus with a type code. Tab clicks only move the pager,
 * and onPageSelected restyles the tabs and slides the underline. Play mode is read from and saved
 * to MusicPlayCache, cycling 0, 2, 1.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.music.MusicPlayCache;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.CloudMusicFragment;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicLocalSelectData;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.LocalMusicFragment;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐共享也页
 */
public class MusicPlayListActivity extends BaseRouterActivity implements ViewPager.OnPageChangeListener {

    private ImageView backButton;
    private TextView playlistTab;
    private TextView mineTab;
    private View underlineView;
    private LinearLayout searchLayout;
    private ConvenientBanner banner;

    private ImageView scanButton;
    private TextView playingMusicName;
    private TextView playingSinger;
    private ImageView playStatusButton;
    private ImageView nextButton;
    private ImageView modeButton;
    private ImageView volumeButton;
    private RelativeLayout volumeLayout;
    private AppCompatSeekBar volumeSeekBar;
    /**
     * Volume passed in by the caller; initData multiplies it by the slider maximum, so 1.0 (the
     * default when the extra is absent) puts the slider at its end.
     */
    private float mixVolume;

    /**
     * Pixel sizes loaded lazily by updateTitleSizes; 0 means not loaded yet.
     */
    private int normalTitleSize;//淡色标题
    private int selectedTitleSize;//亮色标题

    /**
     * Package-visible so MusicVolumeSeekListener can share it; the same object is reused for every
     * post, so the volume field keeps its last value when a play, pause or next event is sent.
     */
    MusicControlData controlData;

    /**
     * Track shown in the bottom bar; null until the intent or a MusicLocalSelectData event
     * supplies one.
     */
    private MusicPlayItem playingItem;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // May be null when the caller passes no track; refreshPlayingInfo then leaves the bar
        // untouched.
        playingItem = (MusicPlayItem) intent.getSerializableExtra("MUSICPLAYING");
        mixVolume = intent.getFloatExtra("AUDIOMIXVOLUMN", 1.0f);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        playlistTab = (TextView) findViewById(R.id.tv_playlist);
        mineTab = (TextView) findViewById(R.id.tv_mine);
        underlineView = findViewById(R.id.underline);
        searchLayout = (LinearLayout) findViewById(R.id.searchLL);
        banner = (ConvenientBanner) findViewById(R.id.cb_banner);

        scanButton = (ImageView) findViewById(R.id.iv_scan);
        playingMusicName = (TextView) findViewById(R.id.tv_playingmusic);
        playingSinger = (TextView) findViewById(R.id.tv_playingsinger);
        playStatusButton = (ImageView) findViewById(R.id.iv_playstatus);
        nextButton = (ImageView) findViewById(R.id.iv_playnext);
        modeButton = (ImageView) findViewById(R.id.iv_playingmode);
        volumeButton = (ImageView) findViewById(R.id.iv_playingvolumn);
        volumeLayout = (RelativeLayout) findViewById(R.id.volumeRL);
        volumeSeekBar = (AppCompatSeekBar) findViewById(R.id.seekbar_volumn);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        refreshPlayingInfo();

        // Passing null makes updatePlayModeIcon read the saved mode itself.
        updatePlayModeIcon(null);

        // Setting progress from code reports fromUser as false, so no volume event is posted here.
        // Example: max 100 and mixVolume 0.75 give 75; the cast truncates any fraction.
        volumeSeekBar.setProgress((int) (volumeSeekBar.getMax() * mixVolume));
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_share);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        playlistTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        banner.setOnPageChangeListener(this);

        playStatusButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);

        volumeSeekBar.setOnSeekBarChangeListener(new MusicVolumeSeekListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_playlist:
                showPlaylistTab();
                break;
            case R.id.tv_mine:
                showMineTab();
                break;
            case R.id.searchLL:
                ActivityRouter.getActivity("MUSICSEARCHACTIVITY").startActivity(this, new Intent());
                break;
            case R.id.iv_scan:
                ActivityRouter.getActivity("MUSICSCANACTIVITY").startActivity(this, null);
                break;
            case R.id.iv_playstatus:
                // With a track, toggle its ispause flag, swap the icon, and post type 1 when
                // resuming or type 0 when pausing. The flag lives on playingItem, so a later
                // refreshPlayingInfo shows the same state.
                if (playingItem != null) {
                    if (controlData == null) {
                        controlData = new MusicControlData();
                    }
                    if (playingItem.ispause) {
                        controlData.type = 1;
                        playingItem.ispause = false;
                        playStatusButton.setImageResource(R.drawable.musicbg_pause);
                    } else {
                        controlData.type = 0;
                        playingItem.ispause = true;
                        playStatusButton.setImageResource(R.drawable.musicbg_play);
                    }
                    EventBus.getDefault().post(controlData);
                } else {
                    // With no track yet, this acts like the next button and posts type 2.
                    nextButton.callOnClick();
                }
                break;
            case R.id.iv_playnext:
                if (controlData == null) {
                    controlData = new MusicControlData();
                }
                controlData.type = 2;
                EventBus.getDefault().post(controlData);
                break;
            case R.id.iv_playingmode:
                changePlayMode();
                break;
            case R.id.iv_playingvolumn:
                // The volume panel is shown here and hidden by tapping the panel itself.
                volumeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.volumeRL:
                volumeLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate and unregisters in onDestroy; staying registered would
        // keep the destroyed activity reachable from the default bus.
        EventBus.getDefault().register(this); // 事件监听器添加
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this); // 事件监听器注销
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicBGSelected(MusicLocalSelectData data) {
        playingItem = data.item;
        refreshPlayingInfo();
    }

    private void updateTitleSizes() {
        // A non-positive value triggers the resource lookup, so each dimension is read once unless
        // it resolves to 0.
        if (normalTitleSize <= 0) {
            normalTitleSize = getResources().getDimensionPixelSize(R.dimen.dimen_music_share_titlesize_no);
        }
        if (selectedTitleSize <= 0) {
            selectedTitleSize = getResources().getDimensionPixelSize(R.dimen.dimen_music_share_titlesize_on);
        }
    }

    private void refreshPlayingInfo() {
        if (playingItem != null) {
            playingMusicName.setText(playingItem.musicname);
            playingSinger.setText(playingItem.singer);
            if (playingItem.ispause) {
                playStatusButton.setImageResource(R.drawable.musicbg_play);
            } else {
                playStatusButton.setImageResource(R.drawable.musicbg_pause);
            }
        }
    }

    private void showMineTab() {
        // Only moves the pager; tab styling follows from onPageSelected.
        banner.setCurrentItem(1);
    }

    private void showPlaylistTab() {
        banner.setCurrentItem(0);
    }

    private void highlightPlaylistTab() {
        updateTitleSizes();
        playlistTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTitleSize);
        playlistTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mineTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTitleSize);
        mineTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        underlineView.animate().translationX(0);
    }

    private void highlightMineTab() {
        updateTitleSizes();
        playlistTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTitleSize);
        playlistTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mineTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTitleSize);
        mineTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Integer division: tab widths of 120 and 80 px move the underline 100 px. Widths are 0
        // before layout, so the result depends on the tabs having been measured.
        underlineView.animate().translationX((playlistTab.getWidth() + mineTab.getWidth()) / 2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave the tab styling as it is.
        if (position == 0) {
            highlightPlaylistTab();
        } else if (position == 1) {
            highlightMineTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void changePlayMode() {
        MusicPlayCache cache = MusicPlayCache.getPlayMode(getApplication());
        // Mode 0 becomes 2, 2 becomes 1, and 1 becomes 0; any other stored value is saved back
        // unchanged.
        if (cache.playmode == 0) {
            cache.playmode = 2;
        } else if (cache.playmode == 2) {
            cache.playmode = 1;
        } else if (cache.playmode == 1) {
            cache.playmode = 0;
        }
        // The updated cache is passed on so the icon reflects the value just saved without reading
        // it again.
        MusicPlayCache.savePlayMode(getApplication(), cache);
        updatePlayModeIcon(cache);
    }

    private void updatePlayModeIcon(MusicPlayCache cache) {
        if (cache == null) {
            cache = MusicPlayCache.getPlayMode(getApplication());
        }
        // Mode values other than 0, 1 and 2 leave whatever icon the button already shows.
        if (cache.playmode == 0) {
            modeButton.setImageResource(R.drawable.music_mode_circel);
        } else if (cache.playmode == 2) {
            modeButton.setImageResource(R.drawable.music_mode_single);
        } else if (cache.playmode == 1) {
            modeButton.setImageResource(R.drawable.music_mode_random);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new LocalMusicFragment());
        fragments.add(new CloudMusicFragment());
        MusicPlayListPagerAdapter pagerAdapter = new MusicPlayListPagerAdapter(this, getSupportFragmentManager(), fragments);
        banner.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both fragments alive when switching tabs.
        banner.getViewPager().setOffscreenPageLimit(fragments.size());
        banner.setCurrentItem(0);
    }

    private class MusicPlayListPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {

        public MusicPlayListPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(context, fm, fragments);
        }
    }
}
