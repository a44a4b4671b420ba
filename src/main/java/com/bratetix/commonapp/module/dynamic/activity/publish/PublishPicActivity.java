/*
 * Screen for composing a picture post: the user enters a title and text, builds a horizontal strip
 * of photos that ends in an "add" tile, and attaches a topic or group tag, products and a company
 * before submitting. Photos arrive from the multi-image picker, whose first pick goes through a
 * 3:4 crop, or from ChoosePicsEvent; each new photo is inserted just before the last item.
 * Submitting validates the fields, uploads every photo path to OSS under a generated key, and
 * waits for each matching upload result event. It then joins the URLs in photo order and passes a
 * PublishData to DynamicPublisher. EventBus registration spans onCreate to onDestroy, and
 * MODE_AUTH swaps the layout and locks the photos once its own publish succeeds.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.ChoosePicsEvent;
import com.bratetix.commonapp.module.home.event.ChooseTopicEvent;
import com.bratetix.commonapp.module.identy.ChooseCompanyActivity;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.dynamictag.PublishTagStatus;
import com.bratetix.commonapp.module.yushang.user.event.AddToCartEvent;
import com.bratetix.commonapp.module.yushang.user.event.H5ProductChooseEvent;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ClipImageActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.bratetix.smack.event.AMapLocationEvent;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the TextWatcher for both text fields, so each edit reaches afterTextChanged, and
 * implements BaseActivity2 so a router can open it through navigate.
 */
public class PublishPicActivity extends BaseTitleActivity implements BaseActivity2, TextWatcher {

    private ImageView backView;
    private EditText contentEdit;

    private EditText titleEdit;
    private TextView submitText;
    private MyRecyclerView photoRecycler;
    TextView tagText;
    private ImageView tagCheckView;
    private LinearLayout tagLayout;
    /**
     * Photos first, then at most one non-photo "add" item with no path; inserts use size() - 1 on
     * the assumption that the last item is that tile.
     */
    ArrayList<PhotoDataItem> photoList;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPics;
    /**
     * Listener cache keyed by item hash code, emptied by clearClickListeners when the picker
     * returns and in onDestroy.
     */
    private HashMap<Integer, PhotoClickListener> clickListeners;
    /**
     * Target file of the camera shot; it survives recreation through onSaveInstanceState so the
     * camera result can still find it.
     */
    private String cameraPicPath;
    private DeleteConfirmDialog deleteDialog;
    private PhotoDataItem deleteItem;
    private PhotoTypeDialog optionDialog;
    /**
     * Read from attrLayout's attributes; stays 0 when that view is not in the chosen layout.
     */
    private int minPicCount;
    /**
     * Upper bound on list size that refreshPhotos uses to decide whether the add tile stays.
     */
    private int picLimit = 9;

    /**
     * Checked in checkAndPublish and, when set, its id becomes PublishData.tagid.
     */
    TagItem selectedTag;
    private TagSelectDialog tagPicker;
    private TagListController tagLoader;
    private ArrayList<TagItem> tagItems;

    private String title;

    private String content;
    private TextView locationText;
    private LinearLayout locationLayout;
    private TextView goodsText;
    private LinearLayout goodsLayout;
    private AttrConstraintLayout attrLayout;
    /**
     * Empty until a location event brings a real place name.
     */
    private String city = "";
    private DynamicPublisher publishTask;

    private boolean isNoCharge = false;

    /**
     * Sent as the "max" parameter of the product library page.
     */
    private int maxPicCount = 1;

    private RxPermissions permissions;
    private FileUploader uploader;
    private String uploadKey;
    private String uploadDir;
    /**
     * Keys of uploads still waiting for a result; publishing starts when this empties.
     */
    private ArrayList<String> pendingUploads;
    /**
     * Insertion-ordered, so joined URLs follow the order in which photos were queued.
     */
    private LinkedHashMap<String, String> uploadUrls;
    /**
     * Comma-joined uploaded URLs, rebuilt on each submit.
     */
    private String uploadedImgs;
    private OssCache ossCache;
    private ExecutorService executor;
    private String projectId;

    private CommentSettingData commentSetting;
    private LinearLayout companyLayout;
    private TextView companyText;
    private String companyUserId;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AUTH = 1;
    /**
     * Taken from the "MODE" extra; 0 (MODE_NORMAL) when absent.
     */
    private int mode;

    private String productIds;
    private String topicId;

    /**
     * Package-visible and not assigned inside this class; buildPublishData copies it into
     * photoinfos.
     */
    String photoInfos;
    private String groupId;
    /**
     * tag_id and tag_name from the intent fix the topic when both are present.
     */
    private String tagId;
    private String tagName;

    public PublishPicActivity() {
        // Folder that uploadPic copies into the static OssCache upload directory on its first
        // call.
        uploadDir = OssCache.upload_file_aliyun_photo;
    }

    /**
     * Keeps or drops the add tile by list size, counting the tile itself. Example: 9 photos plus
     * the tile gives size 10, which is over picLimit 9, so updatePlaceholder(false) removes the
     * last item.
     */
    private void refreshPhotos() {
        if (photoList.size() <= picLimit) {
            updatePlaceholder(true);
        } else {
            updatePlaceholder(false);
        }
        photoAdapter.notifyDataSetChanged();
        photoRecycler.refreshLayout();
        enableSubmit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        enableSubmit();
    }

    /**
     * Only turns the button on; the real checks on title, content, photos and tag happen in
     * checkAndPublish.
     */
    private void enableSubmit() {
        submitText.setEnabled(true);
    }

    /**
     * Two view types: 0 for a photo item, 1 for the add tile.
     */
    private class PhotoAdapter extends BaseRecyclerAdapter<PhotoViewHolder, PhotoDataItem> {

        public PhotoAdapter(Context context, ArrayList<PhotoDataItem> datas) {
            super(context, datas);
        }

        @Override
        protected PhotoViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
            return new PhotoViewHolder(v);
        }

        @Override
        protected void afterBindViewHolder(PhotoViewHolder viewHolder, int position) {
            PhotoDataItem item = this.getItem(position);
            if (item.isPhoto) {
                ImageLoader.loadImage(getContext(), viewHolder.imageView, item.path);
            }
            // The same cached listener goes on the whole row and on the delete icon;
            // PhotoClickListener tells them apart by view id.
            viewHolder.itemView.setOnClickListener(getClickListener(item.hashCode(), item));
            // findViewById returns null for layouts without iv_delete, so delete handling is
            // skipped there.
            if (viewHolder.deleteView != null) {
                if (item.enable) {
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the tile size unchanged after
                    // disableEditPhotos sets enable to false.
                    viewHolder.deleteView.setVisibility(View.INVISIBLE);
                }
                viewHolder.deleteView.setOnClickListener(getClickListener(item.hashCode(), item));
            }
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            View itemView = null;
            // Any view type other than 0 or 1 returns null.
            switch (viewType) {
                case 0:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_up_photo, parent, false);
                    break;
                case 1:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_up_photo_add, parent, false);
                    break;

            }
            return itemView;
        }

        /**
         * Items without isPhoto, i.e. the add tile, get type 1.
         */
        @Override
        public int getItemViewType(int position) {
            PhotoDataItem item = this.getItem(position);
            if (item.isPhoto) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * When both tag_id and tag_name came in the intent, the topic is fixed: topicId is set, the
     * name shown and the clear button hidden. Otherwise the clear button stays visible.
     */
    private void refreshTagView() {
        if (tagLayout!=null) {
            tagLayout.setVisibility(View.VISIBLE);
        }
        if (tagCheckView!=null) {
            if (StringUtil.isEmptyOrNull(tagId) || StringUtil.isEmptyOrNull(tagName)) {
                tagCheckView.setVisibility(View.VISIBLE);
            }else {
                topicId = tagId;
                tagText.setText(tagName);
                tagCheckView.setVisibility(View.GONE);
            }
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView deleteView;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            deleteView = view.findViewById(R.id.iv_delete);
        }
    }


    /**
     * The two content layouts differ, so views missing from the inflated layout come back null;
     * later code null-checks them.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        locationText = (TextView) findViewById(R.id.tv_location);
        backView = findViewById(R.id.iv_back);
        tagText = (TextView) findViewById(R.id.tv_tag);
        tagCheckView = (ImageView) findViewById(R.id.iv_tag_check);
        tagLayout = findViewById(R.id.phototagLL);
        submitText = findViewById(R.id.tv_submit);
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.et_text);
        photoRecycler = findViewById(R.id.rv_photo);
        attrLayout = findViewById(R.id.attrCL);
        locationLayout = findViewById(R.id.photolocationLL);
        goodsLayout = (LinearLayout) findViewById(R.id.goodsLL);
        goodsText = (TextView) findViewById(R.id.tv_goods);
        companyLayout = findViewById(R.id.companyLL);
        companyText = findViewById(R.id.tv_company);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    /**
     * Uses mode as already read by handleIntent; with mode still 0 the normal layout is chosen.
     */
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        if (mode == MODE_AUTH) {
            setContentView(R.layout.activity_auth_upphotos);
        } else {
            setContentView(R.layout.activity_publish_pic);
        }
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitText.setOnClickListener(this);
        if (tagLayout!=null) {
            tagLayout.setOnClickListener(this);
        }
        if (titleEdit!=null) {
            titleEdit.addTextChangedListener(this);
        }
        if (contentEdit!=null) {
            contentEdit.addTextChangedListener(this);
        }
        if (locationLayout!=null) {
            locationLayout.setOnClickListener(this);
        }
        if (goodsLayout!=null) {
            goodsLayout.setOnClickListener(this);
        }
        if (goodsText!=null) {
            goodsText.setOnClickListener(this);
        }
        if (companyLayout!=null) {
            companyLayout.setOnClickListener(this);
        }
        if (tagCheckView!=null) {
            tagCheckView.setOnClickListener(this);
        }
    }

    /**
     * Request codes: 2 picker, 3 camera, 107 crop, 20 comment settings, 106 company. Results other
     * than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    handlePicsResult(data);
                    break;
                case 3:
                    cropPic(cameraPicPath);
                    break;
                case 107:
                    // The crop output path is inserted before the last item, the add tile.
                    String path = data.getStringExtra("PICPATH");
                    PhotoDataItem item = new PhotoDataItem();
                    item.path = path;
                    item.isPhoto = true;
                    photoList.add(photoList.size() - 1, item);
                    refreshPhotos();
                    break;
                case 20:
                    // Stored only; doPublish later turns its type into only_friend.
                    commentSetting = (CommentSettingData) data.getSerializableExtra("COMMENTSETTING");
                    break;
                case 106:
                    handleCompanyResult(data);
                    break;
            }

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData event) {
        // Matches the request id that doPublish gave DynamicPublisher, so publish results of other
        // screens are ignored.
        if (event.hashCode == hashCode()) {
            if (mode == MODE_AUTH) {
                submitText.setVisibility(View.INVISIBLE);
                disableEditPhotos();
                setResult(Activity.RESULT_OK);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePicsEvent(ChoosePicsEvent event) {
        if (ListUtil.isEmptyOrNull(event.mImages)) {
            return;
        }
        for (String path : event.mImages) {
            PhotoDataItem item = new PhotoDataItem();
            item.path = path;
            item.isPhoto = true;
            // The scale for each path comes from the event's map; a missing entry leaves img_prop
            // null, and joinPhotoProps then skips it.
            item.img_prop = event.mScales.get(path);
            photoList.add(photoList.size() - 1, item);
        }
        refreshPhotos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTopicEvent(ChooseTopicEvent event) {
        if (event == null) {
            return;
        }
        // A topic from the chooser replaces topicId; marking tagCheckView selected lets clearTag
        // undo it later.
        topicId = event.id;
        tagText.setText(event.name);
        if (tagCheckView!=null) {
            tagCheckView.setSelected(true);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                checkAndPublish();
                break;
            case R.id.phototagLL:
            case R.id.tv_tag:
                // Inside a group the row picks one of the group's tags, which publishing asks for.
                if (!StringUtil.isEmptyOrNull(groupId)) {
                    showTagPicker();
                    break;
                }
                //关联话题
                if (tagCheckView!=null && (!StringUtil.isEmptyOrNull(tagId)) && (!StringUtil.isEmptyOrNull(tagName))){
                    // Topic was fixed by the intent, so the row does nothing.
                    return;
                }
                // Without a group the topic is picked on a separate page, and the result comes
                // back as ChooseTopicEvent.
                FlutterNavigator.openReviewPublishPage(this,"topic_choose");
                break;
            case R.id.photolocationLL:
                Intent intent = new Intent();
                intent.putExtra("MODE", 4);
                break;
            case R.id.goodsLL:
            case R.id.tv_goods:
                openProductLibrary();
                break;
            case R.id.iv_tag_check:
                // Clears only a topic picked through the chooser, since clearTag acts only when
                // the check view is selected.
                clearTag();
                break;
            case R.id.companyLL:
                startChooseCompany();
                break;
        }
    }

    private void startChooseCompany() {
        Intent intent = new Intent(this, ChooseCompanyActivity.class);
        startActivityForResult(intent, 106);
    }

    /**
     * COUNT is the number of free slots counted with the add tile. Example: 3 photos plus the tile
     * gives size 4, so 9 - 4 + 1 = 6. The result comes back under request code 2.
     */
    final void openPicker() {
        Intent intent = new Intent(PublishPicActivity.this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", picLimit - photoList.size() + 1);
        intent.putExtra("PICS", new ArrayList<String>());
        intent.putExtra("is_from_publish", true);
        startActivityForResult(intent, 2);
    }

    private void clearClickListeners() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    /**
     * Removes deleteItem at once, with no confirmation; refreshPhotos may bring the add tile back.
     */
    final void deletePic() {
        photoList.remove(deleteItem);
        refreshPhotos();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * The pool is created on first use and shut down in onDestroy.
     */
    private void startPhotoInfoTask() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new PhotoInfoBuilder(this));
    }

    // Locks the uploaded photos: hides their delete buttons and drops the trailing add item
    private void disableEditPhotos() {
        if (photoList != null) {
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                PhotoDataItem item = photoList.get(i);
                if (item.isPhoto) {
                    item.enable = false;
                } else if (i == size - 1) {
                    photoList.remove(i);
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The page URL carries the platform, the maxPicCount limit and the user's token, and opens
     * through the router entry "WEBACTIVITY".
     */
    public void openProductLibrary() {
        Intent intent = new Intent();
        intent.putExtra("URL",
                UrlBuilder.appendToken(ApiUrls.apiBaseUrl
                + "iumobile/h5/templates/mall/product_library.html?&platform=android&max=" + maxPicCount,
                UserCache.getInstance().getCache().token));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }

    /**
     * Shoots into a millisecond-named file in the temp directory; result code 3 sends that file to
     * cropPic.
     */
    public void takePhoto() {
        String path = StoragePaths.tempDir;
        StoragePaths.ensureDirectory(path);
        cameraPicPath = path + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPicPath), 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so subscribers are live while the base class
        // builds the screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
            // shutdownNow after shutdown also interrupts PhotoInfoBuilder tasks still running.
            executor.shutdownNow();
        }
        clearClickListeners();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5ProductChooseEvent(H5ProductChooseEvent event) {
        // productIds is replaced even when the event has none; an empty name falls back to the
        // hint text.
        productIds = event.product_ids;
        if (!StringUtil.isEmptyOrNull(event.name)) {
            goodsText.setText(event.name);
        } else {
            goodsText.setText(this.getResources().getString(R.string.publish_dy_product_hint));
        }

        // Replies on the bus with an AddToCartEvent marked isOk once the choice is applied.
        AddToCartEvent addToCartEvent = new AddToCartEvent();
        addToCartEvent.isOk = true;
        EventBus.getDefault().post(addToCartEvent);
    }


    /**
     * Holds one item; the view id decides whether a click deletes the photo or opens the add
     * options.
     */
    private class PhotoClickListener implements View.OnClickListener {
        private PhotoDataItem item;

        public PhotoClickListener(PhotoDataItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:
                    if (item.isPhoto) {
                        deleteItem = item;
                        deletePic();
                    }

                    break;
                default:
                    if (!item.isPhoto) {
                        // Only the add tile opens the camera or gallery choice dialog; tapping a
                        // photo does nothing.
                        showOptionDialog();
                    }
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(AMapLocationEvent event) {
        locationText.setText(event.addressShortName);
        // The placeholder label is shown but not kept as the city.
        if (!event.addressShortName.equals("所在位置")) {
            city = event.addressShortName;
        }
    }

    /**
     * Without a group all tags are loaded, otherwise only the group's publish tags; results arrive
     * as PublishTagStatus in onTagsResult.
     */
    private void loadTags() {
        if (tagItems == null) {
            tagItems = new ArrayList<>();
        }
        if (tagLoader == null) {
            tagLoader = new TagListController(getApplication());
        }
        if (StringUtil.isEmptyOrNull(groupId)) {
            tagLoader.loadAllTags();
        } else {
            tagLoader.loadPublishTagsByGroup(groupId);
        }
    }

    /**
     * Runs on the main thread. It removes the first tag whose id parses to -1.
     * Integer.parseInt throws when an id is not numeric or is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagsResult(PublishTagStatus event) {
        tagItems.clear();
        if (!ListUtil.isEmptyOrNull(event.tags)) {
            tagItems.addAll(event.tags);
        }
        for (TagItem item : tagItems) {
            if (Integer.parseInt(item.id) == -1) {
                tagItems.remove(item);
                break;
            }
        }
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // mode must be set here before setContentLayout picks the layout.
        mode = intent.getIntExtra("MODE", 0);
        projectId = intent.getStringExtra("project_id");
        groupId = intent.getStringExtra("GROUPID");
        tagId = intent.getStringExtra("tag_id");
        tagName = intent.getStringExtra("tag_name");
    }

    /**
     * Reuses a caller's intent so its extras (MODE, GROUPID, tag_id and so on) reach handleIntent.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, PublishPicActivity.class);
        } else {
            intent.setClass(context, PublishPicActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Order matters: minPicCount and the photo list are ready before any picker result, and the
     * tag row is set before tags load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (attrLayout != null) {
            minPicCount = attrLayout.getAttrs().getMinPicCount();
        }
        initPhotoList();
        refreshTagView();
        loadTags();
    }

    /**
     * Starts with only the add tile, shown in a horizontal list.
     */
    private void initPhotoList() {
        photoList = new ArrayList<>();
        PhotoDataItem add = new PhotoDataItem();
        photoList.add(add);
        photoAdapter = new PhotoAdapter(this, photoList);
        photoRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photoRecycler.setAdapter(photoAdapter);
    }


    /**
     * Finds the first non-photo item. With add true it appends a new tile only when none exists.
     * With add false it removes the last element whenever a tile exists anywhere.
     */
    private void updatePlaceholder(boolean add) {
        boolean noAdd = true;
        PhotoDataItem placeholder = null;
        for (PhotoDataItem item : photoList) {
            if (item.isPhoto) {
                continue;
            }
            placeholder = item;
            break;
        }
        if (add) {
            if (placeholder != null) {
                noAdd = false;
            }
        }

        if (!add) {
            if (placeholder != null) {
                int lastIndex = photoList.size();
                photoList.remove(lastIndex - 1);
            }
        } else {
            if (noAdd) {
                photoList.add(new PhotoDataItem());
            }
        }
    }


    /**
     * Resets the row to the default tag label and clears topicId; nothing happens unless a topic
     * was chosen through the chooser.
     */
    private void clearTag() {
        if (tagCheckView.isSelected()) {
            tagCheckView.setSelected(false);
            tagText.setText(getString(R.string.publish_btn_tag));
            topicId = null;
        }
    }

    /**
     * Adds the camera file uncropped, before the add tile.
     */
    private void addCameraPhoto() {
        PhotoDataItem photo = new PhotoDataItem();
        photo.path = cameraPicPath;
        photo.isPhoto = true;
        photoList.add(photoList.size() - 1, photo);
        refreshPhotos();
    }

    /**
     * Example: "a/b.jpg" splits into ["a/b", "jpg"] and returns "jpg"; a path without a dot
     * returns the whole path.
     */
    private String lastSegment(String[] array) {
        if (array.length > 1) {
            return array[array.length - 1];
        }
        return array[0];
    }

    private void cropPic(String inputPath) {
        String path = StoragePaths.tempDir;
        StoragePaths.ensureDirectory(path);
        path += DateUtil.getCurrentMS() + ".jpg";
        // Each crop writes to a new millisecond-named file at 3:4, and its result returns under
        // request code 107.
        ClipImageActivity.builder().setAspectX(3).setAspectY(4).setInputPath(inputPath).setOutputPath(path).start(this, 107);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: title, content, picture
     * count, then group tag; only then does uploading begin.
     */
    @SuppressLint("StringFormatInvalid")
    private void checkAndPublish() {
        if (titleEdit != null) {
            hideSoftInput(titleEdit);
            title = titleEdit.getText().toString();
            if (StringUtil.isEmptyOrNull(title)) {
                showToast(getResources().getString(R.string.publish_edit_title_hint_2));
                return;
            }
        }

        if (contentEdit != null) {
            hideSoftInput(contentEdit);
            content = contentEdit.getText().toString();
            if (StringUtil.isEmptyOrNull(content)) {
                showToast(getResources().getString(R.string.publish_edit_hint));
                return;
            }
        }
        if (!this.getResources().getBoolean(R.bool.flav_pub_can_no_pic)) {
            // The size includes the add tile, so minPicCount 1 needs a size of at least 2, meaning
            // one photo plus the tile. The flavor flag skips this check.
            if (photoList.size() < minPicCount + 1) {
                showToast(String.format(getResources().getString(R.string.publish_tip_no_pic), minPicCount));
                return;
            }
        }

        // A tag is required only inside a group whose tag list came back non-empty.
        if (selectedTag == null) {
            if (!ListUtil.isEmptyOrNull(tagItems) && !StringUtil.isEmptyOrNull(groupId)) {
                showToastRes(R.string.publish_tip_no_tag_tip);
                return;
            }
        }
        uploadAllPics();
    }

    final void doPublish() {
        // Paths are gathered again at publish time so that deletions made after the upload are
        // reflected.
        selectedPics = collectPhotoPaths();
        // The publisher is built once and tagged with this screen's hash code, which onAddDynamic
        // compares; in MODE_AUTH it is silenced.
        if (publishTask == null) {
            publishTask = new DynamicPublisher(getApplication());
            publishTask.setRequestId(hashCode());
            if (mode == MODE_AUTH) {
                publishTask.silence();
            }
        }
        String tagItemId = "";
        if (selectedTag != null) {
            tagItemId = selectedTag.id;
        }
        String onlyFriend = null;
        if (commentSetting != null) {
            onlyFriend = String.valueOf(commentSetting.type);
        }
        publishTask.uploadData(this, buildPublishData(tagItemId, onlyFriend));
    }

    private ArrayList<String> collectPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoDataItem item : photoList) {
            if (item.isPhoto) {
                paths.add(item.path);
            }
        }
        return paths;
    }

    /**
     * Joins non-empty props with commas and skips items without one. Example: "0.75", none, "1.33"
     * gives "0.75,1.33".
     */
    private String joinPhotoProps() {
        String props = "";
        for (PhotoDataItem item : photoList) {
            if (!StringUtil.isEmptyOrNull(item.img_prop)) {
                if (StringUtil.isEmptyOrNull(props)) {
                    props = item.img_prop;
                } else {
                    props = props + "," + item.img_prop;
                }
            }
        }
        return props;
    }

    /**
     * tagid comes from the group tag picker, while tag_id carries the topic; the two are separate
     * fields.
     */
    private PublishData buildPublishData(String tagItemId, String onlyFriend) {
        PublishData data = new PublishData();
        data.title = title;
        data.content = content;
        data.tagid = tagItemId;
        data.selectedPic = selectedPics;
        data.only_friend = onlyFriend;
        data.photoinfos = photoInfos;
        data.issoufei = isNoCharge;
        data.city = city;
        data.imgs = uploadedImgs;
        data.project_id = projectId;
        data.group_id = groupId;
        data.product_id = productIds;
        data.company_userid = companyUserId;
        data.img_prop = joinPhotoProps();
        data.tag_id = topicId;
        return data;
    }

    /**
     * One RxPermissions instance is reused, and PermissionObserver receives the grant result.
     */
    final void requestCameraPermission() {
        if (this.permissions == null) {
            this.permissions = new RxPermissions(this);
        }
        this.permissions.request(Manifest.permission.CAMERA).subscribe(new PermissionObserver(this));
    }


    /**
     * One listener per hash is cached until clearClickListeners runs; two items with equal hash
     * codes share the first item's listener.
     */
    private PhotoClickListener getClickListener(int hashCode, PhotoDataItem item) {
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        PhotoClickListener listener = clickListeners.get(hashCode);
        if (listener == null) {
            listener = new PhotoClickListener(item);
            clickListeners.put(hashCode, listener);
        }
        return listener;
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(this);
            deleteDialog.setListener(new PicActionListener(this));
        }
        deleteDialog.show();
    }


    private void showOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new PhotoTypeDialog(this);
            optionDialog.setListener(new PicDialogListener(this));
        }
        optionDialog.show();
    }

    /**
     * Refuses to open with a toast when no tags are loaded; the dialog gets tagItems once, when
     * first built.
     */
    private void showTagPicker() {
        if (ListUtil.isEmptyOrNull(tagItems)) {
            showToast(getResources().getString(R.string.publish_tip_no_tag));
            return;
        }
        if (tagPicker == null) {
            tagPicker = new TagSelectDialog(this);
            tagPicker.setTags(tagItems);
            tagPicker.setListener(new PicTagListener(this));
        }
        tagPicker.show();
    }


    /**
     * Starts one OSS upload per item that has a path. The "add" placeholder has no path and is
     * skipped. Publishing happens after every key returned through onUploadDone, or at once when
     * there is nothing to upload.
     */
    private void uploadAllPics() {
        // Resets upload state so each submit starts a fresh key set and URL string.
        pendingUploads = new ArrayList<>();
        uploadUrls = new LinkedHashMap<>();
        uploadedImgs = "";
        for (int i = 0; i < photoList.size(); i++) {
            PhotoDataItem item = photoList.get(i);
            String path = item.path;
            if (StringUtil.isEmptyOrNull(path)) {
                continue;
            }
            String suffix = getFileSuffix(path);
            uploadPic(path, suffix);
        }
        // With no picture to upload, no upload result will come to publish the post.
        if (pendingUploads.isEmpty()) {
            doPublish();
        }
    }

    /**
     * Example: "x.png" gives ".png". An empty path shows a toast and returns "".
     */
    public String getFileSuffix(String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            showToast("文件名为空");
            return "";
        }
        String[] array = path.split("\\.");
        return "." + lastSegment(array);
    }

    private void uploadPic(String path, String suffix) {
        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        // The static upload directory is set from uploadDir only when the cache is first fetched.
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        if (!StringUtil.isEmptyOrNull(path)) {
            String userid = UserCache.getInstance().getCache().userid;
            // The key is built from the user id, the current millisecond and the queue position.
            // pendingUploads is matched by this key, so it must stay identical to the tempname
            // reported in the upload result.
            uploadKey = userid + "_" + DateUtil.getCurrentMS() + "_" + pendingUploads.size() + suffix;
            pendingUploads.add(uploadKey);
            uploadUrls.put(uploadKey, null);
            uploader.uploadFileOss(this, path, null, ossCache, uploadKey, "");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib result) {
        // The public URL is the OSS domain, a slash, the upload directory, then the returned key.
        String imgPath = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + result.tempname;
        onUploadDone(result.tempname, imgPath);
    }


    private void onUploadDone(String targetId, String path) {
        // Results whose key is not pending, from earlier submits or other screens, are dropped.
        if (pendingUploads != null && pendingUploads.contains(targetId)) {
            pendingUploads.remove(targetId);
            // URLs are stored under their keys, which keep the order of the photo list.
            uploadUrls.put(targetId, path);

            // Once the last pending key arrives, the URLs are joined with commas in queue order
            // and the post is published.
            if (ListUtil.isEmptyOrNull(pendingUploads)) {
                for (String url : uploadUrls.values()) {
                    if (StringUtil.isEmptyOrNull(uploadedImgs)) {
                        uploadedImgs = url;
                    } else {
                        uploadedImgs = uploadedImgs + "," + url;
                    }
                }
                doPublish();
            }
        }
    }

    /**
     * CODE becomes the company user id sent with the post; the name is shown only when non-empty.
     */
    private void handleCompanyResult(Intent data) {
        companyUserId = data.getStringExtra("CODE");
        if (companyText != null) {
            String companyName = data.getStringExtra("NAME");
            if (!StringUtil.isEmptyOrNull(companyName)) {
                companyText.setText(companyName);
            }
        }
    }

    /**
     * Only the first picked picture is cropped and added; the rest of the selection is dropped.
     */
    private void handlePicsResult(Intent data) {
        ArrayList<String> pics = data.getStringArrayListExtra("PICS");
        clearClickListeners();
        if (pics == null || pics.size() == 0) {
            return;
        } else {
            for (String pic : pics) {
                cropPic(pic);
                break;
            }
        }
    }

    /**
     * Router entry point; a null intent opens the screen with no extras.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PublishPicActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a camera result that arrives after recreation still knows which file to
        // crop.
        outState.putString("cameraPicPath", cameraPicPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPicPath = savedInstanceState.getString("cameraPicPath");
    }
}
