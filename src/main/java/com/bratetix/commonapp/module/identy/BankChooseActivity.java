/*
 * Offers banks to choose from and returns the choice to the caller as a RESULT_OK intent with
 * "CODE" and "NAME" extras, the same pair BankBindActivity reads. The list comes from
 * IdentityManager.loadBankList and arrives as a BankListData event, which replaces bankItems and
 * refreshes the adapter. Beside the list, onClick handles ten fixed buttons, tv_0 to tv_9. Each
 * returns its digit as the code and its own text as the name. The "is_no_alipay" extra hides tv_0.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.setting.help.adapter.CommonViewHolder;
import com.bratetix.commonapp.pojo.iden.BankItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行选择页面
 */
public class BankChooseActivity extends BaseTitleActivity {

    private ImageView backButton;
    private MyRecyclerView bankList;

    private BankChooseAdapter adapter;
    /**
     * Backing list handed to the adapter. onBankListResult clears and refills it in place.
     */
    private ArrayList<BankItem> bankItems;
    /**
     * Created on the first load and reused after that.
     */
    private IdentityManager loader;
    private boolean noAlipay;//是否不显示支付宝
    private TextView digitButton0;
    private TextView digitButton1;
    private TextView digitButton2;
    private TextView digitButton3;
    private TextView digitButton4;
    private TextView digitButton5;
    private TextView digitButton6;
    private TextView digitButton7;
    private TextView digitButton8;
    private TextView digitButton9;
    private View alipayDivider;
    private TextView extraButton1;
    private TextView extraButton2;
    private TextView extraButton3;
    private TextView extraButton4;
    private TextView extraButton5;
    private TextView extraButton6;
    private TextView extraButton7;

    /**
     * Holds the tv_name label of one bank row.
     */
    class BankChooseViewHolder extends CommonViewHolder {

        public TextView nameText;

        public BankChooseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class BankChooseAdapter extends BaseRecyclerAdapter<BankChooseViewHolder, BankItem> {

        public BankChooseAdapter(Context context, ArrayList<BankItem> data) {
            super(context, data);
        }

        @Override
        public View createItemView(ViewGroup viewGroup, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_bank_list, viewGroup, false);
        }

        @Override
        protected BankChooseViewHolder createViewHolder(ViewGroup viewGroup, View convertView, int viewType) {
            return new BankChooseViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(BankChooseViewHolder holder, int position) {
            BankItem bean = getItem(position);
            // Each row shows only the bank's name.
            holder.nameText.setText(bean.name);
            // A new listener is built on every bind, unlike the cached listeners of the agent and
            // company pickers.
            holder.itemView.setOnClickListener(new BankItemClickListener(this, bean));
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // When the extra is absent this is false, which leaves tv_0 visible.
        noAlipay = intent.getBooleanExtra("is_no_alipay", false);
    }

    private void loadBanks() {
        // Without the list view there is nowhere to show results, so nothing is loaded.
        if (bankList == null) {
            return;
        }
        // The list and the adapter exist before the request is sent, so onBankListResult has
        // something to fill.
        setupAdapter();
        if (loader == null) {
            loader = new IdentityManager(getApplication());
        }
        loader.loadBankList();
    }

    /**
     * Can be called more than once: the list is created only if missing, and the adapter is
     * created and attached only once.
     */
    private void setupAdapter() {
        if (bankItems == null) {
            bankItems = new ArrayList<>();
        }
        if (adapter != null) {
            return;
        }
        adapter = new BankChooseAdapter(this, bankItems);
        bankList.setLayoutManager(new LinearLayoutManager(this));
        bankList.setAdapter(adapter);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        bankList = (MyRecyclerView) findViewById(R.id.rv_list);
        // Looked up without casts. tv_0 may be absent from the layout, as the null checks in
        // initViews and initListeners allow.
        digitButton0 = findViewById(R.id.tv_0);// 0
        digitButton1 = findViewById(R.id.tv_1);// 1
        digitButton2 = findViewById(R.id.tv_2);// 2
        digitButton3 = findViewById(R.id.tv_3);// 3
        digitButton4 = findViewById(R.id.tv_4);// 4
        digitButton5 = findViewById(R.id.tv_5);// 5
        digitButton6 = findViewById(R.id.tv_6);// 6
        digitButton7 = findViewById(R.id.tv_7);// 7
        digitButton8 = findViewById(R.id.tv_8);// 8
        digitButton9 = findViewById(R.id.tv_9);// 9
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // With noAlipay true, tv_0 is hidden. The null checks cover a layout that lacks these
        // views.
        if (noAlipay) {
            if (digitButton0 != null) {
                digitButton0.setVisibility(View.GONE);
            }
            if (alipayDivider != null) {
                alipayDivider.setVisibility(View.GONE);
            }
        } else {
            if (digitButton0 != null) {
                digitButton0.setVisibility(View.VISIBLE);
            }
            if (alipayDivider != null) {
                alipayDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bankchoose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        // Click handlers are wired only when tv_0 exists. tv_1 to tv_9 are not null-checked, so
        // they must be present whenever tv_0 is.
        if (digitButton0 != null) {
            digitButton0.setOnClickListener(this);// 0
            digitButton1.setOnClickListener(this);// 1
            digitButton2.setOnClickListener(this);// 2
            digitButton3.setOnClickListener(this);// 3
            digitButton4.setOnClickListener(this);// 4
            digitButton5.setOnClickListener(this);// 5
            digitButton6.setOnClickListener(this);// 6
            digitButton7.setOnClickListener(this);// 7
            digitButton8.setOnClickListener(this);// 8
            digitButton9.setOnClickListener(this);// 9
            if (extraButton1 != null) extraButton1.setOnClickListener(this);
            if (extraButton2 != null) extraButton2.setOnClickListener(this);
            if (extraButton3 != null) extraButton3.setOnClickListener(this);
            if (extraButton4 != null) extraButton4.setOnClickListener(this);
            if (extraButton5 != null) extraButton5.setOnClickListener(this);
            if (extraButton6 != null) extraButton6.setOnClickListener(this);
            if (extraButton7 != null) extraButton7.setOnClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankListResult(BankListData data) {
        // A null or empty reply is ignored and the current items stay on screen. Otherwise the
        // list is refilled in place rather than reassigned.
        if (!ListUtil.isEmptyOrNull(data.list)) {
            bankItems.clear();
            bankItems.addAll(data.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each fixed button maps to a code "0" through "9", and its name is taken from the
        // button's text. The back arrow finishes without a result. Any other click falls through
        // with empty code and name and still returns RESULT_OK and finishes.
        String name = "";
        String code = "";
        switch (v.getId()) {
            case R.id.tv_0: {
                code = "0";
                name = digitButton0.getText().toString();
            }
            break;
            case R.id.tv_1: {
                code = "1";
                name = digitButton1.getText().toString();
            }
            break;
            case R.id.tv_2: {
                code = "2";
                name = digitButton2.getText().toString();
            }
            break;
            case R.id.tv_3: {
                code = "3";
                name = digitButton3.getText().toString();
            }
            break;
            case R.id.tv_4: {
                code = "4";
                name = digitButton4.getText().toString();
            }
            break;
            case R.id.tv_5: {
                code = "5";
                name = digitButton5.getText().toString();
            }
            break;
            case R.id.tv_6: {
                code = "6";
                name = digitButton6.getText().toString();
            }
            break;
            case R.id.tv_7: {
                code = "7";
                name = digitButton7.getText().toString();
            }
            break;
            case R.id.tv_8: {
                code = "8";
                name = digitButton8.getText().toString();
            }
            break;
            case R.id.tv_9: {
                code = "9";
                name = digitButton9.getText().toString();
            }
            break;
            case R.id.iv_back:
                finish();
                return;
            default:
                break;
        }
        // For example, tapping tv_3 returns CODE "3" with NAME set to that button's text. The
        // default path returns two empty strings, which BankBindActivity's validateInput rejects
        // as no bank chosen.
        Intent intent = new Intent();
        intent.putExtra("CODE", code);
        intent.putExtra("NAME", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribing before super.onCreate means the subscription is already in place while the
        // base class runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadBanks();
    }

}
