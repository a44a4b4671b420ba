/*
 * Mirrors voice playback state into the chat adapter. Start calls startVoicePlay, and both finish
 * and failure call stopVoicePlay, so an error does not leave the item marked as playing.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.util.MediaPlayerUtil;

class VoicePlayListener extends MediaPlayerUtil.Listener {
    final ChatFragment fragment;

    VoicePlayListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Each callback checks chatAdapter for null, so playback events that arrive before the
        // adapter exists are ignored.
        if (fragment.chatAdapter != null) {
            fragment.chatAdapter.startVoicePlay();
        }
    }

    @Override
    public void onFinish() {
        if (fragment.chatAdapter != null) {
            fragment.chatAdapter.stopVoicePlay();
        }
    }

    @Override
    public void onException() {
        if (fragment.chatAdapter != null) {
            fragment.chatAdapter.stopVoicePlay();
        }
    }
}
