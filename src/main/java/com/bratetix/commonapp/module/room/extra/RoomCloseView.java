/*
 * Draws the room-closed overlay: a close image, a viewer count hint, a list of other live rooms,
 * and click areas that report leaving through RoomCloseListener. Child views are inflated lazily.
 * Each constructor only hides the view, and the overridden setVisibility then calls ensureViews,
 * which inflates one of two layouts picked by the mode attribute. Setters that touch child views
 * either call ensureViews first or do nothing until the views exist. showLiveList builds a
 * HotListController once, over the items given through setList.
 */
package com.bratetix.commonapp.module.room.extra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.hot.HotListController;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.util.StringUtil;

public class RoomCloseView extends RelativeLayout implements View.OnClickListener {

    private TextView leaveView;
    private TextView viewerHintView;
    private View contentView;
    private ImageView closeImage;
    private View topClickView;
    private View bottomClickView;
    private MyRecyclerView listView;
    private HotListController listController;

    private RoomCloseListener listener;
    private ArrayList<LiveItem> items;
    /**
     * Read from the roomClose_mode attribute. It stays MODE_DEFAULT when the view is built from
     * code without attributes.
     */
    private int mode;

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_XUANJUE = 1;

    /**
     * Starts true and is not reassigned in this class, so every constructor hides the view, and
     * that setVisibility call is what inflates the children.
     */
    private boolean hidden = true;

    public static class RoomCloseListener {
        public void onLeave() {

        }
    }

    public RoomCloseView(Context context) {
        super(context);
        if (hidden) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }

    }

    public RoomCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the hidden check, so mode is known by the time setVisibility leads to
        // initViews.
        readAttributes(context, attrs, 0, 0);
        if (hidden) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }

    }

    public RoomCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        if (hidden) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }

    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public RoomCloseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        if (hidden) {
            setVisibility(View.INVISIBLE);
        } else {
            initViews();
        }

    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomCloseView, defStyle, defStyleRes);
        // A mode of 1 selects the xuanjue layout, and anything else selects the default layout.
        mode = a.getInteger(R.styleable.RoomCloseView_roomClose_mode, MODE_DEFAULT);
        // Returns the TypedArray to the framework's pool, so it must not be read after this.
        a.recycle();
    }

    private void initViews() {
        if (mode == MODE_XUANJUE) {
            // Inflating with attachToRoot true adds the layout under this view and returns this
            // view itself. The findViewById calls below therefore search the inflated children.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_close_xuanjue, this, true);
        } else {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_close, this, true);
        }

        closeImage = contentView.findViewById(R.id.iv_videoclose);
        leaveView = contentView.findViewById(R.id.tv_leave);
        viewerHintView = contentView.findViewById(R.id.tv_viewer_hint);
        listView = (MyRecyclerView) contentView.findViewById(R.id.rv_list);
        topClickView = contentView.findViewById(R.id.v_top_click);
        bottomClickView = contentView.findViewById(R.id.v_bottom_click);
        if (!hidden) {
            setVisibility(View.INVISIBLE);
        }
        // Both layouts must contain tv_leave, v_top_click and v_bottom_click, because these
        // listeners are set without null checks.
        leaveView.setOnClickListener(this);
        topClickView.setOnClickListener(this);
        bottomClickView.setOnClickListener(this);
    }

    private void ensureViews() {
        if (contentView == null) {
            // Any exception is dropped. If it happened before contentView was assigned, the next
            // ensureViews call tries again; otherwise the views found so far stay as they are.
            try {
                initViews();
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_top_click:
            case R.id.tv_leave:
            case R.id.v_bottom_click:
                if (listener != null) {
                    listener.onLeave();
                }
                break;
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        ensureViews();
        if (closeImage != null) {
            closeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Only stores the list. The list reaches the controller only if it is set before the first
     * showLiveList call.
     */
    public void setList(ArrayList<LiveItem> items) {
        this.items = items;
    }

    public void setListener(RoomCloseListener listener) {
        this.listener = listener;
    }

    public void setViewerNum(String num) {
        // Does not call ensureViews, so the hint is updated only once the children exist. For
        // example, num "12" is formatted into room_finish_viewer_num_hint through String.format.
        if (viewerHintView != null) {
            if (StringUtil.isEmptyOrNull(num)) {
                viewerHintView.setVisibility(View.INVISIBLE);
            } else {
                viewerHintView.setVisibility(View.VISIBLE);
                viewerHintView.setText(String.format(getContext().getString(R.string.room_finish_viewer_num_hint), num));
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The close image follows this view's visibility, and the first call also inflates the
        // children.
        super.setVisibility(visibility);
        ensureViews();
        if (closeImage != null) {
            closeImage.setVisibility(visibility);
        }

    }

    public void showLiveList() {
        // Returns quietly before inflation, or when the inflated layout has no rv_list.
        if (listView == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        if (listController == null) {
            // The cast requires this view to have an Activity as its context. The controller is
            // built once, and later calls leave it unchanged.
            listController = new HotListController((Activity) getContext());
            listController.setType(28);
            listController.setLiveItems(items);
            listController.setRecyclerView(listView);
            listController.setupAdapters();

        }
    }
}
