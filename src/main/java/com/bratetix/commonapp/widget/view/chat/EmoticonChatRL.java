/*
 * A bottom-aligned panel with a four-column grid of sticker images above a horizontally scrolling
 * row of text tabs, one tab per qualifying pack. setEmoticons filters the given packs and builds
 * the tabs. selectPack copies the chosen pack's file names into files and refreshes the grid. The
 * adapter then turns each name into an image URL under the current pack's dir, and a tap posts an
 * EmoticonClickEvent with that path on the default EventBus. packs, files and currentPack are
 * shared by the tabs, the selection and the adapter.
 */
package com.bratetix.commonapp.widget.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.emoticon.EmoticonClickEvent;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 聊天表情贴面板：下面一排表情包，上面是选中表情包的表情贴，点击表情贴发出 EmoticonClickEvent。
 * 面板靠 translationY 滑入滑出
 */
public class EmoticonChatRL extends RelativeLayout {
    /**
     * Filtered packs in the same order as the tabs, so packs index i belongs to tab i.
     */
    private final ArrayList<EmoticonItem> packs = new ArrayList<>();
    /**
     * File names of the selected pack. The adapter reads its size and items directly.
     */
    private final ArrayList<String> files = new ArrayList<>();
    private RecyclerView gridView;
    private LinearLayout tabLayout;
    private EmoticonItem currentPack;

    public EmoticonChatRL(Context context) {
        this(context, null);
    }

    public EmoticonChatRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        gridView = new RecyclerView(context);
        // Four stickers per row, in a grid area with a fixed height of 180dp.
        gridView.setLayoutManager(new GridLayoutManager(context, 4));
        gridView.setAdapter(new FileAdapter());
        content.addView(gridView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(180)));
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabLayout = new LinearLayout(context);
        tabScroll.addView(tabLayout);
        content.addView(tabScroll);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the grid and tab row to the bottom edge of the panel.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(content, lp);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * 只列出已购买且带表情贴文件的表情包
     */
    public void setEmoticons(BaseActivity activity, ArrayList<EmoticonItem> list, FragmentManager fragmentManager, boolean shown) {
        // Clearing both first keeps packs and tabs the same length after every call. selectPack
        // relies on this when it looks up packs by tab index.
        packs.clear();
        tabLayout.removeAllViews();
        if (list != null) {
            for (EmoticonItem item : list) {
                // A pack is kept only when its type and is_buy match the constants and it has a
                // file list. The null check lets selectPack add its files without another check.
                if (EmoticonItem.TYPE_EMOTICON.equals(item.type) && EmoticonItem.IS_BUY_OK.equals(item.is_buy) && item.files != null) {
                    packs.add(item);
                }
            }
        }
        for (final EmoticonItem pack : packs) {
            TextView tab = new TextView(getContext());
            tab.setText(pack.name);
            tab.setPadding(dp(12), dp(8), dp(12), dp(8));
            tab.setOnClickListener(v -> selectPack(pack));
            tabLayout.addView(tab);
        }
        // With no pack left, the grid is emptied and no tab is selected.
        selectPack(packs.isEmpty() ? null : packs.get(0));
    }

    /**
     * Accepts null, which clears files and deselects every tab.
     */
    private void selectPack(EmoticonItem pack) {
        currentPack = pack;
        files.clear();
        if (pack != null) {
            files.addAll(pack.files);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Marks only the tab whose pack is the same object as the chosen one. Identity
            // comparison works because the tabs were built from these same objects.
            tabLayout.getChildAt(i).setSelected(pack != null && packs.get(i) == pack);
        }
        // Full refresh, because the whole file list has been replaced.
        gridView.getAdapter().notifyDataSetChanged();
    }

    public int getViewHeight() {
        return getHeight();
    }

    /**
     * 移到 y 位置；移到 0 即滑入，收起(隐藏)的面板先显示出来
     */
    public void translateTo(float y, long duration) {
        // Only a target of 0 changes visibility. Any other target just animates translationY. For
        // example, translateTo(getViewHeight(), 200) moves the panel down by its own height over
        // 200 ms.
        if (y == 0) {
            setVisibility(VISIBLE);
        }
        animate().translationY(y).setDuration(duration).start();
    }

    /**
     * Joins the current pack's dir and the file name with a slash. It is called only for entries
     * in files, which are non-empty only while currentPack is set.
     */
    private String pathOf(String file) {
        return currentPack.dir + "/" + file;
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each cell fills its column width and is 72dp tall with 6dp padding.
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(72)));
            image.setPadding(dp(6), dp(6), dp(6), dp(6));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The path is built at bind time and captured by the click listener, so the event
            // carries the path of the sticker bound to this cell.
            final String path = pathOf(files.get(position));
            ImageLoader.loadImage(getContext(), (ImageView) holder.itemView, ApiUrls.imageUrl(path));
            holder.itemView.setOnClickListener(v -> {
                EmoticonClickEvent event = new EmoticonClickEvent();
                event.path = path;
                EventBus.getDefault().post(event);
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
