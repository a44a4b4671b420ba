/*
 * Shows a paged list of users, where a null item stands for a loading footer row. When the footer
 * is bound and footerShown is false, footerShown is set and loadMoreListener.onLoadMore is called,
 * so another page is requested only after the host calls setFooterShown(false) again. listType
 * chooses the row layout and where a row click goes. One click listener per row handles the follow
 * icon, the status view and the row itself by view id. setActivity must be called first, since
 * clicks start activities from it and cast it to BaseActivity.
 */
package com.bratetix.commonapp.module.user.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.userlist.UserViewHolder;
import com.bratetix.commonapp.module.chatgroup.event.GoAddFriendEvent;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import org.greenrobot.eventbus.EventBus;

public class FriendListAdapter extends BaseRecyclerAdapter<UserViewHolder, FanFavItem> {

    private Activity activity;
    /**
     * Defaults to 5, which gets no layout branch of its own: rows use item_userlist_sumary and a
     * row click opens the user's profile.
     */
    private int listType = 5;

    /**
     * Only its onLoadMore is called, and only when the footer binds.
     */
    private BaseListAdapter loadMoreListener;

    /**
     * getItemViewType maps a null item to TYPE_FOOTER and any other item to TYPE_ITEM.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Guards against repeated load requests while the footer stays bound; it is set to true here
     * and cleared only through setFooterShown.
     */
    private boolean footerShown = false;


    public FriendListAdapter(Context context, ArrayList<FanFavItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Types 19, 21, 22 and 23 share the message-friend row, 40, 93 and 105 each have their own
        // layout, and 14, 30 and any other type use the summary row.
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext())
                    .inflate(R.layout.item_common_list_loading_footer, parent, false);
        } else if (viewType == TYPE_ITEM) {
            if (listType == 19) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_msgfriend, parent, false);
            } else if (listType == 21) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_msgfriend, parent, false);
            } else if (listType == 23) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_msgfriend, parent, false);
            }else if (listType == 22) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_msgfriend, parent, false);
            } else if (listType == 40) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_attention_rest, parent, false);
            } else if (listType == 14) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_sumary, parent, false);
            } else if (listType == 30) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_sumary, parent, false);
            } else if (listType == 93) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_chat_group_h_list, parent, false);
            } else if (listType == 105) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_platform, parent, false);
            } else {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_userlist_sumary, parent, false);
            }
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_userlist_sumary, parent, false);
    }


    @Override
    public int getItemViewType(int position) {
        FanFavItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    protected UserViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new UserViewHolder(itemView);
    }

    public void setListType(int type) {
        this.listType = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    protected void afterBindViewHolder(final UserViewHolder holder, int position) {
        FanFavItem item = getItem(position);
        if (item != null) {
            final User user = item.getUser();
            // Built per bind so the click handlers act on this row's current user.
            FriendListClickListener listener = new FriendListClickListener(user);

            if (holder.nameView != null) {
                holder.nameView.setText(user.nickname);
            }
            if (holder.dataView != null) {
                // Yields four slash-separated fields, with "-" for each empty one; see
                // buildInfoLine.
                String data = buildInfoLine(user.shengao, user.tizhong, user.age, user.role);
                holder.dataView.setText(data);
            }
            if (holder.avatarView != null) {
                holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
                holder.avatarView.setGuiZuLevel(user.guizhu);
                holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
            }
            if (holder.genderView != null) {
                holder.genderView.setGender(user.gender);
            }
            if (holder.genderAgeView != null) {
                holder.genderAgeView.setGender(user.getGender());
                holder.genderAgeView.setAge(user.getAge());
            }
            if (holder.levelView != null) {
                holder.levelView.setLevel(user.rank_id);
            }

            if (holder.genderAgeView != null) {
                holder.genderAgeView.setGender(user.gender);
                holder.genderAgeView.setAge(user.age);
            }
            if (holder.anchorLevelView != null) {
                holder.anchorLevelView.setLevel(user.anchor_rank_id);
            }
            if (holder.followView != null) {
                holder.followView.setData(user.isFollow());
                // Copies the follow view's mode into the user, and handleFollowClick reads that
                // field later, so a status click depends on this bind having run.
                user.follow_to_msg = holder.followView.isFollowToMsg();
                holder.followView.setOnClickListener(listener);
            }
            if (holder.summaryView != null) {
                holder.summaryView.setSummary(user.summary);
            }

            if (holder.fanSourceView != null) {
                holder.fanSourceView.setSource(user.summary, item.source);
            }
            if (holder.tagView != null) {
                holder.tagView.setYingXiang(user.yinxiang);
            }
            if (holder.haomaTextView != null) {
                holder.haomaTextView.setText(String.format(getContext().getString(R.string.group_list_txt_1), user.haoma));
            }
            if (holder.followIcon != null) {
                // Hides the follow icon on the logged-in user's own row by comparing against the
                // cached user id.
                if (user.getUserId().equals(UserCache.getInstance().getCache().userid)) {
                    holder.followIcon.setVisibility(View.GONE);
                } else {
                    holder.followIcon.setVisibility(View.VISIBLE);
                    // Followed and friend shows the ok icon, followed but not friend shows the
                    // apply icon, and not followed shows the add icon.
                    if (user.isFollow()) {
                        if (user.isFriend()) {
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
            // The footer is widened to the anchor view or, when none is set, to the screen width.
            if (anchorView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = anchorView.getWidth();
            }

            // the footer is bound: request more data once
            if (!footerShown) {
                // Set before calling so that a rebind of the footer during the request does not
                // start a second load.
                footerShown = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    private UserActionManager userHelper;
    private int extraOffset;

    /**
     * Reads the raw is_follow string: "1" with follow_to_msg set opens the CHATACTIVITY route, "1"
     * without it unfollows, and any other value, null included, follows. Example: is_follow "0"
     * calls followUserByNumber with the user's id.
     */
    private void handleFollowClick(User user) {
        String follow_flag = user.is_follow;
        final String userID = user.id;

        if (userHelper == null) {
            userHelper = new UserActionManager(activity.getApplication());
        }

        if ("1".equals(follow_flag)) {//已关注
            if (user.follow_to_msg) {
                Intent intent = new Intent();
                intent.putExtra("USERID", userID);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getActivity("CHATACTIVITY").start(activity, intent);
            } else {
                userHelper.unfollowUser((BaseActivity) activity, userID);
            }
        } else {
            userHelper.followUserByNumber((BaseActivity) activity, userID);
        }
    }

    private class FriendListClickListener implements View.OnClickListener {
        private User user;

        public FriendListClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.iv_follow:
                    // Opens the review-publish page with "friend_apply" and the user's id, then
                    // posts GoAddFriendEvent on the default EventBus, whichever icon the row
                    // shows.
                    FlutterNavigator.openReviewPublishWithUser(activity, "friend_apply", user.getUserId());
                    EventBus.getDefault().post(new GoAddFriendEvent());
                    break;
                case R.id.iv_status:
                    handleFollowClick(user);
                    break;
                default:
                    // Types 19 and 23 open the room chat, 21 and 22 the one-to-one chat, and every
                    // other type the user's profile.
                    if (listType == 19 || listType == 23) {
                        Intent intent = new Intent();
                        intent.putExtra("USERID", user.id);
                        intent.putExtra("NICKNAME", user.nickname);
                        ActivityRouter.getActivity("ROOMCHATACTIVITY").start(activity, intent);
                    } else if (listType == 21 || listType == 22) {
                        Intent intent = new Intent();
                        intent.putExtra("USERID", user.id);
                        intent.putExtra("NICKNAME", user.nickname);
                        ActivityRouter.getActivity("CHATACTIVITY").start(activity, intent);
                    } else {
                        PagingUtil.openUserInfo(activity, user);
                    }
                    break;
            }
        }
    }

    /**
     * Builds "height/weight/age/role", putting "-" in any empty or null field. Example: height
     * "180", weight "", age "25" and a null role give "180/-/25/-".
     */
    private String buildInfoLine(String height, String weight, String age, String role) {
        String info = "";
        if (!TextUtils.isEmpty(height)) {
            info = info + height + "/";
        } else {
            info = info + "-/";
        }
        if (!TextUtils.isEmpty(weight)) {
            info = info + weight + "/";
        } else {
            info = info + "-/";
        }
        if (!TextUtils.isEmpty(age)) {
            info = info + age + "/";
        } else {
            info = info + "-/";
        }
        if (!TextUtils.isEmpty(role)) {
            info = info + role;
        } else {
            info = info + "-";
        }
        return info;
    }
}
