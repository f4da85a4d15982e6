/*
 * Audio device callback that, for kind 1, answers every addition or removal by sending the
 * controller's whole current device list to Dart, read fresh rather than built from the changed
 * arrays.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/** Kind 1 tells Dart the communication devices whenever one is added or removed. */
public final class AudioDeviceListener extends AudioDeviceCallback {
    public final int kind;
    public final AudioRouteController controller;

    public AudioDeviceListener(int kind, AudioRouteController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        devicesChanged();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        devicesChanged();
    }

    private void devicesChanged() {
        switch (kind) {
            case 1:
                ((PlatformChannel) controller.context).invokeMethod(null, controller.availableDevices(), "devices");
                break;
            default:
                // Any other kind is accepted by the constructor and fails only at the first device
                // change.
                throw new IllegalStateException("Unknown listener " + kind);
        }
    }
}
