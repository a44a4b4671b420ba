/*
 * Displays one picture in the pager and shows its load progress. Values that contain the external
 * storage root load directly. Any other value is resolved to a server URL through ApiUrls and
 * loaded with progress and load listeners while the image stays hidden. Load state arrives as
 * PicLoadEvent on the event bus. Every page fragment subscribes to that bus, so each one acts only
 * on events for its own picture.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import lib.progressbar.circleprogressbar.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class LargePicPageFragment extends BaseFragment {

    private ImageView imageView;
    private CircleProgressBar progressBar;

    PicItem picItem;

    /**
     * Needed when the framework recreates the fragment; picItem is then null, so loadImage returns
     * early and leaves the page blank.
     */
    public LargePicPageFragment() {
    }

    public LargePicPageFragment(PicItem picItem) {
        this.picItem = picItem;
    }

    private void loadImage() {
        // Progress uses a 0–100 scale; the bar stays hidden unless a remote load starts.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);

        if (picItem == null) {
            return;
        }

        String url = picItem.large;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A value containing the external storage root is taken to be a file already on the device
        // and is loaded without progress.
        if (url.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            ImageLoader.loadImage(getContext(), imageView, url);
        } else {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            // The image stays hidden until a failed or loaded event shows it again.
            imageView.setVisibility(View.INVISIBLE);

            ImageLoader.loadImageWithProgress(getContext(), imageView, ApiUrls.imageUrl(url), new LargePicLoadListener(this), new LargePicProgressListener(this));
        }
    }


    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        loadImage();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        imageView = (ImageView) findViewById(R.id.iv_photo);
        progressBar = (CircleProgressBar) findViewById(R.id.cpb_progress);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setLayout(R.layout.fragment_largepic);
    }

    PicLoadEvent loadEvent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // status 3: loading, 2: failed, 1: loaded
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadStatusChange(PicLoadEvent event) {
        // Events are compared by reference, because every live page fragment receives every event.
        if (event.picItem != picItem) {
            return;
        }
        if (event.status == 3) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(event.progress);
        } else if (event.status == 2) {
            // On failure the image view is shown again and a no-picture toast appears.
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            showToastShort(getResources().getString(R.string.largepic_nopic_tip));
        } else if (event.status == 1) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }
}
