/*
 * Presents a list of UserLianMaiApplyInfo entries in a bottom-placed dialog and lets the user
 * accept or reject one of them through an ActionListener. setupList, run from initData, binds an
 * Adapter over applyList to rv_list. updateList later clears and refills that same list object and
 * asks the adapter to redraw. Each bound row gets its own ApplyClickListener holding that row's
 * entry: a tap on tv_pk reports onReject, a tap on the row itself reports onAccept, and both then
 * dismiss the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.lianmai;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.module.setting.help.adapter.CommonViewHolder;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.dialog.base.BaseDialog;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class LianmaiApplyListDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {


    private MyRecyclerView listView;
    private BaseActivity activity;
    /**
     * Backing list for the adapter, created by whichever of setupList or updateList runs first.
     */
    private ArrayList<UserLianMaiApplyInfo> applyList;
    private Adapter adapter;
    /**
     * Loaded on the first row bind that has a prefix view, then reused for every later row.
     */
    private TxtCache txtCache;
    /**
     * Receives accept and reject events; may be null, in which case taps only dismiss the dialog.
     */
    private ActionListener listener;

    public LianmaiApplyListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Attaches the adapter here, reusing any entries updateList has already placed in
        // applyList.
        setupList();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        listView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0.4f, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_lianmai_userapplylist);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Registers this dialog as its own show and dismiss listener; both handlers are empty.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    public LianmaiApplyListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupList() {
        // updateList may have created and filled applyList before the dialog was built, so keeping
        // that list makes those entries show on first display.
        if (applyList == null) {
            applyList = new ArrayList<>();
        }
        // Uses getDialogContext() for both the adapter and the LinearLayoutManager from
        // lib.recyclerview.
        adapter = new Adapter(getDialogContext(), applyList);
        listView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        listView.setAdapter(adapter);
    }

    protected LianmaiApplyListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list contents with alist, and a null or empty alist leaves the list empty.
     * Clearing and refilling in place, instead of assigning alist, keeps the list object that
     * setupList handed to the adapter.
     */
    public void updateList(ArrayList<UserLianMaiApplyInfo> alist) {
        if (applyList == null) {
            applyList = new ArrayList<>();
        }
        applyList.clear();
        if (!ListUtil.isEmptyOrNull(alist)) {
            applyList.addAll(alist);
        }
        // adapter is null until setupList runs; updates before then only change the data, and it
        // shows once the adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * One instance per bound row, capturing that row's entry so a click reports its userid and
     * usernumber.
     */
    private class ApplyClickListener implements View.OnClickListener {

        private UserLianMaiApplyInfo applyInfo;

        public ApplyClickListener(UserLianMaiApplyInfo applyInfo) {
            this.applyInfo = applyInfo;
        }

        @Override
        public void onClick(View v) {
            // Decides by the clicked view's id. The listener is attached only to tv_pk and the
            // row's itemView, so the default branch means the row itself was tapped.
            switch (v.getId()) {
                case R.id.tv_pk:
                    if (listener != null) {
                        listener.onReject(applyInfo.userid, applyInfo.usernumber);
                    }
                    // Dismisses after either choice, so at most one entry is acted on per showing.
                    dismiss();
                    break;
                default:
                    if (listener != null) {
                        listener.onAccept(applyInfo.userid, applyInfo.usernumber);
                    }
                    dismiss();
                    break;
            }

        }
    }

    /**
     * No-op defaults; override only the events you need.
     */
    public static class ActionListener {
        public void onAccept(String userId, String userNumber) {

        }

        public void onReject(String userId, String userNumber) {

        }
    }


    private class Adapter extends BaseRecyclerAdapter<ViewHolder, UserLianMaiApplyInfo> {

        public Adapter(Context context, ArrayList<UserLianMaiApplyInfo> mlist) {
            super(context, mlist);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_userlianmai_list, parent, false);
        }

        @Override
        protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(ViewHolder holder, int position) {
            // getItem may return null, and such rows get no text and no click listeners.
            UserLianMaiApplyInfo bean = getItem(position);
            if (bean != null) {
                ApplyClickListener applyClickListener = new ApplyClickListener(bean);
                if (holder.nameView != null) {
                    holder.nameView.setText(bean.nickname);
                }

                if (holder.userNumberView != null) {
                    holder.userNumberView.setText(bean.usernumber);
                }
                if (holder.numPrefixView != null) {
                    if (txtCache == null) {
                        txtCache = TxtCache.getCache(App.getApp());
                    }
                    // Fills the userlist_item_number_pre format string with the cache's
                    // usernumber_name, so the prefix label comes from cached text.
                    holder.numPrefixView.setText(String.format(getContext().getResources().getString(R.string.userlist_item_number_pre), txtCache.usernumber_name));
                }
                if (holder.avatarView != null) {
                    // Builds the avatar URL from the entry's userid and update_avatar_time.
                    holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(bean.userid, bean.update_avatar_time));
                    holder.avatarView.setGuiZuLevel("");
                    holder.avatarView.setAvatarExtras("", "");
                }
                // Uses the same listener for both views; ApplyClickListener tells them apart by
                // view id.
                holder.pkView.setOnClickListener(applyClickListener);
                holder.itemView.setOnClickListener(applyClickListener);
            }
        }
    }


    /**
     * Looks up each item view once per holder. A field whose id is absent from
     * item_userlianmai_list stays null, which is why the bind checks most of them before use.
     */
    private class ViewHolder extends CommonViewHolder {

        public AvatarView avatarView;
        public LevelView levelView;
        public TextView nameView;
        public GenderView genderView;

        public LinearLayout numLayout;
        public TextView numView;
        public TextView userNumberView;
        public TextView numPrefixView;

        public TextView pkView;


        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            levelView = itemView.findViewById(R.id.levelView);
            nameView = itemView.findViewById(R.id.tv_name);
            genderView = itemView.findViewById(R.id.iv_gender);

            numLayout = itemView.findViewById(R.id.numLL);
            numView = itemView.findViewById(R.id.tv_num);

            userNumberView = itemView.findViewById(R.id.tv_usernumber);
            numPrefixView = itemView.findViewById(R.id.tv_haomapre);

            pkView = itemView.findViewById(R.id.tv_pk);

            timeView = itemView.findViewById(R.id.tv_time);

        }
    }
}
