/*
 * Shows one emoticon pack: a header with its name, cover and title, a buy button, and a
 * four-column grid of every image in the pack. The EmoticonItem arrives as the serializable "data"
 * extra; initData fills the header and initLogic builds the grid, and both stop when the extra is
 * missing. Tapping buy passes the same item to BuyEmoticonActivity with request code 102, and a
 * RESULT_OK answer marks the item bought and relabels the button.
 */
package com.bratetix.commonapp.module.shop.activity.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.AbsBaseAdapter;
import lib.recyclerview.GridLayoutManager;
import lib.util.StringUtil;

public class EmoticonListShowActivity extends BaseTitleActivity {

    /**
     * Only set in parseIntent; null when the extra is absent, which makes initData finish the
     * screen and initLogic skip the grid.
     */
    private EmoticonItem emoticonItem;

    private ImageView backButton;
    private TextView titleText;
    private ImageView coverImage;
    private TextView nameText;
    private TextView emoticonTitleText;
    private TextView buyButton;
    private MyRecyclerView listView;

    private EmoticonAdapter adapter;

    /**
     * Column count shared by the GridLayoutManager and the adapter, so the spacing step sees the
     * same columns the grid lays out.
     */
    private int spanCount = 4;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        emoticonItem = (EmoticonItem) intent.getSerializableExtra("data");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        coverImage = findViewById(R.id.iv_cover);
        nameText = findViewById(R.id.tv_name);
        emoticonTitleText = findViewById(R.id.tv_emoticon_title);
        buyButton = findViewById(R.id.tv_buy);
        listView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // finish() does not return, so return here before the lines below read emoticonItem.
        if (emoticonItem == null) {
            finish();
            return;
        }
        // An empty or null name leaves both title views with whatever text the layout gives them.
        if (!StringUtil.isEmptyOrNull(emoticonItem.name)) {
            titleText.setText(emoticonItem.name);
            nameText.setText(emoticonItem.name);
        }
        ImageLoader.display(this, coverImage, ApiUrls.imageUrl(emoticonItem.cover));

        emoticonTitleText.setText(emoticonItem.title);

        setBuyState(emoticonItem.getIsBuy());
    }

    private void setupList() {
        // The adapter is built once and reused, so a second call only rewires it to the list and a
        // new layout manager; it keeps the files list it was first given.
        if (adapter == null) {
            adapter = new EmoticonAdapter(this, emoticonItem.files, emoticonItem.dir);
        }
        adapter.setRecyclerView(listView);
        adapter.setSpanCount(spanCount);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    /**
     * Binds each file name in the pack to a grid cell; the list and dir are used as given, and the
     * list's size is the item count.
     */
    public class EmoticonAdapter extends AbsBaseAdapter<ItemViewHolder> {

        private ArrayList<String> files;
        private String dir;

        private View recyclerView;
        private int spanCount;

        public EmoticonAdapter(Context ctx, ArrayList<String> list, String dir) {
            super(ctx);
            this.files = list;
            this.dir = dir;
        }

        public void setRecyclerView(View recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View root, int viewType) {
            return new ItemViewHolder(root);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_emoticon_show_list, parent, false);
        }

        /**
         * Runs per bound cell: first sizes the cell's spacer views when its AttrConstraintLayout
         * has spacing turned on, then loads the picture and sets the click listener.
         */
        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, int position) {
            // Cells whose layout lacks attrCL skip the spacing step entirely.
            boolean spaceEnabled = holder.attrLayout != null ? holder.attrLayout.getAttrs().isSpaceEnabled() : false;
            if (spaceEnabled) {
                int h = -1;
                int w = -1;
                if (holder.attrLayout != null) {
                    w = holder.attrLayout.getAttrs().getSpaceWidth();
                    h = holder.attrLayout.getAttrs().getSpaceHeight();
                }
                // Spacing is applied only for a positive width, while the height may still be -1
                // when passed on; the call takes the height before the width, then the four
                // spacers, the position, this adapter's spanCount and 0.
                if (w > 0) {
                    mesureItemSpace(h, w, holder.leftSpace,
                            holder.topSpace,
                            holder.rightSpace,
                            holder.bottomSpace,
                            position,
                            spanCount,
                            0
                    );
                }
            }

            // The image address is dir plus file name with no separator added, e.g. dir "packs/a/"
            // and file "1.png" give "packs/a/1.png", so any separator has to be part of dir.
            String item = files.get(position);
            ItemClickListener listener = new ItemClickListener(dir+item);
            ImageLoader.display(getContext(), holder.coverImage, ApiUrls.imageUrl(dir+item));

            holder.itemView.setOnClickListener(listener);
        }


        @Override
        public int getItemCount() {
            return files.size();
        }

        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
        }

        private class ItemClickListener implements View.OnClickListener {

            private String url;

            public ItemClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {
            }
        }
    }


    /**
     * Looks up the cell's views once per holder; an id missing from the inflated layout leaves
     * that field null, and afterBindViewHolder checks for null only on attrLayout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public AttrConstraintLayout attrLayout;
        public View bottomSpace;
        public View rightSpace;
        public View leftSpace;
        public View topSpace;

        public ImageView coverImage;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            attrLayout = itemView.findViewById(R.id.attrCL);
            bottomSpace = itemView.findViewById(R.id.v_bottom_space);
            rightSpace = itemView.findViewById(R.id.v_right_space);
            leftSpace = itemView.findViewById(R.id.v_left_space);
            topSpace = itemView.findViewById(R.id.v_top_space);
            coverImage = itemView.findViewById(R.id.iv_cover);
        }
    }


    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emoticon_list_show);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 matches the code passed to startActivityForResult in onClick, so only a completed
        // purchase from BuyEmoticonActivity changes the state.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Updates the held item too, so a later tap on buy passes an item already marked
            // bought.
            emoticonItem.setIs_buy("1");
            setBuyState(true);
        }
    }

    private void setBuyState(boolean isBuy) {
        if (isBuy) {
            buyButton.setText(getString(R.string.Shop_item_buy_ok));
        } else {
            buyButton.setText(getString(R.string.Shop_item_buy));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_buy) {
            Intent intent = new Intent();
            // Sent under the same "data" key this screen reads, so BuyEmoticonActivity receives
            // the pack being shown.
            intent.putExtra("data", emoticonItem);
            intent.setClass(this, BuyEmoticonActivity.class);
            startActivityForResult(intent, 102);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        // finish() in initData does not stop this call, so the missing-item case is checked again
        // before setupList reads the item's files and dir.
        if (emoticonItem == null) {
            return;
        }
        setupList();
    }


}
