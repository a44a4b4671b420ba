// Stand-in for the Flutter engine's EventChannel: a stream from the Java side to whatever plays the Dart
// side. listenFromDart is what the Dart side does when it listens: the stream handler of the channel opened
// last under that name gets the Dart side's sink, and every event the Java side sends arrives there.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventChannel {
    private static final Map<String, BinaryMessenger> OPEN = new ConcurrentHashMap<>();
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler);
        OPEN.put(name, messenger);
    }

    /** The Dart side starts listening on channel {@code name}; returns false when no stream handler is set. */
    public static boolean listenFromDart(String name, Object arguments, EventSink dartSink) {
        StreamHandler handler = handler(name);
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, dartSink);
        return true;
    }

    /** The Dart side stops listening on channel {@code name}. */
    public static void cancelFromDart(String name, Object arguments) {
        StreamHandler handler = handler(name);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    private static StreamHandler handler(String name) {
        BinaryMessenger messenger = OPEN.get(name);
        Object handler = messenger == null ? null : messenger.getMessageHandler(name);
        return handler instanceof StreamHandler ? (StreamHandler) handler : null;
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
