// Stand-in for the Flutter engine's FlutterActivity: runs as a plain Activity around a stand-in engine
// (no Dart VM). It takes the engine cached under the intent's id or makes a new one, hands the intent's
// initial route to the engine's navigation channel, lets the subclass configure the engine (channels), and
// shows an empty surface where the Flutter view would draw.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Runs as a plain Activity with no Dart VM: onCreate takes the intent's cached engine (throwing if
 * absent) or makes one with the intent's route, calls configureFlutterEngine, then shows an empty
 * view.
 */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;
    private boolean cachedEngine;

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(FlutterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String engineId = intent.getStringExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
        if (engineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(engineId);
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
            }
            cachedEngine = true;
        } else {
            flutterEngine = new FlutterEngine(this);
            String route = intent.getStringExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE);
            flutterEngine.getNavigationChannel().setInitialRoute(route != null ? route : FlutterActivityLaunchConfigs.DEFAULT_INITIAL_ROUTE);
        }
        configureFlutterEngine(flutterEngine);
        // An empty FrameLayout stands where the real activity draws a FlutterView; transparent
        // mode only clears its background.
        FrameLayout flutterView = new FrameLayout(this);
        if (FlutterActivityLaunchConfigs.BackgroundMode.transparent.name().equals(intent.getStringExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE))) {
            flutterView.setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(flutterView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Here this only records the entrypoint, and no Dart code runs, unlike the real engine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!cachedEngine && flutterEngine != null) {
            flutterEngine.destroy();
        }
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    protected FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Activity getActivity() {
        return this;
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = FlutterActivityLaunchConfigs.DEFAULT_INITIAL_ROUTE;
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();

        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE, initialRoute)
                    .putExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE, backgroundMode);
        }
    }
}
