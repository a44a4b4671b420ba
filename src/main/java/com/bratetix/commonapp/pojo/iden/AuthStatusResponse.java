package com.bratetix.commonapp.pojo.iden;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;

/**
 * State of each verification step. A step's pass value is "2" while it is checked, "3" when
 * passed, "4" when refused; anything else means it was not submitted. anchor_progress is the
 * progress text of the anchor step; is_submit "1" once the whole verification was submitted.
 */
public class AuthStatusResponse extends ResponseResult implements Serializable {

    public static final String AUTHING = "2";
    public static final String PASSED = "3";
    public static final String REFUSED = "4";

    public String anchor_pass;
    public String anchor_progress;
    public String invite_radio_pass;
    public String invite_text_pass;
    public String invite_video_pass;
    public String is_submit;
    /** Nickname/signature check: "1" being checked, "2" passed (EditInfoActivity blocks editing on both). */
    public String nag_pass;

    public boolean hasSubmit() {
        return "1".equals(is_submit);
    }

    public String getAnchorProgress() {
        return anchor_progress;
    }

    public boolean isAuthAnchorOk() {
        return PASSED.equals(anchor_pass);
    }

    /**
     * The invite step is done when its voice, text and video all passed.
     */
    public boolean isAuthInviteOk() {
        return PASSED.equals(invite_radio_pass) && PASSED.equals(invite_text_pass) && PASSED.equals(invite_video_pass);
    }

    /**
     * A part can be changed unless it is being checked.
     */
    public boolean canEditInviteRadio() {
        return !AUTHING.equals(invite_radio_pass);
    }

    public boolean canEditInviteText() {
        return !AUTHING.equals(invite_text_pass);
    }

    public boolean canEditInviteVideo() {
        return !AUTHING.equals(invite_video_pass);
    }

    public void setInviteRadioAuthing() {
        invite_radio_pass = AUTHING;
    }

    public void setInviteTextAuthing() {
        invite_text_pass = AUTHING;
    }

    public void setInviteVideoAuthing() {
        invite_video_pass = AUTHING;
    }

    /**
     * The text shown for a step's pass value.
     */
    public String getAuth_Txt(Resources resources, String pass) {
        if (AUTHING.equals(pass)) {
            return resources.getString(R.string.auth_status_authing);
        } else if (PASSED.equals(pass)) {
            return resources.getString(R.string.auth_status_passed);
        } else if (REFUSED.equals(pass)) {
            return resources.getString(R.string.auth_status_refused);
        }
        return resources.getString(R.string.auth_status_none);
    }
}
