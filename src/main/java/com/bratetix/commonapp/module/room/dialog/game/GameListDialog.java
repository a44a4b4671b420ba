/*
 * Full-width dialog anchored at the bottom that shows a room's games as a paged, two-row
 * horizontal grid, with one indicator dot per page. Showing it registers it on the EventBus and
 * sends a GET for the room's games. GameListCallback then refills gameItems, the list the adapter
 * was built with in setupList, and posts gameListEvent. onGameListChanged receives that event on
 * the main thread, refreshes the adapter and rebuilds the dots. Dismissing unregisters from the
 * bus. Tapping a game passes it to the GameSelectListener and dismisses; null padding cells show
 * nothing and ignore taps.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.dialog.base.BaseDialog;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.helper.PagingScrollHelper;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameListDialog extends BaseDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {
    /**
     * Created in setupList and handed to the adapter, then cleared and refilled by
     * GameListCallback. After a load its size is a multiple of 8 and it may hold null padding
     * entries.
     */
    ArrayList<GameItem> gameItems; // accessed by GameListCallback
    /**
     * Created lazily in loadGames and reused as the event posted after every load.
     */
    GameListEvent gameListEvent;

    private GameListAdapter adapter;
    /**
     * Click listeners cached by gameid, so rebinding a cell reuses a listener. Each listener keeps
     * the GameItem it was first created with for that gameid.
     */
    private HashMap<String, GameItemClickListener> callbacks;
    /**
     * -1 means no dot has been highlighted yet.
     */
    private int currentPage = -1;
    private int itemHeight;
    private int itemWidth;
    private LinearLayout indicatorLayout;
    private GameSelectListener listener;
    private MyRecyclerView recyclerView;
    private String roomNumber;
    private PagingScrollHelper pagingHelper;
    private View[] indicatorViews;

    public GameListDialog(@NonNull Context context) {
        super(context);
    }

    public GameListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected GameListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_gamelist);
        indicatorLayout = (LinearLayout) findViewById(R.id.indeLL);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Four cells span the screen width, and each cell is 1.2 times as tall as it is wide; for
        // example, 1080 px gives 270 by 324 px cells.
        this.itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / 4;
        this.itemHeight = (int) (this.itemWidth * 1.2f);
        // Height fits two item rows plus 20dp, as a fraction of screen height.
        float needH = ((float) (this.itemHeight * 2 + DisplayUtil.dip2px(20.0f, getContext()))) / ((float) DisplayUtil.getScreenHeight(getContext()));
        // Example: on a 1080 by 2340 px screen at density 3, needH = (648 + 60) / 2340 ≈ 0.30, so
        // the dialog spans the full width and about 30% of the height.
        setDialogSize(1.0f, needH, Gravity.BOTTOM);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_startshow_gamelist);
    }

    @Override
    protected void initViewListener(Bundle savedInstanceState) {
        super.initViewListener(savedInstanceState);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Paired with register in onShow, so each show and dismiss cycle registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameListChanged(GameListEvent event) {
        // gameItems stays null until setupList runs, so an event arriving earlier is ignored.
        if (gameItems != null) {
            adapter.notifyDataSetChanged();
            // The division is exact because the callback pads to whole pages; for example, 16
            // items give 2 dots. An empty list gives 0 dots, and selectIndicator(0) then returns
            // early.
            int pagecount = gameItems.size() / 8;
            // The paging helper is attached once and reused on later loads; only its page listener
            // is replaced each time.
            if (this.pagingHelper == null) {
                this.pagingHelper = new PagingScrollHelper();
                this.pagingHelper.setUpRecycleView(this.recyclerView);
            }
            // The dot array and views are rebuilt on every event, so the dot count follows the
            // latest page count.
            indicatorViews = new View[pagecount];
            this.indicatorLayout.removeAllViews();
            int dotsSize = DisplayUtil.dip2px(8.0f, getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotsSize, dotsSize);
            // These margins are raw pixels, while the dot size is converted from dp.
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            View v;
            for (int i = 0; i < pagecount; i++) {
                v = new View(getContext());
                v.setBackgroundResource(R.drawable.shape_indicator_no);
                this.indicatorLayout.addView(v, lp);
                indicatorViews[i]=v;
            }
            this.pagingHelper.setOnPageChangeListener(new GamePageChangeListener(this));
            // Highlights the first page after a rebuild; a currentPage left over from a longer
            // earlier list is skipped by the bounds check in selectIndicator.
            selectIndicator(0);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Registration happens before the request is sent, so the event posted by the callback
        // finds a subscriber.
        EventBus.getDefault().register(this);
        loadGames();
    }

    // accessor for the private selectIndicator
    static void selectIndicatorOf(GameListDialog dialog, int position) {
        dialog.selectIndicator(position);
    }

    private void clearCallbacks() {
        if (this.callbacks != null) {
            this.callbacks.clear();
        }
    }

    /**
     * Creates the cache map on first use, then returns one listener per gameid.
     */
    private GameItemClickListener getItemClickListener(String gameid, GameItem item) {
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        GameItemClickListener clickListener = this.callbacks.get(gameid);
        if (clickListener != null) {
            return clickListener;
        }
        clickListener = new GameItemClickListener(item);
        this.callbacks.put(gameid, clickListener);
        return clickListener;
    }

    private void onItemSelected(GameItem item) {
        if (this.listener != null) {
            this.listener.onGameSelected(item);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    private void setupList() {
        gameItems = new ArrayList<>();
        this.adapter = new GameListAdapter(getContext(), this.gameItems);
        // Two spans with horizontal orientation give two rows that scroll sideways.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setupList();
    }

    private void loadGames() {
        if (this.gameListEvent == null) {
            this.gameListEvent = new GameListEvent();
        }
        RequestParam params = new HttpHelper.Param();
        // Sends the value from setRoomNumber as the roomnumber2 query parameter.
        params.add("roomnumber2", this.roomNumber);
        HttpHelper.getInstance(getActivity().getApplication()).doGet(ApiUrls.apiBaseUrl + "v6/game?", params, new GameListCallback(this));
    }

    /**
     * Example: with 3 dots and currentPage 1, selecting 2 turns dot 1 off and dot 2 on and sets
     * currentPage to 2. A position at or past the dot count is ignored, and currentPage stays as
     * it was.
     */
    private void selectIndicator(int position) {
        if (indicatorViews == null) {
            return;
        }

        if (indicatorViews.length <= position) {
            return;
        }
        // The length check matters because the dots may have been rebuilt with fewer pages than
        // the one currentPage still points to.
        if (this.currentPage != -1 && this.currentPage < indicatorViews.length) {
            indicatorViews[this.currentPage].setBackgroundResource(R.drawable.shape_indicator_no);
        }
        if (indicatorViews.length != 0) {
            indicatorViews[position].setBackgroundResource(R.drawable.shape_indicator_on);
        }
        this.currentPage = position;
    }

    public void setListener(GameSelectListener listener) {
        this.listener = listener;
    }

    private class GameItemClickListener implements View.OnClickListener {
        private GameItem item;

        public GameItemClickListener(GameItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            GameListDialog.this.onItemSelected(this.item);
        }
    }

    private class GameItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public GameItemViewHolder(View v) {
            super(v);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.iconView = (ImageView) v.findViewById(R.id.iv_ico);
        }
    }

    private class GameListAdapter extends BaseRecyclerAdapter<GameItemViewHolder, GameItem> {
        public GameListAdapter(Context context, ArrayList<GameItem> list) {
            super(context, list);
        }

        @Override
        protected GameItemViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new GameItemViewHolder(itemView);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_startshow_gamelist, parent, false);
        }

        @Override
        protected void afterBindViewHolder(GameItemViewHolder holder, int position) {
            GameItem gitem = getItem(position);
            // Every cell, padding included, gets the fixed size, so blank slots keep the grid's
            // shape.
            holder.itemView.getLayoutParams().width = GameListDialog.this.itemWidth;
            holder.itemView.getLayoutParams().height = GameListDialog.this.itemHeight;
            // Padding cells hide their contents and drop any click listener that a recycled holder
            // still carries from a previous game.
            if (gitem == null) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.nameView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            }
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            // The icon is a square 65% of the cell width; for example, a 270 px cell gives a 175
            // px icon.
            holder.iconView.getLayoutParams().width = (int) (GameListDialog.this.itemWidth * 0.65f);
            holder.iconView.getLayoutParams().height = (int) (GameListDialog.this.itemWidth * 0.65f);
            holder.nameView.setText(gitem.name);
            ImageLoader.loadImage(getContext(), holder.iconView, gitem.icon);
            holder.itemView.setOnClickListener(GameListDialog.this.getItemClickListener(gitem.gameid, gitem));
        }
    }
}
