// Stand-in for the Flutter engine's binary messenger: the door to the Dart side. The host (a test or
// the start example) plays Dart: it calls a channel's handler with call() and receives what the app
// sends through the handler it sets with setDartHandler().
package unnamed;

import java.util.HashMap;

public final class ChannelMessenger {
    public final HashMap<String, MethodCallHandler> appHandlers = new HashMap<>();
    public final HashMap<String, MethodCallHandler> dartHandlers = new HashMap<>();

    public void call(String channel, String method, Object arguments, MethodResult result) {
        MethodCallHandler handler = appHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    public void setDartHandler(String channel, MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    void send(String channel, MethodCall call, MethodResult callback) {
        MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, callback);
        } else if (callback != null) {
            callback.notImplemented();
        }
    }
}
