/*
 * Binds picker rows and flips a row's selection on tap. Selection lives in the selected and
 * canchange flags of the SelectUser objects themselves, not in the adapter. After each toggle the
 * whole list is redrawn and the listener gets the list and a fresh count of selected rows.
 */
package com.bratetix.commonapp.module.message.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Picker rows of users or groups; a tap toggles a row that may change and reports the count of
 * selected rows.
 */
public class SelectUserAdapter extends BaseRecyclerAdapter<SelectUserAdapter.SelectUserHolder, SelectUser> {
    /**
     * Optional; when it is unset, taps still toggle rows but report nothing.
     */
    private OnSelectChangeListener onSelectChangeListener;

    public SelectUserAdapter(Context context, ArrayList<SelectUser> datas) {
        super(context, datas);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_select_user, parent, false);
    }

    @Override
    protected SelectUserHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new SelectUserHolder(view);
    }

    @Override
    protected void afterBindViewHolder(SelectUserHolder holder, int position) {
        SelectUser user = getItem(position);
        holder.nameView.setText(user.nickname);
        ImageLoader.display(getContext(), holder.avatarView, user.avatar);
        holder.checkView.setChecked(user.selected);
        // A disabled check box only looks locked; taps are handled on the row, so the canchange
        // test in RowClickListener is what blocks them.
        holder.checkView.setEnabled(user.canchange);
        // The listener holds the row's SelectUser object rather than its position, so a tap always
        // changes the object that was bound.
        holder.itemView.setOnClickListener(new RowClickListener(user));
    }

    /**
     * Counts across every row, not only the visible ones; with five rows and two selected, tapping
     * an unselected changeable row reports 3.
     */
    private int countSelected() {
        int count = 0;
        for (SelectUser u : getDatas()) {
            if (u.selected) {
                count++;
            }
        }
        return count;
    }

    private class RowClickListener implements View.OnClickListener {
        private final SelectUser user;

        RowClickListener(SelectUser user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // A locked row is left as it is and no change is reported.
            if (!user.canchange) {
                return;
            }
            user.selected = !user.selected;
            // The whole list is redrawn so the check box of the tapped row shows its new state.
            notifyDataSetChanged();
            if (onSelectChangeListener != null) {
                onSelectChangeListener.onSelectChanged(getDatas(), countSelected());
            }
        }
    }

    static class SelectUserHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final CheckBox checkView;

        SelectUserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            checkView = itemView.findViewById(R.id.cb_select);
        }
    }
}
