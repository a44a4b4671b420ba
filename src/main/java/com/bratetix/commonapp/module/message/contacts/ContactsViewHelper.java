/*
 * Drives one recycler view of users matched from contacts. init shows a placeholder through the
 * empty adapter, and each appendItems call merges a page into a list and switches between the
 * empty adapter and the user adapter. Call setType, setItems and setRecyclerView before init,
 * because init builds the user adapter over whatever items list is set then. Each row binds a
 * follow button that goes through UserActionManager and a tap that opens the user page by id. The
 * type decides whether the second line shows the contact name or the summary.
 */
package com.bratetix.commonapp.module.message.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.contacts.ContactsItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Shows users found through the phone's contacts: type 27 lists the contacts already on the
 * server with their contact name, type 28 the recommended users. Each row opens the user's page
 * and offers to follow.
 */
public class ContactsViewHelper {
    private final Activity activity;
    private int type;
    /**
     * The user adapter keeps this reference. appendItems fills the list passed to it, so the
     * adapter only shows the new rows when that list is this same one.
     */
    private ArrayList<ContactsItem> items;
    private MyRecyclerView recyclerView;
    private ContactsAdapter contactsAdapter;
    private CommonEmptyAdapter emptyAdapter;
    /**
     * Backs the empty adapter with a single EmptyData. init puts in value 0, and appendItems swaps
     * it for value 1 when there is nothing to show.
     */
    private final ArrayList<EmptyData> emptyList = new ArrayList<>();
    /**
     * Created on the first follow tap and reused for later taps.
     */
    private UserActionManager userActionManager;

    public ContactsViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(ArrayList<ContactsItem> items) {
        this.items = items;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Starts on the empty adapter. The user adapter is only attached once appendItems has at least
     * one row.
     */
    public void init() {
        contactsAdapter = new ContactsAdapter(activity, items);
        emptyList.add(new EmptyData(0));
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(emptyAdapter);
    }

    /**
     * Null or empty data adds nothing but still refreshes the view. For example, a list of 3 with
     * data null keeps its 3 rows. The user adapter is set again only when it is not already
     * attached, so later pages just notify it.
     */
    public void appendItems(ArrayList<ContactsItem> list, ArrayList<ContactsItem> data) {
        if (!ListUtil.isEmptyOrNull(data)) {
            list.addAll(data);
        }
        if (ListUtil.isEmptyOrNull(list)) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            recyclerView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (recyclerView.getAdapter() != contactsAdapter) {
                recyclerView.setAdapter(contactsAdapter);
            }
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until init has built the adapter.
     */
    public void notifyChanged() {
        if (contactsAdapter != null) {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    private class ContactsAdapter extends BaseRecyclerAdapter<ContactsHolder, ContactsItem> {

        ContactsAdapter(Context context, ArrayList<ContactsItem> datas) {
            super(context, datas);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_contacts_user, parent, false);
        }

        @Override
        protected ContactsHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ContactsHolder(view);
        }

        @Override
        protected void afterBindViewHolder(ContactsHolder holder, int position) {
            final ContactsItem item = getItem(position);
            holder.nameView.setText(item.nickname);
            // Type 27 shows the contact name when one is present and falls back to the summary.
            // Every other type shows the summary.
            if (type == 27 && !StringUtil.isEmptyOrNull(item.localname)) {
                holder.descView.setText(item.localname);
            } else {
                holder.descView.setText(item.summary);
            }
            ImageLoader.display(getContext(), holder.avatarView, item.avatar);
            holder.followView.setText(item.isFollow() ? R.string.message_contacts_followed : R.string.message_contacts_follow);
            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows already followed ignore the tap. This listener never changes the item
                    // or the button text, so the row only changes when the adapter is rebound.
                    if (item.isFollow()) {
                        return;
                    }
                    if (userActionManager == null) {
                        userActionManager = new UserActionManager(activity.getApplication());
                    }
                    // The cast requires the activity given to the constructor to be a
                    // BaseActivity, or the tap throws ClassCastException.
                    userActionManager.followByUserId((BaseActivity) activity, item.userid, null);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", item.userid);
                    ActivityRouter.getActivity(ActivityRouter.USER_INFO_ACTIVITY).start(activity, intent);
                }
            });
        }
    }

    static class ContactsHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView descView;
        final TextView followView;

        ContactsHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            followView = itemView.findViewById(R.id.tv_follow);
        }
    }
}
