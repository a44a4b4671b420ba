/*
 * Adapter for the configurable tag row. It inflates one of several item layouts chosen by
 * layoutType, sizes each cell from values the owning TagView computes, and styles the name, icon
 * and underline from item.selected. Depending on layoutType, a click either starts the tag-live
 * activity through ActivityRouter with the clicked tag and the whole list, or moves the single
 * selection within the shared data list and calls the listener. Binding also writes each item's
 * position and can scroll the attached RecyclerView toward the selected row. The setters must run
 * before binding, because createItemView and afterBindViewHolder read the fields at that time.
 */
package com.bratetix.commonapp.widget.view.live.tagview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class TagAdapter extends BaseRecyclerAdapter<TagViewHolder, TagItem> {
    /**
     * Called only from the selection branch of the click handler; clicks that start an activity
     * never reach it.
     */
    private OnTagClickListener listener;
    /**
     * The three sizes come from setItemSize. itemHeight is used only by TYPE_DEFAULT, and
     * imageSize is used by any layout that has an icon view.
     */
    private int itemWidth;
    private int itemHeight;
    private int imageSize;
    /**
     * Compared against the TagView.TYPE_* values. Its default of 0 matches none of them, so items
     * inflate item_hot_tag and get no width override.
     */
    private int layoutType;
    private boolean boldSelected = false;
    /**
     * Compared against SELECT_SINGLE and SELECT_MULTI; any other value keeps the inflated width
     * for the no-image, UI6 and UI4 layouts.
     */
    private int widthMode = TagView.SELECT_SINGLE;
    /**
     * Handed to the router when a click starts an activity; TagView sets it on every setTags call.
     */
    private Activity activity;
    private boolean openActivityOnClick = false;
    /**
     * Number of positions before the selected row that the bind-time scroll targets.
     */
    private int scrollOffset = 2;
    private boolean scrollToSelected = false;
    /**
     * Target for the bind-time scroll; when null, binding does not scroll.
     */
    private MyRecyclerView recyclerView;

    public TagAdapter(Context context, ArrayList<TagItem> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // TYPE_UI6 and TYPE_UI6_ALT share one layout but differ in width handling, name state and
        // click behaviour.
        if (layoutType == TagView.TYPE_DEFAULT) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag, parent, false);
        } else if (layoutType == TagView.TYPE_NO_IMAGE) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag_noimg, parent, false);
        } else if (layoutType == TagView.TYPE_UI6) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag_ui6, parent, false);
        } else if (layoutType == TagView.TYPE_UI4) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag_ui4, parent, false);
        } else if (layoutType == TagView.TYPE_UI5) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag_ui5, parent, false);
        } else if (layoutType == TagView.TYPE_UI6_ALT) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag_ui6, parent, false);
        }
        // Any other layoutType falls back to the default layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_tag, parent, false);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }


    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    @Override
    protected TagViewHolder createViewHolder(ViewGroup group, View itemView, int viewType) {
        return new TagViewHolder(itemView);
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setScrollToSelected(boolean scrollToSelected) {
        this.scrollToSelected = scrollToSelected;
    }

    public void setBoldSelected(boolean yes) {
        boldSelected = yes;
    }

    public void setItemSize(int itemWidth, int itemHeight, int imageSize) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageSize = imageSize;
    }

    @Override
    protected void afterBindViewHolder(TagViewHolder holder, final int position) {
        final TagItem item = getItem(position);
        // Recorded on every bind so that TagView.setSelectedTag can scroll to the item; an item
        // that was never bound keeps whatever position it had.
        item.position = position;
        // TYPE_DEFAULT fixes both width and height. No-image and UI6 use the even share in single
        // mode and wrap content in multi mode. UI4 in multi mode makes the selected cell 89dp wide
        // and the others 60dp. UI5 always wraps content, and UI6_ALT keeps the layout's own width.
        if (layoutType == TagView.TYPE_DEFAULT) {
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = itemHeight;
        } else if (layoutType == TagView.TYPE_NO_IMAGE) {
            if (widthMode == TagView.SELECT_SINGLE) {
                holder.itemView.getLayoutParams().width = itemWidth;
            } else if (widthMode == TagView.SELECT_MULTI) {
                holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (layoutType == TagView.TYPE_UI6) {
            if (widthMode == TagView.SELECT_SINGLE) {
                holder.itemView.getLayoutParams().width = itemWidth;
            } else if (widthMode == TagView.SELECT_MULTI) {
                holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (layoutType == TagView.TYPE_UI4) {
            if (widthMode == TagView.SELECT_SINGLE) {
                holder.itemView.getLayoutParams().width = itemWidth;
            } else if (widthMode == TagView.SELECT_MULTI) {
                if (item.selected) {
                    holder.itemView.getLayoutParams().width = DisplayUtil.dip2px(89f, getContext());
                } else {
                    holder.itemView.getLayoutParams().width = DisplayUtil.dip2px(60, getContext());
                }
            }
        } else if (layoutType == TagView.TYPE_UI5) {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Layouts without iv_icon skip this step. The icon becomes a square of imageSize on every
        // bind, and imageSize stays 0 unless the owning TagView computed it.
        if (holder.icon != null) {
            holder.icon.getLayoutParams().width = imageSize;
            holder.icon.getLayoutParams().height = imageSize;
            ImageLoader.loadImage(getContext(), holder.icon, ApiUrls.imageUrl(item.img));
        }

        // No-image cells set the underline and text size in both branches so a recycled view does
        // not keep the other state; the typeface changes only when boldSelected is on.
        if (layoutType == TagView.TYPE_NO_IMAGE) {
            if (item.selected) {
                if (holder.underline != null) {
                    holder.underline.setVisibility(View.VISIBLE);
                }
                if (boldSelected) {
                    holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hottag_txt_on));
            } else {
                if (holder.underline != null) {
                    holder.underline.setVisibility(View.INVISIBLE);
                }
                if (boldSelected) {
                    holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hottag_txt));
            }
            holder.nameText.setSelected(item.selected);
        } else if (layoutType == TagView.TYPE_UI6) {
            holder.nameText.setSelected(item.selected);
        } else if (layoutType == TagView.TYPE_UI6_ALT) {
            // UI6_ALT always shows the name in its selected state, whatever the item's flag.
            holder.nameText.setSelected(true);
        } else if (layoutType == TagView.TYPE_UI4) {
            holder.nameText.setSelected(item.selected);
        } else if (layoutType == TagView.TYPE_UI5) {
            // The cast requires iv_icon in the UI5 layout to have ConstraintLayout parameters.
            if (holder.icon != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.icon.getLayoutParams();
                if (item.selected) {
                    layoutParams.matchConstraintPercentHeight = 1;
                } else {
                    layoutParams.matchConstraintPercentHeight = 1;
                }
                holder.icon.setLayoutParams(layoutParams);
            }
        }

        // This runs during binding, so every rebind of the selected row requests a scroll.
        // Example: selected position 5 with scrollOffset 2 targets position 3, and position 1 is
        // clamped to 0.
        if (scrollToSelected) {
            if (item.selected) {
                if (recyclerView != null) {
                    int index = position;
                    index -= scrollOffset;
                    if (index < 0) {
                        index = 0;
                    }
                    recyclerView.smoothScrollToPosition(index, 150);
                }
            }
        }
        // Only the default and UI5 paths reach this point without having used nameText, so only
        // their layouts may lack tv_name.
        if (holder.nameText != null) {
            holder.nameText.setText(item.name);
        }
        // A new listener on each bind holds this item, so a recycled view reports the tag it now
        // shows.
        holder.itemView.setOnClickListener(new TagItemClickListener(item));
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOpenActivityOnClick(boolean openActivityOnClick) {
        this.openActivityOnClick = openActivityOnClick;
    }

    public void setWidthMode(int widthMode) {
        this.widthMode = widthMode;
    }

    private class TagItemClickListener implements View.OnClickListener {
        private TagItem item;

        public TagItemClickListener(TagItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Default and UI6_ALT always open the tag-live screen, and so does any layout when
            // openActivityOnClick is set. The intent carries the tag, the full list and, for
            // UI6_ALT only, MODE 77. This path leaves the selection unchanged.
            if (layoutType == TagView.TYPE_DEFAULT || layoutType == TagView.TYPE_UI6_ALT || openActivityOnClick) {
                Intent intent = new Intent();
                intent.putExtra("TAG", item);
                intent.putExtra("TAGLIST", getDatas());
                if (layoutType == TagView.TYPE_UI6_ALT) {
                    intent.putExtra("MODE", 77);
                }
                ActivityRouter.getActivity("TAGLIVEACTIVITY").startActivity(activity, intent);
            } else if (layoutType == TagView.TYPE_NO_IMAGE || layoutType == TagView.TYPE_UI6 || layoutType == TagView.TYPE_UI4) {
                if (!item.selected) {
                    // The loop variable shadows the field only inside the loop; after it, item
                    // again refers to the clicked tag.
                    for (TagItem item : getDatas()) {
                        item.selected = false;
                    }
                    item.selected = true;
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onTagClick(item);
                }
            }
        }
    }
}
