// Stand-in for the Flutter engine's FlutterEngineCache: engines kept by id for screens that reuse one.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * One process-wide map of engines by id; putting null removes the id.
 */
public class FlutterEngineCache {
    private static FlutterEngineCache instance;
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    public synchronized FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }
}
