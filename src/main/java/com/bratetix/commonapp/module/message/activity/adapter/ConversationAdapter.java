/*
 * Turns a list of Conversation rows into RecyclerView items with seven row layouts.
 * getItemViewType and afterBindViewHolder share one decision order, item_type first and type
 * second, so each row is bound by the method written for the layout it was inflated with. Every
 * binder installs a ConversationClickListener that starts a screen chosen by the same codes and by
 * mode. Chat, paidan and collect rows also get a long-press listener that posts a
 * DeleteConversationReq on EventBus. setActivity, setMode and setSysData supply the state those
 * listeners and the system row read.
 */
package com.bratetix.commonapp.module.message.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.module.message.activity.DeleteConversationReq;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;

import java.util.ArrayList;

import lib.textview.TimeTextView;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ConversationAdapter extends BaseRecyclerAdapter<ConversationViewHolder, Conversation> {
    /**
     * View-type codes. TYPE_SYS aliases TYPE_PLAIN, so system rows use the plain layout; TYPE_NONE
     * and TYPE_CONVERSATION both fall through createItemView to the conversation layout.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_FAVS = 8;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_CONVERSATION = 3;
    public static final int TYPE_SYS = TYPE_PLAIN;
    public static final int TYPE_PAIDAN = 4;
    public static final int TYPE_VISITORS = 6;
    public static final int TYPE_GROUP_MSG = 7;//群消息
    /**
     * Shown by bindSysItem; when null, the system row shows the message_sysitem_null text and an
     * empty time.
     */
    private SysNewItem sysItem;
    /**
     * Source of the system row's read flag; null hides its unread mark, and a click on that row
     * saves it after marking it read.
     */
    private MessageCache messageCache;
    /**
     * Any value other than 0 sends clicks to the ROOM routes.
     */
    private int mode = 0;// 0 是p2p，1是直播贴
    /**
     * Start context for every click route and the source of getApplication in the group-notice and
     * type 7 branches, so setActivity must run before a row is clicked.
     */
    Activity activity;

    public ConversationAdapter(Context context, ArrayList<Conversation> datas) {
        super(context, datas);
    }

    @Override
    protected ConversationViewHolder createViewHolder(ViewGroup parent, View item, int viewType) {
        return new ConversationViewHolder(item);
    }

    /**
     * Only viewType picks the layout; any value not tested here, including TYPE_CONVERSATION (3)
     * and TYPE_NONE (0), gets item_messge_conversation.
     */
    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLAIN) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_sys, parent, false);
        }
        if (viewType == TYPE_FAVS) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_favs, parent, false);
        }
        if (viewType == TYPE_VISITORS) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_visitors, parent, false);
        }
        if (viewType == TYPE_COLLECT) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_collect, parent, false);
        }
        if (viewType == TYPE_PAIDAN) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_paidan, parent, false);
        }
        if (viewType == TYPE_GROUP_MSG) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_group_msg, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_messge_conversation, parent, false);
    }

    /**
     * item_type takes priority over type. Example: item_type 0 with type 21 fails every item_type
     * test and returns TYPE_PLAIN (1), the system layout; item_type 2 with type 7 returns
     * TYPE_COLLECT before type is read.
     */
    @Override
    public int getItemViewType(int position) {
        Conversation conversation = getItem(position);
        if (conversation.item_type == 1) {
            return TYPE_PLAIN;
        }
        if (conversation.item_type == 2) {
            return TYPE_COLLECT;
        }
        if (conversation.item_type == 8) {
            return TYPE_FAVS;
        }
        if (conversation.item_type == 6) {
            return TYPE_VISITORS;
        }
        if (conversation.item_type == 7) {
            return TYPE_GROUP_MSG;
        }

        // Reached only when item_type is none of 1, 2, 6, 7 or 8; type 7 maps to TYPE_PAIDAN (4),
        // not to 7.
        if (conversation.type == 7) {
            return TYPE_PAIDAN;
        }
        if (conversation.type == 21) {
            return TYPE_PLAIN;
        }
        if (conversation.type == 20) {
            return TYPE_GROUP_MSG;
        }
        return TYPE_CONVERSATION;
    }

    /**
     * Same test order as getItemViewType, so each binder gets a holder from the layout it expects;
     * changing one without the other would bind fields that the inflated row may lack, leaving
     * them null.
     */
    @Override
    protected void afterBindViewHolder(final ConversationViewHolder holder, int position) {
        Conversation conversation = getItem(position);
        if (conversation.item_type == 1) {
            bindSysItem(holder);
        } else if (conversation.item_type == 8) {
            bindFavsItem(holder, conversation);
        } else if (conversation.item_type == 6) {
            bindVisitorsItem(holder, conversation);
        } else if (conversation.item_type == 2) {
            bindCollectItem(holder, position, conversation);
        } else if (conversation.item_type == 7) {
            bindGroupMsgItem(holder, position);
        } else {
            if (conversation.type == 7) {
                bindPaidanItem(holder, position, conversation);
            } else if (conversation.type == 21) {
                bindSysItem(holder);
            } else if (conversation.type == 20) {
                bindGroupMsgItem(holder, position);
            } else {
                bindConversationItem(holder, position, conversation);
            }
        }


    }

    /**
     * 群消息
     */
    private void bindGroupMsgItem(final ConversationViewHolder holder, int position) {
        // Serves both item_type 7 rows and type 20 rows. With unread messages it shows the preview
        // text and the count; with none it removes the preview (GONE) and hides the count.
        holder.titleView.setText(getContext().getResources().getString(R.string.message_group_msg_title));
        Conversation conversation = getItem(position);
        if (conversation.unreadcount > 0) {

            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(conversation.text);

            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText("" + conversation.unreadcount);
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.unreadView.setVisibility(View.INVISIBLE);
        }
        // Forcing item_type to 7 on the shared Conversation makes the click listener take its
        // group-notice branch; a type 20 row with another item_type would otherwise fall through
        // to the chat branch.
        conversation.item_type = 7;
        holder.itemView.setOnClickListener(new ConversationClickListener(conversation));
    }

    /**
     * Paidan rows keep a fixed title, show the unread count only when it is positive, and format
     * the time with DateUtil.getFixedTime and the pattern MM-dd HH时.
     */
    private void bindPaidanItem(final ConversationViewHolder holder, int position, Conversation conversation) {

        if (conversation.unreadcount <= 0) {
            holder.unreadView.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(conversation.unreadcount));
        }
        holder.titleView.setText(getContext().getResources().getString(R.string.message_paidan_title));
        holder.contentView.setText(conversation.text);
        holder.timeView.setText(DateUtil.getFixedTime(App.getApp().getResources(), conversation.time, "MM-dd HH时"));
        holder.itemView.setOnClickListener(new ConversationClickListener(conversation));
        holder.itemView.setOnLongClickListener(new ConversationLongClickListener(conversation));
    }

    private void bindConversationItem(final ConversationViewHolder holder, int position,
                                      Conversation conversation) {

        // parentLayout is present only in layouts that have rl_parent, hence the null check; its
        // selected state mirrors is_top.
        RelativeLayout parentLayout = holder.parentLayout;
        if (parentLayout != null) {
            parentLayout.setSelected(conversation.is_top);
        }
        // Groups (conver_type 1) build the avatar URL from grouppic with ApiUrls.imageUrl; other
        // rows pass remoteavatar unchanged.
        if (1 == conversation.conver_type) { // 群
            ImageLoader.loadAvatar(getContext(), holder.avatarView, ApiUrls.imageUrl(conversation.grouppic));
            holder.nickView.setText(conversation.groupname);
        } else {// 非群
            ImageLoader.loadAvatar(getContext(), holder.avatarView, conversation.remoteavatar);
            holder.nickView.setText(conversation.remotename);
        }
        // An empty text clears the old content, so a recycled row shows no other
        // conversation's preview.
        if (!StringUtil.isEmptyOrNull(conversation.text)) {
            holder.contentView.setText(conversation.text);
        } else {
            holder.contentView.setText("");
        }
        // A TimeTextView is handed raw milliseconds through setTimeMS; any other TextView gets the
        // getFixedTime string.
        if (holder.timeView != null) {
            if (holder.timeView instanceof TimeTextView) {
                ((TimeTextView) holder.timeView).setTimeMS(conversation.time);
            } else {
                holder.timeView.setText(DateUtil.getFixedTime(App.getApp().getResources(), conversation.time, "MM-dd HH时"));
            }
        }
        // A count of zero or less hides the badge but keeps its space (INVISIBLE); otherwise the
        // badge's selected state follows is_ignore before the number is shown.
        if (conversation.unreadcount <= 0) {
            holder.unreadView.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadView.setSelected(conversation.is_ignore);
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(conversation.unreadcount));
        }
        holder.itemView.setOnClickListener(new ConversationClickListener(conversation));
        holder.itemView.setOnLongClickListener(new ConversationLongClickListener(conversation));
    }

    /**
     * Read at click time, not at bind time, so changing mode affects existing rows on their next
     * click.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both values are read during binding, so rows already on screen keep the old values until
     * they are rebound.
     */
    public void setSysData(SysNewItem item, MessageCache messageCache) {
        this.sysItem = item;
        this.messageCache = messageCache;
    }

    /**
     * Only a click listener is installed, so a long press does not post a delete request.
     */
    private void bindFavsItem(final ConversationViewHolder holder, Conversation conversation) {
        holder.itemView.setOnClickListener(new ConversationClickListener(conversation));
    }

    /**
     * Like the favs row: click only, no long-press delete.
     */
    private void bindVisitorsItem(final ConversationViewHolder holder, Conversation conversation) {
        holder.itemView.setOnClickListener(new ConversationClickListener(conversation));
    }

    /**
     * The unread mark shows only when messageCache is set and lastsysisread is false. The click
     * listener gets null, which ConversationClickListener reads as the system row.
     */
    private void bindSysItem(final ConversationViewHolder holder) {
        if (messageCache == null) {
            holder.unreadView.setVisibility(View.INVISIBLE);
        } else if (!messageCache.lastsysisread) {
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.INVISIBLE);
        }
        holder.titleView.setText(getContext().getResources().getString(R.string.message_sysitem_title));
        if (sysItem == null) {
            holder.contentView.setText(getContext().getResources().getString(R.string.message_sysitem_null));
            holder.timeView.setText("");
        } else {
            holder.contentView.setText(sysItem.title);
            holder.timeView.setText(sysItem.getStrdate());
        }
        holder.itemView.setOnClickListener(new ConversationClickListener(null));
    }

    /**
     * Uses the conversation's title and content fields rather than text, unlike the chat row.
     */
    private void bindCollectItem(final ConversationViewHolder holder, int position, Conversation conversation) {
        holder.titleView.setText(conversation.title);
        holder.contentView.setText(conversation.content);
        if (conversation.unreadcount <= 0) {
            holder.unreadView.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(conversation.unreadcount));
        }
        holder.itemView.setOnClickListener(new ConversationClickListener(conversation));
        holder.itemView.setOnLongClickListener(new ConversationLongClickListener(conversation));
    }

    /**
     * Branch order follows getItemViewType: null first, then item_type 2, 8, 6 and 7, then type 7,
     * else an ordinary chat.
     */
    class ConversationClickListener implements View.OnClickListener {
        Conversation conversation;

        public ConversationClickListener(Conversation conversation) {
            this.conversation = conversation;
        }


        @Override
        public void onClick(View v) {
            if (conversation == null) {//跳系统消息列表页面
                // After opening the system list, marks the system row read and saves the cache, so
                // later binds hide its mark.
                ActivityRouter.getActivity("SYSLISTACTIVITY").start(activity, null);
                if (messageCache != null) {
                    messageCache.lastsysisread = true;
                    MessageCache.saveCache(App.getApp(), messageCache);
                }
            } else {
                if (conversation.item_type == 2) {//跳陌生人聊天页面
                    // mode 0 opens NOFRIENDMSGACTIVITY; any other mode opens
                    // ROOMNOFRIENDMSGACTIVITY.
                    if (mode == 0) {
                        ActivityRouter.getActivity("NOFRIENDMSGACTIVITY").start(activity, null);
                    } else {
                        ActivityRouter.getActivity("ROOMNOFRIENDMSGACTIVITY").start(activity, null);
                    }
                } else if (conversation.item_type == 8) {//跳关注人列表页面
                    // Passes the current UserCache user's id, number and nickname, with
                    // FRIENDINDEX 1.
                    Intent intent = new Intent();
                    intent.putExtra("USERID", UserCache.getInstance().getCache().userid);
                    intent.putExtra("ROOMNUMBER", UserCache.getInstance().getCache().usernumber);
                    intent.putExtra("NICKNAME", UserCache.getInstance().getCache().nickname);
                    intent.putExtra("FRIENDINDEX", 1);
                    ActivityRouter.getActivity("FRIENDLISTACTIVITY").start(activity, intent);
                } else if (conversation.item_type == 6) {//跳访客页面
                    ActivityRouter.getActivity("USERCHECKVISITORACTIVITY").start(activity, null);
                } else if (conversation.item_type == 7) {
                    // Opens the Flutter page with the key group_notification, then saves null into
                    // the unread info cache.
                    FlutterNavigator.openReviewPublishPage(activity, "group_notification");
                    SaveCache.saveUnreadInfromCache(activity.getApplication(), null);
                } else if (conversation.type == 7) {
                    // Opens the H5 page at apiBaseUrl plus the dispatch list URL built from the
                    // cached token.
                    Intent intent = new Intent();
                    UserCache cache = UserCache.getInstance().getCache();
                    intent.putExtra("URL", ApiUrls.apiBaseUrl + ApiUrls.dispatchListUrl(cache.token));
                    H5SingleActivity.start(activity, intent);
                    // The unread count is zeroed on the in-memory Conversation and written back
                    // through ConversationDao on a new thread, keeping the database write off the
                    // UI thread; the row is not rebound here, so its badge stays until the next
                    // bind.
                    new Thread() {
                        @Override
                        public void run() {
                            UserCache cache = UserCache.getInstance().getCache();
                            ConversationDao dao = TagSelector.getInstance(activity.getApplication()).getDatabase(cache.userid).getConversationDao();
                            conversation.unreadcount = 0;
                            dao.update(conversation);
                        }
                    }.start();

                } else {

                    // Groups (conver_type 1) send groupid and groupname under the USERID and
                    // NICKNAME keys; other chats send remoteid and remotename. CHATGROUPTYPE
                    // carries conver_type itself.
                    Intent intent = new Intent();
                    if (1 == conversation.conver_type) {
                        intent.putExtra("USERID", conversation.groupid);
                        intent.putExtra("NICKNAME", conversation.groupname);
                    } else {
                        intent.putExtra("USERID", conversation.remoteid);
                        intent.putExtra("NICKNAME", conversation.remotename);
                    }
                    intent.putExtra("CHATGROUPTYPE", conversation.conver_type);
                    // mode 0 uses CHATACTIVITY; any other value uses ROOMCHATACTIVITY.
                    if (mode == 0) {
                        ActivityRouter.getActivity("CHATACTIVITY").start(activity, intent);
                    } else {
                        ActivityRouter.getActivity("ROOMCHATACTIVITY").start(activity, intent);
                    }
                }

            }
        }
    }


    /**
     * One request object is reused for every long press; each post overwrites its conversation, so
     * it holds only the latest one.
     */
    private DeleteConversationReq deleteRequest;

    private class ConversationLongClickListener implements View.OnLongClickListener {

        private Conversation conversation;

        public ConversationLongClickListener(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public boolean onLongClick(View v) {
            if (conversation != null) {
                deleteConversation(conversation);
            }
            // Returns true, so the long press is consumed and no click fires after it.
            return true;
        }
    }

    /**
     * Lazily creates the request, points it at this conversation and posts it on the default
     * EventBus; the adapter itself removes no row.
     */
    private void deleteConversation(Conversation conversation) {
        if (deleteRequest == null) {
            deleteRequest = new DeleteConversationReq();
        }
        deleteRequest.conversation = conversation;
        EventBus.getDefault().post(deleteRequest);
    }
}
