// Stand-in for the Flutter engine: only its Dart executor's messenger.
package unnamed;

public final class FlutterEngineHandle {
    public final DartExecutor dartExecutor = new DartExecutor();

    public static final class DartExecutor {
        public final ChannelMessenger binaryMessenger = new ChannelMessenger();
    }
}
