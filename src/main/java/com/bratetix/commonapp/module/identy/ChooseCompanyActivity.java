/*
 * Presents a searchable list of companies and returns the tapped one to the caller as a RESULT_OK
 * intent, with its userid under "CODE" and its name under "NAME". initData creates the full and
 * filtered lists and the adapter, shows progress and requests the company list, whose reply goes
 * to CompanyListCallback. applyAllCompanies and filterCompanies rebuild filteredCompanies from
 * allCompanies and post listEvent, an AgentListData. onListDataChange handles it on the main
 * thread by setting hasItems and refreshing the adapter. The rows use the same layouts and view
 * ids as the agent picker.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.iden.Company;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择所属公司页面
 */
public class ChooseCompanyActivity extends BaseTitleActivity {

    private ImageView backButton;
    private MyRecyclerView companyList;
    private CompanyChooseAdapter adapter;

    EditText searchInput;

    /**
     * Reused for every refresh as a bare signal that the subscriber never reads. Because its type
     * is AgentListData, any AgentListData posted on the default bus also reaches this page's
     * subscriber while it is registered.
     */
    AgentListData listEvent = new AgentListData();
    /**
     * Listeners keyed by company userid, cleared in onDestroy.
     */
    private HashMap<String, CompanyChooseClickListener> clickListeners;
    /**
     * False only while filteredCompanies holds the single null placeholder. Only onListDataChange
     * sets it.
     */
    private boolean hasItems = true;

    ArrayList<Company> allCompanies;      // all companies loaded from API
    ArrayList<Company> filteredCompanies; // filtered results shown in UI

    private void clearClickListeners() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    private class CompanyChooseClickListener implements View.OnClickListener {

        private Company company;

        public CompanyChooseClickListener(Company company) {
            this.company = company;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("CODE", company.userid);
            intent.putExtra("NAME", company.name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        // Uses the same rv_agents id as the agent picker's layout.
        companyList = (MyRecyclerView) findViewById(R.id.rv_agents);
        searchInput = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        String hint = String.format(getResources().getString(R.string.SearchUser_search_hint), cache.usernumber_name);
        searchInput.setHint(hint);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_company);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new CompanySearchWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered ahead of super.onCreate, and removed in onDestroy after the listener cache is
        // cleared.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        clearClickListeners();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(AgentListData data) {
        // An empty result becomes [null] so that one row remains. With hasItems false, that row
        // shows the empty layout sized to the list.
        if (filteredCompanies == null || filteredCompanies.size() == 0) {
            hasItems = false;
            filteredCompanies.add(null);
        } else {
            hasItems = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupRecyclerView();
        showProgress();
        loadCompanies();
    }

    private void loadCompanies() {
        // Asks for page "0" with num "1000" in a single request. No other page is requested here.
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", "0");
        params.add("num", "1000");
        String url = ApiUrls.apiBaseUrl + "v6/company/list?";
        HttpHelper.getInstance(getApplication()).get(url, params, new CompanyListCallback(this));
    }

    private void setupRecyclerView() {
        allCompanies = new ArrayList<>();
        filteredCompanies = new ArrayList<>();
        // The adapter gets filteredCompanies itself. Later changes clear and refill that list
        // instead of replacing the field.
        adapter = new CompanyChooseAdapter(this, filteredCompanies);
        companyList.setLayoutManager(new LinearLayoutManager(this));
        companyList.setAdapter(adapter);
    }

    final void applyAllCompanies() {
        // clear() also removes a null placeholder left over from an empty state.
        filteredCompanies.clear();
        filteredCompanies.addAll(allCompanies);
        EventBus.getDefault().post(listEvent);
    }

    /**
     * Matches on name only, ignoring case. For example, query "TEC" keeps a company named
     * "Northtech Ltd". An empty query keeps every non-null company, because contains("") is true.
     */
    final void filterCompanies(String query) {
        filteredCompanies.clear();
        for (Company company : allCompanies) {
            if (company == null) continue;
            if (company.name.toLowerCase().contains(query.toLowerCase())) {
                filteredCompanies.add(company);
            }
        }
        EventBus.getDefault().post(listEvent);
    }

    /**
     * Returns one listener per userid and reuses it across rebinds. Companies that share a userid
     * share the listener made for whichever was bound first, so both return that company.
     */
    private CompanyChooseClickListener getClickListener(String key, Company company) {
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        CompanyChooseClickListener listener = clickListeners.get(key);
        if (listener == null) {
            listener = new CompanyChooseClickListener(company);
            clickListeners.put(key, listener);
        }
        return listener;
    }

    private class CompanyChooseAdapter extends BaseRecyclerAdapter<CompanyChooseViewHolder, Company> {

        public CompanyChooseAdapter(Context context, ArrayList<Company> data) {
            super(context, data);
        }

        @Override
        public View createItemView(ViewGroup viewGroup, int viewType) {
            // hasItems picks the layout for every row, consistent with getItemViewType's 0 or 1.
            if (hasItems) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_agent_list, viewGroup, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, viewGroup, false);
        }

        @Override
        protected CompanyChooseViewHolder createViewHolder(ViewGroup viewGroup, View convertView, int viewType) {
            return new CompanyChooseViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(CompanyChooseViewHolder holder, int position) {
            if (hasItems) {
                Company bean = getItem(position);
                if (bean != null) {
                    // Unlike the agent rows, only the name is shown, with no number in
                    // parentheses.
                    holder.nameText.setText(bean.name);
                    holder.itemView.setOnClickListener(getClickListener(bean.userid, bean));
                }
            } else {
                // The placeholder row takes the list's current size, so the empty layout fills it.
                holder.itemView.getLayoutParams().height = companyList.getHeight();
                holder.itemView.getLayoutParams().width = companyList.getWidth();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (hasItems) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private class CompanyChooseViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public CompanyChooseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_agent);
        }
    }
}
