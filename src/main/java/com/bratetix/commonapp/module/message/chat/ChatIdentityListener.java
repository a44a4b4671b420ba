/*
 * Handles the verification dialog. Confirming opens the activity routed as IDENTITYACTIVITY with
 * no extras, while dismissing does nothing beyond the base handling.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.room.dialog.VerifyDialog.Listener;
import com.bratetix.commonapp.router2.ActivityRouter;

class ChatIdentityListener extends Listener {
    final ChatFragment fragment;

    ChatIdentityListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getActivity("IDENTITYACTIVITY").start(fragment.getActivity(), null);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
    }
}
