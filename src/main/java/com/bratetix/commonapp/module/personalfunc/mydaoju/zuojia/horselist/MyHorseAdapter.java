/*
 * Binds MyHorseItem entries into grid cells sized from the available width, showing name, image,
 * active marker, whole days left and a validity date line. A tap on a cell's item view or equip
 * text selects the item through ZuoJiaListLoader. The renew text first opens a confirmation
 * dialog, whose yes button calls back through RenewClickListener into notifyRenew. A null item
 * marks a trailing full-width footer, which is cleared of old content and triggers one load-more
 * request until setLoadEnded(false) is called.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.horselist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.ZuoJiaListLoader;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.VipTipDialog;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;

public class MyHorseAdapter extends BaseRecyclerAdapter<HorseViewHolder, MyHorseItem> {

    /**
     * Cell width in pixels, computed on the first bound item and then reused; 0 means not yet
     * computed.
     */
    private int itemWidth;
    private ZuoJiaListLoader horseCallback;
    private BaseListAdapter loadListener;

    private boolean loadEnded = false;
    private View parentView;
    private BaseActivity activity;
    private int columns;

    /**
     * Created on the first renew tap and then reused; only its listener changes per tap.
     */
    private VipTipDialog renewDialog;

    public MyHorseAdapter(Context context, ArrayList<MyHorseItem> data) {
        super(context, data);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_myhorselist, parent, false);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    protected HorseViewHolder createViewHolder(ViewGroup parent, View contentView, int viewType) {
        return new HorseViewHolder(contentView);
    }

    private int spanCount = 12;


    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setLoadEnded(boolean loadEnded) {
        this.loadEnded = loadEnded;
    }

    public void setLoadListener(BaseListAdapter loadListener) {
        this.loadListener = loadListener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void afterBindViewHolder(HorseViewHolder holder, int position) {
        MyHorseItem item = getItem(position);


        if (item != null) {
            // columns must be set to a positive value before the first item binds, because the
            // width is divided by it. Example: 1080 px with 3 columns gives cells 360 px wide and
            // (int)(360 * 1.12) = 403 px tall.
            if (itemWidth == 0) {
                if (parentView == null) {
                    itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / columns;
                } else {
                    itemWidth = parentView.getWidth() / columns;
                }
            }
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = (int) (itemWidth * 1.12);


            holder.nameText.setText(item.horse.name);

            // Views missing from the inflated layout are null, so each optional field is checked
            // before use.
            if (holder.validIcon != null) {
                if (item.active == 1) {
                    holder.validIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.validIcon.setVisibility(View.INVISIBLE);
                }
            }

            ImageLoader.loadImage(getContext(), holder.carImage, ApiUrls.imageUrl(item.horse.images));


            String expiration = item.expiration;
            // Empty expiration is swapped for DateUtil's text for time 0 in the same pattern; the
            // same string also feeds firstWord below.
            if (TextUtils.isEmpty(expiration)) {
                expiration = DateUtil.formatDate(0L, "yyyy-MM-dd HH:mm:ss");
            }
            long time = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS();
            // Whole days, truncated: 36 hours ahead gives 1, and any time already past clamps to
            // 0.
            long offsetDay = time / (1000 * 60 * 60 * 24);
            if (offsetDay < 0) {
                offsetDay = 0;
            }

            if (holder.dayText != null) {
                holder.dayText.setText(String.valueOf(offsetDay));
            }

            if (holder.indateText != null) {
                // Appends the part of expiration before its first whitespace; for example, "A B"
                // yields "A".
                String indateString = getContext().getResources().getString(R.string.my_daoju_indate) +
                        firstWord(expiration);
                holder.indateText.setText(indateString);
            }


            // One listener serves all three views, and onClick tells them apart by view id, so
            // only tv_renew opens the dialog.
            HorseItemClickListener listener = new HorseItemClickListener(item);
            if (holder.equipText != null) {
                holder.equipText.setOnClickListener(listener);
            }

            if (holder.renewText != null) {
                holder.renewText.setOnClickListener(listener);
            }

            holder.itemView.setOnClickListener(listener);
        } else {
            // item is null ,the last empty view
            holder.nameText.setText("");
            // Recycled holders may carry a previous item's image and click handlers; clearing them
            // keeps the footer inert.
            holder.carImage.setImageDrawable(null);
            if (holder.equipText != null) {
                holder.equipText.setOnClickListener(null);
            }
            if (holder.renewText != null) {
                holder.renewText.setOnClickListener(null);
            }
            holder.itemView.setOnClickListener(null);

            if (parentView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = parentView.getWidth();
            }

            // The flag is set before calling out, so binding the footer again during a load
            // requests nothing more.
            if (!loadEnded) {
                loadEnded = true;
                if (loadListener != null) {
                    loadListener.onLoadMore();
                }
            }
        }

    }


    private void showRenewDialog(MyHorseItem item) {
        // Requires setActivity to have been called first, because the dialog and its strings are
        // built from the stored activity.
        if (renewDialog == null) {
            renewDialog = new VipTipDialog(activity);
            renewDialog.setTipText(activity.getString(R.string.mydaoju_item_renew_tip));
            renewDialog.setYesText(activity.getString(R.string.mydaoju_item_renew));
        }
        // Replacing the listener on each call makes the yes button act on the item tapped now
        // rather than the first one.
        renewDialog.setListener(new RenewClickListener(this, item));
        renewDialog.show();
    }


    private class HorseItemClickListener implements View.OnClickListener {
        private MyHorseItem item;

        public HorseItemClickListener(MyHorseItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            if (v.getId() == R.id.tv_renew) {
                showRenewDialog(item);
            } else {
                notifyItemSelected(item.id);
            }
        }
    }

    /**
     * Package-private so that RenewClickListener can reach it; does nothing while no callback is
     * set.
     */
    void notifyRenew(String horseID) {
        if (horseCallback != null) {
            horseCallback.renewHorse(activity, horseID);
        }
    }

    private void notifyItemSelected(String id) {
        if (horseCallback != null) {
            horseCallback.selectHorse(activity, id);
        }
    }

    public void setHorseCallback(ZuoJiaListLoader horseCallback) {
        this.horseCallback = horseCallback;
    }

    private String firstWord(String date) {
        // Splits on runs of whitespace; a leading space makes the first element empty, so the
        // result is "".
        return date.split("\\s+")[0];
    }
}
