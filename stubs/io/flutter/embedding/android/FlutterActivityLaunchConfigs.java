// Stand-in for the Flutter engine's FlutterActivityLaunchConfigs: the intent extras a Flutter screen is
// started with.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String DEFAULT_INITIAL_ROUTE = "/";

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
