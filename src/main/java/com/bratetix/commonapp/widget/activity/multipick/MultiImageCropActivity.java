/*
 * Shows the picked images as a horizontal strip with a large preview above it. The user can
 * select, delete or re-crop each image, and confirming posts the final paths with per-image ratio
 * codes through EventBus. picPaths, currentIndex and scales are shared state: the adapter binds
 * picPaths, clicks change currentIndex, and applyCropRatio sizes the preview from the code that
 * scales holds for the path at currentIndex. Ratio codes are strings: "1" square, "2" 3:4 portrait
 * and "3" 4:3 landscape. Manual cropping goes to ClipImageActivity with request code 113, and its
 * result replaces the current entry in place.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.dynamic.event.ChoosePicsEvent;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ClipImageActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Setup relies on readIntent having filled picPaths with at least one path, since setupPage reads
 * index 0.
 */
public class MultiImageCropActivity extends BaseTitleActivity {
    private RelativeLayout titleLayout;
    private ImageView backView;
    private TextView titleText;
    private TextView confirmText;
    private ImageView cropImageView;
    private MyRecyclerView recyclerView;

    /**
     * Read by the adapter, the delete handler and onActivityResult; entries are replaced in place
     * after a manual crop and removed on delete.
     */
    ArrayList<String> picPaths;
    ArrayList<String> pendingPaths; // 待裁剪路径列表
    /**
     * Keys are image paths and values are the codes "1", "2" or "3"; after a manual crop the
     * clipped path is added as a further key.
     */
    HashMap<String, String> scales; // 每张图的裁剪比例
    private boolean isReviewOnce = false;
    private LinearLayout cropLayout;
    ProgressDialog progressDialog; // 裁剪进度弹窗
    CropPhotoAdapter adapter;

    /**
     * Created lazily by getItemClickListener and keyed by path hash code, so rebinding a path
     * reuses its listener.
     */
    private HashMap<Integer, ItemClickListener> listenerCache;

    /**
     * Read by goCropImage to choose which file to send for cropping.
     */
    private String currentPath; // 当前预览大图中展示的图片的路径
    private int currentIndex; // 当前被选中的图片在路径集合中的索引
    private String fromPage;
    /**
     * Used as is only while scales is null; otherwise every applyCropRatio call overwrites it from
     * scales.
     */
    private String cropRatio = "2"; // 当前预览大图的裁剪比例

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        cropImageView = (ImageView) findViewById(R.id.iv_pic);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);

        cropLayout = (LinearLayout) findViewById(R.id.ll_crop);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentIndex = 0;
        // updateTitle reads picPaths.size(), so picPaths must already be set by readIntent.
        updateTitle();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multi_image_crop);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        confirmText.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Back only finishes, while confirm first hands the current list, ratio map and flag to
     * subscribers, so deletions and crops made here are included.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id != R.id.iv_back) {
            if (id == R.id.tv_confirm) {
                ChoosePicsEvent event = new ChoosePicsEvent();
                event.mImages = picPaths;
                event.mScales = scales;
                event.isReviewOnce = isReviewOnce;
                EventBus.getDefault().post(event);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the request code that startCrop passes to ClipImageActivity.
        if (resultCode == RESULT_OK && requestCode == 113) {
            String clipPath = data.getStringExtra("PICPATH");
            // 用裁剪结果替换原图位置，保持总数不变
            picPaths.set(currentIndex, clipPath);
            adapter.notifyDataSetChanged();

            String scale = data.getStringExtra("crop_scale"); // 获取返回比例
            // Keyed by the clipped path because applyCropRatio looks up scales with the entry at
            // currentIndex, which now holds clipPath.
            scales.put(picPaths.get(currentIndex), scale); // 替换scale
            showCurrentPic(clipPath);
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        picPaths = intent.getStringArrayListExtra("PICS"); // 拿到图片的list
        fromPage = intent.getStringExtra("from");
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        setupRecyclerView();
        // Must run before the preview is shown, because showCurrentPic calls applyCropRatio, which
        // reads scales.
        initScales(); // 根据原始宽高判断初始裁剪比例（确定 scales 覆盖所有路径）
        // 默认展示第0张图到预览大图中
        showCurrentPic(picPaths.get(0));
        // 初始化裁剪进度弹窗
        progressDialog = new ProgressDialog(this);
        // Created before loadImages runs, because loadImages calls show() on it.
        progressDialog.setMessage("正在处理图片…");
        // 读取图片并自动执行居中裁剪
        loadImages();
    }

    private void setupRecyclerView() {
        adapter = new CropPhotoAdapter(this, picPaths);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    // ── 裁剪执行 ──────────────────────────────────────────────

    private void loadImages() {
        // pendingPaths starts empty, and the dialog is shown before the task is started with this
        // activity as its argument.
        pendingPaths = newPathList();
        progressDialog.show();
        new ImageCropSaveTask(this).execute();
    }

    private ArrayList<String> newPathList() {
        return new ArrayList<>();
    }

    // 启动时自动根据图片宽高初始化比例（仅用于未经过手动裁剪的图）
    private void initScales() {
        // Example: a 4000x3000 image gets "3", 3000x3000 gets "1" and 3000x4000 gets "2".
        scales = new HashMap<>();
        for (String path : picPaths) {
            // Index 0 is read as width and index 1 as height.
            int[] size = ImageLoader.getImageSize(path);
            int w = size[0];
            int h = size[1];
            if (w > h) {
                scales.put(path, "3"); // 横版
            } else if (w == h) {
                scales.put(path, "1"); // 正方形
            } else {
                scales.put(path, "2"); // 竖版
            }
        }
    }

    // 点击选中的图片展示大图
    final void showCurrentPic(String path) {
        // The layout ratio is taken from the path at currentIndex, not from this argument, so the
        // two must agree.
        currentPath = path;
        ImageLoader.loadImage(this, cropImageView, path);
        applyCropRatio();
    }

    // ── UI更新 ────────────────────────────────────────────────
    // 根据当前图片的裁剪比例设置预览大图的尺寸，可用高度：屏幕高度 - 底部区域(180dp) - 状态栏 - 标题栏
    private void applyCropRatio() {
        // With scales null the previous cropRatio is kept.
        if (scales != null) {
            cropRatio = scales.get(picPaths.get(currentIndex));
        }
        // A path missing from scales yields null here, and the preview keeps its previous size.
        if (StringUtil.isEmptyOrNull(cropRatio)) {
            return;
        }
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) cropImageView.getLayoutParams();

        int titleBarHeight = DisplayUtil.getStatusBarHeight(this)
                + getResources().getDimensionPixelSize(R.dimen.common_title_height);

        int availableHeight = DisplayUtil.getScreenHeight(this)
                - DisplayUtil.dip2px(180, this)
                - titleBarHeight;

        // 屏幕宽度
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;

        int w, h;
        // Each case fits its ratio into screenWidth by availableHeight. Example: width 1080,
        // available height 1600 and code "2": 1080/3=360 is not above 1600/4=400, so the width
        // bounds it, giving 1080x1440 with top margin 80.
        switch (cropRatio) {
            case "1": // 正方形
                // Takes the smaller side; 1080 wide and 1600 high gives 1080x1080.
                if (screenWidth > availableHeight) {
                    w = availableHeight;
                } else {
                    w = screenWidth;
                }
                h = w;
                break;
            case "2": { // 3:4 竖版
                // Integer division compares the pixels available per ratio unit in each direction.
                if (screenWidth / 3 <= availableHeight / 4) {
                    h = screenWidth * 4 / 3;
                    w = screenWidth;
                } else {
                    h = availableHeight;
                    w = availableHeight * 3 / 4;
                }
                break;
            }
            case "3": // 4:3 横版
                // Example: 1080 and 1600 give 270 <= 533, so the size is 1080x810 with top margin
                // 395.
                if (screenWidth / 4 <= availableHeight / 3) {
                    w = screenWidth;
                    h = screenWidth * 3 / 4;
                } else {
                    h = availableHeight;
                    w = availableHeight * 4 / 3;
                }
                break;
            // An unknown code collapses the preview to 0x0, and its top margin becomes half the
            // available height.
            default:
                w = 0;
                h = 0;
                break;
        }

        lp.width = w;
        lp.height = h;
        lp.topMargin = (availableHeight - h) / 2; // 剩余高度居中对齐
        cropImageView.setLayoutParams(lp);
    }

    private void updateTitle() {
        // The position is shown one-based: index 0 of 3 images formats with 1 and 3.
        titleText.setText(String.format(getString(R.string.multi_crop_image_title), currentIndex + 1, picPaths.size()));
        confirmText.setText(String.format(getString(R.string.multi_crop_image_ok), picPaths.size()));
    }

    private void clearListenerCache() {
        if (listenerCache != null) {
            listenerCache.clear();
        }
    }

    /**
     * The cache is keyed only by hashcode. A listener made earlier is given the current position
     * each time it is fetched, so deletions that shift the indices are followed.
     */
    private ItemClickListener getItemClickListener(int hashcode, String path, int position) {
        if (listenerCache == null) {
            listenerCache = new HashMap<>();
        }
        ItemClickListener listener = listenerCache.get(hashcode);
        if (listener == null) {
            listener = new ItemClickListener(path, position);
            listenerCache.put(hashcode, listener);
        }
        listener.position = position;
        return listener;
    }

    class CropPhotoAdapter extends BaseRecyclerAdapter<PicViewHolder, String> {

        public CropPhotoAdapter(Context context, ArrayList<String> dataList) {
            super(context, dataList);
        }

        /**
         * Always 0, so createItemView always inflates item_crop_photo; any other type would get a
         * null view.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        protected PicViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new PicViewHolder(view);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_crop_photo, parent, false);
                    break;
            }
            return view;
        }

        @Override
        protected void afterBindViewHolder(PicViewHolder holder, int position) {
            String path = getItem(position);
            ImageLoader.loadImage(getContext(), holder.imageView, path);
            // Only the entry at currentIndex is marked selected; the full rebind after every click
            // keeps this in step.
            boolean isSelected = position == currentIndex;
            holder.backgroundView.setSelected(isSelected);
            // The row and its delete button get the same listener instance, which tells them apart
            // by view id.
            holder.itemView.setOnClickListener(getItemClickListener(path.hashCode(), path, position));
            // 删除按钮点击事件
            holder.deleteView.setOnClickListener(getItemClickListener(path.hashCode(), path, position));
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        private String path;
        private int position;

        public ItemClickListener(String path, int position) {
            this.path = path;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Any view other than the delete button selects the tapped position.
            if (v.getId() != R.id.iv_delete) {
                currentIndex = position;
            } else { // 删除按钮
                // Removes by value, so the first entry equal to this path is the one dropped.
                picPaths.remove(this.path);
                // Deleting the last image closes the screen without posting an event.
                if (picPaths == null || picPaths.size() <= 0) {
                    finish();
                    return;
                }
                // Keeps the selection on the same image when an earlier one is removed. Example:
                // in [a,b,c] with c at 2, deleting b at 1 moves currentIndex to 1, still c.
                // Deleting the selected entry selects the one before it, unless it was at 0, where
                // the next image slides into place.
                if (position <= currentIndex && currentIndex > 0) currentIndex--;
                if (currentIndex >= picPaths.size()) currentIndex = picPaths.size() - 1;
            }
            // The rebind, preview, ratio layout and title all follow the updated currentIndex.
            adapter.notifyDataSetChanged();
            showCurrentPic(picPaths.get(currentIndex));
            updateTitle();
        }
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View backgroundView;
        public ImageView deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            backgroundView = itemView.findViewById(R.id.v_bg);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    private int reservedIntA;
    private int reservedIntB;
    private int reservedIntC;

    /**
     * Crops whatever the preview last showed, through currentPath.
     */
    public void goCropImage(View view) {
        startCrop(currentPath);
    }

    private void startCrop(String path) {
        String outDir = StoragePaths.tempDir;
        StoragePaths.ensureDirectory(outDir);
        // The output file is named by the current millisecond count under the temp directory,
        // which is created first if needed.
        String outPath = outDir + DateUtil.getCurrentMS() + ".jpg";
        // Always requests a 3:4 aspect, whatever the image's ratio code; request code 113 routes
        // the result to onActivityResult.
        ClipImageActivity.builder()
                .setAspectX(3)
                .setAspectY(4)
                .setInputPath(path)
                .setOutputPath(outPath)
                .start(this, 113);
    }

    /**
     * Returns a centred crop of the file at the given ratio code, decoding only that region, or
     * null if decoding throws.
     */
    final Bitmap cropBitmap(String path, String scale) {
        int[] size = ImageLoader.getImageSize(path);
        int w = size[0];
        int h = size[1];

        int scaleW, scaleH;

        // Unknown codes fall back to 3:4 here, whereas applyCropRatio sizes the preview to zero
        // for them.
        switch (scale) {
            case "1": // 正方形
                scaleW = 1;
                scaleH = 1;
                break;
            case "2": // 3:4 竖版
                scaleW = 3;
                scaleH = 4;
                break;
            case "3": // 4:3 横版
                scaleW = 4;
                scaleH = 3;
                break;
            default:
                scaleW = 3;
                scaleH = 4;
                break;
        }

        // Example: a 4000x3000 image with code "2": 4000/3=1333 is above 3000/4=750, so the height
        // bounds the crop, giving cropH 3000, cropW 3000*3/4=2250, left (4000-2250)/2=875 and top
        // 0.
        float cropW, cropH, left, top;

        // 计算裁剪区域（居中裁剪）
        if (w / scaleW <= h / scaleH) {
            // 按宽度裁剪
            cropW = w;
            // The product and division are done in int before the result is stored as float, so
            // any remainder is dropped.
            cropH = w * scaleH / scaleW;
            left = 0;
            top = (h - cropH) / 2;
        } else {
            // 按高度裁剪
            cropH = h;
            cropW = h * scaleW / scaleH;
            left = (w - cropW) / 2;
            top = 0;
        }

        RectF rectf = new RectF(left, top, left + cropW, top + cropH);
        // Fractional edges are truncated by toRect.
        Rect rect = toRect(rectf);

        BitmapFactory.Options options = new BitmapFactory.Options();
        Matrix matrix = new Matrix();

        BitmapRegionDecoder decoder = null;
        try {
            // A region decoder lets only the crop rectangle be decoded instead of the whole image.
            decoder = BitmapRegionDecoder.newInstance(path, false);
            Bitmap region = decoder.decodeRegion(rect, options);

            // The matrix is left as identity, so no scaling or rotation is applied.
            return Bitmap.createBitmap(region, 0, 0, region.getWidth(), region.getHeight(), matrix, false);
        } catch (Exception e) {
            // Any exception yields null, so callers must handle a missing bitmap.
            return null;
        } finally {
            // Runs on both the success and failure paths, so the decoder is released either way.
            if (decoder != null && !decoder.isRecycled()) {
                decoder.recycle();
            }
        }
    }

    private Rect toRect(RectF rectf) {
        // The casts truncate toward zero, so 875.9 becomes 875.
        int left = (int) rectf.left;
        int top = (int) rectf.top;
        int right = (int) rectf.right;
        int bottom = (int) rectf.bottom;
        return new Rect(left, top, right, bottom);
    }
}
