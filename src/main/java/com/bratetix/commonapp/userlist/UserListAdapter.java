/*
 * Binds a paged list of User records to a RecyclerView, where a null entry in the data is shown as
 * a loading footer. createItemView picks the row layout from listType, and afterBindViewHolder
 * fills whichever optional views that layout contains, giving each row one ItemClickListener.
 * Binding the footer calls onLoadMore once, then waits until setLoadMoreTriggered(false) re-arms
 * it. Clicks are routed by view id to a friend-apply screen, to follow, unfollow or chat in
 * handleStatusClick, or to the row action. setActivity must be called before binding or clicking,
 * since both use the activity.
 */
package com.bratetix.commonapp.userlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.chatgroup.event.GoAddFriendEvent;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class UserListAdapter extends BaseRecyclerAdapter<UserViewHolder, User> {
    private Activity activity;
    private BaseListAdapter loadMoreListener;//加载更多监听
    /**
     * Keeps onLoadMore to one call while the footer is rebound during scrolling; it stays true
     * until the owner resets it through setLoadMoreTriggered.
     */
    private boolean loadMoreTriggered =false;//是否触发加载更多操作
    /**
     * The default 5 selects the search row layout; 44, 45, 60 and 81 select their own layouts, and
     * any other value falls back to the summary layout.
     */
    private int listType = 5;//列表类型，决定条目布局
    private View headerView;//顶部控件，根据其宽度去动态设置底部控件的宽度
    private OnlineUserListener onlineUserListener;
    private UserActionManager userActionHelper;
    private static final int TYPE_FOOTER = 0; //加载更多样式
    private static final int TYPE_ITEM = 1; //普通条目样式
    private int fromType;

    public UserListAdapter(Context context, ArrayList<User> datas) {
        super(context, datas);

    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Footer rows always use the loading layout; for item rows, an unmatched listType or an
        // unknown view type both fall back to the summary layout.
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        } else if (viewType == TYPE_ITEM) {
            if (listType == 44) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_befriend_list, parent, false);
            } else if (listType == 45) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_list_recent_visitor, parent, false);
            } else if (listType == 60) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_likers, parent, false);
            } else if (listType == 81) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_xuanjue_wait_user, parent, false);
            } else if (listType == 5) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_search, parent, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_sumary, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_sumary, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // A null element in the data is drawn as the loading footer rather than as a user row.
        User user = getItem(position);
        if (user == null) { //最后一个，正在等待数据加载
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;

    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Override
    protected UserViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new UserViewHolder(view);
    }


    /**
     * Read when rows are inflated and again on each click; holders created earlier keep the layout
     * chosen when they were inflated.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoadMoreTriggered(boolean loadMoreTriggered) {
        this.loadMoreTriggered = loadMoreTriggered;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    protected void afterBindViewHolder(UserViewHolder holder, int position) {

        User data = getItem(position);
        if (data != null) {
            // One listener per bind is shared by the follow view, the follow icon and the whole
            // row, so each click knows the user bound at that time.
            ItemClickListener listener = new ItemClickListener(data);
            if (holder.nameView != null) {
                holder.nameView.setText(data.nickname);
            }
            if (holder.haomaView != null) {//显示用户号
                // The label comes from TxtCache and is joined with a full-width colon; if
                // usernumber_name is "ID" and haoma is "12345", the text is "ID：12345".
                String haomaPre = TxtCache.getCache(activity.getApplication()).usernumber_name + "：";
                holder.haomaView.setText(haomaPre + data.haoma);
            }
            if (holder.dataView != null) {
                holder.dataView.setText(buildInfoText(data.shengao, data.tizhong, data.age, data.role));
            }

            if (holder.avatarView != null) {
                holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(data.id, data.update_avatar_time));
                holder.avatarView.setGuiZuLevel(data.guizhu);
                holder.avatarView.setVipInfo(data.vip_util, data.viplevel);
                holder.avatarView.setAuthStatus(data.pass3, true);
            }

            if (holder.avatarImage != null) {
                ImageLoader.display(getContext(), holder.avatarImage, ApiUrls.avatarUrl(data.id, data.update_avatar_time));
            }

            if (holder.voiceIcon != null) {
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a
                // voice intro line up.
                if (!StringUtil.isEmptyOrNull(data.radio_intro)) {
                    holder.voiceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.voiceIcon.setVisibility(View.INVISIBLE);
                }
            }

            if (holder.genderView != null) {
                holder.genderView.setGender(data.gender);
            }
            if (holder.genderAgeView != null) {
                holder.genderAgeView.setGender(data.getGender());
                holder.genderAgeView.setAge(data.getAge());
            }
            if (holder.levelView != null) {
                holder.levelView.setLevel(data.rank_id);
            }
            if (holder.anchorLevelView != null) {
                holder.anchorLevelView.setLevel(data.anchor_rank_id);
            }
            if (holder.followView != null) {
                holder.followView.setData(data.isFollow());
                // Copies the follow view's follow-to-message flag into the user, so
                // handleStatusClick can later choose between opening a chat and unfollowing.
                data.follow_to_msg = holder.followView.isFollowToMsg();
                holder.followView.setOnClickListener(listener);
            }
            if (holder.summaryView != null) {
                holder.summaryView.setSummary(data.summary);
            }
            if (holder.genderAgeView != null) {
                holder.genderAgeView.setGender(data.gender);
                holder.genderAgeView.setAge(data.age);
            }
            if (holder.statusView != null) {
                // The second argument is the negation of isOTOOn, so it is true when one-to-one is
                // off.
                holder.statusView.setOtoStatus(data.isOtoFree(), !data.isOTOOn());
            }
            if (holder.distanceView != null) {
                holder.distanceView.setText(String.format(getContext().getResources().getString(R.string.befriend_distanceformat), data.distance));
            }
            if (holder.locationView != null) {
                // An empty location hides the view but keeps its space in the row.
                if (StringUtil.isEmptyOrNull(data.locat)) {
                    holder.locationView.setVisibility(View.INVISIBLE);
                } else {
                    holder.locationView.setText(data.locat);
                    holder.locationView.setVisibility(View.VISIBLE);
                }
            }

            if (holder.onlineTimeView != null) {
                holder.onlineTimeView.setText(data.getFormatOnlineTime());
            }
            if (holder.voiceTagList != null) {
                // A new horizontal adapter and layout manager are built on every bind; without
                // impression tags the list is GONE and takes no space.
                if (!ListUtil.isEmptyOrNull(data.yinxiang)) {
                    holder.voiceTagList.setVisibility(View.VISIBLE);
                    VoiceTagAdapter adapter = new VoiceTagAdapter(getContext(), data.yinxiang);
                    LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                    holder.voiceTagList.setLayoutManager(manager);
                    holder.voiceTagList.setAdapter(adapter);
                } else {
                    holder.voiceTagList.setVisibility(View.GONE);
                }
            }

            if (holder.followIcon != null) {
                // Hidden on the signed-in user's own row; otherwise ic_follow_ok means followed
                // and friend, ic_follow_apply means followed only, and ic_follow_add means not
                // followed.
                if (data.getUserId().equals(UserCache.getInstance().getCache().userid)) {
                    holder.followIcon.setVisibility(View.GONE);
                } else {
                    holder.followIcon.setVisibility(View.VISIBLE);
                    if (data.isFollow()) {//是否关注
                        if (data.isFriend()) {//是否是好友
                            holder.followIcon.setImageResource(R.drawable.ic_follow_ok);
                        } else {
                            holder.followIcon.setImageResource(R.drawable.ic_follow_apply);
                        }
                    } else {
                        holder.followIcon.setImageResource(R.drawable.ic_follow_add);
                    }
                }
                holder.followIcon.setOnClickListener(listener);
            }

            holder.itemView.setOnClickListener(listener);
        } else {
            // The footer spans the header's current width when a header is set, for example 720 px
            // if the header is 720 px wide, and otherwise the full screen width.
            if (headerView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = headerView.getWidth();
            }
            // Fires only on the first footer bind after a reset, so repeated rebinding does not
            // request the same page twice.
            if (loadMoreTriggered == false) {
                loadMoreTriggered = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    public void setOnlineUserListener(OnlineUserListener onlineUserListener) {
        this.onlineUserListener = onlineUserListener;
    }

    private class ItemClickListener implements View.OnClickListener {


        private User user;

        public ItemClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // iv_follow is the follow icon and iv_status is the follow view in UserViewHolder; any
            // other id means the row itself was clicked.
            if (id == R.id.iv_follow) {
                FlutterNavigator.openReviewPublishWithUser(getContext(), "friend_apply", user.getUserId());
                EventBus.getDefault().post(new GoAddFriendEvent());
            } else if (id == R.id.iv_status) {
                handleStatusClick(user);
            } else {
                // With listType 81 the click goes to onlineUserListener and does nothing if none
                // is set; every other list opens the user's info page.
                if (listType == 81) {
                    if (onlineUserListener != null) {
                        onlineUserListener.onUserClick(user);
                    }
                } else {
                    PagingUtil.openUserInfo(activity, user, "2");
                }
            }
        }
    }

    private void handleStatusClick(User user) {
        // An is_follow of "1" means the user is already followed; any other value, null included,
        // takes the follow branch.
        String is_follow = user.is_follow;//是否已关注
        String userid = user.id;
        // Created lazily on the first status click and reused by later clicks on this adapter.
        if (userActionHelper == null) {
            userActionHelper = new UserActionManager(activity.getApplication());
        }
        if ("1".equals(is_follow)) {//取消关注
            // follow_to_msg was copied from the follow view during binding, so a followed user
            // with this flag opens a chat instead of being unfollowed.
            if (user.follow_to_msg) {//直接进入聊天界面
                Intent intent = new Intent();
                intent.putExtra("USERID", userid);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getActivity("CHATACTIVITY").open(activity, intent);
                return;
            }
            // Both follow actions cast activity to BaseActivity, so setActivity must be given a
            // BaseActivity for status clicks to work.
            userActionHelper.unfollowUser((BaseActivity) activity, userid);
        } else {//关注
            userActionHelper.followByUserId((BaseActivity) activity, userid, "2");
        }
    }


    /**
     * Joins four fields with "/" and shows "-" for each empty one; height "175", empty weight, age
     * "25" and role "1" give "175/-/25/1".
     */
    private String buildInfoText(String height, String weight, String age, String role) {
        String text = "";
        if (!TextUtils.isEmpty(height)) {
            text = text + height + "/";
        } else {
            text = text + "-/";
        }
        if (!TextUtils.isEmpty(weight)) {
            text = text + weight + "/";
        } else {
            text = text + "-/";
        }
        if (!TextUtils.isEmpty(age)) {
            text = text + age + "/";
        } else {
            text = text + "-/";
        }
        if (!TextUtils.isEmpty(role)) {
            text = text + role;
        } else {
            text = text + "-";
        }
        return text;
    }
}
