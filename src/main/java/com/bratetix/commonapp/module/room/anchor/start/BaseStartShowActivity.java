/*
 * Gives start-broadcast screens a gate that decides whether the current user may go live.
 * checkCanStart reads UserCache and ConfigCache in a fixed order. It then allows the start, ends
 * the screen with a toast, or opens the identity dialog, whose IdentityDialogListener routes to
 * verification or finishes the screen.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;

public abstract class BaseStartShowActivity extends BaseRouterActivity {
    private VerifyDialog identityDialog;

    private final void showIdentityDialog() {
        if (this.identityDialog == null) {
            this.identityDialog = new VerifyDialog(this);
            this.identityDialog.setListener(new IdentityDialogListener(this));
        }
        this.identityDialog.show();
    }

    /**
     * Order matters: a ban wins even over verification, and a pending verification blocks the
     * start even when the config does not require verification. Returns true only when the caller
     * may continue.
     */
    protected final boolean checkCanStart(boolean showAuthonFirst) {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.isNoPlay()) {
            showToast(getResources().getString(R.string.plusfunction_txt_jinbo));
            finish();
            return false;
        } else if (cache.isVerified()) {
            return true;
        } else {
            if (cache.isVerifing()) {
                showToast(getResources().getString(R.string.plusfunction_txt_verifing));
                finish();
                return false;
            } else if (!ConfigCache.getCache(getApplication()).need_person_verify) {
                return true;
            } else {
                showIdentityDialog();
                return false;
            }
        }
    }
}
