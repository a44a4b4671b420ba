/*
 * Renders a chat conversation from a list of ChatTable rows. For each row it picks a right-side
 * (sent) or left-side (received) layout by message type, then binds the avatar, the timestamp, the
 * resend marker and the content for that type. getItemViewType turns a row's type and issend flag
 * into a view type, createItemView inflates the matching layout, and afterBindViewHolder sends
 * each row to one bind method for its message type. Clicks and long-presses go through
 * ChatClickListener and ChatLongClickListener objects created on every bind; these open screens
 * through ActivityRouter, post EventBus events or show a popup menu. Voice playback state, meaning
 * the armed frame animation and the holder that owns it, is shared between the click handler and
 * startVoicePlay/stopVoicePlay.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.chat.GiftItemEvent;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.module.message.chat.TakeHongBaoData;
import com.bratetix.commonapp.module.message.chat.emoji.EmojiSpanHelper;
import com.bratetix.commonapp.module.message.chat.event.VoiceCallData;
import com.bratetix.commonapp.module.message.plus.ChatForwardDialog;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.largepic.LocationItem;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonapp.widget.chatpopupwindow.ChatMenuPopup;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.xml.InviteInfoXML;

import java.util.ArrayList;
import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.DateUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends BaseRecyclerAdapter<ChatViewHolder, ChatTable> {

    /**
     * View type for received text rows, and the fallback for any received message type with no
     * mapping of its own.
     */
    static final int LEFT_TXT_TYPE = 4;
    /**
     * View type for sent text rows, and the fallback for any sent message type with no mapping of
     * its own.
     */
    private static final int RIGHT_TXT_TYPE = 0;

    /**
     * Avatar URL used for every sent row; set through setSelfAvatar.
     */
    private String selfAvatar;
    /**
     * When non-empty, this URL overrides the avatar of every received row; when empty or null,
     * each row's avatar URL is built from its remoteid and remoteavatar.
     */
    private String remoteAvatar;
    /**
     * Used to launch screens, copy to the clipboard and build the invite manager; it stays null
     * until setActivity is called.
     */
    Activity activity;
    /**
     * Created the first time an invite is accepted, then reused.
     */
    private MessageManager ticketManager;

    /**
     * Frame animation of the voice row currently armed for playback; each voice tap replaces it
     * and stopVoicePlay clears it.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Holder whose anim and voice views were switched for playback, so that the next voice tap or
     * stopVoicePlay can switch them back.
     */
    private ChatViewHolder playingHolder;
    private ChatForwardDialog plusPopup;
    /**
     * One popup is reused for every text long-press; only its item click listener changes from use
     * to use.
     */
    private ChatMenuPopup menuPopup;
    /**
     * The message that copyText and forwardMessage act on; it must be set before either is called.
     */
    private ChatTable selectedTable;
    /**
     * Maps emoji codes for text rows; when null or empty, text is set without emoji span parsing.
     */
    private HashMap<String, String> emojiMap;
    /**
     * When true, large pictures in the last row first get a shape background before their image
     * load starts.
     */
    private boolean showLastBg;
    /**
     * Read at inflation and at bind time; the value 103 switches text rows to the visitor layout,
     * prefixes sender names and collapses hidden timestamps.
     */
    private int chatMode;
    /**
     * Forwarded unchanged to the large-picture screen as is_visitor_msg.
     */
    private boolean visitorMsg;

    /**
     * Sent rows get right-side view types and received rows get left-side ones, while message
     * types 8, 10–13 and 17–19 share one view type for both sides. Example: a received type 1 row
     * becomes view type 5 and a sent one becomes 1; type 8 becomes 14 either way. Type 7, and any
     * type outside 0–19, falls back to the text type of its side. createItemView has a layout for
     * every value returned here.
     */
    @Override
    public int getItemViewType(int position) {
        ChatTable table = getItem(position);
        if (table.issend) {
            switch (table.type) {
                case 0:
                    return RIGHT_TXT_TYPE;
                case 1:
                    return 1;//pic
                case 2:
                    return 2;//voice
                case 3:
                    return 3;//gift
                case 4:
                    return 8;//location
                case 5:
                    return 10;//inform
                case 6:
                    return 12;//invite 1v1
                case 7:
                    break;
                case 8:
                    return 14;//sys msg
                case 9:
                    return 15;
                case 10:
                    return 17;
                case 11:
                    return 18;
                case 12:
                    return 20;
                case 13:
                    return 19;
                case 14:
                    return 21;//视频
                case 15:
                    return 23;//gif
                case 16:
                    return 25;//红包
                case 17:
                    return 27;
                case 18:
                    return 28;//点评

                case 19:
                    return 29;//动态
            }

            // Reached by type 7, whose case only breaks out of the switch, and by any type the
            // switch does not list.
            return RIGHT_TXT_TYPE;

        } else {
            switch (table.type) {
                case 0:
                    return LEFT_TXT_TYPE;
                case 1:
                    return 5;//pic
                case 2:
                    return 6;//voice
                case 3:
                    return 7;//gift
                case 4:
                    return 9;//location
                case 5:
                    return 11;//inform
                case 6:
                    return 13;//invite 1v1
                case 7:
                    break;
                case 8:
                    return 14;//sys msg
                case 9:
                    return 16;//voice call
                case 10:
                    return 17;
                case 11:
                    return 18;
                case 12:
                    return 20;
                case 13:
                    return 19;
                case 14:
                    return 22;//视频
                case 15:
                    return 24;//gif
                case 16:
                    return 26;//红包
                case 17:
                    return 27;
                case 18:
                    return 28;//点评
                case 19:
                    return 29;//动态
            }

            return LEFT_TXT_TYPE;

        }
    }

    /**
     * Inflates one layout per view type and does not attach it to the parent. In mode 103 both
     * text view types inflate the same visitor layout, so sent and received text rows share one
     * look. Returns null for a view type not listed here, but getItemViewType produces none.
     */
    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        switch (viewType) {

            case RIGHT_TXT_TYPE:
                if (chatMode == 103) {//访客
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_visitor_txt, viewGroup, false);
                } else {
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_txt, viewGroup, false);
                }
            case 1:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_pic, viewGroup, false);
            case 2:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_voice, viewGroup, false);
            case 3:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_gift, viewGroup, false);
            case LEFT_TXT_TYPE:
                if (chatMode == 103) {//访客
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_visitor_txt, viewGroup, false);
                } else {
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_txt, viewGroup, false);
                }
            case 5:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_pic, viewGroup, false);
            case 6:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_voice, viewGroup, false);
            case 7:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_gift, viewGroup, false);
            case 8://location right
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_location, viewGroup, false);
            case 9://location left
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_location, viewGroup, false);
            case 10://inform right
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_inform, viewGroup, false);
            case 11://inform left
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_inform, viewGroup, false);
                
            case 12://邀请卡片右侧 1v1
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_invite_1v1, viewGroup, false);
            case 13://邀请卡片左侧 1v1
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_invite_1v1, viewGroup, false);

            case 14://sys无图片,无按钮,无时效卡片
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_tip, viewGroup, false);
            case 15:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_voice_call, viewGroup, false);
            case 16:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_voice_call, viewGroup, false);
            case 17://左侧官方 产品
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_product, viewGroup, false);
            case 18://左侧 官方坐骑 左右两侧
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_zuojia, viewGroup, false);

            case 19://官方靓号 左右两侧
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_liang, viewGroup, false);

            case 20://官方贵族 左右两侧
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_guizu, viewGroup, false);
            case 21://视频
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_video, viewGroup, false);
            case 22://视频
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_video, viewGroup, false);
            case 23://gif
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_gif, viewGroup, false);
            case 24://gif
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_gif, viewGroup, false);
            case 25://红包
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_right_hongbao, viewGroup, false);
            case 26://红包
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_hongbao, viewGroup, false);
            case 27:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_xuanjue, viewGroup, false);
            case 28://点评
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_dianping, viewGroup, false);
            case 29://动态
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_left_sys_dynamic, viewGroup, false);

        }
        return null;
    }

    /**
     * With no emoji map, text rows are set as plain text; visitorMsg and showLastBg stay false.
     */
    public ChatAdapter(Context context, ArrayList<ChatTable> arrayList) {
        super(context, arrayList);
    }

    /**
     * Adds the emoji map used by bindTextMessage.
     */
    public ChatAdapter(Context context, ArrayList<ChatTable> arrayList, HashMap<String, String> emojiMap) {
        super(context, arrayList);
        this.emojiMap = emojiMap;
    }

    /**
     * Also sets the flag forwarded to the large-picture screen.
     */
    public ChatAdapter(Context context, ArrayList<ChatTable> arrayList, HashMap<String, String> emojiMap, boolean is_visitor_msg) {
        super(context, arrayList);
        this.emojiMap = emojiMap;
        this.visitorMsg = is_visitor_msg;
    }

    /**
     * Full form; showLastBg turns on the last-row background in bindPicMessage.
     */
    public ChatAdapter(Context context, ArrayList<ChatTable> arrayList, HashMap<String, String> emojiMap, boolean is_visitor_msg, boolean showLastBg) {
        super(context, arrayList);
        this.showLastBg = showLastBg;
        this.emojiMap = emojiMap;
        this.visitorMsg = is_visitor_msg;
    }

    /**
     * The mode is not part of the view type, so holders inflated before a change keep the layout
     * they were built with; set it before rows are shown.
     */
    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    /**
     * Inform rows (type 5) get no content binding, and afterBindViewHolder also skips their avatar
     * and time binding.
     */
    private void bindNothing(ChatViewHolder holder, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {

    }

    /**
     * Binds one row. New listener objects capture this row, holder and position, so a tap always
     * refers to the message last bound into that holder. Avatar, time and resend state are bound
     * for every type except 5; the row's own type then chooses its content binder. Type 7, and any
     * type not listed, gets only the shared part.
     */
    @Override
    protected void afterBindViewHolder(ChatViewHolder holder, int position) {
        ChatTable table = getItem(position);

        ChatClickListener itemlistener = new ChatClickListener(table, holder, position);
        // The long-press listener keeps the view type rather than the position, because the menu
        // it opens takes the view type.
        ChatLongClickListener longClickListener = new ChatLongClickListener(table, holder, getItemViewType(position));
        if (table.type != 5) {//inform is nothing
            bindAvatarAndTime(holder, position, table, itemlistener, longClickListener);
        }

        switch (table.type) {
            case 0:
                bindTextMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 1:
                bindPicMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 15:
                bindSmallPic(holder, position, table, itemlistener, longClickListener);
                break;
            case 14:
                bindGifMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 2:
                bindVoiceMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 3:
                bindGiftMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 4:
                bindVideoMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 5:
                bindNothing(holder, table, itemlistener, longClickListener);
                break;
            case 6:
                bindTicketMessage(holder, table, itemlistener, longClickListener);
                break;

            case 9:
                bindVoiceCall(holder, table, itemlistener, longClickListener);
                break;
            case 8:
                bindTextOnly(holder, table, itemlistener, longClickListener);
                break;
            case 10:
                bindProductMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 11:
                bindSysValidCardWithImage(holder, position, table, itemlistener, longClickListener);
                break;
            case 13:
                bindSysTimedCardNoImage(holder, position, table, itemlistener, longClickListener);
                break;
            case 12:
                bindSysValidCard(holder, position, table, itemlistener, longClickListener);
                break;
            case 16:
                bindHongBaoMessage(holder, position, table, itemlistener, longClickListener);
                break;
            case 17:
                bindSysButtonCard(holder, position, table, itemlistener, longClickListener);
                break;

            case 18:
                bindNetImgCard(holder, position, table, itemlistener, longClickListener);
                break;

            case 19:
                bindUrlCard(holder, position, table, itemlistener, longClickListener);
                break;

        }
    }

    /**
     * Card with text, a button caption and a server image resolved through
     * ApiUrls.imageUrl(netimg); the bubble takes taps but has no long-press handler.
     */
    private void bindSysButtonCard(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
        holder.button.setText(table.btnname);
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.imageUrl(table.netimg));
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * When btnname is empty or null, the button is hidden with INVISIBLE rather than GONE, so the
     * card keeps the same size either way. validtime is inserted into the
     * chat_sys_validtime_format string.
     */
    private void bindSysValidCardWithImage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
        if (StringUtil.isEmptyOrNull(table.btnname)) {
            holder.button.setVisibility(View.INVISIBLE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(table.btnname);
        }
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.imageUrl(table.netimg));
        holder.extraName.setText(table.extraname);
        holder.validTime.setText(String.format(getContext().getResources().getString(R.string.chat_sys_validtime_format), table.validtime));
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * Same steps as bindSysValidCardWithImage, including the INVISIBLE button and the formatted
     * valid time.
     */
    private void bindSysValidCard(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
        if (StringUtil.isEmptyOrNull(table.btnname)) {
            holder.button.setVisibility(View.INVISIBLE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(table.btnname);
        }
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.imageUrl(table.netimg));
        holder.extraName.setText(table.extraname);
        holder.validTime.setText(String.format(getContext().getResources().getString(R.string.chat_sys_validtime_format), table.validtime));
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * The same card binding without image loading, so a layout bound here needs no pic view.
     */
    private void bindSysTimedCardNoImage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
        if (StringUtil.isEmptyOrNull(table.btnname)) {
            holder.button.setVisibility(View.INVISIBLE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(table.btnname);
        }
        holder.extraName.setText(table.extraname);
        holder.validTime.setText(String.format(getContext().getResources().getString(R.string.chat_sys_validtime_format), table.validtime));
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * Chooses one of three tip strings from valied: "1" and "0" each have their own string, and
     * any other value, null included, gets chat_tip_voice_call_jietong. The text view is optional
     * in the layout, but the bubble is not.
     */
    private void bindVoiceCall(ChatViewHolder holder, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        if (holder.text != null) {
            if ("1".equals(table.valied)) {
                holder.text.setText(getContext().getResources().getString(R.string.chat_tip_voice_call_valid));
            } else if ("0".equals(table.valied)) {
                holder.text.setText(getContext().getResources().getString(R.string.chat_tip_voice_call_invalid));
            } else {
                holder.text.setText(getContext().getResources().getString(R.string.chat_tip_voice_call_jietong));
            }
        }

        holder.bubble.setOnClickListener(listener);
    }

    /**
     * Shows the product image, the price formatted through chat_sys_product_price_format and the
     * intro. When btnname is set, the caption is text followed by btnname, and only the btnname
     * part is coloured and underlined. Example: text "Buy now " (8 chars) and btnname "Open" put
     * both spans over 8–12. table.text must be non-null in that branch, because its length sets
     * the span bounds.
     */
    private void bindProductMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.imageUrl(table.netimg));
        holder.price.setText(String.format(getContext().getResources().getString(R.string.chat_sys_product_price_format), table.price));
        holder.intro.setText(table.intro);
        if (StringUtil.isEmptyOrNull(table.btnname)) {
            holder.text.setText(table.text);
        } else {
            // The button part starts right after text, so both spans run from text.length() to
            // text.length() + btnname.length().
            SpannableString btnText = new SpannableString(table.text + table.btnname);
            btnText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.chat_sys_product_btn)), table.text.length(), table.text.length() + table.btnname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            btnText.setSpan(new UnderlineSpan(), table.text.length(), table.text.length() + table.btnname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.text.setText(btnText);
        }

        holder.bubble.setOnClickListener(listener);
    }

    /**
     * Tip rows show text only and register no listeners, so they ignore taps and long-presses.
     */
    private void bindTextOnly(ChatViewHolder holder, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
    }

    /**
     * Type 15 rows always get the small picture size, whatever the review count. The pic view must
     * sit in a LinearLayout, since its params are cast to LinearLayout.LayoutParams. Sent rows
     * load file through loadImage and received rows through loadChatPic. The caption appears only
     * when isScreenshoted is true, and then shows table.text.
     */
    private void bindSmallPic(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pic.getLayoutParams();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_small);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_small);
        holder.pic.setLayoutParams(params);
        if (table.issend) {
            ImageLoader.loadImage(getContext(), holder.pic, table.file);
        } else {
            ImageLoader.loadChatPic(getContext(), holder.pic, table.file);
        }
        if (holder.text != null) {
            if (!table.isScreenshoted) {
                holder.text.setVisibility(View.GONE);
            } else {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(table.text);
            }
        }
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * reviewcount chooses the look. Below zero, the real image is shown at the large size with the
     * Xfermode mask on. Zero shows chat_review_destroyed and a positive count shows
     * chat_review_click, both at the small size with the mask off. The size is written on every
     * bind, because a recycled holder may still carry the other size.
     */
    private void bindPicMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pic.getLayoutParams();
        // The progress view shows only while isUploading and success are both true; a failed row
        // hides it, and bindAvatarAndTime shows the resend view instead.
        if (holder.progress != null) {
            if (table.isUploading && table.success) {
                holder.progress.setVisibility(View.VISIBLE);
            } else {
                holder.progress.setVisibility(View.GONE);
            }
        }
        if (table.reviewcount < 0) {
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_large);
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_large);
            holder.pic.setLayoutParams(params);
            if (holder.pic instanceof XfermodeImageView) {
                XfermodeImageView imageView = (XfermodeImageView) holder.pic;
                imageView.setNeedXfer(true);
            }
            // Applies only to the final row, only when showLastBg is set, and only on a layout
            // without a progress view. The shape background is set just before loadChatPic is
            // called for the same view.
            if (showLastBg && position == getDatas().size() - 1 && holder.progress == null) {
                holder.pic.setImageResource(R.drawable.shape_chat_pic_common_bg);
            }
            ImageLoader.loadChatPic(getContext(), holder.pic, table.file);
        } else if (table.reviewcount == 0) {
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_small);
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_small);
            holder.pic.setLayoutParams(params);
            if (holder.pic instanceof XfermodeImageView) {
                XfermodeImageView imageView = (XfermodeImageView) holder.pic;
                imageView.setNeedXfer(false);
            }
            holder.pic.setImageResource(R.drawable.chat_review_destroyed);
        } else if (table.reviewcount > 0) {
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_width_small);
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.chat_item_pic_height_small);
            holder.pic.setLayoutParams(params);
            if (holder.pic instanceof XfermodeImageView) {
                XfermodeImageView imageView = (XfermodeImageView) holder.pic;
                imageView.setNeedXfer(false);
            }
            holder.pic.setImageResource(R.drawable.chat_review_click);
        }
        if (holder.text != null) {
            if (!table.isScreenshoted) {
                holder.text.setVisibility(View.GONE);
            } else {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(table.text);
            }
        }
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * In mode 103 the sender's name and a full-width colon are put in front of the text, and only
     * that prefix is coloured. Example: remotename "Ann" gives the prefix "Ann：" and a colour span
     * over 0–4. The name follows the row's view type: received rows use remotename and sent rows
     * use the cached own nickname. In other modes, emoji spans are drawn at 1.5 times the text
     * size (a 20 px font gives 30 px emoji), with plain text used when the helper returns null.
     */
    private void bindTextMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        if (chatMode == 103) {//访客
            String word = "";
            if (getItemViewType(position) == LEFT_TXT_TYPE) {
                word = table.remotename + "：";
            } else {
                word = UserCache.getInstance().nickname + "：";
            }

            String allText = word + table.text;

            SpannableString spannableString = new SpannableString(allText);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_chat_visitor_name)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.text.setText(spannableString);
        } else {
            if (emojiMap != null && emojiMap.size() > 0) {
                SpannableString spannableString = new SpannableString(table.text);
                Spannable sp = EmojiSpanHelper.addEmojiSpans(getContext(), spannableString, table.text, (int) (holder.text.getTextSize() * 1.5f), emojiMap);
                if (sp != null) {
                    holder.text.setText(sp);
                } else {
                    holder.text.setText(table.text);
                }
            } else {
                holder.text.setText(table.text);
            }
        }

        // The long-press goes on the text view rather than the bubble; ChatLongClickListener opens
        // the menu only for a view with the id tv_text.
        holder.text.setOnLongClickListener(longClickListener);
    }

    /**
     * Loads file through loadChatPic into pic and sets the caption, so the layout bound here needs
     * both views.
     */
    private void bindVideoMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        ImageLoader.loadChatPic(getContext(), holder.pic, table.file);
        holder.text.setText(table.text);
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * Loads file into the video view when the layout has one; otherwise only the listeners are
     * set.
     */
    private void bindGifMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        if (holder.video != null) {
            ImageLoader.loadChatPic(getContext(), holder.video, table.file);
        }
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * Status -1 and 0 share the unopened icon and the chat_hongbao_tip_send_ok tip. Status 1 shows
     * the opened icon with a tip that depends on direction. Status 2 and 3 show the opened icon
     * with the chat_hongbao_tip_invalid and chat_hongbao_tip_over tips. Any other status leaves
     * the icon and text the recycled holder already had. Only status 0 opens on tap.
     */
    private void bindHongBaoMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        if (holder.intro != null) {
            holder.intro.setText(table.hongbao_words);
        }
        switch (table.hongbao_status) {
            case -1:
            case 0://未领取
                holder.pic.setImageResource(R.drawable.ic_chat_hongbao_no);
                holder.text.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_send_ok));
                break;
            case 1:
                holder.pic.setImageResource(R.drawable.ic_chat_hongbao_on);
                // A sent packet in a one-to-one chat shows the remote tip. A sent packet in a
                // group, or any received packet, shows the self tip filled with hongbao_money and
                // the balance name from TxtCache.
                if (table.issend && (!isGroupMessage(table))) {
                    holder.text.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_remote));
                } else {
                    holder.text.setText(String.format(getContext().getResources().getString(R.string.chat_hongbao_tip_self), table.hongbao_money, TxtCache.getCache(App.getApp()).balance_name));
                }

                break;
            case 2://失效
                holder.pic.setImageResource(R.drawable.ic_chat_hongbao_on);
                holder.text.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_invalid));
                break;
            case 3://领光
                holder.pic.setImageResource(R.drawable.ic_chat_hongbao_on);
                holder.text.setText(getContext().getResources().getString(R.string.chat_hongbao_tip_over));
                break;
        }
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * The gift image path goes through ApiUrls.giftUrl. The caption is text followed directly by
     * giftname, with no separator added here. A tap posts a GiftItemEvent.
     */
    private void bindGiftMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.giftUrl(table.giftpic));
        holder.text.setText(table.text + table.giftname);
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * Unlike bindNetImgCard, the image comes from table.url instead of netimg; a tap opens the
     * post or video through openDynamicOrVideo.
     */
    private void bindUrlCard(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
        holder.button.setText(table.btnname);
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.imageUrl(table.url));
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * Type 18 card; the image path comes from netimg through ApiUrls.imageUrl.
     */
    private void bindNetImgCard(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        holder.text.setText(table.text);
        holder.button.setText(table.btnname);
        ImageLoader.loadImage(getContext(), holder.pic, ApiUrls.imageUrl(table.netimg));
        holder.bubble.setOnClickListener(listener);
    }

    /**
     * The ticket drawable follows InviteInfoXML.isValied(valied), and the same check gates
     * acceptInvite on tap. A ticket drawn as invalid therefore does nothing when tapped.
     */
    private void bindTicketMessage(ChatViewHolder holder, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        if (holder.pic != null) {
            if (InviteInfoXML.isValied(table.valied)) {
                holder.pic.setImageResource(R.drawable.invite_1v1_ticket_valid);
            } else {
                holder.pic.setImageResource(R.drawable.invite_1v1_ticket_invalid);
            }
        }
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * interval is held in milliseconds and shown as whole seconds followed by a double-quote mark;
     * the division truncates, so 3700 shows as 3".
     */
    private void bindVoiceMessage(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        int interval = (int) (table.interval / 1000);
        holder.interval.setText(interval + "\"");
        holder.bubble.setOnClickListener(listener);
        holder.bubble.setOnLongClickListener(longClickListener);
    }

    /**
     * Must be called before any tap that opens a screen, copies text or accepts an invite, since
     * all of them use this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * One TakeHongBaoData object is posted for every open, with hongbaoId overwritten each time. A
     * subscriber that keeps the object will see later ids in it.
     */
    private void openHongBao(String hongbao_id) {
        if (hongBaoData == null) {
            hongBaoData = new TakeHongBaoData();
        }
        hongBaoData.hongbaoId = hongbao_id;
        EventBus.getDefault().post(hongBaoData);
    }

    /**
     * Event objects are created on first use and reused for later taps.
     */
    private TakeHongBaoData hongBaoData;
    private VoiceCallData voiceCallData;
    /**
     * Copied into the VoiceCallData event on a voice-call tap; set through setIdCode.
     */
    private int idCode;

    public void setIdCode(int idCode) {
        this.idCode = idCode;
    }

    /**
     * Handles taps on the avatar, the bubble and the resend view of one row. It switches first on
     * the tapped view's id and, for the bubble, on the message type of the row captured at bind
     * time.
     */
    private class ChatClickListener implements View.OnClickListener {

        private ChatViewHolder holder;
        private ChatTable item;
        private int position;

        public ChatClickListener(ChatTable item, ChatViewHolder holder, int position) {
            this.item = item;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only received rows open the user-info screen; tapping your own avatar does
                // nothing.
                case R.id.iv_avatar:
                    if (!item.issend) {
                        Intent intent = new Intent();
                        intent.putExtra("USERID", item.remoteid);
                        ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
                    }
                    break;
                // Bubble taps on types 5, 10 and 14, and on types with no case here, do nothing.
                case R.id.bubbleLL:
                    switch (item.type) {
                        case 5:
                            break;
                        case 6:
                            if (InviteInfoXML.isValied(item.valied)) {
                                acceptInvite(item);
                            }
                            break;
                        case 16:
                            // Only status 0 opens the packet; status -1 looks the same but ignores
                            // the tap.
                            if (item.hongbao_status == 0) {
                                openHongBao(item.hongbao_id);
                            }
                            break;
                        case 4:
                            Intent intent = new Intent();
                            LocationItem locationItem = new LocationItem();
                            locationItem.lat = item.lat;
                            locationItem.lng = item.lng;
                            intent.putExtra("ENABLELOCATION", locationItem);
                            intent.putExtra("MODE", 3);
                            break;
                        // Zero matches the chat_review_destroyed look from bindPicMessage; the
                        // return ends the handler, which has the same effect as the outer break.
                        case 1:
                            if (item.reviewcount == 0) {
                                return;
                            }
                            // The large-picture screen gets the file path as both thumbnail and
                            // full image. It also gets a PicReviewCountItem holding the remaining
                            // review count and this row's bound position.
                            intent = new Intent();
                            PicItem picItem = new PicItem();
                            picItem.thum = picItem.large = item.file;
                            intent.putExtra("PICPATH", picItem);
                            PicReviewCountItem countItem = new PicReviewCountItem();
                            countItem.reviewCount = item.reviewcount;
                            countItem.itemPosition = position;
                            intent.putExtra("reviewcount", countItem);
                            intent.putExtra("is_visitor_msg", visitorMsg);
                            ActivityRouter.getActivity("LARGEPICACTIVITY").startActivity(activity, intent);
                            break;
                        case 14:
                            break;
                        // Stops the previously armed animation, rewinds it to frame 0 and restores
                        // that holder's static icon. It then arms this holder's drawable and
                        // starts playing the file. The animation is not started here;
                        // startVoicePlay does that. holder.anim must hold an AnimationDrawable, or
                        // the cast fails.
                        case 2:
                            if (voiceAnimation != null) {
                                voiceAnimation.stop();
                                voiceAnimation.selectDrawable(0);
                            }
                            if (playingHolder != null) {
                                playingHolder.anim.setVisibility(View.GONE);
                                playingHolder.voice.setVisibility(View.VISIBLE);
                            }
                            voiceAnimation = (AnimationDrawable) holder.anim.getDrawable();
                            playingHolder = holder;
                            MediaPlayerUtil.getInstance().play(item.file);
                            break;
                        case 3:
                            GiftItemEvent event = new GiftItemEvent();
                            event.giftId = item.giftid;
                            EventBus.getDefault().post(event);
                            break;
                        case 10:
                            break;

                        // The three official-item cards open the same screen with from=1 and
                        // differ only in SHOPINDEX: 1 for type 11, 0 for type 12 and 2 for type
                        // 13.
                        case 11://官方坐骑
                            Intent mountShopIntent = new Intent();
                            mountShopIntent.putExtra("from", 1);
                            mountShopIntent.putExtra("SHOPINDEX", 1);
                            ActivityRouter.getActivity("MYDAOJUACTIVITY").startActivity(activity, mountShopIntent);
                            break;

                        case 12://官方贵族
                            Intent nobleShopIntent = new Intent();
                            nobleShopIntent.putExtra("from", 1);
                            nobleShopIntent.putExtra("SHOPINDEX", 0);
                            ActivityRouter.getActivity("MYDAOJUACTIVITY").startActivity(activity, nobleShopIntent);
                            break;

                        case 13://官方靓号
                            Intent numberShopIntent = new Intent();
                            numberShopIntent.putExtra("from", 1);
                            numberShopIntent.putExtra("SHOPINDEX", 2);
                            ActivityRouter.getActivity("MYDAOJUACTIVITY").startActivity(activity, numberShopIntent);
                            break;

                        case 19://动态
                            openDynamicOrVideo(item);
                            break;

                        // One VoiceCallData object is reused, stamped with the current idCode
                        // before each post.
                        case 9:
                            if (voiceCallData == null) {
                                voiceCallData = new VoiceCallData();
                            }
                            voiceCallData.idCode = idCode;
                            EventBus.getDefault().post(voiceCallData);
                            break;
                    }
                    break;
                // With no resend listener set, the tap is dropped.
                case R.id.v_resend:
                    if (resendListener != null) {
                        resendListener.onResend(item);
                    }
                    break;
            }
        }
    }

    /**
     * Video posts open WatchLiveActivity with MODE2 2 and the row's url as the cover. Other posts
     * open the detail screen with ISSELFDYNAMIC set to true.
     */
    private void openDynamicOrVideo(ChatTable item) {
        if (item.isVideo()) {//视频
            Intent intent = new Intent();
            intent.putExtra("MODE2", 2);
            intent.putExtra("DYNAMICID", item.dynamicid);
            intent.putExtra("VIDEOCOVER", item.url);
            WatchLiveActivity.launch(activity, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("DYNAMICID", item.dynamicid);
            intent.putExtra("ISSELFDYNAMIC", true);
            ActivityRouter.getActivity("DYNAMICDETAILACTIVITY").startActivity(activity, intent);
        }
    }

    /**
     * Opens the chat menu only for long-presses on the tv_text view; the bubble id and any other
     * id do nothing. onLongClick returns true in every case, so the long-press is always consumed
     * and no tap follows it.
     */
    private class ChatLongClickListener implements View.OnLongClickListener {
        private ChatViewHolder holder;
        private ChatTable item;
        private int viewType;

        public ChatLongClickListener(ChatTable item, ChatViewHolder holder, int viewType) {
            this.item = item;
            this.holder = holder;
            this.viewType = viewType;
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.tv_text:
                    showChatMenu(v, item, 0, viewType);
                    break;
                case R.id.bubbleLL:
                    break;
            }

            return true;
        }
    }

    /**
     * Optional; set through setResendListener.
     */
    private ChatResendListener resendListener;

    public void setResendListener(ChatResendListener resendListener) {
        this.resendListener = resendListener;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
    }

    /**
     * Null before any voice tap and after stopVoicePlay.
     */
    public AnimationDrawable getVoiceAnimation() {
        return voiceAnimation;
    }

    /**
     * Shows the animated view, hides the static voice icon of the armed holder and starts the
     * animation. Nothing changes unless a voice bubble was tapped first, since that tap sets both
     * fields.
     */
    public void startVoicePlay() {
        if (playingHolder != null) {
            if (playingHolder.anim != null) {
                playingHolder.anim.setVisibility(View.VISIBLE);
            }
            if (playingHolder.voice != null) {
                playingHolder.voice.setVisibility(View.GONE);
            }
        }
        if (voiceAnimation != null) {
            voiceAnimation.start();
        }

    }

    /**
     * Rewinds the animation to frame 0 and drops it, then shows the static icon again;
     * playingHolder is not cleared here.
     */
    public void stopVoicePlay() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
            voiceAnimation = null;
        }
        if (playingHolder != null) {
            if (playingHolder.anim != null) {
                playingHolder.anim.setVisibility(View.GONE);
            }
            if (playingHolder.voice != null) {
                playingHolder.voice.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Every view type uses the same holder class, so the binders null-check views that only some
     * layouts have.
     */
    @Override
    protected ChatViewHolder createViewHolder(ViewGroup viewGroup, View inflaterView, int viewType) {
        return new ChatViewHolder(inflaterView);
    }

    /**
     * Shared binding for every type except 5; the avatar and resend views are both optional per
     * layout. The time shows only when shouldShowTime allows it. Otherwise mode 103 hides it with
     * GONE, and other modes hide it with INVISIBLE, which keeps its space.
     */
    private void bindAvatarAndTime(ChatViewHolder holder, int position, ChatTable table, ChatClickListener listener, ChatLongClickListener longClickListener) {
        if (holder.avatar != null) {
            if (table.issend) {
                ImageLoader.loadImage(getContext(), holder.avatar, selfAvatar);
            } else {
                if (StringUtil.isEmptyOrNull(remoteAvatar)) {
                    // With no override set, the URL is built by ApiUrls.avatarUrl from the row's
                    // remoteid and remoteavatar.
                    ImageLoader.loadImage(getContext(), holder.avatar, ApiUrls.avatarUrl(table.remoteid, table.remoteavatar));
                } else {
                    ImageLoader.loadImage(getContext(), holder.avatar, remoteAvatar);
                }
            }
        }
        if (holder.time != null) {
            if (shouldShowTime(position)) {
                holder.time.setText(DateUtil.getFixedTime(App.getApp().getResources(), table.time, "MM-dd HH:mm"));
                holder.time.setVisibility(View.VISIBLE);
            } else if (chatMode == 103) {//访客
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setVisibility(View.INVISIBLE);
            }
        }

        // A failed send shows the resend view; tapping it reaches the v_resend case of
        // ChatClickListener.
        if (holder.resendView != null) {
            if (table.success) {
                holder.resendView.setVisibility(View.INVISIBLE);
            } else {
                holder.resendView.setVisibility(View.VISIBLE);
            }
            holder.resendView.setOnClickListener(listener);
        }
        if (holder.avatar != null) {
            holder.avatar.setOnClickListener(listener);
        }
    }

    /**
     * Shows a time on the first row, and on any row whose gap to the previous row is more than 15
     * whole minutes in either direction. Times are in milliseconds. Example: rows at 10:00:00 and
     * 10:16:30 differ by 990000 ms, which is 16 minutes, so the time shows. A gap of 15 min 59 s
     * truncates to 15 and hides it.
     */
    private boolean shouldShowTime(int position) {
        if (position == 0) {
            return true;
        }
        // Reads neighbours from getDatas(), so position must index the current list.
        ChatTable tableBefore = getDatas().get(position - 1);
        long timeBefore = tableBefore.time;
        ChatTable tableThis = getDatas().get(position);
        long timeThis = tableThis.time;
        long subMinutes = (timeThis - timeBefore) / 1000 / 60;
        return Math.abs(subMinutes) > 15;
    }

    /**
     * Passes the picture view to ImageLoader.clear when its row is recycled, before the holder is
     * bound to another message.
     */
    @Override
    public void onViewRecycled(@NonNull ChatViewHolder holder) {
        super.onViewRecycled(holder);
        ImageLoader.clear(holder.pic);
    }


    /**
     * Copies only type 0 messages and ignores every other type without notice. selectedTable and
     * activity must both be set.
     */
    final void copyText() {
        if (selectedTable.type == 0) {
            StringUtil.copyToClipBoard(activity, selectedTable.text);
        }
    }

    /**
     * Passes the whole selected row to the forward-target screen under CHATMESSAGE.
     */
    final void forwardMessage() {
        Intent intent = new Intent();
        intent.putExtra("CHATMESSAGE", selectedTable);
        ActivityRouter.getActivity("ZHUANFACHOOSEACTIVITY").startActivity(activity, intent);
    }


    /**
     * Builds the popup once and reuses it. Each call installs a new PopupItemClickListener bound
     * to this table and view type, so the menu acts on the message long-pressed last.
     */
    @SuppressLint("RestrictedApi")
    private void showChatMenu(View v, ChatTable table, int type, int viewType) {
        if (menuPopup == null) {
            menuPopup = new ChatMenuPopup(getContext(), R.menu.chat_item_menu, new MenuBuilder(getContext()));
        }
        menuPopup.setOnMenuItemClickListener(new PopupItemClickListener(this, table, viewType));
        menuPopup.show(v);
    }

    private void showPlusMenu(ChatTable table, int position) {
        if (activity == null) {
            return;
        }
        selectedTable = table;
        if (plusPopup == null) {
            plusPopup = new ChatForwardDialog(activity);
            plusPopup.setListener(new PopupListener(this));
        }
        plusPopup.setMode(position);
        plusPopup.show();

    }

    /**
     * activity must be a BaseActivity, since it is cast for checkChatRoomValid, which also
     * receives the ticket id and the row id.
     */
    private void acceptInvite(ChatTable table) {
        if (ticketManager == null) {
            ticketManager = new MessageManager(activity.getApplication());
        }
        ticketManager.checkChatRoomValid((BaseActivity) activity, table.ticket_id, table.id);
    }

    /**
     * A row counts as a group message when groupid is non-empty and contains the letter G; for
     * example "G12" counts and "12" does not.
     */
    private boolean isGroupMessage(ChatTable table) {
        return (!StringUtil.isEmptyOrNull(table.groupid)) && table.groupid.contains("G");
    }

    private void pulseAnimation(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.7f, 1f).setDuration(950);
        scaleX.setRepeatMode(ObjectAnimator.RESTART);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.7f, 1f).setDuration(950);
        scaleY.setRepeatMode(ObjectAnimator.RESTART);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }
}
