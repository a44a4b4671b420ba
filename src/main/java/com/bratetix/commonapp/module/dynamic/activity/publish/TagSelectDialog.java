/*
 * Bottom-anchored dialog with a wheel of tags. TagWheelListener writes each scrolled-to item into
 * selectedTag. Confirm hands that tag to listener.onTagConfirmed and then dismisses, and every
 * dismissal calls onDismissed through TagDismissListener. setupWheel reads tagList, so setTags
 * must be called before the wheel is set up.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelItem;
import lib.wheelview.one.widget.WheelView;

public class TagSelectDialog extends BaseDialog {
    private WheelView wheelView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ArrayList<TagItem> tagList;
    /**
     * Written by TagWheelListener. It stays null until the wheel reports a selection.
     */
    TagItem selectedTag;
    /**
     * Also read by TagDismissListener; it may stay null.
     */
    TagSelectListener listener;

    @Override
    protected void bindViews(Bundle bundle) {
        this.wheelView = (WheelView) findViewById(R.id.wv_tag);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.confirmButton = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void onShow(Bundle bundle) {
        super.onShow(bundle);
        // Full width, so the dialog sits at the bottom of the screen.
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.dialog_publish_tag);
    }

    @Override
    protected void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        this.wheelView.setOnWheelItemSelectedListener(new TagWheelListener(this));
        setOnDismissListener(new TagDismissListener(this));
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // With no listener or no selected tag, confirm just closes the dialog. onTagConfirmed
            // runs before dismiss, so a listener already holds the tag when its onDismissed
            // updates a label.
            if (!(this.listener == null || this.selectedTag == null)) {
                this.listener.onTagConfirmed(this.selectedTag);
            }
            dismiss();
        }
    }

    @Override
    protected void setupWheel(Bundle bundle) {
        this.wheelView.setWheelSize(5);
        this.wheelView.setWheelAdapter(new TagWheelAdapter(getDialogContext()));
        this.wheelView.setWheelData(this.tagList);
        // The wheel starts on the first tag in tagList.
        this.wheelView.setSelection(0);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        style.selectedTextColor = getContext().getResources().getColor(R.color.common_dialog_selector_txt);
        style.textColor = getContext().getResources().getColor(R.color.common_txt_2);
        this.wheelView.setStyle(style);
    }

    public TagSelectDialog(@NonNull Context context) {
        super(context);
    }

    public TagSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TagSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
    }

    /**
     * Shows each tag's name in a WheelItem and reuses convertView when the wheel passes one in,
     * which the cast assumes is a WheelItem.
     */
    private class TagWheelAdapter extends BaseWheelAdapter<TagItem> {
        private Context context;

        public TagWheelAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new WheelItem(this.context);
            }
            ((WheelItem) convertView).setText(getItem(position).name);
            return convertView;
        }
    }

    /**
     * Stores the given list reference as is.
     */
    public void setTags(ArrayList<TagItem> tags) {
        this.tagList = tags;
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods are empty, so a subclass overrides only the events it needs.
     */
    public static class TagSelectListener {
        public void onDismissed() {
        }

        public void onTagConfirmed(TagItem tagItem) {
        }
    }
}
