// Stand-in for the Flutter engine's MethodChannel: carries method calls between the Java side and whatever
// plays the Dart side. The handler set here is kept by the messenger under the channel name; invokeFromDart
// is what the Dart side does: it calls the handler of the channel opened last under that name and gives back
// the answer the handler sent (success value, error, or not implemented).
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MethodChannel {
    private static final Map<String, BinaryMessenger> OPEN = new ConcurrentHashMap<>();
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
        OPEN.put(name, messenger);
    }

    /** The Dart side's call of {@code method} on channel {@code name}. */
    public static Reply invokeFromDart(String name, String method, Object arguments) {
        BinaryMessenger messenger = OPEN.get(name);
        Object handler = messenger == null ? null : messenger.getMessageHandler(name);
        Reply reply = new Reply();
        if (handler instanceof MethodCallHandler) {
            ((MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
        } else {
            reply.notImplemented();
        }
        return reply;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** The answer as the Dart side receives it. */
    public static final class Reply implements Result {
        public boolean answered;
        public boolean implemented = true;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        @Override
        public void notImplemented() {
            answered = true;
            implemented = false;
        }
    }
}
