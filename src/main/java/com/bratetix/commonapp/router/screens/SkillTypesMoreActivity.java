/*
 * Shows every skill type from the SKILLTYPES extra in a four-column grid. readIntent stores the
 * list. initViews wraps each entry in a SkillTypeItem for SkillTypeAdapter, and also gives the
 * adapter this activity and the raw list. Other screens open it through navigate.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.skilluser.view.SkillTypeAdapter;
import com.bratetix.commonapp.module.skilluser.view.SkillTypeItem;
import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;
import com.bratetix.commonapp.router.base.BaseActivity2;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;

/**
 * All the skill types (the SKILLTYPESMOREACTIVITY key, from the "more" cell of the skill users screen;
 * SKILLTYPES holds them), each opening the users of that skill.
 */
public class SkillTypesMoreActivity extends BaseTitleActivity implements BaseActivity2 {
    /**
     * Null when the extra is missing; initViews then builds no cells but still sets up the grid.
     */
    private ArrayList<SkillEditItem> skillTypes;

    @SuppressWarnings("unchecked")
    @Override
    protected void readIntent(Intent intent) {
        // Unchecked cast: the extra is expected to be an ArrayList of SkillEditItem.
        skillTypes = (ArrayList<SkillEditItem>) intent.getSerializableExtra("SKILLTYPES");
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skilltypes_more);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // One cell per skill type, in list order; for example, three types give three cells.
        ArrayList<SkillTypeItem> items = new ArrayList<>();
        if (skillTypes != null) {
            for (SkillEditItem skill : skillTypes) {
                SkillTypeItem item = new SkillTypeItem();
                item.skill = skill;
                items.add(item);
            }
        }
        SkillTypeAdapter adapter = new SkillTypeAdapter(this, items);
        adapter.setActivity(this);
        // The adapter gets the original list as well as the wrapped items; both stay in the same
        // order.
        adapter.setSkillEditItems(skillTypes);
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_list);
        // Four cells per row, so nine types fill three rows, the last holding one cell.
        listView.setLayoutManager(new GridLayoutManager(this, 4));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SkillTypesMoreActivity.class);
        activity.startActivity(intent);
    }
}
