/*
 * Product publish and edit screen: a form whose submit button is enabled only while the required
 * fields, a category, a cover and at least one detail photo are present. A PRODUCTID extra
 * switches it to edit mode, where the existing product is loaded and fills the form, server images
 * included. Submitting uploads the cover, then each detail image in order, with each step started
 * by the upload-result event for the previous file. It finally sends all fields together with the
 * uploaded file names. Category lists, product detail, upload results and the submit result arrive
 * as EventBus events on the main thread, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.bratetix.commonapp.module.yushang.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.publish.DeleteConfirmDialog;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.view.cateview.CateListData;
import com.bratetix.commonapp.pojo.yushang.ProductDetailInfo;
import com.bratetix.commonapp.pojo.yushang.YSCateItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.oss.UpLoadFileOssData_lib;

import java.util.ArrayList;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;
import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelItemView;
import lib.wheelview.one.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaBuActivity extends BaseRouterActivity implements BaseActivity2, TextWatcher {

    private ImageView ivBack;
    private TextView tvSubmit;
    private TextView tvTitle;

    private EditText nameEdit;
    private EditText profileEdit;
    private TextView cateText;
    private EditText unitEdit;
    private EditText priceEdit;
    private EditText numEdit;
    private EditText actPriceEdit;
    private LinearLayout priceEndtimeLayout;
    /**
     * Package-visible so DateSelectListener can write the chosen date here; every use checks it
     * for null.
     */
    TextView priceEndtimeText;
    private ImageView coverView;
    private EditText linkEdit;
    private EditText detailEdit;
    private MyRecyclerView detailRecycler;

    /**
     * Container of the category panel; a click on it goes to onClick and closes the panel.
     */
    RelativeLayout cateChooseLayout;
    private View bgView;
    private LinearLayout cateContentLayout;
    private TextView confirmText;
    private TextView cancelText;
    private WheelView cateWheel;

    private DeleteConfirmDialog deleteDialog;
    private DatePickDialog datePicker;

    /**
     * Holds the cropped local file for a new cover, or the server image path loaded in edit mode;
     * coverIsLocal tells which one it is.
     */
    private String coverPath;
    /**
     * The photo tapped last; PhotoDeleteListener removes exactly this item when the delete dialog
     * is confirmed.
     */
    PhotoDataItem currentPhoto;

    PhotoAdapter photoAdapter;
    /**
     * Photo items come first, followed by one non-photo item that acts as the add button; every
     * rebuild of the list appends that item last.
     */
    ArrayList<PhotoDataItem> photoList;//详情图片list
    private YuShangApi productApi;
    /**
     * Copy of only the photo items, refreshed by updateSubmitEnabled when all other checks pass;
     * the upload chain walks this list, not photoList.
     */
    private ArrayList<PhotoDataItem> photoItems;

    private OssCache ossCache; //缓存oss数据
    private FileUploader uploader;
    /**
     * Upload names of the detail images in photoItems order; its size is the index of the next
     * image to upload.
     */
    private ArrayList<String> uploadedImages;
    /**
     * Name of the detail file whose upload-result event moves the chain on to the next image.
     */
    private String lastUploadName;
    /**
     * Cover name sent as params.cover: newly generated for a local file, or cut from the server
     * path.
     */
    private String coverName;
    private YuShangApi cateApi;
    YSCateItem selectedCate;
    /**
     * selectedCate as it was when the panel opened, put back on cancel because wheel scrolling has
     * already overwritten selectedCate.
     */
    private YSCateItem confirmedCate;

    private String productId; // set on edit mode, null for new publish

    String actEndTime; // 促销结束时间 (Unix timestamp)

    private int animDuration = 250; // ms
    /**
     * Set while the hide animation runs so repeated taps do not start it again; showCatePanel
     * clears it.
     */
    boolean cateAnimating = false;
    private boolean coverIsLocal = true; // true=local file, false=server path

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every watched field rechecks the submit button after each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitEnabled();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        nameEdit = (EditText) findViewById(R.id.et_name);
        profileEdit = (EditText) findViewById(R.id.et_profile);
        cateText = (TextView) findViewById(R.id.tv_cate);
        unitEdit = (EditText) findViewById(R.id.et_unit);
        priceEdit = (EditText) findViewById(R.id.et_price);
        numEdit = (EditText) findViewById(R.id.et_num);
        actPriceEdit = (EditText) findViewById(R.id.et_act_price);
        priceEndtimeLayout = (LinearLayout) findViewById(R.id.ll_price_endtime);
        priceEndtimeText = (TextView) findViewById(R.id.tv_price_endtime);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        linkEdit = (EditText) findViewById(R.id.et_product_link);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        detailRecycler = (MyRecyclerView) findViewById(R.id.rv_details);
        cateChooseLayout = (RelativeLayout) findViewById(R.id.cateChooseRL);
        bgView = findViewById(R.id.v_bg);
        cateContentLayout = (LinearLayout) findViewById(R.id.cateContentLL);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cateWheel = (WheelView) findViewById(R.id.wv_cates);
    }

    /**
     * An empty or null productId selects the publish title and button text; any other value
     * selects the edit texts.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (StringUtil.isEmptyOrNull(productId)) {
            tvTitle.setText(getResources().getString(R.string.yuxutong_product_fb_title));
            tvSubmit.setText(getResources().getString(R.string.yuxutong_product_fb_btn));
        } else {
            tvTitle.setText(getResources().getString(R.string.yuxutong_product_edit_title));
            tvSubmit.setText(getResources().getString(R.string.yuxutong_product_edit_btn));
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_product_fb);
    }

    /**
     * The unit, stock, promotion price and end-time views are null-checked here and everywhere
     * else they are used. Link and promotion price are watched too, even though
     * updateSubmitEnabled does not require them.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        cateText.setOnClickListener(this);
        coverView.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
        priceEdit.addTextChangedListener(this);
        profileEdit.addTextChangedListener(this);
        if (unitEdit != null) {
            unitEdit.addTextChangedListener(this);
        }
        linkEdit.addTextChangedListener(this);
        detailEdit.addTextChangedListener(this);
        if (numEdit != null) {
            numEdit.addTextChangedListener(this);
        }
        if (actPriceEdit != null) {
            actPriceEdit.addTextChangedListener(this);
        }
        cateChooseLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        cateWheel.setOnWheelItemSelectedListener(new CateSelectListener(this));

        if (priceEndtimeLayout != null) {
            priceEndtimeLayout.setOnClickListener(this);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Request 2 comes from pickPhotos, 12 from the cover
     * tap and 9 from cropCover.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                ArrayList<String> pics = data.getStringArrayListExtra("PICS");
                if (StringUtil.isEmptyOrNull(productId)) {
                    // new publish mode: clear all
                    photoList.clear();
                } else {
                    // edit mode: keep server photos, only remove previously added local photos
                    ArrayList<PhotoDataItem> remove = new ArrayList<>();
                    for (PhotoDataItem item : photoList) {
                        if (item.isLocal || !item.isPhoto) { // remove local photos and add button
                            remove.add(item);
                        }
                    }
                    photoList.removeAll(remove);
                }
                // pickPhotos hands the picker the current local paths, so PICS is the full local
                // selection and replaces the old one. For example, two server photos plus three
                // picked paths give five photos and then the add button. A null or empty PICS
                // still gets the add button.
                if (pics != null && pics.size() != 0) {
                    for (String pic : pics) {
                        photoList.add(new PhotoDataItem(pic));
                    }
                }
                photoList.add(new PhotoDataItem());
                photoAdapter.notifyDataSetChanged();
                updateSubmitEnabled();
            } else if (requestCode == 12) {
                // A chosen cover goes through the crop screen first; the cropped file comes back
                // as request 9.
                Uri uri = data.getData();
                String path = SysUtil.getRealpathFromUri(this, uri);
                cropCover(path);
            } else if (requestCode == 9) {
                coverPath = data.getStringExtra("PICPATH");
                // A newly cropped cover is a local file, so uploadCover will send it to the server
                // instead of reusing a server name.
                coverIsLocal = true;
                ImageLoader.loadFile(this, coverView, coverPath);
                updateSubmitEnabled();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_submit:
                startUpload();
                break;
            case R.id.tv_cate:
                hideSoftInput(this.getCurrentFocus());
                showCatePanel();
                break;
            case R.id.iv_cover:
                SysUtil.choosePhoto(this, 12);
                break;
            case R.id.ll_price_endtime:
                showDatePicker();
                break;
            case R.id.tv_confirm:
                confirmCate();
                break;
            case R.id.tv_cancel:
                // Cancel puts back the category from when the panel opened; the label was not
                // changed while the wheel scrolled.
                selectedCate = confirmedCate;
                hideCatePanel();
                break;
            // Unlike cancel, closing this way keeps selectedCate as last scrolled but leaves the
            // label unchanged.
            case R.id.cateChooseRL:
                hideCatePanel();
                break;
        }
    }

    /**
     * Only the label is updated here; selectedCate already holds the wheel's item.
     */
    private void confirmCate() {
        if (selectedCate != null) {
            cateText.setText(selectedCate.catename);
        }
        hideCatePanel();
    }

    /**
     * Reuses WheelItemView rows, creating one only when no recycled view is passed in, and shows
     * each category's catename.
     */
    private class CateWheelAdapter extends BaseWheelAdapter<YSCateItem> {
        private Context context;

        public CateWheelAdapter(Context mContext) {
            super(mContext);
            this.context = mContext;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new WheelItemView(context);
            }

            YSCateItem item = getItem(position);
            ((WheelItemView) convertView).setText(item.catename);
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYSCateListResult(CateListData data) {
        showCateList(data.list);
    }

    /**
     * A finished cover upload starts detail image 1, and a finished detail upload starts the next
     * image; results for any other name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib result) {
        if (result.tempname.equals(coverName)) {
            uploadNextDetailImage();
        } else if (result.tempname.equals(lastUploadName)) {
            uploadNextDetailImage();
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        productId = intent.getStringExtra("PRODUCTID");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDetailResult(ProductDetailData data) {
        if (data.info == null) {
            return;
        }
        fillProductDetail(data.info);
    }

    /**
     * Setting the texts fires the text watchers. coverIsLocal is set to false, so submit reuses
     * the server cover name instead of uploading it again.
     */
    private void fillProductDetail(ProductDetailInfo info) {
        nameEdit.setText(info.name);
        profileEdit.setText(info.title);
        priceEdit.setText(info.price);
        if (unitEdit != null) {
            unitEdit.setText(info.sku);
        }
        cateText.setText(info.catename);
        if (numEdit != null) {
            numEdit.setText(info.product_num);
        }
        if (actPriceEdit != null) {
            actPriceEdit.setText(info.act_price);
        }
        actEndTime = info.act_endtime;
        if (priceEndtimeText != null && !StringUtil.isEmptyOrNull(actEndTime)) {
            // act_endtime is in seconds; formatDate takes milliseconds. For example, 1700000000
            // becomes 1700000000000. A non-numeric value throws here.
            long endTime = Long.valueOf(actEndTime) * 1000;
            priceEndtimeText.setText(DateUtil.formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
        }
        // Rebuilt from the detail so showCateList can find it by id and start the wheel on it.
        selectedCate = new YSCateItem();
        selectedCate.id = info.cateid;
        selectedCate.catename = info.catename;

        ImageLoader.loadUrl(this, coverView, ApiUrls.imageUrl(info.image));
        coverIsLocal = false;
        coverPath = info.image;
        linkEdit.setText(info.product_link);
        detailEdit.setText(info.intro);

        // Server images are marked non-local so they load by URL, and the upload chain reuses
        // their names. An empty intro_images list leaves the grid as it is.
        if (!ListUtil.isEmptyOrNull(info.intro_images)) {
            photoList.clear();
            for (String img : info.intro_images) {
                PhotoDataItem item = new PhotoDataItem(img);
                item.isLocal = false;
                photoList.add(item);
            }
            photoList.add(new PhotoDataItem()); // add PH button
            photoAdapter.notifyDataSetChanged();
        }

        updateSubmitEnabled();
    }

    /**
     * Four-column grid that starts with only the add button.
     */
    private void initDetailList() {
        photoList = new ArrayList<>();
        photoList.add(new PhotoDataItem());
        photoAdapter = new PhotoAdapter(this, photoList);
        AutoMeasureGrideLayoutManager gridLayoutManager = new AutoMeasureGrideLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);

        detailRecycler.setLayoutManager(gridLayoutManager);
        detailRecycler.setAdapter(photoAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The grid list must exist before the detail result arrives and fills it.
        initDetailList();
        updateSubmitEnabled();
        requestUploadParams();
        loadProductDetail();
    }

    /**
     * Requests the category list with type "upload" and parent_id "1"; the wheel is filled when a
     * CateListData event reaches onYSCateListResult.
     */
    private void requestUploadParams() {
        if (cateApi == null) {
            cateApi = new YuShangApi(getApplication());
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("type", "upload");
        params.put("parent_id", "1");
        cateApi.requestCateListWithParams(params);
    }

    /**
     * Does nothing in publish mode; in edit mode the result arrives through onProductDetailResult.
     */
    private void loadProductDetail() {
        if (StringUtil.isEmptyOrNull(productId)) {
            return;
        }
        if (productApi == null) {
            productApi = new YuShangApi(getApplication());
        }
        productApi.requestProductDetail(productId);
    }

    /**
     * An empty or null list leaves the wheel unfilled.
     */
    private void showCateList(ArrayList<YSCateItem> list) {
        if (ListUtil.isEmptyOrNull(list)) {
            return;
        }
        cateWheel.setWheelSize(5);
        cateWheel.setWheelAdapter(new CateWheelAdapter(this));
        cateWheel.setWheelData(list);
        // The wheel starts on the category already set, such as the one filled in from the detail
        // in edit mode; otherwise the first category becomes the default selection. setSelection
        // reports its item as selected, so a set category not in the list is put back after it.
        YSCateItem current = selectedCate;
        int index = 0;
        // If no entry matches, index stays 0. For example, with no category set and the list [A,
        // B], A is shown and becomes selectedCate.
        for (int i = 0; current != null && i < list.size(); i++) {
            if (current.id != null && current.id.equals(list.get(i).id)) {
                index = i;
            }
        }
        cateWheel.setSelection(index);
        selectedCate = current != null ? current : list.get(0);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getResources().getColor(R.color.transparent);
        style.selectedTextColor = getResources().getColor(R.color.common_dialog_selector_txt);
        style.textColor = getResources().getColor(R.color.common_txt_2);
        cateWheel.setStyle(style);
    }

    /**
     * The dialog is created once and reused, so its listener and settings are applied only on the
     * first call.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePickDialog(this, true);
            datePicker.setFuture(true);
            datePicker.setOnDatePickedListener(new DateSelectListener(this));
        }
        datePicker.show();
    }

    /**
     * Records the category to restore on cancel. The content then slides up from its own height to
     * 0 while the background fades in over animDuration.
     */
    private void showCatePanel() {
        confirmedCate = selectedCate;
        bgView.setAlpha(0f);
        cateContentLayout.setTranslationY(cateContentLayout.getHeight());
        bgView.animate().alpha(1f).setDuration(animDuration).start();
        cateContentLayout.animate()
                .translationY(0)
                .setDuration(animDuration)
                .setListener(null)
                .start();
        cateChooseLayout.setVisibility(View.VISIBLE);
        // Cleared here so the next hide can run.
        cateAnimating = false;
    }

    /**
     * The guard drops a second hide while one is still animating; CateHideListener receives the
     * end of the animation.
     */
    private void hideCatePanel() {
        if (cateAnimating) return;
        cateAnimating = true;
        bgView.animate().alpha(0f).setDuration(animDuration).start();
        cateContentLayout.animate()
                .translationY(cateContentLayout.getHeight())
                .setDuration(animDuration)
                .setListener(new CateHideListener(this))
                .start();
    }

    /**
     * The cropped file path comes back as PICPATH under request 9.
     */
    private void cropCover(String path) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", path);
        intent.putExtra("TYPE", 0);
        this.startActivityForResult(intent, 9);
    }

    /**
     * Checks run in order and stop at the first failure. For example, if name and price are filled
     * but the profile is empty, the button is disabled and photoItems is left untouched. Unit and
     * stock count only when their views exist; link, promotion price and end time are never
     * required.
     */
    final void updateSubmitEnabled() {
        boolean enable = true;

        if (StringUtil.isEmptyOrNull(nameEdit.getText().toString())) {
            enable = false;
        }
        if (enable && StringUtil.isEmptyOrNull(priceEdit.getText().toString())) {
            enable = false;
        }
        if (enable && StringUtil.isEmptyOrNull(profileEdit.getText().toString())) {
            enable = false;
        }
        if (unitEdit != null && enable && StringUtil.isEmptyOrNull(unitEdit.getText().toString())) {
            enable = false;
        }
        if (enable && StringUtil.isEmptyOrNull(detailEdit.getText().toString())) {
            enable = false;
        }
        if (enable && selectedCate == null) {
            enable = false;
        }
        if (numEdit != null && enable && StringUtil.isEmptyOrNull(numEdit.getText().toString())) {
            enable = false;
        }
        if (enable && StringUtil.isEmptyOrNull(coverPath)) {
            enable = false;
        }
        // photoItems is rebuilt only when every other check passes, and the upload chain later
        // reads this copy.
        if (enable) {
            photoItems = getPhotoItems();
            if (ListUtil.isEmptyOrNull(photoItems)) {
                enable = false;
            }
        }
        tvSubmit.setEnabled(enable);
    }

    /**
     * Only local photos are passed to the picker, so server photos stay in the grid untouched by
     * the result.
     */
    private void pickPhotos() {
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", -1);
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoDataItem item : photoList) {
            if (item.isPhoto && item.isLocal) {
                paths.add(item.path);
            }
        }
        intent.putExtra("PICS", paths);
        startActivityForResult(intent, 2);
    }

    /**
     * Local paths load from file, server paths through ApiUrls.imageUrl, and the non-photo item
     * shows the upload drawable. A new click listener is bound to each item on every bind.
     */
    class PhotoAdapter extends BaseRecyclerAdapter<PhotoViewHolder, PhotoDataItem> {

        public PhotoAdapter(Context context, ArrayList<PhotoDataItem> list) {
            super(context, list);
        }

        @Override
        protected void afterBindViewHolder(PhotoViewHolder holder, int position) {
            PhotoDataItem item = getItem(position);
            if (item.isPhoto) {
                if (item.isLocal) {
                    ImageLoader.loadFile(getContext(), holder.imageView, item.path);
                } else {
                    ImageLoader.loadUrl(getContext(), holder.imageView, ApiUrls.imageUrl(item.path));
                }
            } else {
                holder.imageView.setImageResource(R.drawable.de_yxt_product_up_pic);
            }
            holder.itemView.setOnClickListener(new PhotoClickListener(item));
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_yxt_product_up_pics, parent, false);
        }

        @Override
        protected PhotoViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new PhotoViewHolder(itemView);
        }
    }

    /**
     * Tapping a photo asks to delete it; tapping the add button opens the multi-picker.
     */
    private class PhotoClickListener implements View.OnClickListener {
        private PhotoDataItem photo;

        public PhotoClickListener(PhotoDataItem photo) {
            this.photo = photo;
        }

        @Override
        public void onClick(View v) {
            if (photo.isPhoto) {
                currentPhoto = photo;
                showDeleteDialog();
            } else {
                pickPhotos();
            }
        }
    }

    /**
     * The dialog and its listener are created once; the listener reads currentPhoto when the user
     * confirms, not when the dialog is created.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(this);
            deleteDialog.setListener(new PhotoDeleteListener(this));
        }
        deleteDialog.show();
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Runs only at the end of the upload chain, so cover and imgs hold upload names, not local
     * paths. productId is passed as it is, which is null for a new product.
     */
    private void submitProduct() {
        ProductParams params = new ProductParams();
        params.name = nameEdit.getText().toString();
        params.profile = profileEdit.getText().toString();
        params.price = priceEdit.getText().toString();
        if (unitEdit != null) {
            params.unit = unitEdit.getText().toString();
        }
        params.cate = selectedCate.id;
        params.outside_link = linkEdit.getText().toString();
        if (actPriceEdit != null) {
            params.act_price = actPriceEdit.getText().toString();
        }
        params.act_endtime = actEndTime;
        if (numEdit != null) {
            params.num = numEdit.getText().toString();
        }
        params.detail = detailEdit.getText().toString();
        params.cover = coverName;
        params.imgs = uploadedImages;
        if (productApi == null) {
            productApi = new YuShangApi(getApplication());
        }
        productApi.submitProduct(this, params, productId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaBuResult(ProductFBData result) {
        if (result.success) {
            this.finish();
        }
    }

    /**
     * Each submit resets uploadedImages so the chain restarts at the first image. Order: cover,
     * then each detail image, then submitProduct.
     */
    private void startUpload() {
        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
        }
        uploadedImages = new ArrayList<>();
        uploadCover();
    }

    /**
     * A local cover gets a new name (user id, "_", current milliseconds, ".jpg"), and its
     * upload-result event continues the chain. A server cover reuses its file name and moves
     * straight on.
     */
    private void uploadCover() {
        if (coverIsLocal) {
            coverName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
            uploader.uploadFileOss(this, coverPath, null, ossCache, coverName, getResources().getString(R.string.yxt_product_up_cover));
        } else {
            coverName = StringUtil.splitFileName(coverPath);
            uploadNextDetailImage();
        }
    }

    // Uploads the detail images one at a time; submits the product once all are done.
    private void uploadNextDetailImage() {
        // uploadedImages is reset by startUpload, so each submit uploads the current images.
        if (uploadedImages == null) {
            uploadedImages = new ArrayList<>();
        }
        // The next index is the count of names already recorded. For example, with three photos
        // and one done, start is 1 and the label reads "(2/3)".
        int start = uploadedImages.size();
        int total = photoItems.size();
        if (start < total) {
            PhotoDataItem item = photoItems.get(start);
            start++;
            String progress = "(" + start + "/" + total + ")";
            // A local image is uploaded under a new name and the chain waits for its result event.
            // A server image reuses its file name and the chain recurses at once.
            if (item.isLocal) {
                String uploadName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
                // The name is recorded before the upload finishes, so the index has already moved
                // on when the result event calls back in.
                uploadedImages.add(uploadName);
                lastUploadName = uploadName;
                uploader.uploadFileOss(this, item.path, null, ossCache, uploadName, getResources().getString(R.string.yxt_product_up_detail) + progress);
            } else {
                String uploadName = StringUtil.splitFileName(item.path);
                uploadedImages.add(uploadName);
                lastUploadName = uploadName;
                uploadNextDetailImage();
            }
        } else {
            // Once every image has a name, the product is submitted.
            submitProduct();
        }
    }

    /**
     * Leaves out the add-button item.
     */
    private ArrayList<PhotoDataItem> getPhotoItems() {
        ArrayList<PhotoDataItem> list = new ArrayList<>();
        for (PhotoDataItem item : photoList) {
            if (item.isPhoto) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A null intent is replaced with an empty one, so the screen opens in publish mode; extras
     * such as PRODUCTID on a passed intent select edit mode.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, FaBuActivity.class);
        activity.startActivity(intent);
    }
}
