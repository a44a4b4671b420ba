/*
 * Binds help questions to item_help_question rows, showing each item's typename and title. The
 * base adapter inflates rows through createItemView, wraps each one in a QuestionViewHolder and
 * calls afterBindViewHolder on every bind. The row's click is attached there: it opens the
 * router's WEBACTIVITY with the item's url and title as extras.
 */
package com.bratetix.commonapp.module.setting.help.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.setting.help.QuestionItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * The help questions, one row each with its category and title. Tapping a row opens the
 * question's page, then tells the listener.
 */
public class QuestionAdapter extends BaseRecyclerAdapter<QuestionAdapter.QuestionViewHolder, QuestionItem> {
    private final Activity activity;
    /**
     * Optional extra click hook; while it is null, a tap only navigates.
     */
    private View.OnClickListener listener;

    public QuestionAdapter(Activity activity, ArrayList<QuestionItem> items) {
        super(activity, items);
        this.activity = activity;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_help_question, parent, false);
    }

    @Override
    protected QuestionViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new QuestionViewHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(QuestionViewHolder holder, int position) {
        // The click lambda captures the item at bind time, so a tap opens the question bound to
        // this row. Each bind replaces the handler left by an earlier bind of the recycled row.
        QuestionItem item = getItem(position);
        holder.typeText.setText(item.typename);
        holder.titleText.setText(item.title);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("URL", item.url);
            intent.putExtra("TITLE", item.title);
            ActivityRouter.getActivity("WEBACTIVITY").navigate(activity, intent);
            // The listener runs after navigation has started and receives the row view, not the
            // item.
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    static class QuestionViewHolder extends CommonViewHolder {
        final TextView typeText;
        final TextView titleText;

        QuestionViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_type);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
