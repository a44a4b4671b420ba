/*
 * Shows a screen of selectable text tags and returns the picked id and names to the caller.
 * parseIntent reads the list type, the selection limit and any names to preselect. loadData then
 * fills labelItems from the built-in arrays (types 1 to 18) or from a server request answered by
 * LabelListCallback. Both paths post tagListData over EventBus, and onTagChange builds one
 * TextView per label in labelItems order, so indexes match across lists. Tag clicks go through
 * TagClickListener to resetSelection and selectTag, and the submit button returns the result.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectMultiLabelActivity extends BaseTitleActivity {

    private TextView titleView;
    private ImageView backButton;
    private LinearLayout tagsContainer;
    /**
     * Package-private so LabelListCallback can refill it in place; its indexes match tagViews and
     * the positions stored in selectedIndexes.
     */
    ArrayList<LabelItem> labelItems;
    /**
     * Largest number of tags kept selected; read from the "max_num" extra with a default of 1.
     */
    private int maxNum;
    /**
     * Click history of selected positions, oldest first; created lazily by markSelected and never
     * cleared by resetSelection.
     */
    private ArrayList<Integer> selectedIndexes;
    private String selectedName = "";
    /**
     * Becomes "0" on reset and then the id of the last kept selection; toLabelItems gives every
     * item id -1.
     */
    private String selectedId = "";
    private String title;
    private int type;
    /**
     * Row that new tags are appended to while buildTagViews runs.
     */
    private LinearLayout currentRow;
    private ArrayList<TextView> tagViews;

    /**
     * Comma-joins the names of chosen items in list order, e.g. A and C chosen out of A, B, C
     * gives "A,C"; returns null when nothing is chosen.
     */
    private String joinSelectedNames() {
        String result = null;
        for (int i = 0; i < labelItems.size(); i++) {
            if (labelItems.get(i).ischoose) {
                if (StringUtil.isEmptyOrNull(result)) {
                    result = labelItems.get(i).name;
                } else {
                    result = result + "," + labelItems.get(i).name;
                }
            }
        }
        return result;
    }

    // Types 1..18 use the built-in label lists instead of loading them from the server.
    private boolean isLocalType() {
        // Covers exactly the types resolveLabelItems maps to arrays, so resolveLabelItems(null)
        // never returns null for a type accepted here.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return true;
            default:
                return false;
        }
    }

    // Tags are laid out in rows that alternate between three and two items, centred with weighted spacers.
    private void buildTagViews() {
        int count = labelItems.size();
        tagViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Items cycle in groups of five: positions 0 to 2 fill a three-tag row and positions 3
            // and 4 a two-tag row, e.g. seven items give rows [0,1,2], [3,4], [5,6].
            int pos = i % 5;
            // (i - 3) % 5 == 0 holds only at position 3; for i below 3, Java's remainder is
            // negative, so it cannot match there.
            if (pos == 0 || (i - 3) % 5 == 0) {
                LinearLayout row = new LinearLayout(this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = DisplayUtil.dip2px(15.0f, this);
                row.setPadding(10, pad, 10, 0);
                tagsContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                currentRow = row;
            }
            // Always set after the first item, because item 0 starts a row.
            if (currentRow != null) {
                LabelItem item = labelItems.get(i);
                TextView tv = new TextView(this);
                // Runs before styling so that the preselection from the intent decides ischoose
                // and, further down, the tag's colours.
                markSelected(item, i);
                // Added in item order, so tagViews.get(i) is the view for labelItems.get(i).
                tagViews.add(tv);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int hPad = DisplayUtil.dip2px(20.0f, this);
                int vPad = DisplayUtil.dip2px(8.0f, this);
                tv.setPadding(hPad, vPad, hPad, vPad);
                // Three-tag rows put weight-1 spacers around each tag; two-tag rows put weight 4
                // outside and weight 1 between, which pulls the pair toward the centre.
                if (pos == 0 || pos == 1 || pos == 2) {
                    View spacer = new View(this);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0f));
                    currentRow.addView(spacer);
                } else if ((i - 3) % 5 == 0) {
                    View spacer = new View(this);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 4.0f));
                    currentRow.addView(spacer);
                } else if ((i - 3) % 5 == 1) {
                    View spacer = new View(this);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0f));
                    currentRow.addView(spacer);
                }
                currentRow.addView(tv, tvParams);
                if (pos == 2) {
                    View spacer = new View(this);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0f));
                    currentRow.addView(spacer);
                } else if ((i - 3) % 5 == 1) {
                    View spacer = new View(this);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 4.0f));
                    currentRow.addView(spacer);
                } else if (pos == 0 || pos == 1) {
                    // A three-tag row cut short by the end of the list still gets its closing
                    // spacer, so one or two tags stay centred.
                    if (i == count - 1) {
                        View spacer = new View(this);
                        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0f));
                        currentRow.addView(spacer);
                    }
                } else if ((i - 3) % 5 == 0 && i == count - 1) {
                    View spacer = new View(this);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 4.0f));
                    currentRow.addView(spacer);
                }
                tv.setText(item.name);
                if (item.ischoose) {
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    // Drawables are looked up by name at run time; resetSelection and selectTag
                    // use the same on and off shapes.
                    tv.setBackgroundResource(getResources().getIdentifier("shape_tag_on", "drawable", getPackageName()));
                } else {
                    tv.setTextColor(Color.parseColor("#535353"));
                    tv.setBackgroundResource(getResources().getIdentifier("shape_tag_off", "drawable", getPackageName()));
                }
                // Each listener captures its own index into labelItems and tagViews.
                tv.setOnClickListener(new TagClickListener(this, i));
            }
        }
    }
    /**
     * Clears every tag's highlight and chosen flag and sets selectedId to "0". The click history
     * stays, so the selectTag call that follows can restore the kept entries.
     */
    final void resetSelection() {
        selectedId = "0";
        selectedName = "";
        for (int i = 0; i < tagViews.size(); i++) {
            TextView tv = tagViews.get(i);
            tv.setTextColor(Color.parseColor("#535353"));
            tv.setBackgroundResource(getResources().getIdentifier("shape_tag_off", "drawable", getPackageName()));
        }
        for (int i = 0; i < labelItems.size(); i++) {
            labelItems.get(i).ischoose = false;
        }
    }

    // Keeps at most maxNum selections, dropping the oldest ones.
    void selectTag(int position) {
        // Example with maxNum 2: clicks on 0, 3 and 5 give [0], then [0,3], then [0,3,5] trimmed
        // to [3,5]. Tapping the same tag twice stores it twice, so it fills two slots.
        selectedIndexes.add(Integer.valueOf(position));
        while (selectedIndexes.size() > maxNum) {
            selectedIndexes.remove(0);
        }
        // Re-marks every kept position, because TagClickListener calls resetSelection first;
        // selectedId ends as the id of the last one.
        for (int j = 0; j < selectedIndexes.size(); j++) {
            labelItems.get(selectedIndexes.get(j).intValue()).ischoose = true;
            selectedId = Integer.toString(labelItems.get(selectedIndexes.get(j).intValue()).id);
            tagViews.get(selectedIndexes.get(j).intValue()).setTextColor(Color.parseColor("#ffffff"));
            tagViews.get(selectedIndexes.get(j).intValue()).setBackgroundResource(getResources().getIdentifier("shape_tag_on", "drawable", getPackageName()));
        }
    }

    private void loadLabels(int type) {
        // Starts empty so that the callback's clear and addAll have a list to fill.
        labelItems = new ArrayList<>();
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // The URL is the API base, then "v6/", then one of two paths chosen by type;
        // LabelListCallback handles the reply.
        String path = type == 2 ? "play/theme?" : "play/type?";
        HttpHelper.getInstance(getApplication()).doGet(ApiUrls.apiBaseUrl + "v6/" + path, params, new LabelListCallback(this));
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        this.titleView = findViewById(R.id.tv_title);
        this.backButton = findViewById(R.id.iv_back);
        this.submitButton = findViewById(R.id.tv_submit);
        this.tagsContainer = findViewById(R.id.tagsLL);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The title comes from the "TITLE" extra; without one, the layout's own text stays.
        if (!StringUtil.isEmptyOrNull(this.title)) {
            this.titleView.setText(this.title);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_label);
    }

    private TextView submitButton;

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Both buttons are routed to onClick below.
        this.backButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back closes without setting a result. Submit returns selectedId and the joined names,
        // the latter under the same "select_label_name" key that parseIntent reads. Any other view
        // id is ignored.
        if (id != R.id.iv_back) {
            if (id == R.id.tv_submit) {
                Intent intent = new Intent();
                intent.putExtra("select_label_id", this.selectedId);
                intent.putExtra("select_label_name", joinSelectedNames());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place for any TagListData
        // posted during base-class setup; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so views can be built here even when the post comes from the
     * network callback; the null check skips building until findViews has set tagsContainer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagChange(TagListData data) {
        if (this.tagsContainer != null) {
            buildTagViews();
        }
    }

    /**
     * Built-in lists that resolveLabelItems picks by type; toLabelItems turns each into items in
     * array order.
     */
    String[] filterTypeNames = {"全部", "网络电影", "网剧", "电影", "电视剧", "广告脚本", "其他"};
    /**
     * defaultTypeNames, fallbackTypeNames and defaultFilterNames all hold this same array object,
     * and themeTagOptions holds themeTagNames, so changing an element through one name changes it
     * for the others.
     */
    String[] defaultTypeNames = filterTypeNames;
    String[] fullGenreNames = {"喜剧", "歌舞", "武侠", "科幻", "动作", "爱情", "伦理", "惊悚", "悬疑", "其他", "当代-都市", "当代-农村", "当代-青少", "当代-涉案", "当代-其他", "近代-都市", "近代-传记", "近代-革命", "近代-其他", "古代-传奇", "古代-其他"};
    String[] eraGenreNames = {"当代-都市", "当代-农村", "当代-青少", "当代-涉案", "当代-其他", "近代-都市", "近代-传记", "近代-革命", "近代-其他", "古代-传奇", "古代-其他"};
    String[] genreNames = {"喜剧", "歌舞", "武侠", "科幻", "动作", "爱情", "伦理", "惊悚", "悬疑", "其他"};
    String[] themeTagNames = {"喜剧", "爱情", "动作", "枪战", "犯罪", "惊悚", "恐怖", "悬疑", "动画", "家庭", "奇幻", "魔幻", "科幻", "战争", "青春", "搞笑", "热血", "催泪", "励志", "校园", "历史", "都市", "武侠", "穿越", "其他"};
    String[] productionStages = {"概念阶段", "策划与剧本阶段", "筹备剧组", "拍摄阶段", "后期制作阶段"};
    String[] placementTypes = {"文化植入", "题材植入", "音效植入", "场景植入", "剧情植入", "台词植入", "道具植入"};
    String[] productCategories = {"食品", "饮品", "电子设备", "家用电器", "美妆", "汽车", "服装", "母婴", "VI", "品牌名称", "场地", "企业业务", "企业标识", "其他"};
    String[] fallbackTypeNames = defaultTypeNames;
    String[] themeTagOptions = themeTagNames;
    String[] tradeModes = {"合作", "出售"};
    String[] visibilityNames = {"公开", "匿名"};
    String[] videoCategories = {"广告", "宣传片", "MV", "短视频", "剧情短片", "纪录", "特殊摄影", "动画", "创意混剪", "影视", "Vlog"};
    String[] crewRoles = {"全部职业", "导演", "摄影师", "剪辑师", "制片人", "编剧", "创意策划", "设计师", "演员", "美术", "特效师", "动画师", "出品人", "监制", "调色师", "制片师", "航拍", "录音师", "声音制作", "配乐师", "统筹", "武术指导", "化妆师", "配音演员", "道具", "服装师", "分镜师", "短视频博主", "DIT", "其他"};
    /**
     * The embedded line breaks split these names over two lines in the tag views.
     */
    String[] licenseTypes = {"原创", "署名-非商业使用-\n相同方式共享", "署名-\n非商业性使用", "署名-\n禁止演绎", "署名-\n相同方式共享", "署名"};
    String[] defaultFilterNames = filterTypeNames;
    String[] genreOptions = {"喜剧", "歌舞", "武侠", "科幻", "动作", "爱情", "伦理", "惊悚", "悬疑", "其他", "当代-都市", "当代-农村", "当代-青少", "当代-涉案", "当代-其他", "近代-都市", "近代-传记", "近代-革命", "近代-其他", "古代-传奇", "古代-其他"};
    String[] companyTypes = {"央企", "国企", "民营", "外企"};
    String[] serviceCompanyTypes = {"投资公司", "基金公司", "剧本公司", "制作公司", "后期特效公司", "摄影设备租赁公司", "宣发公司", "艺人经纪公司", "影视特殊道具公司", "配音公司", "广告公司", "其他"};
    private String typeText;

    /**
     * Wraps each name in a new LabelItem with id -1, keeping the array order.
     */
    private ArrayList<LabelItem> toLabelItems(String[] names) {
        ArrayList<LabelItem> result = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            LabelItem item = new LabelItem();
            item.id = -1;
            item.name = names[i];
            result.add(item);
        }
        return result;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Defaults are one selectable tag and type 1.
        this.maxNum = intent.getIntExtra("max_num", 1);
        // Names to preselect, comma-separated as joinSelectedNames produces them; markSelected
        // needs an exact match.
        this.selectedName = intent.getStringExtra("select_label_name");
        this.title = intent.getStringExtra("TITLE");
        this.type = intent.getIntExtra("TYPE", 1);
        // Consulted only for types 2, 5, 10 and 16 in resolveLabelItems.
        this.typeText = intent.getStringExtra("type_txt");
    }

    /**
     * Non-empty server names are used as they are. Otherwise the type picks a built-in array, and
     * an unknown type returns null.
     */
    ArrayList<LabelItem> resolveLabelItems(String[] remoteNames) {
        String[] names;
        if (ListUtil.isEmptyOrNull(remoteNames)) {
            switch (this.type) {
                case 1:
                    names = this.filterTypeNames;
                    break;
                case 2:
                    // For types 2, 5, 10 and 16, typeText narrows the genres. Empty or null gives
                    // genreNames, and the first entry of filterTypeNames gives fullGenreNames. The
                    // third or fifth entry gives eraGenreNames, and anything else gives
                    // genreNames.
                    if (StringUtil.isEmptyOrNull(this.typeText)) {
                        names = this.genreNames;
                        break;
                    } else if (this.typeText.equals("全部")) {
                        names = this.fullGenreNames;
                        break;
                    } else if (this.typeText.equals("网剧") || this.typeText.equals("电视剧")) {
                        names = this.eraGenreNames;
                        break;
                    } else {
                        names = this.genreNames;
                        break;
                    }
                case 3:
                    names = this.tradeModes;
                    break;
                case 4:
                    names = this.defaultTypeNames;
                    break;
                case 5:
                    if (StringUtil.isEmptyOrNull(this.typeText)) {
                        names = this.genreNames;
                        break;
                    } else if (this.typeText.equals("全部")) {
                        names = this.fullGenreNames;
                        break;
                    } else if (this.typeText.equals("网剧") || this.typeText.equals("电视剧")) {
                        names = this.eraGenreNames;
                        break;
                    } else {
                        names = this.genreNames;
                        break;
                    }
                case 6:
                    names = this.productionStages;
                    break;
                case 7:
                    names = this.placementTypes;
                    break;
                case 8:
                    names = this.productCategories;
                    break;
                case 9:
                    names = this.fallbackTypeNames;
                    break;
                case 10:
                    if (StringUtil.isEmptyOrNull(this.typeText)) {
                        names = this.genreNames;
                        break;
                    } else if (this.typeText.equals("全部")) {
                        names = this.fullGenreNames;
                        break;
                    } else if (this.typeText.equals("网剧") || this.typeText.equals("电视剧")) {
                        names = this.eraGenreNames;
                        break;
                    } else {
                        names = this.genreNames;
                        break;
                    }
                case 11:
                    names = this.visibilityNames;
                    break;
                case 12:
                    names = this.videoCategories;
                    break;
                case 13:
                    names = this.crewRoles;
                    break;
                case 14:
                    names = this.licenseTypes;
                    break;
                case 15:
                    names = this.defaultFilterNames;
                    break;
                case 16:
                    if (StringUtil.isEmptyOrNull(this.typeText)) {
                        names = this.genreNames;
                        break;
                    } else if (this.typeText.equals("全部")) {
                        names = this.fullGenreNames;
                        break;
                    } else if (this.typeText.equals("网剧") || this.typeText.equals("电视剧")) {
                        names = this.eraGenreNames;
                        break;
                    } else {
                        names = this.genreNames;
                        break;
                    }
                case 17:
                    names = this.companyTypes;
                    break;
                case 18:
                    names = this.serviceCompanyTypes;
                    break;
                default:
                    return null;
            }
        } else {
            names = remoteNames;
        }
        return toLabelItems(names);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if (isLocalType()) {
            // Built-in types never return null here, and the post makes onTagChange draw them.
            this.labelItems = resolveLabelItems(null);
            EventBus.getDefault().post(this.tagListData);
            return;
        }
        // Other types wait for LabelListCallback to fill labelItems and post the same event.
        loadLabels(this.type);
    }

    /**
     * Called once per item while tags are built. If the item's name equals one of the
     * comma-separated preselected names, the item is flagged and its position is appended to
     * selectedIndexes, where it counts toward maxNum.
     */
    private void markSelected(LabelItem item, int position) {
        if (this.selectedIndexes == null) {
            this.selectedIndexes = new ArrayList<>();
        }
        // With no preselection, the item's flag is left as it is.
        if (StringUtil.isEmptyOrNull(this.selectedName)) {
            return;
        }
        String[] parts = this.selectedName.split(",");
        for (int i = 0; i < parts.length; i++) {
            // Reset on every pass, so an item that matches no part ends up unchosen.
            item.ischoose = false;
            if (item.name.equals(parts[i])) {
                this.selectedIndexes.add(Integer.valueOf(position));
                item.ischoose = true;
                return;
            }
        }
    }

    /**
     * One reused, empty event instance; posting it only signals that the tags should be rebuilt.
     */
    TagListData tagListData = new TagListData();
}
