/*
 * Fetches the user's MyHorseItem entries and splits them for display: the entry with active == 1
 * fills a header with its name and expiry, and the rest fill a three-column grid. refreshList
 * creates a ZuoJiaListLoader and a MyHorseAdapter on its first call and starts a load. The reply
 * arrives over EventBus as MyZuoJiaListData in onListDataChange, which refills the grid list and
 * redraws the header. The renew button opens a VipTipDialog whose listener is given this object,
 * and renewDaoJu forwards an id to the loader's renewHorse.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.ZuoJiaListLoader;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.horselist.MyHorseAdapter;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.widget.dialog.VipTipDialog;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.util.ListUtil;

/**
 * The cars the user owns: the one in use in a header with its expiry and a renew button, the
 * others in a grid where a tap puts one in use.
 */
@SuppressLint("ValidFragment")
public class DaoJuFragment extends BaseClickActivity {
    /**
     * Top padding in pixels that findViews puts on the root layout; it is fixed at construction.
     */
    private final int topInset;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private View currentLayout;
    private TextView currentNameText;
    private TextView currentDateText;
    private Button renewButton;
    private VipTipDialog renewDialog;
    private ZuoJiaListLoader loader;
    private MyHorseAdapter adapter;
    /**
     * The grid's backing list, handed to the adapter once when the adapter is created;
     * onListDataChange clears and refills it rather than replacing it.
     */
    private final ArrayList<MyHorseItem> itemList = new ArrayList<>();
    /**
     * The entry with active == 1 from the latest list, or null when the list has none.
     */
    MyHorseItem activeItem;

    public DaoJuFragment(int topInset) {
        this.topInset = topInset;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_zuojialist);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        findViewById(R.id.rl_parent).setPadding(0, topInset, 0, 0);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        listView = (MyRecyclerView) findViewById(R.id.rv_zuojialist);
        currentLayout = findViewById(R.id.rl_my_zj_now);
        currentNameText = (TextView) findViewById(R.id.tv_my_zj_name);
        currentDateText = (TextView) findViewById(R.id.tv_my_zj_indate);
        renewButton = (Button) findViewById(R.id.btn_my_zj_renew);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The list is the pullable child, and the footer is turned off.
        pullLayout.setPullableView(listView);
        pullLayout.setNeedFooter(false);
        pullLayout.setPullListener(new DaoJuPullListener(this));
        renewButton.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        refreshList();
    }

    /**
     * Creates the loader and the adapter only on the first call, so any later call just starts a
     * new load; the result comes back through onListDataChange, not as a return value.
     */
    final void refreshList() {
        if (loader == null) {
            // Built from the Application, so the loader keeps no reference to the host.
            loader = new ZuoJiaListLoader(getActivity().getApplication());
        }
        if (adapter == null) {
            adapter = new MyHorseAdapter(getActivity(), itemList);
            adapter.setActivity((BaseActivity) getActivity());
            adapter.setHorseCallback(loader);
            // The adapter's column count has to stay equal to the span count of 3 given to the
            // layout manager below.
            adapter.setColumns(3);
            listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            listView.setAdapter(adapter);
        }
        loader.load();
    }

    /**
     * On success the loader reloads the list, and the reloaded list reaches this screen through
     * onListDataChange.
     */
    void renewDaoJu(String id) {
        loader.renewHorse((BaseActivity) getActivity(), id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_zj_renew) {
            // The dialog is built once and reused on later taps.
            if (renewDialog == null) {
                renewDialog = new VipTipDialog(getActivity());
                renewDialog.setTipText(getString(R.string.mydaoju_item_renew_tip));
                renewDialog.setYesText(getString(R.string.mydaoju_item_renew));
                renewDialog.setListener(new DaoJuRenewListener(this));
            }
            renewDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before the base class's onCreate, so the subscriber is in place before that
        // setup runs; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The car in use leaves the grid for the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyZuoJiaListData data) {
        // Ends any pull first, also after a failed load. A failed load posts a MyZuoJiaListData
        // with a null list, which empties the grid and hides the header.
        pullLayout.finishPull();
        itemList.clear();
        activeItem = null;
        if (!ListUtil.isEmptyOrNull(data.list)) {
            // If several entries have active == 1, the last one takes the header and the earlier
            // ones appear nowhere. For example, flags [0, 1, 1] put the third entry in the header
            // and only the first in the grid.
            for (MyHorseItem item : data.list) {
                if (item.active == 1) {
                    activeItem = item;
                } else {
                    itemList.add(item);
                }
            }
        }
        // An active entry with no horse info hides the header, and that entry is still kept out of
        // the grid.
        if (activeItem != null && activeItem.horse != null) {
            currentLayout.setVisibility(View.VISIBLE);
            currentNameText.setText(activeItem.horse.name);
            // A null or empty expiration means no end date: the header shows the no-expiry text
            // and hides the renew button. Otherwise only the text before the first whitespace is
            // shown, so an expiration of 'D T' shows 'D'.
            boolean forever = TextUtils.isEmpty(activeItem.expiration);
            String date = forever ? getString(R.string.MLiangHao_txt_4) : activeItem.expiration.split("\\s+")[0];
            currentDateText.setText(getString(R.string.my_daoju_indate) + date);
            renewButton.setVisibility(forever ? View.GONE : View.VISIBLE);
        } else {
            currentLayout.setVisibility(View.GONE);
        }
        // The header views are set directly; only the grid needs its adapter notified.
        adapter.notifyDataSetChanged();
    }
}
