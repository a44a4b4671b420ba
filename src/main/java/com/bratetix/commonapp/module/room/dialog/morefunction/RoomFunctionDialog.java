/*
 * Shows a bottom-sheet grid of room functions, four per row, and turns taps into callbacks on a
 * FunctionListener. bindFunctions loads the list (the landscape or simple variant, per styleIndex)
 * and keeps a reference to each known entry; adjustSize sizes the window from that list; onPrepare
 * attaches the adapter and pushes the stored on/off flags into the entries; onShow narrows the
 * list to role 0 plus the current userRole. The public setters may be called before or after the
 * views exist: they always store the flag, and they change the icon only once the entry is bound.
 * A tapped entry reports to the listener, flips its own state first, or reports and then dismisses
 * the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.RoomFunctionLists;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonbase.dialog.base.BaseDialog;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.DisplayUtil;

public class RoomFunctionDialog extends BaseDialog implements DialogInterface.OnShowListener {
    public static final int ITEM_KIND_0 = 0;
    public static final int ITEM_KIND_1 = 1;
    public static final int ITEM_KIND_2 = 2;
    public static final int ITEM_KIND_3 = 3;
    public static final int ITEM_KIND_4 = 4;
    private MyRecyclerView recyclerView;
    private FunctionAdapter adapter;
    private FunctionListener listener;
    /**
     * Side length in pixels of each square cell, screen width divided by columnCount; set in
     * adjustSize and applied to every bound item.
     */
    private int itemSize;
    /**
     * styleIndex and landscape are read only in bindFunctions, so setStyleIndex and setLandscape
     * must be called before adjustSize runs; later changes do not reload the list.
     */
    private int styleIndex = 0;
    private boolean landscape;
    /**
     * The list the adapter is built over; onShow refills it in place rather than replacing it, and
     * it holds the same RoomFunction objects as functionsByRole and the per-function reference
     * fields.
     */
    private ArrayList<RoomFunction> functions;
    /**
     * Used for the grid span and for the cell size and row count in adjustSize, so all three stay
     * consistent.
     */
    private int columnCount = 4;

    /**
     * Every bound entry grouped by its userrole, built once on the first onShow; it keeps the full
     * set so later shows can re-filter functions after it has been cleared.
     */
    private HashMap<Integer, ArrayList<RoomFunction>> functionsByRole;
    /*是否显示背景音乐入口*/
    private boolean showMusicBack=true;

    /**
     * Read only in bindFunctions, so it must be set before adjustSize for the background-music
     * entry to be dropped.
     */
    public void setShowMusicBack(boolean showMusicBack) {
        this.showMusicBack = showMusicBack;
    }

    /**
     * Relies on adjustSize having already run bindFunctions; otherwise functions and the
     * per-function references would still be null. The setters are re-applied so state given
     * before the view existed reaches the now-bound items; the animate state reaches its item
     * through the user cache in onShow.
     */
    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        adapter = new FunctionAdapter(getHostContext(), functions);
        recyclerView.setLayoutManager(new AutoMeasureGrideLayoutManager(getHostContext(), columnCount));
        recyclerView.setAdapter(adapter);
        setPayModeOn(payModeOn);
        setPasswordOn(passwordOn);
        setMirrorOn(mirrorOn);
        setBeautyOn(beautyOn);
        setLightState(lightOn, lightLocked);
        setGiftMusicOn(giftMusicOn);
        setAnchorVideoOn(anchorVideoOn);
        setSysMsgOn(sysMsgOn);
    }

    /*主播视频是否开启*/
    private boolean anchorVideoOn = true;
    /*镜像是否开启*/
    private boolean mirrorOn = false;
    /*美颜是否开启*/
    private boolean beautyOn = true;
    /*灯光是否开启*/
    private boolean lightOn = false;
    /*灯光是否锁定*/
    private boolean lightLocked = false;
    /*礼物音乐是否开启*/
    private boolean giftMusicOn = true;
    /*礼物动画是否开启*/
    private boolean animateOn = true;
    /*收费模式是否开启*/
    private boolean payModeOn = false;
    /*密码包房是否开启*/
    private boolean passwordOn = false;
    /*主播连麦是否开启*/
    private boolean anchorMicOn = true;
    /**
     * Flipped by a tap on its entry and reported through onLxgb; onPrepare does not push it into
     * the entry.
     */
    private boolean lxgbOn = false;
    /*系统消息是否开启*/
    private boolean sysMsgOn = true;

    public RoomFunctionDialog(@NonNull Context context) {
        super(context);
    }

    public RoomFunctionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RoomFunctionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Throws ClassCastException if rv_functions in the layout is not a MyRecyclerView.
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_functions);
    }

    @Override
    protected void adjustSize(Bundle savedInstanceState) {
        super.adjustSize(savedInstanceState);
        // bindFunctions runs here, ahead of onPrepare, because the row count below needs the
        // loaded list.
        bindFunctions();
        int screenWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        itemSize = screenWidth / columnCount;
        // Rows are the entry count divided by columns, rounded up: with 10 entries and 4 columns,
        // 10 / 4 = 2 and the remainder of 2 adds a third row; on a 1080 px wide screen each cell
        // is 270 px, so the rows need 810 px.
        int heightItemCount = functions.size() / columnCount;
        boolean exactMultiple = functions.size() % columnCount == 0;
        if (!exactMultiple) {
            heightItemCount++;
        }
        // A 20-dip allowance is added to the rows; continuing the example at density 3 (60 px) on
        // a 1920 px tall screen, fraction = 870 / 1920, about 0.45 of the screen height.
        float needHeight = DisplayUtil.dip2px(20f, getContext());
        needHeight = needHeight + heightItemCount * itemSize;
        // The height comes from the full list as bound here, before onShow drops the entries of
        // other roles, so the window can be taller than the rows it shows.
        float fraction = needHeight / DisplayUtil.getScreenHeight(getContext());
        // Full width, the computed fraction of screen height, anchored to the bottom.
        setWindowSize(1f, fraction, Gravity.BOTTOM);
    }

    @Override
    protected void applyLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_function);
    }

    @Override
    protected void bindShowListener(Bundle savedInstanceState) {
        super.bindShowListener(savedInstanceState);
        // The dialog registers itself so that onShow runs on each showing and re-applies the role
        // filter.
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Grouping happens only once, while functions still holds every bound entry; rebuilding it
        // after the clear below would lose the entries of roles not shown last time.
        if (functionsByRole == null) {
            functionsByRole = new HashMap<>();
            Iterator<RoomFunction> iterator = functions.iterator();
            while (iterator.hasNext()) {
                RoomFunction next = iterator.next();
                // Entries with the same userrole share one list: the put below stores a new list
                // the first time a role appears and stores the same list again afterwards.
                ArrayList<RoomFunction> roleFunctions = functionsByRole.get(next.userrole);
                if (roleFunctions == null) {
                    roleFunctions = new ArrayList<>();
                }
                roleFunctions.add(next);
                // The animate entry takes its state from the user cache, not from animateOn, which
                // onPrepare never pushes; setAnimateOn writes the same cache field.
                if (next.function == RoomFunction.FUNCTION_ANIMATE) {
                    next.ison = UserCache.getInstance().getCache().isgift_ani_on;
                }
                functionsByRole.put(next.userrole, roleFunctions);
            }
        }
        // Role 0 entries come first, then those of userRole, each in bound order; userRole 0 is
        // skipped in the second step so the shared entries are not added twice.
        functions.clear();
        if (functionsByRole.get(0) != null) {
            functions.addAll(functionsByRole.get(0));
        }
        if (userRole != 0 && functionsByRole.get(userRole) != null) {
            functions.addAll(functionsByRole.get(userRole));
        }
        // A full refresh, since the contents can differ entirely from the last showing.
        adapter.notifyDataSetChanged();
    }

    /*装载功能列表*/
    private void bindFunctions() {
        functions = new ArrayList<>();
        // Landscape loads getRoomFunctions and portrait the simple list; both take styleIndex and
        // the host context's resources.
        if (landscape) {
            functions = RoomFunctionLists.getRoomFunctions(getHostContext().getResources(), styleIndex);
        } else {
            functions = RoomFunctionLists.getSimpleRoomFunctions(getHostContext().getResources(), styleIndex);
        }
        // Keeps a direct reference to each entry whose id has a case here, so the setters can
        // change it in place; if an id occurs twice the later entry wins, and ids without a case,
        // such as FUNCTION_WISH and FUNCTION_PASTER, stay in the list with no reference.
        Iterator<RoomFunction> iterator = functions.iterator();
        while (iterator.hasNext()) {
            RoomFunction next = iterator.next();
            switch (next.function) {
                case RoomFunction.FUNCTION_ADMIN:
                    adminFunction = next;
                    break;
                case RoomFunction.FUNCTION_CAMERA:
                    cameraFunction = next;
                    break;
                case RoomFunction.FUNCTION_BEAUTY:
                    beautyFunction = next;
                    break;
                case RoomFunction.FUNCTION_LIGHT:
                    lightFunction = next;
                    break;
                case RoomFunction.FUNCTION_GIFTMUSIC:
                    giftMusicFunction = next;
                    break;
                case RoomFunction.FUNCTION_ANIMATE:
                    animateFunction = next;
                    break;
                case RoomFunction.FUNCTION_BEAUTYOP:
                    beautyOpFunction = next;
                    break;
                case RoomFunction.FUNCTION_MIRROR:
                    mirrorFunction = next;
                    break;
                case RoomFunction.FUNCTION_PAYMODE:
                    payModeFunction = next;
                    break;
                case RoomFunction.FUNCTION_GAME:
                    gameFunction = next;
                    break;
                case RoomFunction.FUNCTION_PK:
                    pkFunction = next;
                    break;
                case RoomFunction.FUNCTION_ANCHORMIC:
                    anchorMicFunction = next;
                    break;
                case RoomFunction.FUNCTION_BEAUTYAR:
                    beautyArFunction = next;
                    break;
                case RoomFunction.FUNCTION_ANCHORVIDEO:
                    anchorVideoFunction = next;
                    break;
                case RoomFunction.FUNCTION_LXGB:
                    lxgbFunction = next;
                    break;
                case RoomFunction.FUNCTION_SYSMSG:
                    sysMsgFunction = next;
                    break;
                case RoomFunction.FUNCTION_REDPACK:
                    redPackFunction = next;
                    break;
                case RoomFunction.FUNCTION_TEAMPK:
                    teamPkFunction = next;
                    break;
                case RoomFunction.FUNCTION_PK_LUANDOU:
                    pkLuanDouFunction = next;
                    break;
                case RoomFunction.FUNCTION_MARRY:
                    marryFunction = next;
                    break;
                case RoomFunction.FUNCTION_MUSICBACK:
                    musicBackFunction = next;
                    break;
                case RoomFunction.FUNCTION_ZADAN:
                    zadanFunction = next;
                    break;
                case RoomFunction.FUNCTION_GZTJ:
                    gztjFunction = next;
                    break;
                case RoomFunction.FUNCTION_MSG_HISTORY:
                    msgHistoryFunction = next;
                    break;
                case RoomFunction.FUNCTION_PASSWORD:
                    passwordFunction = next;
                    break;
                case RoomFunction.FUNCTION_ROOM_SETTING:
                    roomSettingFunction = next;
                    break;
            }
        }

        // Removal comes after the references are taken, so musicBackFunction still points at the
        // removed entry; remove matches by identity because RoomFunction does not override equals,
        // and since this runs before onShow groups, the entry never enters functionsByRole.
        if (!showMusicBack && musicBackFunction != null) {
            functions.remove(musicBackFunction);
        }
    }

    /**
     * 管理
     */
    private RoomFunction adminFunction;
    /**
     * 摄像头
     */
    private RoomFunction cameraFunction;
    /**
     * 美颜
     */
    private RoomFunction beautyFunction;
    /**
     * 灯光
     */
    private RoomFunction lightFunction;
    /*礼物音乐*/
    private RoomFunction giftMusicFunction;
    /*收费模式*/
    private RoomFunction payModeFunction;
    /*礼物动画*/
    private RoomFunction animateFunction;
    private RoomFunction beautyOpFunction;
    /*镜像*/
    private RoomFunction mirrorFunction;
    /*游戏*/
    private RoomFunction gameFunction;
    /*PK*/
    private RoomFunction pkFunction;
    /*主播连麦*/
    private RoomFunction anchorMicFunction;
    /*AR美颜*/
    private RoomFunction beautyArFunction;
    /*主播视频*/
    private RoomFunction anchorVideoFunction;
    private RoomFunction lxgbFunction;
    /*系统消息*/
    private RoomFunction sysMsgFunction;
    /*红包*/
    private RoomFunction redPackFunction;
    /*团队PK*/
    private RoomFunction teamPkFunction;
    /*PK乱斗*/
    private RoomFunction pkLuanDouFunction;
    /*结婚*/
    private RoomFunction marryFunction;
    /*背景音乐*/
    private RoomFunction musicBackFunction;
    /**
     * 砸蛋
     */
    private RoomFunction zadanFunction;
    private RoomFunction gztjFunction;
    /**
     * 消息记录
     */
    private RoomFunction msgHistoryFunction;
    /**
     * 密码包房
     */
    private RoomFunction passwordFunction;
    /**
     * 直播间设置
     */
    private RoomFunction roomSettingFunction;


    /*设置主播连麦是否开启*/
    private void setAnchorMicOn(boolean anchorMicOn) {
        // Called only from onFunctionClicked, so this flag changes only when the anchor-mic entry
        // is tapped.
        this.anchorMicOn = anchorMicOn;
        // Every setter below follows one pattern: store the flag, then, only if bindFunctions
        // found the entry, copy the flag to ison and refresh so the icon swaps between reson and
        // resno; before binding only the flag is kept, for onPrepare to re-apply.
        if (anchorMicFunction != null) {
            anchorMicFunction.ison = this.anchorMicOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置系统消息*/
    public void setSysMsgOn(boolean sysMsgOn) {
        this.sysMsgOn = sysMsgOn;
        if (sysMsgFunction != null) {
            sysMsgFunction.ison = this.sysMsgOn;
            adapter.notifyDataSetChanged();
        }
    }

    public void setLxgbOn(boolean lxgbOn) {
        this.lxgbOn = lxgbOn;
        if (lxgbFunction != null) {
            lxgbFunction.ison = this.lxgbOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置美颜是否开启*/
    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
        if (beautyFunction != null) {
            beautyFunction.ison = this.beautyOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置镜像是否开启*/
    public void setMirrorOn(boolean mirrorOn) {
        this.mirrorOn = mirrorOn;
        if (mirrorFunction != null) {
            mirrorFunction.ison = this.mirrorOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置礼物音乐是否开启*/
    public void setGiftMusicOn(boolean giftMusicOn) {
        this.giftMusicOn = giftMusicOn;
        if (giftMusicFunction != null) {
            giftMusicFunction.ison = this.giftMusicOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置收费模式是否开启*/
    public void setPayModeOn(boolean payModeOn) {
        this.payModeOn = payModeOn;
        if (payModeFunction != null) {
            payModeFunction.ison = this.payModeOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置包房密码是否开启*/
    public void setPasswordOn(boolean passwordOn) {
        this.passwordOn = passwordOn;
        if (passwordFunction != null) {
            passwordFunction.ison = this.passwordOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置主播视频是否开启*/
    public void setAnchorVideoOn(boolean anchorVideoOn) {
        this.anchorVideoOn = anchorVideoOn;
        if (anchorVideoFunction != null) {
            anchorVideoFunction.ison = this.anchorVideoOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置灯光是否开启*/
    public void setLightState(boolean on, boolean locked) {
        this.lightOn = on;
        this.lightLocked = locked;
        if (lightFunction != null) {
            // A locked light always shows the off icon whatever lightOn holds, and
            // onFunctionClicked ignores taps on it; unlocking restores the stored on state.
            if (!lightLocked) {
                lightFunction.ison = this.lightOn;
            } else {
                lightFunction.ison = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /*设置礼物动画是否开启*/
    public void setAnimateOn(boolean animateOn) {
        // Unlike the other setters, this one also writes the user cache, which onShow's first
        // grouping reads for the animate entry, so a dialog created later starts from the same
        // value.
        this.animateOn = animateOn;
        /*同步修改用户缓存中的礼物动画开关*/
        UserCache.getInstance().getCache().isgift_ani_on = this.animateOn;
        if (animateFunction != null) {
            animateFunction.ison = this.animateOn;
            adapter.notifyDataSetChanged();
        }
    }

    /*设置使用哪种风格*/
    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    /*是否横屏使用*/
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    class FunctionAdapter extends BaseRecyclerAdapter<FunctionViewHolder, RoomFunction> {

        public FunctionAdapter(Context context, ArrayList<RoomFunction> datas) {
            super(context, datas);
        }

        @Override
        protected void afterBindViewHolder(FunctionViewHolder holder, int position) {
            // Each bind forces the cell into a square of itemSize pixels, overriding the size
            // inflated from item_room_function.
            holder.itemView.getLayoutParams().width = itemSize;
            holder.itemView.getLayoutParams().height = itemSize;
            RoomFunction item = getItem(position);
            // ison picks the icon: reson when on, resno when off.
            if (item.ison) {
                holder.iconView.setImageResource(item.reson);
            } else {
                holder.iconView.setImageResource(item.resno);
            }
            holder.nameView.setText(item.name);
            // A fresh listener bound to this position's item replaces the previous one, so a
            // recycled view never fires for an old entry.
            holder.itemView.setOnClickListener(new FunctionItemClickListener(item));
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so that the RecyclerView adds the view itself.
            return LayoutInflater.from(getContext()).inflate(R.layout.item_room_function, parent, false);
        }

        @Override
        protected FunctionViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new FunctionViewHolder(view);
        }
    }

    /*单击事件*/
    class FunctionItemClickListener implements View.OnClickListener {

        private RoomFunction item;

        public FunctionItemClickListener(RoomFunction item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            onFunctionClicked(item);
        }
    }

    private void onFunctionClicked(RoomFunction item) {
        // Three kinds of reaction: plain callbacks that leave the dialog open (beauty, light, gift
        // music, animate, mirror, pay mode, anchor video), toggles that flip their own flag first
        // and pass the new value (anchor mic, lxgb, system message), and callbacks followed by
        // dismiss for all other handled ids. Dismissal happens even without a listener, while
        // toggles change nothing without one.
        switch (item.function) {
            case RoomFunction.FUNCTION_ADMIN:
                if (listener != null) {
                    listener.onAdmin();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_CAMERA:
                if (listener != null) {
                    listener.onCamera();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_BEAUTY:
                // Entries that keep the dialog open do not change their own icon; the host has to
                // call the matching setter, such as setBeautyOn, to show the new state.
                if (listener != null) {
                    listener.onBeauty();
                }
                break;
            case RoomFunction.FUNCTION_LIGHT:
                if (listener != null) {
                    // A locked light sends no callback.
                    if (!lightLocked) {
                        listener.onLight();
                    }
                }
                break;
            case RoomFunction.FUNCTION_GIFTMUSIC:
                if (listener != null) {
                    listener.onGiftMusic();
                }
                break;
            case RoomFunction.FUNCTION_ANIMATE:
                if (listener != null) {
                    listener.onAnimate();
                }
                break;
            case RoomFunction.FUNCTION_BEAUTYOP:
                if (listener != null) {
                    listener.onBeautyOp();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_MIRROR:
                if (listener != null) {
                    listener.onMirror();
                }
                break;
            case RoomFunction.FUNCTION_PAYMODE:
                if (listener != null) {
                    listener.onPayMode();
                }
                break;
            case RoomFunction.FUNCTION_GAME:
                if (listener != null) {
                    listener.onGame();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_PK:
                if (listener != null) {
                    listener.onPk();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_ANCHORMIC:
                if (listener != null) {
                    // The flag flips before the callback, so onAnchorMic receives the state after
                    // the tap; lxgb and system message below do the same.
                    setAnchorMicOn(!anchorMicOn);
                    listener.onAnchorMic(anchorMicOn);
                }
                break;
            case RoomFunction.FUNCTION_BEAUTYAR:
                if (listener != null) {
                    listener.onBeautyAr();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_ANCHORVIDEO:
                if (listener != null) {
                    listener.onAnchorVideo();
                }
                break;
            case RoomFunction.FUNCTION_LXGB:
                if (listener != null) {
                    setLxgbOn(!lxgbOn);
                    listener.onLxgb(lxgbOn);
                }
                break;
            case RoomFunction.FUNCTION_SYSMSG:
                if (listener != null) {
                    setSysMsgOn(!sysMsgOn);
                    listener.onSysMsg(sysMsgOn);
                }
                break;
            case RoomFunction.FUNCTION_REDPACK:
                if (listener != null) {
                    listener.onRedPack();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_TEAMPK:
                if (listener != null) {
                    listener.onTeamPk();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_PK_LUANDOU:
                if (listener != null) {
                    listener.onPkLuandou();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_MARRY:
                if (listener != null) {
                    listener.onMarry();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_MUSICBACK:
                if (listener != null) {
                    listener.onMusicBack();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_WISH:
                if (listener != null) {
                    listener.onWish();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_PASTER:
                if (listener != null) {
                    listener.onPaster();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_ZADAN:
                if (listener != null) {
                    // The zadan entry builds its GameItem here, with a fixed height string and an
                    // address from UrlBuilder.orderDetailUrl over the API base URL and the
                    // game/zadan? path, so the listener receives a ready item.
                    GameItem game = new GameItem();
                    game.height = "1.17";
                    game.http_address = UrlBuilder.orderDetailUrl(ApiUrls.apiBaseUrl, "game/zadan?");
                    listener.onZadan(game);
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_GZTJ:
                if (listener != null) {
                    listener.onGztj();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_MSG_HISTORY:
                if (listener != null) {
                    listener.onMsgHistory();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_PASSWORD:
                if (listener != null) {
                    listener.onPassword();
                }
                dismiss();
                break;
            case RoomFunction.FUNCTION_ROOM_SETTING:
                if (listener != null) {
                    listener.onRoomSetting();
                }
                dismiss();
                break;
        }
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public FunctionViewHolder(View itemView) {
            // Views are looked up once per holder rather than on each bind.
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * A class with empty methods rather than an interface, so a host overrides only the callbacks
     * it needs and any other tap does nothing.
     */
    public static class FunctionListener {

        public void onAdmin() {
        }

        public void onCamera() {
        }

        public void onBeauty() {
        }

        public void onLight() {
        }

        public void onGiftMusic() {
        }

        public void onAnimate() {
        }

        public void onBeautyOp() {
        }

        public void onMirror() {
        }

        public void onPayMode() {
        }

        public void onGame() {
        }

        public void onPk() {
        }

        /**
         * isOpen is the anchor-mic state after the tap has flipped it.
         */
        public void onAnchorMic(boolean isOpen) {
        }

        public void onBeautyAr() {

        }

        public void onAnchorVideo() {

        }

        public void onLxgb(boolean open) {

        }

        public void onSysMsg(boolean open) {
        }

        public void onRedPack() {
        }

        public void onTeamPk() {
        }

        public void onPkLuandou() {
        }

        public void onMarry() {
        }

        public void onMusicBack() {
        }

        public void onPassword() {
        }

        public void onWish() {
        }

        public void onPaster() {
        }

        /**
         * Receives a new GameItem built by onFunctionClicked on each tap.
         */
        public void onZadan(GameItem item) {
        }

        public void onGztj() {
        }

        public void onMsgHistory() {
        }

        public void onRoomSetting() {
        }
    }

    public void setListener(FunctionListener listener) {
        // Without a listener, taps still dismiss where their case does, but they send nothing and
        // toggle nothing.
        this.listener = listener;
    }

    /**
     * Takes effect on the next onShow; a role with no entries of its own sees the shared ones.
     */
    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /*当前用户角色*/
    private int userRole = 0;
}
