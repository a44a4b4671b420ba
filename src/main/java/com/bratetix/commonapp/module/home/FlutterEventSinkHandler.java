/*
 * Stream handler for a Flutter event channel. It stores the sink on the activity while Dart
 * listens and sets it back to null on cancel, so any code using eventSink must null-check it.
 */
package com.bratetix.commonapp.module.home;

import io.flutter.plugin.common.EventChannel;

class FlutterEventSinkHandler implements EventChannel.StreamHandler {
    final BaseFlutterActivity activity;

    FlutterEventSinkHandler(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        this.activity.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object arguments) {
        this.activity.eventSink = null;
    }
}
