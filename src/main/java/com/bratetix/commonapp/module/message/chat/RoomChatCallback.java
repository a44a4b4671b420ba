/*
 * Closing finishes the room chat. A keyboard height lifts realLayout by that many pixels (height
 * 600 moves it up 600 px), and returning true marks the height as handled.
 */
package com.bratetix.commonapp.module.message.chat;

class RoomChatCallback extends ChatCallback {
    final RoomChatActivity activity;

    RoomChatCallback(RoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        super.onClose();
        activity.finish();
    }

    @Override
    public boolean onKeyboardHeight(int height) {
        super.onKeyboardHeight(height);
        activity.realLayout.setTranslationY(-height);
        return true;
    }
}
