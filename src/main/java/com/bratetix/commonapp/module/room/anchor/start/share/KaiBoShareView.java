/*
 * Offers five share-target icons and lets one of them be chosen at a time, or none. A tap goes
 * through onClick to that target's select method. Tapping the chosen icon again clears the choice;
 * tapping another moves the highlight from the old target to the new one. The choice lives only in
 * the selected field, read through getSelected, and each icon swaps between its _on and _no
 * drawable to mirror it.
 */
package com.bratetix.commonapp.module.room.anchor.start.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;

public class KaiBoShareView extends LinearLayout implements View.OnClickListener {
    /**
     * These values are the ones stored in selected.
     */
    public static final int SELECTED_NONE = -1;
    /**
     * The values do not follow button order; a new target needs a distinct value, a branch in
     * every select method and a case in onClick.
     */
    public static final int SELECTED_PYQ = 2;
    public static final int SELECTED_QQ = 0;
    public static final int SELECTED_QQKJ = 3;
    public static final int SELECTED_SINA = 4;
    public static final int SELECTED_WX = 1;
    private ImageView pyqButton;
    private ImageView qqButton;
    private ImageView qqkjButton;
    /**
     * Starts as SELECTED_NONE in every constructor and changes only in the select methods, which
     * update the icons along with it.
     */
    private int selected;
    private ImageView sinaButton;
    private ImageView wxButton;

    public KaiBoShareView(Context context) {
        super(context);
        this.selected = SELECTED_NONE;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children are added to this view and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_kaibo_share, this, true);
        this.qqButton = (ImageView) view.findViewById(R.id.iv_share_qq);
        this.wxButton = (ImageView) view.findViewById(R.id.iv_share_wx);
        this.pyqButton = (ImageView) view.findViewById(R.id.iv_share_pyq);
        this.qqkjButton = (ImageView) view.findViewById(R.id.iv_share_qqkj);
        this.sinaButton = (ImageView) view.findViewById(R.id.iv_share_sina);
        this.qqButton.setOnClickListener(this);
        this.wxButton.setOnClickListener(this);
        this.pyqButton.setOnClickListener(this);
        this.qqkjButton.setOnClickListener(this);
        this.sinaButton.setOnClickListener(this);
    }

    /**
     * All five select methods follow this pattern: tapping the selected icon again clears the
     * choice; otherwise the previous target's icon is reset to _no before this one is marked _on.
     * Example: with WX selected, tapping PYQ sets kaibo_wx_no, then selected becomes 2 and
     * kaibo_pyq_on shows; tapping PYQ again sets selected to -1.
     */
    private void selectPyq() {
        if (this.selected == SELECTED_PYQ) {
            this.selected = SELECTED_NONE;
            this.pyqButton.setImageResource(R.drawable.kaibo_pyq_no);
            return;
        }
        // Only the previous target's icon needs resetting; when nothing was selected no branch
        // matches.
        if (this.selected == SELECTED_WX) {
            this.wxButton.setImageResource(R.drawable.kaibo_wx_no);
        } else if (this.selected == SELECTED_QQ) {
            this.qqButton.setImageResource(R.drawable.kaibo_qq_no);
        } else if (this.selected == SELECTED_QQKJ) {
            this.qqkjButton.setImageResource(R.drawable.kaibo_qqkj_no);
        } else if (this.selected == SELECTED_SINA) {
            this.sinaButton.setImageResource(R.drawable.kaibo_sina_no);
        }
        this.selected = SELECTED_PYQ;
        this.pyqButton.setImageResource(R.drawable.kaibo_pyq_on);
    }

    /**
     * Mirrors selectPyq for QQ, value 0; starting from SELECTED_NONE, none of the four branches
     * resets anything.
     */
    private void selectQq() {
        if (this.selected == SELECTED_QQ) {
            this.selected = SELECTED_NONE;
            this.qqButton.setImageResource(R.drawable.kaibo_qq_no);
            return;
        }
        if (this.selected == SELECTED_WX) {
            this.wxButton.setImageResource(R.drawable.kaibo_wx_no);
        } else if (this.selected == SELECTED_PYQ) {
            this.pyqButton.setImageResource(R.drawable.kaibo_pyq_no);
        } else if (this.selected == SELECTED_QQKJ) {
            this.qqkjButton.setImageResource(R.drawable.kaibo_qqkj_no);
        } else if (this.selected == SELECTED_SINA) {
            this.sinaButton.setImageResource(R.drawable.kaibo_sina_no);
        }
        this.selected = SELECTED_QQ;
        this.qqButton.setImageResource(R.drawable.kaibo_qq_on);
    }

    /**
     * Mirrors selectPyq for QQKJ, value 3; the chain covers WX, PYQ, QQ and SINA.
     */
    private void selectQqkj() {
        if (this.selected == SELECTED_QQKJ) {
            this.selected = SELECTED_NONE;
            this.qqkjButton.setImageResource(R.drawable.kaibo_qqkj_no);
            return;
        }
        if (this.selected == SELECTED_WX) {
            this.wxButton.setImageResource(R.drawable.kaibo_wx_no);
        } else if (this.selected == SELECTED_PYQ) {
            this.pyqButton.setImageResource(R.drawable.kaibo_pyq_no);
        } else if (this.selected == SELECTED_QQ) {
            this.qqButton.setImageResource(R.drawable.kaibo_qq_no);
        } else if (this.selected == SELECTED_SINA) {
            this.sinaButton.setImageResource(R.drawable.kaibo_sina_no);
        }
        this.selected = SELECTED_QQKJ;
        this.qqkjButton.setImageResource(R.drawable.kaibo_qqkj_on);
    }

    /**
     * Mirrors selectPyq for SINA, value 4; the branch order differs, but each of the other four
     * targets is still covered once.
     */
    private void selectSina() {
        if (this.selected == SELECTED_SINA) {
            this.selected = SELECTED_NONE;
            this.sinaButton.setImageResource(R.drawable.kaibo_sina_no);
            return;
        }
        if (this.selected == SELECTED_WX) {
            this.wxButton.setImageResource(R.drawable.kaibo_wx_no);
        } else if (this.selected == SELECTED_PYQ) {
            this.pyqButton.setImageResource(R.drawable.kaibo_pyq_no);
        } else if (this.selected == SELECTED_QQKJ) {
            this.qqkjButton.setImageResource(R.drawable.kaibo_qqkj_no);
        } else if (this.selected == SELECTED_QQ) {
            this.qqButton.setImageResource(R.drawable.kaibo_qq_no);
        }
        this.selected = SELECTED_SINA;
        this.sinaButton.setImageResource(R.drawable.kaibo_sina_on);
    }

    /**
     * Mirrors selectPyq for WX, value 1.
     */
    private void selectWx() {
        if (this.selected == SELECTED_WX) {
            this.selected = SELECTED_NONE;
            this.wxButton.setImageResource(R.drawable.kaibo_wx_no);
            return;
        }
        if (this.selected == SELECTED_QQ) {
            this.qqButton.setImageResource(R.drawable.kaibo_qq_no);
        } else if (this.selected == SELECTED_PYQ) {
            this.pyqButton.setImageResource(R.drawable.kaibo_pyq_no);
        } else if (this.selected == SELECTED_QQKJ) {
            this.qqkjButton.setImageResource(R.drawable.kaibo_qqkj_no);
        } else if (this.selected == SELECTED_SINA) {
            this.sinaButton.setImageResource(R.drawable.kaibo_sina_no);
        }
        this.selected = SELECTED_WX;
        this.wxButton.setImageResource(R.drawable.kaibo_wx_on);
    }

    /**
     * Returns one of the SELECTED_* values; SELECTED_NONE means no share target.
     */
    public int getSelected() {
        return this.selected;
    }

    @Override
    public void onClick(View v) {
        // initViews sets this listener only on the five icons, so in practice only their ids
        // arrive; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_share_pyq:
                selectPyq();
                return;
            case R.id.iv_share_qq:
                selectQq();
                return;
            case R.id.iv_share_qqkj:
                selectQqkj();
                return;
            case R.id.iv_share_sina:
                selectSina();
                return;
            case R.id.iv_share_wx:
                selectWx();
                return;
            default:
                return;
        }
    }

    /**
     * Constructor used for XML inflation; it sets the same initial state and inflates the same
     * children as the others.
     */
    public KaiBoShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.selected = SELECTED_NONE;
        initViews();
    }

    public KaiBoShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selected = SELECTED_NONE;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KaiBoShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.selected = SELECTED_NONE;
        initViews();
    }
}
