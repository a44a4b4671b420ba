/*
 * A bottom-anchored dialog that collects a PK time and, unless a number is preset, a target
 * number, shows theme words as selectable tags, and passes the entered values plus the current tag
 * selection to a PkToListener. Each show registers the dialog on EventBus and posts a theme-word
 * request. A TagListData event then rebuilds the tag rows from themeItems. Dismissing unregisters,
 * so registration is paired with every show/dismiss cycle. Confirm sends the preset number in
 * preference to the typed one, while random start sends only the time and the selection.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.extra.yingxiang.TagListData;
import com.bratetix.commonapp.pojo.room.ThemeItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkToDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public static final int TYPE_FIXED = 0;
    public static final int TYPE_RANDOM = 1;
    public static final String PLACEHOLDER_TEXT = "-/-";

    private EditText timeEdit;
    private LinearLayout pkToLayout;
    private EditText numberEdit;
    /**
     * Passed to the listener unchanged; null until something assigns it, and clearTagSelection
     * resets it to "0".
     */
    String selectedType;
    /**
     * Sent to the listener as the selected tag ids; clearTagSelection resets it to the empty
     * string.
     */
    String selectedTags;
    private TextView randomView;
    private TextView okView;
    private ImageView closeView;
    /**
     * When non-empty, onShow hides the number input and onClick confirms with this value instead
     * of the typed text.
     */
    public String presetNumber;
    TagListData tagListData = new TagListData();
    private LinearLayout tagsLayout;
    /**
     * Row that tags are currently appended to; replaced each time buildTagViews starts a new row.
     */
    private LinearLayout currentRow;
    /**
     * Null until buildTagViews first runs, so clearTagSelection needs at least one build before it
     * is called.
     */
    private ArrayList<TextView> tagViews;

    ArrayList<ThemeItem> themeItems;

    private PkToListener callback;

    @Override
    protected void initWindow(Bundle bundle) {
        super.initWindow(bundle);
        // Gravity.BOTTOM anchors the dialog window to the bottom of the screen.
        setWindowLayout(1.0f, 0.0f, Gravity.BOTTOM);
        TxtCache.getCache(App.getApp());
    }

    @Override
    protected void initLayout(Bundle bundle) {
        setContentView(R.layout.dialog_pk_to);
    }

    @Override
    protected void initViews(Bundle bundle) {
        timeEdit = (EditText) findViewById(R.id.et_time);
        pkToLayout = (LinearLayout) findViewById(R.id.ll_pk_to);
        numberEdit = (EditText) findViewById(R.id.et_number);
        randomView = (TextView) findViewById(R.id.tv_random);
        okView = (TextView) findViewById(R.id.tv_ok);
        closeView = (ImageView) findViewById(R.id.iv_close);
        tagsLayout = (LinearLayout) findViewById(R.id.tagsLL);
    }

    @Override
    protected void setupAlignment(Bundle bundle) {
        timeEdit.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_CENTER);
        numberEdit.setTextAlignment(LinearLayout.TEXT_ALIGNMENT_CENTER);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        closeView.setOnClickListener(this);
        okView.setOnClickListener(this);
        randomView.setOnClickListener(this);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Dispatches by view id after letting BaseDialog handle the click first; neither OK nor random
     * dismisses the dialog here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            cancel();
        } else if (id == R.id.tv_ok) {
            // With no listener set, OK does nothing.
            if (callback != null) {
                String number = presetNumber;
                // Example: presetNumber "123" sends "123" even though the number input is hidden;
                // null or "" falls back to whatever was typed.
                if (StringUtil.isEmptyOrNull(number)) {
                    number = numberEdit.getText().toString();
                }
                String time = timeEdit.getText().toString();
                callback.onConfirm(number, time, selectedType, selectedTags);
            }
        } else if (id == R.id.tv_random) {
            if (callback != null) {
                String time = timeEdit.getText().toString();
                callback.onRandomStart(time, selectedType, selectedTags);
            }
        }
    }

    /**
     * Every method has an empty body, so callers override only the hooks they need; this dialog
     * calls only onConfirm and onRandomStart.
     */
    public static class PkToListener {
        public void onTimeSelected(String time) {

        }

        public void onNumberTimeSelected(String number, String time) {
        }

        public void onRandomStart(String time, String pkType, String selectPkTypeId) {
        }

        public void onConfirm(String number, String time, String pkType, String selectPkTypeId) {
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the register in onShow so EventBus keeps no reference to the dialog once it is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // An empty or null preset means the user must type the number, so both the row and the
        // input are shown.
        if (StringUtil.isEmptyOrNull(presetNumber)) {
            pkToLayout.setVisibility(View.VISIBLE);
            numberEdit.setVisibility(View.VISIBLE);
        } else {
            pkToLayout.setVisibility(View.GONE);
            numberEdit.setVisibility(View.GONE);
        }
        // Registered before the request is sent, so TagListData events posted from then on reach
        // onTagChange.
        EventBus.getDefault().register(this);
        loadThemeWords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagChange(TagListData event) {
        // Skips the rebuild if initViews has not yet found the tag container.
        if (tagsLayout != null) {
            buildTagViews();
        }
    }


    private void loadThemeWords() {
        // Reset the list on every show. buildTagViews removes any rows from an earlier show
        // before adding new ones.
        themeItems = new ArrayList<>();
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // Sends an empty parameter set; the callback object is given this dialog to work with.
        HttpHelper.getInstance(App.getApp()).post(ApiUrls.apiBaseUrl + "v6/pk/themeWords", params, new ThemeCallback(PkToDialog.this));
    }

    public void setCallback(PkToListener callback) {
        this.callback = callback;
    }

    // Lays the theme words out as tags in rows of limited text length
    private void buildTagViews() {
        int count = themeItems.size();
        // Starts true so the first tag always opens a row.
        Boolean needNewRow = true;
        int length = 0;
        tagViews = new ArrayList<>();
        // Clears rows left from an earlier build so repeated events do not duplicate tags.
        tagsLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            if (needNewRow) {//判断是否需要建立新行
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                rowLayout.setPadding(10, 0, 10, 0);
                // Each row spans the full width at a fixed 50dp height.
                LinearLayout.LayoutParams rowPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50, getContext()));
                tagsLayout.addView(rowLayout, rowPrams);
                currentRow = rowLayout;
                needNewRow = false;
                length = 0;
            }

            if (currentRow != null) {
                ThemeItem current = themeItems.get(i);
                ThemeItem next = null;
                int nextPosi = i + 1;
                if (nextPosi < count) {
                    next = themeItems.get(nextPosi);
                }

                TextView textView = new TextView(getContext());
                tagViews.add(textView);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int leftPadding = DisplayUtil.dip2px(15, getContext());
                int topPadding = DisplayUtil.dip2px(5, getContext());
                textView.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                // Each tag sits between two weight-1 spacers, so the spare width in a row is split
                // evenly around the tags and they spread across it.
                View leftSpacer = new View(getContext());
                LinearLayout.LayoutParams leftSpacerParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
                currentRow.addView(leftSpacer, leftSpacerParams);
                currentRow.addView(textView, prams);
                View rightSpacer = new View(getContext());
                LinearLayout.LayoutParams rightSpacerParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
                currentRow.addView(rightSpacer, rightSpacerParams);
                textView.setText(current.words);
                // Running character count of the current row, reset to 0 when a row starts.
                length += current.words.length();
                if (next != null) {
                    // Looks ahead one word: with lengths 8, 7 and 6, the row reaches 8, then
                    // 8+7=15 ≤ 20 keeps the second word, then 15+6=21 > 20 pushes the third to a
                    // new row. A single word over 20 characters still gets a row of its own.
                    if (next.words.length() + length > 20) {//可以自行设定行最多显示字数
                        needNewRow = true;
                    }
                }
                String itemId = String.valueOf(i % 12 + 1);
                // An ischoose of "1" draws the tag as selected. Drawables are looked up by name at
                // runtime, and getIdentifier returns 0 when the name is not found, leaving no
                // background.
                if ("1".equals(current.ischoose)) {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(getContext().getResources().getIdentifier("shape_tag_on", "drawable", getContext().getPackageName()));
                } else {
                    textView.setTextColor(Color.parseColor("#535353"));
                    textView.setBackgroundResource(getContext().getResources().getIdentifier("shape_tag_off", "drawable", getContext().getPackageName()));
                }
                // Each tag gets its own listener holding the dialog, its item and its view.
                textView.setOnClickListener(new ThemeClickListener(this, current, textView));
            }
        }
    }

    /**
     * Resets the selection fields, restyles every tag view as unselected and marks every item
     * unchosen, so the views and the data stay in step.
     */
    final void clearTagSelection() {
        selectedType = "0";
        selectedTags = "";
        for (TextView textView : tagViews) {
            textView.setTextColor(Color.parseColor("#535353"));
            textView.setBackgroundResource(getContext().getResources().getIdentifier("shape_tag_off", "drawable", getContext().getPackageName()));
        }
        for (ThemeItem item : themeItems) {
            item.ischoose = "0";
        }
    }

    public void setPresetNumber(String presetNumber) {
        this.presetNumber = presetNumber;
    }

    protected PkToDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PkToDialog(@NonNull Context context) {
        super(context);
    }

    public PkToDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
