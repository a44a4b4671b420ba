/*
 * Starts hidden; setActivity subscribes it to EventBus once and release unsubscribes, so the two
 * must bracket the view's life, and setActivity must come before loadProducts or the reply goes
 * unheard. loadProducts records the owner id and calls YuShangApi.requestRoomCar; the reply
 * arrives on the main thread as UserProductListData, and replies for any other id are dropped.
 * Each accepted reply replaces the whole product list, then shows the view if there are products
 * and hides it if there are none. The listener hears only real changes of visibility.
 */
package com.bratetix.commonapp.module.yushang.view.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.user.event.UserProductListData;
import com.bratetix.commonapp.module.yushang.view.product.adapter.ProductListAdapter;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The products of a chat's owner (a user or a group) shown over the chat. The module picks the
 * rows (94 a group owner's own list, 95 a viewer's); the view shows itself when products arrive
 * and back closes it first.
 */
public class RoomProductListView extends FrameLayout {

    /**
     * Hears when the list was shown or put away.
     */
    public static class ProductListListener {
        /**
         * Both hooks do nothing by default, so a subclass overrides only the one it needs.
         */
        public void onShow() {
        }

        public void onHide() {
        }
    }

    private final MyRecyclerView recyclerView;
    /**
     * The adapter is built over this list, which is only ever refilled in place.
     */
    private final ArrayList<ProductItem> products = new ArrayList<>();
    private ProductListAdapter adapter;
    private Activity activity;
    private ProductListListener listener;
    private YuShangApi api;
    /**
     * Read again on every reply, so a new module takes effect on the next load.
     */
    private int nowModule = 95;
    private String ownerId;
    /**
     * Guards against registering twice, which greenrobot EventBus rejects with an exception.
     */
    private boolean registered;

    public RoomProductListView(Context context) {
        this(context, null);
    }

    public RoomProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new MyRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setListener(ProductListListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void setNowModule(int module) {
        this.nowModule = module;
    }

    public void loadProducts(String ownerId) {
        this.ownerId = ownerId;
        // Made once from the application context and reused for later loads.
        if (api == null) {
            api = new YuShangApi((android.app.Application) getContext().getApplicationContext());
        }
        api.requestRoomCar(ownerId, 0, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProducts(UserProductListData data) {
        // Before any load ownerId is null and every reply is dropped; other screens may post this
        // event type for other users.
        if (ownerId == null || !ownerId.equals(data.userid)) {
            return;
        }
        products.clear();
        if (!ListUtil.isEmptyOrNull(data.list)) {
            products.addAll(data.list);
        }
        // Made on the first accepted reply, even an empty one, with the activity known at that
        // moment.
        if (adapter == null) {
            adapter = new ProductListAdapter(getContext(), products);
            adapter.setActivity(activity);
            adapter.setParentView(recyclerView);
            recyclerView.setAdapter(adapter);
        }
        adapter.setListType(nowModule);
        adapter.notifyDataSetChanged();
        // An empty or failed reply hides the list even if it showed products before.
        if (products.isEmpty()) {
            hide();
        } else if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    private void hide() {
        // Only a shown list is hidden, so onHide never fires twice in a row.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    /**
     * True when back may leave the screen; a shown list is put away instead.
     */
    public boolean canGoBack() {
        if (getVisibility() == VISIBLE) {
            hide();
            return false;
        }
        return true;
    }

    /**
     * The adapter and products are kept; a later setActivity subscribes the view again.
     */
    public void release() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }
}
