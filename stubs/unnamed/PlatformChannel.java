// Stand-in for the Flutter engine's MethodChannel.
package unnamed;

public final class PlatformChannel {
    public final ChannelMessenger messenger;
    public final String name;

    public PlatformChannel(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.appHandlers.remove(name);
        } else {
            messenger.appHandlers.put(name, handler);
        }
    }

    /**
     * Passes the call on unencoded, where MethodChannel encodes it with its codec.
     */
    public void invokeMethod(MethodResult callback, Object arguments, String method) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }
}
