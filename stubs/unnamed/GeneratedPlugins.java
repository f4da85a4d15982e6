// Stand-in for the Flutter tool's GeneratedPluginRegistrant: this project has no plugins.
package unnamed;

public final class GeneratedPlugins {
    public static void register(FlutterEngineHandle engine) {
    }
}
