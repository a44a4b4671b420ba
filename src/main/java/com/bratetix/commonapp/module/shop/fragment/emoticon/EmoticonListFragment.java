/*
 * Shows the emoticon shop list. During logic setup it builds an EmoticonListController over its
 * own items list and asks an EmoticonPresenter for the shop list, tagging the request with its own
 * hashCode. Results arrive as EmoticonListEvent on the main thread and are applied only when the
 * tag matches and the controller still exists. A posted EmoticonBuyResult reruns the same setup,
 * which fetches the list again.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonBuyResult;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmoticonListFragment extends BaseClickActivity {

    @Override
    protected void setLayout(Bundle bundle) {
        setContentLayout(R.layout.fragment_emoticon);
    }

    private boolean paddingEnabled = false;
    private int topPadding;

    /**
     * Only this constructor sets the padding flag; the no-argument constructor leaves the top
     * padding unapplied.
     */
    @SuppressLint("ValidFragment")
    public EmoticonListFragment(int topPadding) {
        paddingEnabled = true;
        this.topPadding = topPadding;


    }

    public EmoticonListFragment() {
    }

    private View parentView;
    private MyRecyclerView recyclerView;

    @Override
    protected void findViews(Bundle bundle) {
        parentView = findView(R.id.ll_parent);
        recyclerView = (MyRecyclerView) findView(R.id.rv_biaoqingbao);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Applied once during setup, and only if the ll_parent view was found.
        if (paddingEnabled) {
            if (parentView != null) {
                parentView.setPadding(0, topPadding, 0, 0);
            }
        }
    }

    @Override
    protected void initLogic(Bundle bundle) {
        setupContent();
    }

    @Override
    protected void initListener(Bundle bundle) {
        super.initListener(bundle);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    protected void onReload() {
        super.onReload();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_change) {
            ActivityRouter.getActivity("")
                    .startActivity(getActivity(), null);
        }
    }

    private EmoticonPresenter presenter;
    private EmoticonListController controller;

    private ArrayList<EmoticonItem> items;


    private void setupContent() {
        // The controller is built before loading because the list event handler drops results
        // while it is null.
        initController();
        loadEmoticons();
    }


    private void loadEmoticons() {
        if (presenter == null) {
            presenter = new EmoticonPresenter(getActivity().getApplication());
        }
        // The tag is set before every load, so the returned event carries this fragment's hashCode
        // and other instances listening for the same event type ignore it.
        presenter.setListHash(hashCode());
        presenter.loadShopList();

    }


    private void initController() {
        // The items list outlives view destruction, so a rebuilt controller reuses it.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Built once per view; after onDestroyView clears it, the next setupContent builds a new
        // one for the current recycler view.
        if (controller == null) {
            controller = new EmoticonListController(getActivity());
            // This also resets the controller's span count to 3.
            controller.setLayoutMode(79);
            controller.setItems(items);
            controller.setRecyclerView(recyclerView);
            controller.init();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration lasts until onDestroy, longer than the view, and events that arrive while
        // the controller is null are dropped by the handler.
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // With the controller gone, late list events do nothing until setupContent runs again.
        if (controller != null) {
            controller = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmoticonListEvent(EmoticonListEvent event) {
        if (event.hashCode != this.hashCode() || controller == null) {//视图已销毁，重建时会重新加载
            return;
        }
        controller.updateItems(event.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmoticonBuyResult(EmoticonBuyResult event) {
        // Keeps an existing controller and requests the shop list again.
        setupContent();
    }


}
