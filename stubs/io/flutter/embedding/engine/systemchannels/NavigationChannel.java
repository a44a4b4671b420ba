// Stand-in for the Flutter engine's NavigationChannel: keeps the initial route the Java side sets (the
// route and query that the Dart side would open first).
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
