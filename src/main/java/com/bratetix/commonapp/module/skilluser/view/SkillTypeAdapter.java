/*
 * Fills a list of skill-type tiles and routes taps to other screens. Each SkillTypeItem either
 * carries a SkillEditItem, shown with its category icon and name, or has a null skill, shown as a
 * fixed "more" tile. afterBindViewHolder attaches a new SkillTypeClickListener that captures that
 * item's skill. On a tap, the listener reads the adapter's activity and skillEditItems fields, so
 * setActivity and setSkillEditItems must be called before taps lead anywhere.
 */
package com.bratetix.commonapp.module.skilluser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ClickFilter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class SkillTypeAdapter extends BaseRecyclerAdapter<SkillTypeViewHolder, SkillTypeItem> {
    /**
     * List forwarded to the "more" screen; it is null until setSkillEditItems is called, and a
     * null list is then what the intent carries.
     */
    private ArrayList<SkillEditItem> skillEditItems;
    /**
     * Context used to start routed screens; while it is null every tap is ignored.
     */
    private Activity activity;

    public SkillTypeAdapter(Context context, ArrayList<SkillTypeItem> items) {
        super(context, items);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_skilltype_view, parent, false);
    }

    @Override
    protected void afterBindViewHolder(SkillTypeViewHolder holder, int position) {
        SkillTypeItem skillTypeItem = getItem(position);
        SkillEditItem skill = skillTypeItem.skill;
        // A null skill marks the "more" tile, so it gets the bundled drawable and string instead
        // of a remote image.
        if (skill != null) {
            ImageLoader.loadImage(getContext(), holder.icon, ApiUrls.imageUrl(skill.cate_icon));
            holder.name.setText(skill.skill_name);
        } else {
            holder.icon.setImageResource(R.drawable.skill_types_more);
            holder.name.setText(getContext().getResources().getString(R.string.skilluser_type_more));
        }
        // A new listener on every bind, so a recycled holder never keeps the previous item's
        // skill.
        holder.itemView.setOnClickListener(new SkillTypeClickListener(skill));
    }

    @Override
    protected SkillTypeViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {

        return new SkillTypeViewHolder(view);
    }


    public void setSkillEditItems(ArrayList<SkillEditItem> skillEditItems) {
        this.skillEditItems = skillEditItems;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private class SkillTypeClickListener implements View.OnClickListener {
        private SkillEditItem skillEditItem;

        public SkillTypeClickListener(SkillEditItem skillEditItem) {
            this.skillEditItem = skillEditItem;
        }

        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            // Taps that ClickFilter reports as too fast for this view id are dropped, so the
            // target screen does not open twice.
            if (ClickFilter.isFastClick(Integer.valueOf(v.getId()))) {
                return;
            }
            // The "more" tile forwards the whole skillEditItems list; any other tile forwards only
            // its own skill.
            if (skillEditItem == null) {
                Intent intent = new Intent();
                intent.putExtra("SKILLTYPES", skillEditItems);
                ActivityRouter.getActivity("SKILLTYPESMOREACTIVITY").startActivity(activity, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("SKILLINFO", skillEditItem);
                ActivityRouter.getActivity("SKILLTYPEUSERSACTIVITY").startActivity(activity, intent);
            }
        }
    }
}
