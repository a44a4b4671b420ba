/*
 * A two-position video/voice switch: tapping anywhere on the layout flips between the states. Each
 * flip goes through selectVideo or selectVoice. Each of these records the state, swaps both icons,
 * slides the thumb view and then notifies the optional SwitchListener. The state starts as video.
 * Only a click changes it; setListener fires no callback.
 */
package com.bratetix.commonapp.widget.view.user.oto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;

public class InfoVideoVoiceSwitch extends LinearLayout implements View.OnClickListener {
    private ImageView videoIcon;
    private ImageView voiceIcon;
    private View thumbView;
    private SwitchListener listener;


    /**
     * The callbacks have empty bodies, so a caller overrides only the one it needs. Both run after
     * the icons and state have already changed.
     */
    public static class SwitchListener {
        public void onVideoSelected(){}
        public void onVoiceSelected(){}
    }

    /**
     * These are the only two values state takes. onClick uses them to decide which way to flip.
     */
    private final static int STATE_VIDEO =0;
    private final static int STATE_VOICE =1;
    private int state = STATE_VIDEO;

    private final static long ANIM_DURATION = 100;

    public InfoVideoVoiceSwitch(Context context) {
        super(context);
        initViews();
    }

    public InfoVideoVoiceSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InfoVideoVoiceSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InfoVideoVoiceSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view, so v is this switch. The lookups below search the
        // inflated children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_videovoiceswitch,this, true);
        videoIcon = (ImageView) v.findViewById(R.id.iv_switch_video);
        voiceIcon = (ImageView) v.findViewById(R.id.iv_switch_voice);
        thumbView = v.findViewById(R.id.v_on_bg);

        // The click listener sits on the whole layout rather than on either icon, so any tap
        // toggles.
        setOnClickListener(this);
    }

    private void selectVideo(){
        state = STATE_VIDEO;
        videoIcon.setImageResource(R.drawable.vv_switch_video_on);
        voiceIcon.setImageResource(R.drawable.vv_switch_voice_no);
        // The animator starts on its own. Translation 0 returns the thumb to its layout position
        // under the video icon.
        thumbView.animate().translationX(0).setDuration(ANIM_DURATION);

        if(listener!=null){
            listener.onVideoSelected();
        }
    }

    private void selectVoice(){
        state = STATE_VOICE;
        videoIcon.setImageResource(R.drawable.vv_switch_video_no);
        voiceIcon.setImageResource(R.drawable.vv_switch_voice_on);
        // The thumb is shifted right by its own width. If it has not been laid out yet, getWidth()
        // is 0 and the thumb stays put.
        thumbView.animate().translationX(thumbView.getWidth()).setDuration(ANIM_DURATION);
        if(listener!=null){
            listener.onVoiceSelected();
        }
    }

    public boolean isVideoSelected(){
        return state==STATE_VIDEO;
    }

    public boolean isVoiceSelected(){
        return state==STATE_VOICE;
    }

    @Override
    public void onClick(View v) {
        // A click always moves to the other state. For example, when state is STATE_VIDEO, a tap
        // calls selectVoice, which sets STATE_VOICE and fires onVoiceSelected.
        if (state == STATE_VIDEO) {
            selectVoice();
        } else if (state == STATE_VOICE) {
            selectVideo();
        }
    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }
}
