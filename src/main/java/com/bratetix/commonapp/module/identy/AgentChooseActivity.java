/*
 * Presents a searchable list of agents and returns the tapped one to the caller as a RESULT_OK
 * intent, with its userid under "CODE" and its nickname under "NAME". initData builds the two
 * lists and the adapter, shows progress, and sends a GET whose reply is handled by
 * AgentListCallback. applyAllAgents and filterAgents rebuild filteredAgents from allAgents and
 * then post listEvent. onListDataChange receives that event on the main thread, sets hasItems and
 * refreshes the adapter. The adapter reads the shared hasItems flag to choose between the agent
 * row layout and a full-size empty layout.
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
import com.bratetix.commonapp.pojo.iden.Agent;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.recyclerview.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择所属经纪人页面
 */
public class AgentChooseActivity extends BaseTitleActivity {

    private ImageView backButton;
    private MyRecyclerView agentList;
    private AgentChooseAdapter adapter;

    EditText searchInput;

    /**
     * A single AgentListData instance is posted for every refresh. onListDataChange never reads
     * its contents, so the event serves only as a signal to redraw.
     */
    AgentListData listEvent = new AgentListData();
    /**
     * Holds click listeners keyed by agent userid. They are created on demand in getClickListener
     * and emptied in onDestroy.
     */
    private HashMap<String, AgentChooseClickListener> clickListeners;
    /**
     * True while filteredAgents holds real agents, and false while it holds only the null
     * placeholder. It starts true and only onListDataChange changes it.
     */
    private boolean hasItems = true;

    ArrayList<Agent> allAgents;      // all agents loaded from API
    ArrayList<Agent> filteredAgents; // filtered results shown in UI

    private void clearClickListeners() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    private class AgentChooseClickListener implements View.OnClickListener {

        private Agent agent;

        public AgentChooseClickListener(Agent agent) {
            this.agent = agent;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("CODE", agent.userid);
            intent.putExtra("NAME", agent.nickname);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        agentList = (MyRecyclerView) findViewById(R.id.rv_agents);
        searchInput = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        String hint = String.format(getResources().getString(R.string.SearchUser_search_hint),cache.usernumber_name);
        searchInput.setHint(hint);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agentchoose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new AgentSearchWatcher(this));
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
        // Registering before super.onCreate means the subscription is already active during
        // whatever super.onCreate runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The listener cache is emptied and the EventBus subscription is removed before the base
        // class tears down.
        clearClickListeners();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(AgentListData data) {
        // An empty result gets one null entry so the adapter still has a row to draw, and with
        // hasItems false that row uses the empty layout. For example, a query matching nothing
        // leaves [], which becomes [null]; getItemViewType then returns 1 and the row is stretched
        // to the list's size.
        if (filteredAgents == null || filteredAgents.size() == 0) {
            hasItems = false;
            filteredAgents.add(null);
        } else {
            hasItems = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The lists and the adapter are created before the request is sent, so they already exist
        // for any later refresh.
        setupRecyclerView();
        showProgress();
        loadAgents();
    }

    private void loadAgents() {
        String url = ApiUrls.apiBaseUrl + "ajax/get_all_agent.php?";
        HttpHelper.getInstance(getApplication()).get(url, null, new AgentListCallback(this));
    }

    private void setupRecyclerView() {
        allAgents = new ArrayList<>();
        filteredAgents = new ArrayList<>();
        // The adapter is given filteredAgents itself. Every later change clears and refills that
        // same list rather than assigning a new one to the field.
        adapter = new AgentChooseAdapter(this, filteredAgents);
        agentList.setLayoutManager(new LinearLayoutManager(this));
        agentList.setAdapter(adapter);
    }

    final void applyAllAgents() {
        // Restores the unfiltered list. clear() also drops a null placeholder left over from an
        // earlier empty state.
        filteredAgents.clear();
        filteredAgents.addAll(allAgents);
        EventBus.getDefault().post(listEvent);
    }

    /**
     * Keeps each non-null agent whose nickname contains the query ignoring case, or whose
     * usernumber contains it exactly as typed. For example, query "Li" keeps nickname "alice", and
     * query "02" keeps usernumber "1023". An empty query keeps every non-null agent, because
     * contains("") is true.
     */
    final void filterAgents(String query) {
        filteredAgents.clear();
        for (Agent agent : allAgents) {
            if (agent == null) continue;
            if (agent.nickname.toLowerCase().contains(query.toLowerCase()) ||
                    agent.usernumber.contains(query)) {
                filteredAgents.add(agent);
            }
        }
        EventBus.getDefault().post(listEvent);
    }

    /**
     * Returns one listener per userid and reuses it on every rebind. If two agents share a userid,
     * both rows use the listener built for whichever was bound first, so both return that agent.
     */
    private AgentChooseClickListener getClickListener(String key, Agent agent) {
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        AgentChooseClickListener listener = clickListeners.get(key);
        if (listener == null) {
            listener = new AgentChooseClickListener(agent);
            clickListeners.put(key, listener);
        }
        return listener;
    }

    private class AgentChooseAdapter extends BaseRecyclerAdapter<AgentChooseViewHolder, Agent> {

        public AgentChooseAdapter(Context context, ArrayList<Agent> data) {
            super(context, data);
        }

        @Override
        public View createItemView(ViewGroup viewGroup, int viewType) {
            // hasItems picks one layout for all rows at once, which matches the 0 or 1 that
            // getItemViewType reports.
            if (hasItems) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_agent_list, viewGroup, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, viewGroup, false);
        }

        @Override
        protected AgentChooseViewHolder createViewHolder(ViewGroup viewGroup, View convertView, int viewType) {
            return new AgentChooseViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(AgentChooseViewHolder holder, int position) {
            if (hasItems) {
                Agent bean = getItem(position);
                if (bean != null) {
                    // The row text is the nickname followed by the usernumber in parentheses, for
                    // example "alice(1023)".
                    holder.nameText.setText(bean.nickname + "(" + bean.usernumber + ")");
                    holder.itemView.setOnClickListener(getClickListener(bean.userid, bean));
                }
            } else {
                // The placeholder row is sized to the list's current width and height, so the
                // empty layout fills the visible area.
                holder.itemView.getLayoutParams().height = agentList.getHeight();
                holder.itemView.getLayoutParams().width = agentList.getWidth();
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

    private class AgentChooseViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public AgentChooseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_agent);
        }
    }
}
