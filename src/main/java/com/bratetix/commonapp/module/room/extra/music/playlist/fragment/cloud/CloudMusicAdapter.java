/*
 * Adapts cloud MusicItem rows for a RecyclerView, where a null entry renders as a loading footer.
 * Each real row shows name, singer and a status icon: hidden once the track exists, an animation
 * while loading, a static icon otherwise. Tapping an existing row posts a reused MusicCloudResult
 * on EventBus; tapping a missing one marks it loading and rebinds it. Binding the footer fires the
 * load-more listener once, until setFooterShown(false) re-arms it.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;

public class CloudMusicAdapter extends BaseRecyclerAdapter<CloudMusicViewHolder, MusicItem> {

    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;
    private MusicCloudResult cloudResult;
    private int selectedIndex;
    private BaseActivity activity;
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    private View widthReference;
    private boolean footerShown = false;
    private BaseListAdapter loadMoreListener;

    public CloudMusicAdapter(Context context, ArrayList<MusicItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        } else if (viewType == TYPE_ITEM) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_music_cloudlist, parent, false);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_music_cloudlist, parent, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        MusicItem item = getItem(position);
        // The footer is recognised by a null entry, not by position, so a null anywhere in the
        // list renders as a footer.
        if (item == null) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    protected CloudMusicViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new CloudMusicViewHolder(itemView);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The argument must be a BaseActivity or the cast throws ClassCastException; it is used only
     * to show the toast.
     */
    public void setActivity(Activity activity) {
        this.activity = (BaseActivity) activity;
    }


    /**
     * While true, binding the footer requests nothing; false lets the next footer bind call
     * onLoadMore again.
     */
    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public void setLoadMoreListener(BaseListAdapter listener) {
        this.loadMoreListener = listener;
    }

    @Override
    protected void afterBindViewHolder(CloudMusicViewHolder holder, int position) {
        MusicItem item = getItem(position);
        if (item != null) {
            holder.nameView.setText(item.name);
            holder.singerView.setText(item.singer);

			if (item.isExist()) {
				holder.statusView.setVisibility(View.INVISIBLE);
			} else {
				holder.statusView.setVisibility(View.VISIBLE);
				Drawable drawable = holder.statusView.getDrawable();
				if (item.isLoading()) {
					// The existing drawable is reused when it is already an AnimationDrawable, so
					// a rebind keeps the running animation instead of loading a new one.
					boolean needRes = drawable == null || !(drawable instanceof AnimationDrawable);
					if (needRes) {
						drawable = getContext().getResources().getDrawable(R.drawable.al_music_loading);
					}
					holder.statusView.setImageDrawable(drawable);
					((AnimationDrawable) drawable).start();
				} else {
					// Stops any animation left on a recycled view before the static icon replaces
					// it.
					if (drawable != null && drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).stop();
					}
					holder.statusView.setImageResource(R.drawable.music_cloud_load);
				}
			}


            // The listener captures the bind-time position, which it uses to rebind this row once
            // the row is marked loading.
            MusicCloudItemClickListener itemClickListener = new MusicCloudItemClickListener(holder, item, position);
            holder.itemView.setOnClickListener(itemClickListener);
        } else {
            if (widthReference == null) {
                // Without a width reference the footer spans the screen width; with one it copies
                // that view's current width, which is 0 before layout.
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = widthReference.getWidth();
            }
            // The flag is set before the listener call, so rebinding the footer during the load
            // does not request another page.
            if (!footerShown) {
                footerShown = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    public void setWidthReference(View view) {
        this.widthReference = view;
    }

    private class MusicCloudItemClickListener implements View.OnClickListener {
        private CloudMusicViewHolder holder;
        private MusicItem item;
        private int position;

        public MusicCloudItemClickListener(CloudMusicViewHolder holder, MusicItem item, int position) {
            this.holder = holder;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (item != null) {
				if (item.isExist()) {
					// A single MusicCloudResult is created lazily and reused for every post; only
					// its item is replaced.
					if (cloudResult == null) {
						cloudResult = new MusicCloudResult();
					}
					cloudResult.item = item;
					EventBus.getDefault().post(cloudResult);
					if (activity != null) {
						activity.showToast(CloudMusicAdapter.this.getContext().getResources().getString(R.string.music_cloud_addstatus));
					}
				} else {
					// Repeated taps while loading do nothing; the first tap flips the state, and
					// notifyItemChanged rebinds the row so the loading animation starts.
					if (!item.isLoading()) {
						item.setLoading();
						notifyItemChanged(position);
					}
				}
            }
        }
    }
}
