// Stand-in for the registrant that the Flutter tool generates: this build bundles no Flutter plugins, so
// there is nothing to register on the engine.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
