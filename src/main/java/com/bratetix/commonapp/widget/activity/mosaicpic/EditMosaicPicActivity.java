/*
 * Loads an image from a file path passed in the launching intent, shows it on an IMGView and
 * starts the canvas in mosaic mode. initIntent must run before afterOnCreate because the path it
 * stores decides whether the screen stays open. A missing path or a failed decode finishes the
 * activity. Back, undo and save clicks route through onClick. Back and save become tasks on a
 * lazily created thread pool, which onDestroy shuts down along with the decoded bitmap.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.widget.activity.mosaicpic.core.IMGMode;
import com.bratetix.commonapp.widget.activity.mosaicpic.core.source.AssetImageSource;
import com.bratetix.commonapp.widget.activity.mosaicpic.core.source.ImageSource;
import com.bratetix.commonapp.widget.activity.mosaicpic.core.source.UriImageSource;
import com.bratetix.commonapp.widget.activity.mosaicpic.core.util.InSampleSizer;
import com.bratetix.commonapp.widget.activity.mosaicpic.view.IMGView;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

public class EditMosaicPicActivity extends BaseRouterActivity implements RadioGroup.OnCheckedChangeListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {


    private ImageView backView, lastStepView, saveView;
    /**
     * Intent extra keys: loadBitmapFromIntent reads IMAGE_URI_KEY and initIntent reads
     * IMAGE_SAVE_PATH_KEY.
     */
    public static final String IMAGE_URI_KEY = "IMAGE_URI";
    public static final String IMAGE_SAVE_PATH_KEY = "IMAGE_SAVE_PATH";
    private String imagePath;

    /**
     * Decoded image shown on the canvas, kept here so onDestroy can detach and recycle it.
     */
    Bitmap bitmap;
    /**
     * Created by whichever save, back or bitmap-save request comes first and shared by all three;
     * onDestroy sets it back to null.
     */
    private ExecutorService executor;
    protected IMGView canvasView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        lastStepView = findViewById(R.id.iv_last_step);
        saveView = findViewById(R.id.iv_save);
        canvasView = findViewById(R.id.image_canvas);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_mosaic_pic);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The activity handles all three clicks itself and tells them apart by view id in onClick.
        backView.setOnClickListener(this);
        lastStepView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackRequested();
        } else if (id == R.id.iv_last_step) {
            undoLastStep();
        } else if (id == R.id.iv_save) {
            onSaveRequested();
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // An empty or null path closes the screen before any decoding is tried.
        if (StringUtil.isEmptyOrNull(imagePath)) {
            finish();
            return;
        }
        // A null result, such as when the file does not exist, also finishes the activity.
        bitmap = loadSampledBitmap();
        if (bitmap != null) {
            canvasView.setImageBitmap(bitmap);
        } else {
            finish();
        }
        // Runs toggleMode with MOSAIC; if the canvas were already in MOSAIC, this would switch it
        // to NONE instead.
        enableMosaicMode();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // afterOnCreate later checks this path and decodes the image from it.
        imagePath = intent.getStringExtra(IMAGE_SAVE_PATH_KEY);
    }

    public void undoLastStep() {
        // Undo acts only on the active mode, so in NONE nothing is undone.
        final IMGMode mode = canvasView.getMode();
        if (mode == IMGMode.DOODLE) {
            canvasView.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            canvasView.undoMosaic();
        }
    }

    public void onSaveRequested() {
        // The pool is built on first use, and later calls reuse it.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        executor.submit(new SaveImageTask(this));
    }

    public void onBackRequested() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // Leaving goes through a pooled task rather than finishing directly on this thread.
        executor.submit(new ExitTask(this));
    }

    private void enableMosaicMode() {
        toggleMode(IMGMode.MOSAIC);
    }

    private void toggleMode(IMGMode mode) {
        final IMGMode current = canvasView.getMode();
        // Requesting the mode that is already set switches it off; for example, MOSAIC while in
        // MOSAIC gives NONE.
        if (current == mode) {
            mode = IMGMode.NONE;
        }
        canvasView.setMode(mode);
        readCurrentMode();
    }

    private void readCurrentMode() {
        final IMGMode mode = canvasView.getMode();
        switch (mode) {
            case NONE:
                break;
            case DOODLE:
                break;
            case MOSAIC:
                break;
        }
    }

    public Bitmap loadSampledBitmap() {
        final File file = new File(imagePath);

        // Read only the bounds first to pick a sample size within the size limits
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        opt.inJustDecodeBounds = true;
        // If the file is missing, the bounds stay zero, so no sample size is raised and the final
        // decode returns null.
        if (file.exists()) {
            BitmapFactory.decodeFile(imagePath, opt);
        }

        // Each oversized dimension gives a rounded ratio to its limit, which is passed to
        // InSampleSizer.calculate, and the larger result is kept. For example, an image three
        // times too wide and twice too tall passes 3 for width, then 2 for height, and keeps the
        // larger of the two results.
        if (opt.outWidth > UMImage.MAX_WIDTH) {
            opt.inSampleSize = InSampleSizer.calculate(Math.round(opt.outWidth * 1.0f / UMImage.MAX_WIDTH));
        }
        if (opt.outHeight > UMImage.MAX_HEIGHT) {
            opt.inSampleSize = Math.max(opt.inSampleSize, InSampleSizer.calculate(Math.round(opt.outHeight * 1.0f / UMImage.MAX_HEIGHT)));
        }
        // Clearing bounds-only mode makes the next decode return real pixels at the chosen sample
        // size.
        opt.inJustDecodeBounds = false;

        return file.exists() ? BitmapFactory.decodeFile(imagePath, opt) : null;
    }

    public Bitmap loadBitmapFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        final Uri uri = intent.getParcelableExtra(IMAGE_URI_KEY);
        if (uri == null) {
            return null;
        }

        ImageSource source = null;
        // Only file, content and asset schemes with a non-empty path get a source; any other URI
        // returns null.
        if (!TextUtils.isEmpty(uri.getPath()) && uri.getScheme() != null) {
            switch (uri.getScheme()) {
                case "file":
                case "content":
                    source = new UriImageSource(uri);
                    break;
                case "asset":
                    source = new AssetImageSource(this, uri);
                    break;
            }
        }

        if (source == null) {
            return null;
        }

        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        opt.inJustDecodeBounds = true;
        // Same two-pass sizing as loadSampledBitmap, but both the bounds and the pixels are read
        // through the ImageSource.
        source.decode(opt);

        if (opt.outWidth > UMImage.MAX_WIDTH) {
            opt.inSampleSize = InSampleSizer.calculate(Math.round(opt.outWidth * 1.0f / UMImage.MAX_WIDTH));
        }
        if (opt.outHeight > UMImage.MAX_HEIGHT) {
            opt.inSampleSize = Math.max(opt.inSampleSize, InSampleSizer.calculate(Math.round(opt.outHeight * 1.0f / UMImage.MAX_HEIGHT)));
        }
        opt.inJustDecodeBounds = false;

        final Bitmap bitmap = source.decode(opt);

        if (bitmap == null) {
            return null;
        } else {
            return bitmap;
        }
    }

    private void saveBitmapAsync(Bitmap bitmap, String savePath) {
        // Uses the same lazily created pool as save and back.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SaveBitmapTask(this, savePath, bitmap));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdown refuses new submissions, and shutdownNow then interrupts running tasks.
            // Nulling the field lets a later request build a fresh pool.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            // The view is detached from the bitmap before recycling so it cannot draw recycled
            // pixels.
            canvasView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

}
