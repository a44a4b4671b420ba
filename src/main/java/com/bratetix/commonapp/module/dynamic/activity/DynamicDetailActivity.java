/*
 * Shows one dynamic post, named by the id in the launch intent, with its detail, like state, first
 * likers and a page of comments. Requests go out through lazily created DynamicManager and
 * CommentRequest objects, and their results come back as EventBus events handled on the main
 * thread. Most handlers ignore events for another post id. Liking, publishing and comment actions
 * wait for a matching result event, which then calls refreshAll to reload everything. A chosen
 * comment id is kept in a field between the action dialogs and the delete or pass request.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.CheckLikeData;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.LikersData;
import com.bratetix.commonapp.module.dynamic.activity.dialog.CommentSelectDialog;
import com.bratetix.commonapp.module.dynamic.adapter.LikerListAdapter;
import com.bratetix.commonapp.module.dynamic.comments.AddCommentOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentDeleteDialog;
import com.bratetix.commonapp.module.dynamic.comments.CommentDeleteOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentListHelper;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequest;
import com.bratetix.commonapp.module.dynamic.comments.CommentsResultData;
import com.bratetix.commonapp.module.dynamic.comments.DeleteCommentReq;
import com.bratetix.commonapp.module.dynamic.comments.OpCommentReq;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.dynamic.ninepic.DynamicNinePicView;
import com.bratetix.commonapp.widget.view.dynamic.sixpic.DynamicSixPicView;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.AutoMeasureLinearLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes part in routing through navigate, and listens to app bar offsets so that pull-to-refresh
 * is allowed only while the header is fully expanded.
 */
public class DynamicDetailActivity extends BaseTitleActivity implements BaseActivity2, AppBarLayout.OnOffsetChangedListener {

    /**
     * Read from the intent and must be non-empty, or afterOnCreate closes the screen; nearly every
     * event handler compares against it.
     */
    private String dynamicId;
    /**
     * Defaults to false when the extra is absent; it is handed to the comment list helper once,
     * when that helper is built.
     */
    private boolean isSelfDynamic;

    private ImageView backIv;

    private PullLayout pullLayout;

    private AppBarLayout appBarLayout;

    private EditParentView editParent;

    private LinearLayout editLayout;

    private RelativeLayout userLayout;
    public AvatarView avatarView;
    public TextView nameView;
    public GenderView genderView;
    public LevelView levelView;
    public TextView timeView;
    public TextView contentView;
    public DynamicNinePicView ninePicView;
    public DynamicSixPicView sixPicView;
    public RelativeLayout coverLayout;
    public ImageView coverIv;

    private LinearLayout likersLayout;
    private MyRecyclerView likersRecycler;

    private TextView likeCountView;
    private ImageView likeIv;
    private MyRecyclerView commentsRecycler;


    private AvatarView avatarMinView;
    EditText commentEdit;
    private TextView publishView;


    /**
     * Created by whichever of checkLike, loadDetail or loadLikers runs first; toggleLike uses it
     * without a null check, since refreshAll in afterOnCreate has created it before any click.
     */
    private DynamicManager dynamicRequest;
    /**
     * Latest like state for this post; while it is null toggleLike does nothing, so the like icon
     * is inert until the first check result.
     */
    private CheckLikeData checkLikeData;

    /**
     * Replaced, together with its adapter, on every loadLikers call; onLikersResult fills the
     * current one with at most three users.
     */
    private ArrayList<User> likers;
    private LikerListAdapter likersAdapter;
    private ArrayList<CommentItem> commentItems;
    private CommentListHelper commentListHelper;
    private BaseListAdapter commentAdapter;
    private final int startOffset = 0;
    /**
     * Each query asks for 100 comments starting at commentOffset; loadMoreComments derives the
     * next offset from the items already held.
     */
    private final int pageSize = 100;
    private int commentOffset = startOffset;//分页的时候用来控制页码，每次刷新要清零
    private CommentRequest commentRequest;
    /**
     * Null until a matching detail result arrives; the user-row and cover click handlers return
     * early while it is null.
     */
    private DynamicItem dynamicItem;

    private CommentDeleteDialog deleteDialog;


    @Override
    protected void initViews(Bundle bundle) {
        editParent = (EditParentView) findViewById(R.id.editParentView);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        editLayout = findViewById(R.id.editLL);
        backIv = findViewById(R.id.iv_back);
        pullLayout = findViewById(R.id.pullView);
        avatarView = findViewById(R.id.avatarView);
        contentView = findViewById(R.id.tv_content);
        nameView = findViewById(R.id.tv_name);
        genderView = findViewById(R.id.iv_gender);
        levelView = findViewById(R.id.levelView);
        timeView = findViewById(R.id.tv_time);
        // ninePicView, sixPicView and likersLayout are null-checked before use elsewhere, so a
        // layout without them still works.
        ninePicView = findViewById(R.id.ninepicView);
        sixPicView = findViewById(R.id.sixpicView);
        coverLayout = findViewById(R.id.coverRL);
        coverIv = findViewById(R.id.iv_cover);
        userLayout = findViewById(R.id.userRL);
        likersRecycler = findViewById(R.id.rv_liker);
        likersLayout = findViewById(R.id.likersLL);
        likeCountView = findViewById(R.id.tv_like_count);
        likeIv = findViewById(R.id.iv_like);
        commentsRecycler = findViewById(R.id.rv_comments);
        avatarMinView = findViewById(R.id.avatarViewMin);
        commentEdit = findViewById(R.id.et_comment);
        publishView = (TextView) findViewById(R.id.tv_publish);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Runs before initViews, where editParent is found.
        addStatusBarPadding(findViewById(R.id.editParentView));
    }

    @Override
    protected void afterInitViews(Bundle bundle) {
        super.afterInitViews(bundle);
        // Footer pulling is off from the start, and onDeleteCommentOK switches it off again after
        // a removal.
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullableView(commentsRecycler);
    }

    @Override
    protected void initLayout(Bundle bundle) {
        setContentView(R.layout.activity_dynamicdetail);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The same "DYNAMICID" key is reused when this screen launches the likers list and the
        // video player.
        dynamicId = intent.getStringExtra("DYNAMICID");
        isSelfDynamic = intent.getBooleanExtra("ISSELFDYNAMIC", false);
    }

    @Override
    protected void afterOnCreate(Bundle bundle) {
        // With no id nothing can be requested or matched, so the screen closes and the return
        // skips all loading.
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            finish();
            return;
        }

        // Fills the small avatar beside the comment field from the cached current user, not from
        // the post's author.
        bindCurrentUser();

        refreshAll();

        editParent.setEditView(commentEdit);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        // All these views route to onClick, which dispatches on the view id.
        appBarLayout.addOnOffsetChangedListener(this);
        backIv.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        likeIv.setOnClickListener(this);
        publishView.setOnClickListener(this);
        coverLayout.setOnClickListener(this);

        if (likersLayout != null) {
            likersLayout.setOnClickListener(this);
        }

        this.editParent.setEditListener(new EditViewListener(this));
        this.pullLayout.setPullListener(new PullListenerAdapter(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.userRL:
                // A tap before the detail result arrives is ignored, since the author id comes
                // from dynamicItem.
                if (dynamicItem == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", dynamicItem.user.id);
                ActivityRouter.getActivity("USERINFOACTIVITY").start(this, intent);
                break;
            case R.id.iv_like:
                toggleLike();
                break;
            case R.id.likersLL:
                openLikers();
                break;
            case R.id.tv_publish:
                publishComment();
                break;
            case R.id.coverRL:
                if (dynamicItem != null) {
                    // Passes the loaded post's id, video id, cover and the author's room number;
                    // nothing happens before the detail has loaded.
                    Intent playIntent = new Intent();
                    playIntent.putExtra("DYNAMICID", dynamicItem.id);
                    playIntent.putExtra("MODE2", 2);
                    playIntent.putExtra("VIDEOPATH", dynamicItem.vod_id);
                    playIntent.putExtra("VIDEOCOVER", dynamicItem.getVideoCover());
                    playIntent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
                    WatchLiveActivity.launch(this, playIntent);
                }
                break;
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and a negative offset while collapsing, for
        // example -120, which gives false, so a pull only refreshes once the header is fully open.
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    /**
     * The three DynamicManager loaders share this lazy creation so that any of them may run first.
     */
    private void loadDetail() {
        if (dynamicRequest == null) {
            dynamicRequest = new DynamicManager(getApplication());
        }
        dynamicRequest.loadDetail(this, dynamicId);
    }

    private void checkLike() {
        if (dynamicRequest == null) {
            dynamicRequest = new DynamicManager(getApplication());
        }
        dynamicRequest.checkLike(dynamicId);
    }

    private void loadLikers() {
        setupLikersList();
        if (dynamicRequest == null) {
            dynamicRequest = new DynamicManager(getApplication());
        }
        // The 0 and 3 passed here line up with the cap of three likers applied in onLikersResult.
        dynamicRequest.loadLikers(0, 3, dynamicId);
    }

    /**
     * Resets the comment offset before loadComments so a refresh always fetches the first page
     * again; the four requests are answered by separate event handlers. It is final and
     * package-private, so other classes in the package can call it.
     */
    final void refreshAll() {
        commentOffset = startOffset;
        checkLike();
        loadDetail();
        loadLikers();
        loadComments();
    }

    private void loadComments() {
        // Builds the comment list and helper only on the first call; later calls reuse them.
        setupCommentList();
        if (commentRequest == null) {
            commentRequest = new CommentRequest(getApplication());
        }
        commentRequest.queryComments(commentOffset, pageSize, dynamicId);
    }

    private void openLikers() {
        Intent intent = new Intent();
        intent.putExtra("DYNAMICID", dynamicId);
        ActivityRouter.getActivity("DYNAMICLIKERSACTIVITY").start(this, intent);
    }

    private void bindCurrentUser() {
        // The UserCache singleton supplies the signed-in user's id, avatar timestamp and rank
        // fields.
        UserCache userCache = UserCache.getInstance().getCache();
        avatarMinView.setAvatarUrl(ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));
        this.avatarMinView.setGuiZuLevel(userCache.guizhu);
        this.avatarMinView.setVipInfo(userCache.vip_util, userCache.viplevel);
    }


    /**
     * Requires dynamicItem to be set; it is only called from the detail handler right after
     * assignment. Picture posts show the grids and hide the cover, video posts do the reverse, and
     * any other type leaves visibility unchanged.
     */
    private void bindDynamic() {
        User userinfo = dynamicItem.user;
        if (dynamicItem.isPic()) {
            if (ninePicView != null) {
                ninePicView.setVisibility(View.VISIBLE);
                // On a screen 1080 pixels wide each picture cell gets 360 pixels.
                DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(this);
                int picWidth = metrics.widthPixels / 3;//设定宽度为屏幕的1/3
                ninePicView.setActivity(this);
                ninePicView.setData(picWidth, dynamicItem);
            }
            if (sixPicView != null) {
                sixPicView.setVisibility(View.VISIBLE);
                sixPicView.setActivity(this);
                sixPicView.setImags(dynamicItem);
            }
            coverLayout.setVisibility(View.GONE);
        } else if (dynamicItem.isVideo()) {
            if (ninePicView != null) {
                ninePicView.setVisibility(View.GONE);
            }
            if (sixPicView != null) {
                sixPicView.setVisibility(View.GONE);
            }
            coverLayout.setVisibility(View.VISIBLE);
            // The cover is the first video thumbnail when there is one; with an empty or null
            // thumbnail list the author's live banner is used instead.
            String defaultCover = userinfo.live_banner;
            ArrayList<String> coverImgs = dynamicItem.getImgs_thumb();
            String faceUrl = defaultCover;
            if (!ListUtil.isEmptyOrNull(coverImgs)) {
                faceUrl = coverImgs.get(0);
            }
            ImageLoader.loadCoverImage(this, coverIv, ApiUrls.imageUrl(faceUrl));
        }
        this.avatarView.setAvatarUrl(ApiUrls.avatarUrl(userinfo.id, userinfo.update_avatar_time));
        this.avatarView.setGuiZuLevel(userinfo.guizhu);
        this.avatarView.setVipInfo(userinfo.vip_util, userinfo.viplevel);
        this.nameView.setText(userinfo.nickname);
        genderView.setGender(userinfo.gender);
        levelView.setLevel(userinfo.rank_id);

        // The creation time in milliseconds is turned into text by DateUtil, with this pattern
        // passed as the format.
        this.timeView.setText(DateUtil.getFixedTime(App.getApp().getResources(), dynamicItem.getCreateTimeMS(), "yyyy-MM-dd HH:mm:ss"));

        this.contentView.setText(dynamicItem.content);
    }

    private void setupLikersList() {
        // A fresh list and adapter are built and attached with a horizontal, self-measuring layout
        // manager.
        likers = new ArrayList<>();
        likersAdapter = new LikerListAdapter(this, likers);
        likersRecycler.setLayoutManager(new AutoMeasureLinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        likersRecycler.setAdapter(likersAdapter);
    }


    private void setupCommentList() {
        if (this.commentItems == null) {
            this.commentItems = new ArrayList<>();
        }
        if (this.commentListHelper == null) {
            this.commentListHelper = new CommentListHelper(this);
            this.commentListHelper.setListMode(9);
            this.commentListHelper.setList(commentItems);
            this.commentListHelper.setRecyclerView(commentsRecycler);
            this.commentListHelper.setAppBarLayout(appBarLayout);
            this.commentListHelper.setDynamicSelf(isSelfDynamic);
            // The same cached AdapterListener serves as the helper's load-more listener.
            this.commentListHelper.setLoadMoreListener(getCommentAdapter());
            this.commentListHelper.init();
        }
    }

    /**
     * Creates one AdapterListener bound to this activity and returns the cached instance after
     * that.
     */
    private BaseListAdapter getCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new AdapterListener(this);
        }
        return commentAdapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynanmicDetialResult(DynamicDetailData dynamicDetailData) {
        // A result with no dynamic closes the screen, and a filled result is bound, only when its
        // id matches the one this screen shows.
        if (dynamicDetailData.dynamic == null) {
            if (dynamicId.equals(dynamicDetailData.dynamicid)) {
                finish();
            }
        } else if (dynamicDetailData.dynamicid.equals(dynamicId)) {
            this.dynamicItem = dynamicDetailData.dynamic;
            bindDynamic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikersResult(LikersData likersData) {
        // The like count is shown from the total in the result, while the row keeps no more than
        // three users; for five likers only indices 0 to 2 are copied, and a null or empty list
        // leaves the row empty.
        if (dynamicId.equals(likersData.dynamicid)) {
            String likeFormat = getResources().getString(R.string.dynamic_detail_likenum);
            likeCountView.setText(String.format(likeFormat, likersData.likenum));
            likers.clear();
            if (!ListUtil.isEmptyOrNull(likersData.likers)) {
                for (int i = 0, len = likersData.likers.size(); i < len && i < 3; i++) {
                    likers.add(likersData.likers.get(i));
                }
            }
            this.likersAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckResult(CheckLikeData checkLikeData) {
        // Storing the result lets toggleLike pick between starring and unstarring; the icon shows
        // the matching on or off bitmap.
        if (dynamicId.equals(checkLikeData.dynamicid)) {
            this.checkLikeData = checkLikeData;
            if (checkLikeData.islike) {
                likeIv.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.like_on));
            } else {
                likeIv.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.like_no));
            }
        }
    }

    /**
     * Does nothing until the first like check arrives. The icon is disabled to block repeat taps
     * and is enabled again by onNotifyDynamic or onAddComment for this post. A liked post is
     * unstarred, any other is starred.
     */
    private void toggleLike() {
        if (this.checkLikeData == null) {
            return;
        }
        this.likeIv.setEnabled(false);
        if (checkLikeData.islike) {
            this.dynamicRequest.unstarPost(this, dynamicId);
        } else {
            this.dynamicRequest.starPost(this, dynamicId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDynamic(NotifyDynamicData event) {
        if (this.dynamicId.equals(event.dynamicId)) {
            // Reloads like state, detail, likers and comments before re-enabling the like icon.
            this.refreshAll();
            this.likeIv.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddComment(AddCommentOK event) {
        if (this.dynamicId.equals(event.dynamicid)) {
            this.refreshAll();
            this.likeIv.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsListResult(CommentsResultData result) {
        // Unlike the other handlers this one does not check a post id; the helper gets the held
        // list, the offset and page size used for the query, and the new items.
        this.commentListHelper.onListResult(pullLayout, commentItems, commentOffset, pageSize, startOffset, result.list);
    }


    /**
     * Does nothing before the first comment query has created commentRequest; otherwise it
     * advances the offset from the loaded items and reuses loadComments. It is final and
     * package-private, so other classes in the package can call it.
     */
    final void loadMoreComments() {
        if (commentRequest == null) {
            return;
        }
        this.commentOffset = CommentRequest.getNextOffset(commentItems, pageSize);
        loadComments();
    }

    /**
     * Sends the field text as typed, with replyCommentId as the reply target, then hides the
     * keyboard and clears the field; a matching AddCommentOK event later refreshes the whole
     * screen.
     */
    private void publishComment() {
        if (commentRequest == null) {
            commentRequest = new CommentRequest(getApplication());
        }
        String content = commentEdit.getText().toString();
        commentRequest.addComment(DynamicDetailActivity.this, dynamicId, content , replyCommentId);
        hideSoftInput(commentEdit);
        commentEdit.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpCommentRequest(OpCommentReq event) {
        // The event says whether the current user owns the post, and that decides whether the
        // dialog shows its extra buttons.
        showCommentActions(event.isDynamicSelf, event.commentid);
    }

    /**
     * Sent as the reply target with every comment published from this screen.
     */
    String replyCommentId;
    private CommentSelectDialog actionDialog;
    /**
     * Set by showCommentActions and showDeleteDialog; deleteComment and passComment read it and do
     * nothing while it is empty or null.
     */
    private String targetCommentId;

    /**
     * The chosen comment id is kept so that deleting or passing from the dialog callback acts on
     * that comment.
     */
    private void showCommentActions(boolean isDynamicSelf, String commentId) {
        this.targetCommentId = commentId;
        // The dialog and its listener are built once; each later call only updates the comment id
        // and the extra-button flag.
        if (actionDialog == null) {
            actionDialog = new CommentSelectDialog(this);
            actionDialog.setListener(new DetailInputCallback(this));
        }
        actionDialog.setCommentId(commentId);
        actionDialog.setShowExtraButtons(isDynamicSelf);
        actionDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentRequest(DeleteCommentReq deleteCommentReq) {
        showDeleteDialog(deleteCommentReq.commentid);
    }

    private void showDeleteDialog(String commentid) {
        // The delete dialog is not given the id, so deleteComment relies on this field holding the
        // comment chosen last.
        this.targetCommentId = commentid;

        if (deleteDialog == null) {
            deleteDialog = new CommentDeleteDialog(this);
            deleteDialog.setListener(new CommentsCallback(this));
        }
        deleteDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentOK(CommentDeleteOK event) {
        // Removes the first comment whose id matches, refreshes the list and turns footer pulling
        // off. The break is needed because a for-each loop over an ArrayList throws
        // ConcurrentModificationException if it continues after a removal. An item whose
        // comparison throws, such as one with a null id, is skipped.
        if (!ListUtil.isEmptyOrNull(commentItems)) {
            for (CommentItem item : commentItems) {
                try {
                    if (item.id.equals(event.commentid)) {
                        commentItems.remove(item);
                        commentListHelper.notifyDataSetChanged();
                        pullLayout.setCanPullFoot(false);
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Both comment operations are final and package-private, so other classes in the package can
     * call them; each returns early without a target id and creates commentRequest lazily.
     */
    final void deleteComment() {
        if (StringUtil.isEmptyOrNull(targetCommentId)) {
            return;
        }
        if (this.commentRequest == null) {
            this.commentRequest = new CommentRequest(getApplication());
        }
        this.commentRequest.deleteComment(this, dynamicId, targetCommentId);
    }

    final void passComment() {
        if (StringUtil.isEmptyOrNull(targetCommentId)) {
            return;
        }
        if (this.commentRequest == null) {
            this.commentRequest = new CommentRequest(getApplication());
        }
        this.commentRequest.passComment(this, dynamicId, targetCommentId);
    }

    void setBottomMargin(int bottom) {
        // The cast requires editLayout's parent to be a FrameLayout, otherwise it throws
        // ClassCastException; setting the params again applies the new margin to the layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editLayout.getLayoutParams();
        params.bottomMargin = bottom;
        editLayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the subscriber is already active while the base
        // class's creation steps run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dropping the request and helper references and then unregistering means no further
        // events reach this finished screen.
        if (dynamicRequest != null) {
            dynamicRequest = null;
        }
        if (commentRequest != null) {
            commentRequest = null;
        }
        if (commentListHelper != null) {
            commentListHelper = null;
        }
        this.editParent.clearEditFocus();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one, so launching is still possible, but with no
        // post id afterOnCreate closes the screen at once.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, DynamicDetailActivity.class);
        activity.startActivity(intent);
    }
}
