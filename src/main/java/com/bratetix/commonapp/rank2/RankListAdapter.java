/*
 * Adapts a list of rank entries into RecyclerView rows, inflating a plain row layout, a larger
 * podium header for list type 17, and a loading footer for null entries. The owner configures list
 * type, data mode, rank style, activity, listener and list view through setters before binding;
 * afterBindViewHolder reads these fields on every bind. For each row it picks the receiver or
 * consumer user according to dataMode, fills the rank badge, number, profile widgets and rank
 * description, and attaches a per-row click listener. That listener opens a profile or routes
 * follow taps to onUserAction, which follows, unfollows or opens a chat depending on the user's
 * follow flags.
 */
package com.bratetix.commonapp.rank2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * Binds RankItem rows; when listType is 17, row 0 packs the first three ranks (rankItem1 to
 * rankItem3) into one header, so later rows are shifted by three in numbering.
 */
public class RankListAdapter extends BaseRecyclerAdapter<RankViewHolder, RankItem> {

    /**
     * View type codes returned by getItemViewType and consumed by createItemView; TYPE_FOOTER is
     * chosen whenever the item at a position is null.
     */
    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_TOP3 = 2;
    private final static int TYPE_FOOTER = 0;
    private final static long DELAY_SHORT = 750;
    private final static long DELAY_MEDIUM = 950;
    private final static long DELAY_LONG = 1000;
    private static boolean sShowAnimation = true;

    /**
     * Receives onLoadMore when the footer row is bound; may be null, in which case no more data is
     * requested.
     */
    private BaseListAdapter listener;
    /**
     * Only 6 and 17 change behaviour here: 17 turns row 0 into the podium header, drops the second
     * and third medals and offsets rank numbers by three; any other value behaves like 6.
     */
    private int listType = 6;
    /**
     * A value of 2 shows each entry's gap to the entry above it via setRankGap; any other value
     * shows the entry's own total via setRankDes.
     */
    private int rankStyle = 1;
    /**
     * When set, its width drives the header and footer widths; otherwise the display width is
     * used.
     */
    private View listView;

    /**
     * Guards against calling onLoadMore repeatedly while the footer stays bound; it is set true on
     * the first footer bind and only the owner can clear it through setLoadRequested.
     */
    private boolean loadRequested = false;
    /**
     * 0 shows receivers and marks levels as anchor levels; 1 to 6 show consumers; 3 shows a time
     * description and 6 shows sign_times instead of totals.
     */
    private int dataMode = 0;
    /**
     * Cached once it becomes non-zero and never refreshed, so a later width change of listView
     * does not resize the header.
     */
    private int itemWidth;
    /**
     * Used to open profiles and chats and, cast to BaseActivity, to follow or unfollow; it must be
     * set before any row is clicked.
     */
    private Activity activity;
    /**
     * Created lazily on the first follow action from the activity's application.
     */
    private UserActionManager followHelper;

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        if (listType == 6) {
            if (viewType == TYPE_NORMAL) {
                // 内容
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_rank, parent, false);
            }
        } else if (listType == 17) {
            if (viewType == TYPE_NORMAL) {
                // 内容
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_rank, parent, false);
            } else if (viewType == TYPE_TOP3) {
                // 内容
                return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_rank_top3, parent, false);
            }
        }


        return LayoutInflater.from(getContext()).inflate(R.layout.item_userlist_rank, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        RankItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        if (listType == 17 && position == 0) {
            return TYPE_TOP3;
        }
        return TYPE_NORMAL;
    }

    @Override
    protected RankViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new RankViewHolder(view);
    }

    /**
     * The list given here is handed to the base adapter, which is the source of getItem.
     */
    public RankListAdapter(Context context, ArrayList<RankItem> list) {
        super(context, list);
    }

    /**
     * Changing this after rows are bound only affects rows bound afterwards; the owner must
     * refresh the list for existing rows to change type.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    public void setRankStyle(int rankStyle) {
        this.rankStyle = rankStyle;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passing false lets the next footer bind fire onLoadMore again, so the owner should clear it
     * once a page request finishes.
     */
    public void setLoadRequested(boolean loadRequested) {
        this.loadRequested = loadRequested;
    }

    public void setListener(BaseListAdapter listener) {
        this.listener = listener;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    @Override
    protected void afterBindViewHolder(RankViewHolder holder, int position) {
        RankItem item = getItem(position);
        if (item != null) {
            // If listView has not been laid out yet its width is 0, itemWidth stays 0 and the
            // lookup is retried on the next bind.
            if (itemWidth == 0) {
                if (listView != null) {
                    itemWidth = listView.getWidth();
                } else {
                    itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
                }
            }
            User user = null; //当前行显示数据的用户
            User user1 = null;
            User user2 = null;
            User user3 = null;
            int currentRankType = 0;
            //前3的用户
            RankItem item1 = item.rankItem1;
            RankItem item2 = item.rankItem2;
            RankItem item3 = item.rankItem3;
            // Every mode from 1 to 6 reads getConsumer and only mode 0 reads getReceiver; any
            // other dataMode leaves all users null and currentRankType 0.
            if (dataMode == 0) {
                currentRankType = 0;
                user = item.getReceiver();
                if (item1 != null) {
                    user1 = item1.getReceiver();
                }
                if (item2 != null) {
                    user2 = item2.getReceiver();
                }
                if (item3 != null) {
                    user3 = item3.getReceiver();
                }
            } else if (dataMode == 1) {
                currentRankType = 1;
                user = item.getConsumer();
                if (item1 != null) {
                    user1 = item1.getConsumer();
                }
                if (item2 != null) {
                    user2 = item2.getConsumer();
                }
                if (item3 != null) {
                    user3 = item3.getConsumer();
                }
            } else if (dataMode == 4) {
                currentRankType = 4;
                user = item.getConsumer();
                if (item1 != null) {
                    user1 = item1.getConsumer();
                }
                if (item2 != null) {
                    user2 = item2.getConsumer();
                }
                if (item3 != null) {
                    user3 = item3.getConsumer();
                }
            } else if (dataMode == 2) {
                currentRankType = 2;
                user = item.getConsumer();
                if (item1 != null) {
                    user1 = item1.getConsumer();
                }
                if (item2 != null) {
                    user2 = item2.getConsumer();
                }
                if (item3 != null) {
                    user3 = item3.getConsumer();
                }
            } else if (dataMode == 3) {
                currentRankType = 3;
                user = item.getConsumer();
                if (item1 != null) {
                    user1 = item1.getConsumer();
                }
                if (item2 != null) {
                    user2 = item2.getConsumer();
                }
                if (item3 != null) {
                    user3 = item3.getConsumer();
                }
            } else if (dataMode == 6) {
                currentRankType = 6;
                user = item.getConsumer();
                if (item1 != null) {
                    user1 = item1.getConsumer();
                }
                if (item2 != null) {
                    user2 = item2.getConsumer();
                }
                if (item3 != null) {
                    user3 = item3.getConsumer();
                }
            } else if (dataMode == 5) {
                currentRankType = 5;
                user = item.getConsumer();
                if (item1 != null) {
                    user1 = item1.getConsumer();
                }
                if (item2 != null) {
                    user2 = item2.getConsumer();
                }
                if (item3 != null) {
                    user3 = item3.getConsumer();
                }
            }
            // A fresh listener is built per bind so it carries this row's user; the podium users
            // are added to it further down only for the header row.
            RankClickListener clickListener = new RankClickListener(user);
            // Medal images for the top rows: position 0 always gets the first medal, positions 1
            // and 2 get the second and third medals only outside list type 17, where those
            // positions are ranks 4 and 5.
            if (holder.rankIconView != null) {
                if (position == 0) {
                    holder.rankIconView.setVisibility(View.VISIBLE);
                    holder.rankIconView.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.list_one));
                } else if (position == 1) { //top3 不需要第二名
                    if (listType == 17) {
                        holder.rankIconView.setVisibility(View.GONE);
                    } else {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankIconView.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.list_two));
                    }

                } else if (position == 2) {
                    if (listType == 17) {
                        holder.rankIconView.setVisibility(View.GONE);
                    } else {
                        holder.rankIconView.setVisibility(View.VISIBLE);
                        holder.rankIconView.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.list_three));
                    }
                } else {
                    holder.rankIconView.setVisibility(View.GONE);
                }
            }
            // The number text is the mirror of the medal: hidden where a medal shows, visible
            // otherwise, so list type 17 shows numbers from position 1 onward.
            if (holder.rankNumberText != null) {
                if (position == 0) {
                    holder.rankNumberText.setVisibility(View.GONE);
                } else if (position == 1) { //top3 不需要第二名
                    if (listType == 17) {
                        holder.rankNumberText.setVisibility(View.VISIBLE);
                    } else {
                        holder.rankNumberText.setVisibility(View.GONE);
                    }

                } else if (position == 2) {
                    if (listType == 17) {
                        holder.rankNumberText.setVisibility(View.VISIBLE);
                    } else {
                        holder.rankNumberText.setVisibility(View.GONE);
                    }
                } else {
                    holder.rankNumberText.setVisibility(View.VISIBLE);
                }

                // In list type 17 position 1 yields 4 because row 0 already holds ranks 1 to 3;
                // otherwise position 3 yields 4, using the "00" pattern.
                if (listType == 17) {
                    holder.rankNumberText.setText(StringUtil.formatDecimal(position + 3, "00"));
                } else {
                    holder.rankNumberText.setText(StringUtil.formatDecimal(position + 1, "00"));
                }

            }

            // Sizes the podium header from the item width; for example a width of 1000 px gives a
            // height of 840 px.
            if (listType == 17 && position == 0) {
                int top3Height = (int) (itemWidth * 0.84f);
                holder.itemView.getLayoutParams().width = itemWidth;
                holder.itemView.getLayoutParams().height = top3Height;
                if (holder.top3BgView != null) {
                    holder.top3BgView.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.top3_bg));
                }

                if (holder.svgaView != null) {
                    holder.svgaView.startAnimation();
                }

                // Offsets are fractions of the header size: with a height of 840 and width of
                // 1000, the first avatar moves up 588 and its info down 252, the side columns move
                // 270 px left and right, and in each column the avatar and info factors add to 1.0
                // so they are always one header height apart.
                float top3Avatar1LayoutTranslationY = -top3Height * 0.7f;
                float top3Info1LayoutTranslationY = top3Height * 0.3f;

                float top3Avatar2LayoutTranslationY = -top3Height * 0.61f;
                float top3Info2LayoutTranslationY = top3Height * 0.39f;
                float top3Avatar2LayoutTranslationX = -itemWidth * 0.27f;

                float top3Avatar3LayoutTranslationY = -top3Height * 0.58f;
                float top3Info3LayoutTranslationY = top3Height * 0.42000002f;
                float top3Avatar3LayoutTranslationX = itemWidth * 0.27f;

                // INVISIBLE rather than GONE keeps empty podium slots taking space, so the other
                // slots stay in their translated positions.
                if (holder.avatarView1RL != null) {
                    if (item1 != null && user1 != null) {
                        holder.avatarView1RL.setVisibility(View.VISIBLE);
                    } else {
                        holder.avatarView1RL.setVisibility(View.INVISIBLE);
                    }
                    holder.avatarView1RL.setTranslationX(0);
                    holder.avatarView1RL.setTranslationY(top3Avatar1LayoutTranslationY);
                    holder.avatarView1RL.setOnClickListener(clickListener);
                }
                if (holder.info1LL != null) {
                    if (item1 != null && user1 != null) {
                        holder.info1LL.setVisibility(View.VISIBLE);
                    } else {
                        holder.info1LL.setVisibility(View.INVISIBLE);
                    }
                    holder.info1LL.setTranslationX(0);
                    holder.info1LL.setTranslationY(top3Info1LayoutTranslationY);
                    holder.info1LL.setOnClickListener(clickListener);
                }

                if (holder.avatarView2RL != null) {
                    if (item2 != null && user2 != null) {
                        holder.avatarView2RL.setVisibility(View.VISIBLE);
                    } else {
                        holder.avatarView2RL.setVisibility(View.INVISIBLE);
                    }
                    holder.avatarView2RL.setTranslationX(top3Avatar2LayoutTranslationX);
                    holder.avatarView2RL.setTranslationY(top3Avatar2LayoutTranslationY);
                    holder.avatarView2RL.setOnClickListener(clickListener);
                }
                if (holder.info2LL != null) {
                    if (item2 != null && user2 != null) {
                        holder.info2LL.setVisibility(View.VISIBLE);
                    } else {
                        holder.info2LL.setVisibility(View.INVISIBLE);
                    }
                    holder.info2LL.setTranslationX(top3Avatar2LayoutTranslationX);
                    holder.info2LL.setTranslationY(top3Info2LayoutTranslationY);
                    holder.info2LL.setOnClickListener(clickListener);
                }

                if (holder.avatarView3RL != null) {
                    if (item3 != null && user3 != null) {
                        holder.avatarView3RL.setVisibility(View.VISIBLE);
                    } else {
                        holder.avatarView3RL.setVisibility(View.INVISIBLE);
                    }
                    holder.avatarView3RL.setTranslationX(top3Avatar3LayoutTranslationX);
                    holder.avatarView3RL.setTranslationY(top3Avatar3LayoutTranslationY);
                    holder.avatarView3RL.setOnClickListener(clickListener);
                }
                if (holder.info3LL != null) {
                    if (item3 != null && user3 != null) {
                        holder.info3LL.setVisibility(View.VISIBLE);
                    } else {
                        holder.info3LL.setVisibility(View.INVISIBLE);
                    }
                    holder.info3LL.setTranslationX(top3Avatar3LayoutTranslationX);
                    holder.info3LL.setTranslationY(top3Info3LayoutTranslationY);
                    holder.info3LL.setOnClickListener(clickListener);
                }

                // A filled slot shows the user's avatar, nickname, gender, level, follow state and
                // description; otherwise only a placeholder avatar stays visible and the rest is
                // hidden.
                if (item1 != null && user1 != null) {
                    if (holder.avatarView1 != null) {
                        holder.avatarView1.setAvatarUrl(ApiUrls.avatarUrl(user1.id, user1.update_avatar_time));
                        holder.avatarView1.setGuiZuLevel(user1.guizhu);
                        holder.avatarView1.setVipInfo(user1.vip_util, user1.viplevel);
                        holder.avatarView1.setVisibility(View.VISIBLE);
                    }

                    if (holder.nicknameText1 != null) {
                        holder.nicknameText1.setText(user1.nickname);
                        holder.nicknameText1.setVisibility(View.VISIBLE);
                    }
                    if (holder.genderView1 != null) {
                        holder.genderView1.setGender(user1.gender);
                        holder.genderView1.setVisibility(View.VISIBLE);
                    }
                    if (holder.levelView1 != null) {
                        holder.levelView1.setSingleView(true);
                        // Level views show anchor levels only for the receiver list of dataMode 0.
                        if (dataMode == 0) {
                            holder.levelView1.setLevelAnchor(true);
                        } else {
                            holder.levelView1.setLevelAnchor(false);
                        }

                        holder.levelView1.setLevel(user1.rank_id, user1.anchor_rank_id);
                        holder.levelView1.setVisibility(View.VISIBLE);
                    }
                    // The follow view's isFollowToMsg result is stored on the user, and
                    // onUserAction later reads it to decide between opening a chat and
                    // unfollowing.
                    if (holder.followView1 != null) {
                        holder.followView1.setData(user1.isFollow());
                        holder.followView1.setVisibility(View.VISIBLE);
                        user1.follow_to_msg = holder.followView1.isFollowToMsg();
                    }
                    // The description depends on dataMode first (3 for time, 6 for sign_times) and
                    // only then on rankStyle; the first slot has no one above it, so its gap is
                    // computed against an empty string.
                    if (holder.rankDesView1 != null) {
                        if (dataMode == 3) {
                            holder.rankDesView1.setMode(currentRankType);
                            holder.rankDesView1.setTimeDes(item1.day, item1.hour, item1.minutes);
                        } else if (dataMode == 6) {
                            holder.rankDesView1.setMode(currentRankType);
                            holder.rankDesView1.setRankDes(item1.sign_times);
                        } else {
                            if (rankStyle == 2) {
                                holder.rankDesView1.setMode(currentRankType);
                                holder.rankDesView1.setRankGap("", item1.total);
                            } else {
                                holder.rankDesView1.setMode(currentRankType);
                                holder.rankDesView1.setRankDes(item1.total);
                            }
                        }
                        holder.rankDesView1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.avatarView1 != null) {
                        holder.avatarView1.setAvatarResId(R.drawable.item_rank_top3_empty);
                        holder.avatarView1.setGuiZuLevel("");
                        holder.avatarView1.setVipInfo("", "");
                        holder.avatarView1.setVisibility(View.VISIBLE);
                    }
                    if (holder.nicknameText1 != null) {
                        holder.nicknameText1.setVisibility(View.INVISIBLE);
                    }
                    if (holder.genderView1 != null) {
                        holder.genderView1.setVisibility(View.INVISIBLE);
                    }
                    if (holder.levelView1 != null) {
                        holder.levelView1.setVisibility(View.INVISIBLE);
                    }
                    if (holder.followView1 != null) {
                        holder.followView1.setVisibility(View.INVISIBLE);
                    }
                    if (holder.rankDesView1 != null) {
                        holder.rankDesView1.setVisibility(View.INVISIBLE);
                    }
                }

                if (item2 != null && user2 != null) {
                    if (holder.avatarView2 != null) {
                        holder.avatarView2.setAvatarUrl(ApiUrls.avatarUrl(user2.id, user2.update_avatar_time));
                        holder.avatarView2.setGuiZuLevel(user2.guizhu);
                        holder.avatarView2.setVipInfo(user2.vip_util, user2.viplevel);
                        holder.avatarView2.setVisibility(View.VISIBLE);
                    }

                    if (holder.nicknameText2 != null) {
                        holder.nicknameText2.setText(user2.nickname);
                        holder.nicknameText2.setVisibility(View.VISIBLE);
                    }
                    if (holder.genderView2 != null) {
                        holder.genderView2.setGender(user2.gender);
                        holder.genderView2.setVisibility(View.VISIBLE);
                    }
                    if (holder.levelView2 != null) {
                        holder.levelView2.setSingleView(true);
                        if (dataMode == 0) {
                            holder.levelView2.setLevelAnchor(true);
                        } else {
                            holder.levelView2.setLevelAnchor(false);
                        }
                        holder.levelView2.setLevel(user2.rank_id, user2.anchor_rank_id);
                        holder.levelView2.setVisibility(View.VISIBLE);
                    }
                    if (holder.followView2 != null) {
                        holder.followView2.setData(user2.isFollow());
                        holder.followView2.setVisibility(View.VISIBLE);
                        user2.follow_to_msg = holder.followView2.isFollowToMsg();
                    }
                    if (holder.rankDesView2 != null) {
                        if (dataMode == 3) {
                            holder.rankDesView2.setMode(currentRankType);
                            holder.rankDesView2.setTimeDes(item2.day, item2.hour, item2.minutes);
                        } else if (dataMode == 6) {
                            holder.rankDesView2.setMode(currentRankType);
                            holder.rankDesView2.setRankDes(item2.sign_times);
                        } else {
                            // The second slot's gap is measured against item1.total, the entry
                            // directly above it.
                            if (rankStyle == 2) {
                                holder.rankDesView2.setMode(currentRankType);
                                holder.rankDesView2.setRankGap(item1.total, item2.total);
                            } else {
                                holder.rankDesView2.setMode(currentRankType);
                                holder.rankDesView2.setRankDes(item2.total);
                            }
                        }

                        holder.rankDesView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.avatarView2 != null) {
                        holder.avatarView2.setAvatarResId(R.drawable.item_rank_top3_empty);
                        holder.avatarView2.setGuiZuLevel("");
                        holder.avatarView2.setVipInfo("", "");
                        holder.avatarView2.setVisibility(View.VISIBLE);
                    }
                    if (holder.nicknameText2 != null) {
                        holder.nicknameText2.setVisibility(View.INVISIBLE);
                    }
                    if (holder.genderView2 != null) {
                        holder.genderView2.setVisibility(View.INVISIBLE);
                    }
                    if (holder.levelView2 != null) {
                        holder.levelView2.setVisibility(View.INVISIBLE);
                    }
                    if (holder.followView2 != null) {
                        holder.followView2.setVisibility(View.INVISIBLE);
                    }
                    if (holder.rankDesView2 != null) {
                        holder.rankDesView2.setVisibility(View.INVISIBLE);
                    }
                }
                if (item3 != null && user3 != null) {
                    if (holder.avatarView3 != null) {
                        holder.avatarView3.setAvatarUrl(ApiUrls.avatarUrl(user3.id, user3.update_avatar_time));
                        holder.avatarView3.setGuiZuLevel(user3.guizhu);
                        holder.avatarView3.setVipInfo(user3.vip_util, user3.viplevel);
                        holder.avatarView3.setVisibility(View.VISIBLE);
                    }

                    if (holder.nicknameText3 != null) {
                        holder.nicknameText3.setText(user3.nickname);
                        holder.nicknameText3.setVisibility(View.VISIBLE);
                    }
                    if (holder.genderView3 != null) {
                        holder.genderView3.setGender(user3.gender);
                        holder.genderView3.setVisibility(View.VISIBLE);
                    }
                    if (holder.levelView3 != null) {
                        holder.levelView3.setSingleView(true);
                        if (dataMode == 0) {
                            holder.levelView3.setLevelAnchor(true);
                        } else {
                            holder.levelView3.setLevelAnchor(false);
                        }
                        holder.levelView3.setLevel(user3.rank_id, user3.anchor_rank_id);
                        holder.levelView3.setVisibility(View.VISIBLE);
                    }
                    if (holder.followView3 != null) {
                        holder.followView3.setData(user3.isFollow());
                        holder.followView3.setVisibility(View.VISIBLE);
                        user3.follow_to_msg = holder.followView3.isFollowToMsg();
                    }

                    if (holder.rankDesView3 != null) {
                        if (dataMode == 3) {
                            holder.rankDesView3.setMode(currentRankType);
                            holder.rankDesView3.setTimeDes(item3.day, item3.hour, item3.minutes);
                        } else if (dataMode == 6) {
                            holder.rankDesView3.setMode(currentRankType);
                            holder.rankDesView3.setRankDes(item3.sign_times);
                        } else {
                            // The third slot's gap is measured against item2.total.
                            if (rankStyle == 2) {
                                holder.rankDesView3.setMode(currentRankType);
                                holder.rankDesView3.setRankGap(item2.total, item3.total);
                            } else {
                                holder.rankDesView3.setMode(currentRankType);
                                holder.rankDesView3.setRankDes(item3.total);
                            }
                        }

                        holder.rankDesView3.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.avatarView3 != null) {
                        holder.avatarView3.setAvatarResId(R.drawable.item_rank_top3_empty);
                        holder.avatarView3.setGuiZuLevel("");
                        holder.avatarView3.setVipInfo("", "");
                        holder.avatarView3.setVisibility(View.VISIBLE);
                    }
                    if (holder.nicknameText3 != null) {
                        holder.nicknameText3.setVisibility(View.INVISIBLE);
                    }
                    if (holder.genderView3 != null) {
                        holder.genderView3.setVisibility(View.INVISIBLE);
                    }
                    if (holder.levelView3 != null) {
                        holder.levelView3.setVisibility(View.INVISIBLE);
                    }
                    if (holder.followView3 != null) {
                        holder.followView3.setVisibility(View.INVISIBLE);
                    }
                    if (holder.rankDesView3 != null) {
                        holder.rankDesView3.setVisibility(View.INVISIBLE);
                    }
                }
                //设置事件
                clickListener.setFirstUser(user1);
                clickListener.setSecondUser(user2);
                clickListener.setThirdUser(user3);


                // All three follow views share the one listener, which tells them apart by view
                // id.
                if (holder.followView1 != null) {
                    holder.followView1.setOnClickListener(clickListener);
                }
                if (holder.followView2 != null) {
                    holder.followView2.setOnClickListener(clickListener);
                }
                if (holder.followView3 != null) {
                    holder.followView3.setOnClickListener(clickListener);
                }
            }
            //普通数据
            if (holder.nicknameText != null) {
                holder.nicknameText.setText(user.nickname);
            }
            if (holder.avatarView != null) {
                holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
                holder.avatarView.setGuiZuLevel(user.guizhu);
                holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
            }

            if (holder.genderView != null) {
                holder.genderView.setGender(user.gender);
            }
            if (holder.levelView != null) {
                holder.levelView.setSingleView(true);
                if (dataMode == 0) {
                    holder.levelView.setLevelAnchor(true);
                } else {
                    holder.levelView.setLevelAnchor(false);
                }
                holder.levelView.setLevel(user.rank_id, user.anchor_rank_id);
            }
            // The follow flag is written back to the user here too, and the same listener handles
            // the follow tap through its view id.
            if (holder.followView != null) {
                holder.followView.setData(user.isFollow());
                user.follow_to_msg = holder.followView.isFollowToMsg();
                holder.followView.setOnClickListener(clickListener);
            }
            if (holder.summaryView != null) {
                holder.summaryView.setSummary(user.summary);
            }
            // Same description rules as the podium slots, applied to the row's own item.
            if (holder.rankDesView != null) {
                if (dataMode == 3) {
                    holder.rankDesView.setMode(currentRankType);
                    holder.rankDesView.setTimeDes(item.day, item.hour, item.minutes);
                } else if (dataMode == 6) {
                    holder.rankDesView.setMode(currentRankType);
                    holder.rankDesView.setRankDes(item.sign_times);
                } else {
                    if (rankStyle == 2) {
                        // Finds the entry ranked directly above: in list type 17, position 1
                        // compares against the header's third entry and position 5 against the
                        // item at 4; in other lists position 0 has none and gets an empty string.
                        RankItem higherItem = null;
                        if (listType == 17) {
                            if (position == 1) {
                                higherItem = getItem(0).rankItem3;
                            } else {
                                higherItem = getItem(position - 1);
                            }
                        } else {
                            if (position != 0) {
                                higherItem = getItem(position - 1);
                            }
                        }

                        if (higherItem != null) {
                            holder.rankDesView.setMode(currentRankType);
                            holder.rankDesView.setRankGap(higherItem.total, item.total);
                        } else {
                            holder.rankDesView.setMode(currentRankType);
                            holder.rankDesView.setRankGap("", item.total);
                        }
                    } else {
                        holder.rankDesView.setMode(currentRankType);
                        holder.rankDesView.setRankDes(item.total);
                    }
                }

            }
            // A tap on the row body reaches the default branch of onClick.
            holder.itemView.setOnClickListener(clickListener);


        } else {//底部加载项
            // The footer is stretched to the list width, falling back to the display width when no
            // list view was given.
            if (listView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = listView.getWidth();
            }

            // Only the first footer bind after loadRequested is cleared calls onLoadMore; later
            // binds do nothing until the owner resets the flag.
            if (!loadRequested) {
                loadRequested = true;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        }
    }

    /**
     * Holds the row user plus up to three podium users captured at bind time, and dispatches taps
     * by the id of the clicked view.
     */
    private class RankClickListener implements View.OnClickListener {

        private User user;
        private User firstUser;
        private User secondUser;
        private User thirdUser;

        public RankClickListener(User user) {
            this.user = user;
        }

        public void setFirstUser(User firstUser) {
            this.firstUser = firstUser;
        }

        public void setSecondUser(User secondUser) {
            this.secondUser = secondUser;
        }

        public void setThirdUser(User thirdUser) {
            this.thirdUser = thirdUser;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.avatarView1RL:
                case R.id.info1LL:
                    RankRepository.openUserInfo(activity, firstUser);
                    break;
                case R.id.avatarView2RL:
                case R.id.info2LL:
                    RankRepository.openUserInfo(activity, secondUser);
                    break;
                case R.id.avatarView3RL:
                case R.id.info3LL:
                    RankRepository.openUserInfo(activity, thirdUser);
                    break;
                case R.id.iv_status:
                    onUserAction(user);
                    break;
                case R.id.iv_status_1:
                    onUserAction(firstUser);
                    break;
                case R.id.iv_status_2:
                    onUserAction(secondUser);
                    break;
                case R.id.iv_status_3:
                    onUserAction(thirdUser);
                    break;
                // Opens the row user's profile only when no first user was set, which is the case
                // for every non-header row and for a header whose first slot is empty.
                default:
                    if (firstUser != null) {
                        return;
                    }
                    RankRepository.openUserInfo(activity, user);
                    break;
            }
        }
    }


    /**
     * Acts on a user's follow state: is_follow equal to "1" with follow_to_msg set opens the chat
     * screen with USERID and NICKNAME extras, is_follow "1" without it unfollows, and any other
     * value, null included, follows by id.
     */
    private void onUserAction(User user) {
        String isFollow = user.is_follow;
        String userid = user.id;
        // The manager is created once per adapter and reused for later follow and unfollow calls.
        if (this.followHelper == null) {
            this.followHelper = new UserActionManager(activity.getApplication());
        }
        if ("1".equals(isFollow)) {
            if (user.follow_to_msg) {

                Intent intent = new Intent();
                intent.putExtra("USERID", userid);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getActivity("CHATACTIVITY").start(activity, intent);
            } else {
                // Both follow calls cast activity to BaseActivity, so the activity passed to
                // setActivity must be one.
                this.followHelper.unfollowUser((BaseActivity) activity, userid);
            }

        } else {
            this.followHelper.followUserByNumber((BaseActivity) activity, userid);
        }
    }
}
