/*
 * A horizontal strip that inflates its own layout and lists function items in a MyRecyclerView.
 * Callers pass the activity and items to setData. An empty or null list hides the strip. Otherwise
 * the strip is shown and a fresh FunctionAdapter is bound to the list.
 */
package com.bratetix.commonapp.module.personal.special;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personal.adapter.FunctionAdapter;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class FunctionHorView extends LinearLayout {
    private FunctionAdapter adapter;
    private MyRecyclerView recyclerView;
    private ArrayList<FunctionItem> functionItems;

    private BaseActivity activity;

    public FunctionHorView(Context context) {
        super(context);
        initView();
    }

    public FunctionHorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FunctionHorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FunctionHorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here. With attachToRoot true, the layout's views become children of
     * this LinearLayout, so rv_functions can be found on it.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_function_hor, this, true);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_functions);
    }

    public void setData(BaseActivity activity, ArrayList<FunctionItem> functionItems) {
        // For an empty or null list the view is hidden and the stored activity, list and adapter
        // are left as they were.
        if (ListUtil.isEmptyOrNull(functionItems)) {
            setVisibility(GONE);
            return;
        }
        this.activity = activity;
        this.functionItems = functionItems;
        setVisibility(VISIBLE);
        updateAdapter();
    }

    /**
     * The layout manager is made once; the adapter is rebuilt on each call so that the list
     * passed on a later setData and its count are handed to the adapter.
     */
    private void updateAdapter() {
        // Only the first call installs the horizontal layout manager, since adapter is still null
        // then. Later calls keep the layout manager and swap the adapter.
        boolean firstTime = adapter == null;
        adapter = new FunctionAdapter(getContext(), functionItems);
        // Count is taken from the current list on every call.
        adapter.setItemCount(functionItems.size());
        adapter.setActivity(activity);
        adapter.setRecyclerView(recyclerView);
        if (firstTime) {
            // 0: horizontal orientation
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The new adapter replaces the old one on every call, followed by a full data-set refresh.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
