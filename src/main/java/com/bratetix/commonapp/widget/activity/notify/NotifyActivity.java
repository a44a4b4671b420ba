/*
 * Shows a short-lived invite card that slides down from above, fills its name, text and avatar
 * from a JSON extra, and slides back up before closing. A launch goes through start. initIntent
 * fills userId, title and content, and afterInit binds them and runs slideIn. The shown and hiding
 * flags, which the two listener classes also write, control exit: finish is overridden to animate
 * out, and only finishDirectly, called once the slide-out stops, actually closes the activity.
 * Tapping the card opens a routed detail screen, and tapping the backdrop just dismisses it.
 */
package com.bratetix.commonapp.widget.activity.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyActivity extends BaseTransActivity {

    /**
     * Default for the "MODE" extra, and the only mode for which initContentView sets a layout.
     */
    public static int MODE_ONE_TO_ONE = 1;

    private int mode;

    private String userId;
    private String title;
    private String content;
    /**
     * Package-visible so that both slide listeners can change its visibility.
     */
    View contentView;
    private View parentLayout;
    private TextView goView;

    private TextView nameView;
    private TextView contentTextView;
    private ImageView avatarView;

    // 进入动画结束前为 true，此时不响应退出
    boolean shown = true;
    /**
     * Set when a slide-out starts, so a second finish call during that slide does not start
     * another animation.
     */
    private boolean hiding = false;

    private long animDuration = 500;

    /**
     * Moves the card up by its own height, so a 300 px card ends at -300, and SlideOutListener
     * then closes the activity. While the entry slide is still running this returns at once, so
     * the card cannot be dismissed mid-entry.
     */
    private void slideOut() {
        if (shown) {
            return;
        }
        hiding = true;
        ViewPropertyAnimator animator = contentView.animate().translationY(-contentView.getHeight()).setDuration(animDuration);
        animator.setListener(new SlideOutListener(this));
        animator.start();
    }

    private void slideIn() {
        // Starts the card far above the screen so it is out of view before it animates down to its
        // laid-out position at 0.
        contentView.setTranslationY(-1920);
        ViewPropertyAnimator animator = contentView.animate().translationY(0).setDuration(animDuration);
        animator.setListener(new SlideInListener(this));
        animator.start();
    }

    /**
     * Skips the animated finish override. SlideOutListener calls it once the exit animation ends
     * or is cancelled.
     */
    final void finishDirectly() {
        super.finish();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mode = intent.getIntExtra("MODE", MODE_ONE_TO_ONE);
        String info = intent.getStringExtra("extraMap");

        try {
            // A missing extra is parsed as an empty object, so optString yields empty strings.
            // Malformed JSON is swallowed and leaves the three fields null, and afterInit then
            // skips the text fields.
            JSONObject jsonObject = new JSONObject(info == null ? "{}" : info);
            userId = jsonObject.optString("userid");
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");

        } catch (JSONException e) {
        }
    }

    @Override
    public void finish() {
        // Every close request, including one from openDetail, becomes the slide-out, and further
        // calls are ignored while that slide runs.
        if (hiding) {
            return;
        }
        slideOut();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = this.findViewById(R.id.parentCL);
        contentView = this.findViewById(R.id.contentView);
        goView = (TextView) findViewById(R.id.tv_go);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        if (mode == MODE_ONE_TO_ONE) {
            // findViews looks up ids from this layout, so it depends on this layout having been
            // set here first.
            setContentView(R.layout.notify_onetoone_invite);
        }
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        contentView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();// 获取当前控件的ID
        switch (id) {
            case R.id.contentView:
                openDetail();
                break;
            case R.id.parentCL:
                slideOut();
                break;
        }
    }


    /**
     * Hands the user id and its avatar URL to the routed detail screen, then dismisses this card
     * with the usual slide-out.
     */
    private void openDetail() {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        intent.putExtra("THISCOVER", ApiUrls.avatarUrl(userId, null));
        ActivityRouter.getActivity("OTOINVITEDETAILACTIVITY").navigate(this, intent);
        finish();
    }


    public static void start(Context context, Intent intent) {
        // setClass replaces any component already on the intent. A caller passing a non-Activity
        // context must add FLAG_ACTIVITY_NEW_TASK itself, as Android requires.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, NotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        // Empty values leave the layout's default text in place rather than blanking it.
        if (!StringUtil.isEmptyOrNull(content)) {
            contentTextView.setText(content);
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            nameView.setText(title);
        }
        ImageLoader.loadAvatar(this, avatarView, ApiUrls.avatarUrl(userId,null));
        // Runs last so the card slides in with its text already bound.
        slideIn();
    }
}
