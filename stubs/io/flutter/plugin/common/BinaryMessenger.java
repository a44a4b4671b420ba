// Stand-in for the Flutter engine's BinaryMessenger: the engine (the Dart side) is not rebuilt here, so a
// messenger keeps the handler that the Java side set for each channel name, and whatever plays the Dart side
// reaches it through MethodChannel.invokeFromDart / EventChannel.listenFromDart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    Object getMessageHandler(String channel);
}
