/*
 * Shows the user's numbers: the active one in a header with its expiry and a renew button, and the
 * rest in a list run by LiangHaoListController. refreshList asks LiangHaoListLoader for the list.
 * The MyLiangHaoListData result, handled on the main thread, pulls the active entry out for the
 * header. An ActiveLiangHaoData event marks which number is active and redraws the header and
 * list.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.ActiveLiangHaoData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.LiangHaoListController;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.LiangHaoListLoader;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.MyLiangHaoListData;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.widget.dialog.VipTipDialog;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class MyLiangHaoFragment extends BaseClickActivity implements TextView.OnEditorActionListener {

    private VipTipDialog renewDialog;
    private View parentLayout;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private View currentLayout;
    private ImageView currentIcon;
    private TextView currentNameText;
    private TextView currentDateText;
    private Button renewButton;
    private LiangHaoListLoader lianghaoLoader;
    private ArrayList<MyLiangHaoItem> itemList;
    private LiangHaoListController listController;
    private int topInset;
    /**
     * The number shown in the header. It is package-private so LiangHaoRenewListener can read its
     * id, and it keeps its old value when a new list has no active entry.
     */
    MyLiangHaoItem activeItem;

    public MyLiangHaoFragment(int topInset) {
        this.topInset = topInset;
    }

    /**
     * Builds the list and controller once; later calls reuse them. requestList creates the loader
     * before calling this method, so setListLoader receives a loader.
     */
    private void initList() {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        if (listController == null) {
            listController = new LiangHaoListController((BaseActivity) getActivity());
            listController.setListType(47);
            listController.setList(itemList);
            listController.setRecyclerView(listView);
            listController.setListLoader(lianghaoLoader);
            listController.initRecyclerView();
        }
    }

    private void requestList() {
        if (lianghaoLoader == null) {
            lianghaoLoader = new LiangHaoListLoader(getActivity().getApplication());
        }
        initList();
        lianghaoLoader.loadList();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        refreshList();
    }

    /**
     * Shared entry point for loadData and LiangHaoPullListener.
     */
    final void refreshList() {
        requestList();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        // The pull header and footer are turned off; finishPull is still called when results
        // arrive.
        pullLayout.setNeedHeader(false);
        pullLayout.setNeedFooter(false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.rl_parent);
        parentLayout.setPadding(0, topInset, 0, 0);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        listView = (MyRecyclerView) findViewById(R.id.rv_lianghaolist);
        currentLayout = findViewById(R.id.rl_my_lh_now);
        currentIcon = (ImageView) findViewById(R.id.iv_my_lh_now);
        currentNameText = (TextView) findViewById(R.id.tv_my_lh_name);
        currentDateText = (TextView) findViewById(R.id.tv_my_lh_indate);
        renewButton = (Button) findViewById(R.id.btn_my_lh_renew);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_lianghaolist);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new LiangHaoPullListener(this));
        renewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles only the renew button and does not pass the click to super.onClick.
        if (v.getId() == R.id.btn_my_lh_renew) {
            showRenewDialog();
        }
    }

    /**
     * Creates the dialog once, with its texts and LiangHaoRenewListener, and reuses it afterwards;
     * confirming renews activeItem.
     */
    private void showRenewDialog() {
        if (renewDialog == null) {
            renewDialog = new VipTipDialog(getActivity());
            renewDialog.setTipText(getString(R.string.mydaoju_item_renew_tip));
            renewDialog.setYesText(getString(R.string.mydaoju_item_renew));
            renewDialog.setListener(new LiangHaoRenewListener(this));
        }
        renewDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber methods exist before the base class
        // setup runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyLiangHaoListData data) {
        pullLayout.finishPull();
        pullLayout.finishPull();
        itemList.clear();
        if (!ListUtil.isEmptyOrNull(data.list)) {
            itemList.addAll(data.list);
        }
        int position = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).active == 1) {
                position = i;
            }
        }
        if (position != -1) {
            // itemList was copied from data.list, so the same index is valid in both. The entry is
            // removed from data.list only, and itemList still holds it.
            activeItem = data.list.remove(position);//这里传入的是请求回的数据中位置
            showActiveItem(activeItem);
        }
        // The controller receives both the full list and the result without the active entry.
        listController.onListResult(pullLayout, itemList, data.list);
    }

    /**
     * Creates the loader with the application context if the list was never requested, then renews
     * through the hosting activity.
     */
    void renewLiangHao(String id) {
        if (lianghaoLoader == null) {
            lianghaoLoader = new LiangHaoListLoader(App.getApp());
        }
        lianghaoLoader.renewLiangHao((BaseActivity) getActivity(), id);
    }

    /**
     * Returns the text before the first run of whitespace, e.g. "day time" gives "day". Text that
     * starts with whitespace gives an empty string, because split keeps the leading empty token.
     */
    private String firstToken(String text) {
        return text.split("\\s+")[0];
    }

    /**
     * Null hides the header. An empty expiration shows the label with a fixed string and hides the
     * renew button. Otherwise the label and the first token of the expiration are shown, with the
     * renew button visible.
     */
    private void showActiveItem(MyLiangHaoItem item) {
        if (item != null) {
            currentLayout.setVisibility(View.VISIBLE);
            currentNameText.setText(item.haoma_info.haoma);
            String exp = "";
            if (TextUtils.isEmpty(item.expiration)) {
                exp = getContext().getResources().getString(R.string.my_daoju_indate) + getContext().getResources().getString(R.string.MLiangHao_txt_4);
                renewButton.setVisibility(View.GONE);
            } else {
                exp = getContext().getResources().getString(R.string.my_daoju_indate) + firstToken(item.expiration);
                renewButton.setVisibility(View.VISIBLE);
            }
            currentDateText.setText(exp);
        } else {
            currentLayout.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(ActiveLiangHaoData data) {
        if (activeItem != null) {
            itemList.add(activeItem);
        }

        if (!ListUtil.isEmptyOrNull(itemList)) {
            keepCurrent(data);
            listController.notifyListChanged();
        }
    }

    /**
     * Sets active to 1 on each entry whose id equals data.lianghaoid and 0 on all others, then
     * moves the matched entry from itemList to the header. With no match, every entry ends
     * inactive and activeItem is unchanged.
     */
    private void keepCurrent(ActiveLiangHaoData data) {
        int position = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (data.lianghaoid.equals(itemList.get(i).id)) {
                itemList.get(i).active = 1;
                position = i;
            } else {
                itemList.get(i).active = 0;
            }

        }
        if (position != -1) {
            this.activeItem = itemList.get(position);
            showActiveItem(this.activeItem);
            itemList.remove(position);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

}
