/*
 * Answers the "devices", "route", "watch" and "release" calls in onMethodCall. "devices" lists
 * outputs through availableDevices, which turns platform device types into kind strings with
 * deviceKind and drops the types it does not know. "route" calls setDevice, which matches by id
 * and then by kind. "watch" and "release" add and remove a device listener and reset the route.
 * The scoStarted flag is shared across calls so that resetBluetoothSco only stops a Bluetooth SCO
 * link this object started. In the scroll role, dispatchNestedScroll picks a parent through
 * getNestedScrollingParent and reuses one consumed-array between calls.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import com.caldatra.call_my_agent.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Routes the call's audio between the earpiece, the speaker, wired headsets and Bluetooth.
 *
 * From Android 12 the route is chosen with {@code setCommunicationDevice} /
 * {@code getAvailableCommunicationDevices} / {@code clearCommunicationDevice}; on older releases it
 * falls back to the speakerphone switch and {@code startBluetoothSco} / {@code setBluetoothScoOn}.
 *
 * The same class also serves as the nested-scroll helper of a {@link NestedScrollView}. In that
 * role {@link #context} and {@link #audioManager} hold the touch and non-touch nested scrolling parents,
 * {@link #handler} the scroll view, {@link #deviceCallback} a reusable consumed-array and {@link #scoStarted}
 * whether nested scrolling is enabled.
 */
public final class AudioRouteController implements MethodCallHandler {
    /**
     * In the audio role this holds the PlatformChannel passed to the constructor.
     */
    public Object context;
    public final Object handler;
    /**
     * In the audio role this is null until "watch" registers a listener, and "release" sets it
     * back to null.
     */
    public Object deviceCallback;
    /**
     * In the audio role this is true from startBluetoothSco until resetBluetoothSco stops the
     * link.
     */
    public boolean scoStarted;
    public Object audioManager;

    /**
     * Device callbacks are registered on this main-looper handler, so they arrive on the main
     * thread.
     */
    public AudioRouteController(MainActivity activity, PlatformChannel context) {
        this.context = context;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The scroll role sets only the view here. The two parents stay null until the caller assigns
     * them, and nested scrolling stays disabled while scoStarted is false.
     */
    public AudioRouteController(NestedScrollView view) {
        handler = view;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        AudioManager audioManager = (AudioManager) this.audioManager;
        try {
            switch (call.method) {
                case "devices" -> result.success(availableDevices());
                case "route" -> {
                    // The id may be absent, and then setDevice matches by kind alone.
                    final var id = (Integer) call.argument("");
                    final var kindArg = (String) call.argument("kind");
                    // A missing kind becomes "speaker", so setDevice never gets a null kind from
                    // here.
                    final var kind = kindArg != null ? kindArg : "speaker";
                    result.success(setDevice(id, kind));
                }
                case "watch" -> {
                    // Without this guard, each repeated "watch" call would register another
                    // listener.
                    if (deviceCallback == null) {
                        final var cb = new AudioDeviceListener(1, this);
                        deviceCallback = cb;
                        audioManager.registerAudioDeviceCallback(cb, (Handler) handler);
                    }
                    result.success(null);
                }
                case "release" -> {
                    // "release" also works when "watch" was never called, and clearing the field
                    // lets a later "watch" register again.
                    if (deviceCallback != null) {
                        audioManager.unregisterAudioDeviceCallback((AudioDeviceListener) deviceCallback);
                    }
                    deviceCallback = null;
                    // On Android 12 and later the communication device is cleared. Older releases
                    // undo SCO and the speakerphone, which leaves the earpiece route.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        audioManager.clearCommunicationDevice();
                    } else {
                        resetBluetoothSco();
                        audioManager.setSpeakerphoneOn(false);
                    }
                    result.success(null);
                }
                default -> result.notImplemented();
            }
        } catch (Exception e) {
            // Any failure, such as a wrong argument type, is sent back as an error with code
            // "audio" and the exception message, so it does not escape the call.
            result.error("audio", e.getMessage(), null);
        }
    }

    /**
     * Each device becomes a map of its id, kind and product name. The id goes under the same key
     * that "route" reads its id from, so the caller can pass it straight back.
     */
    public ArrayList availableDevices() {
        AudioManager audioManager = (AudioManager) this.audioManager;
        final Iterable devices;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            devices = audioManager.getAvailableCommunicationDevices();
        } else {
            // Before Android 12 every output device is listed, not only devices usable for calls.
            devices = Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
        }

        final var out = new ArrayList();
        for (final AudioDeviceInfo d : (Iterable<AudioDeviceInfo>) devices) {
            final String kind = deviceKind(d.getType());
            // Types that deviceKind does not map, such as TYPE_HDMI, are left out of the list.
            if (kind == null) continue;
            out.add(MapBuilder.mapOf(new FieldPair("", d.getId()), new FieldPair("kind", kind), new FieldPair("name", d.getProductName() != null ? d.getProductName().toString() : null)));
        }
        return out;
    }

    /**
     * Switches the active communication route to the device matching {@code id} (or, failing
     * that, {@code kind}). Returns true when a route was applied.
     */
    public boolean setDevice(Integer id, String kind) {
        AudioManager audioManager = (AudioManager) this.audioManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final var devices = audioManager.getAvailableCommunicationDevices();
            AudioDeviceInfo target = null;
            for (final AudioDeviceInfo d : devices) {
                // The first pass looks for an exact id match. For example, id 7 selects only the
                // device whose getId() is 7, even if another device of the same kind comes
                // earlier.
                if (id != null && d.getId() == id) {
                    target = d;
                    break;
                }
            }
            if (target == null) {
                // The fallback takes the first device of the requested kind. For kind "bluetooth",
                // an SCO device and a BLE headset both qualify, and whichever is listed first
                // wins.
                for (final AudioDeviceInfo d : devices) {
                    if (Objects.equals(deviceKind(d.getType()), kind)) {
                        target = d;
                        break;
                    }
                }
            }
            // When neither pass matches, the current route is left unchanged and false is
            // returned.
            if (target == null) return false;
            return audioManager.setCommunicationDevice(target);
        }
        // Pre-S legacy path. "bluetooth" and "hearing_aid" go through the SCO voice path,
        // "speaker" turns the speakerphone on, everything else resets to the earpiece.
        switch (kind) {
            case "bluetooth", "hearing_aid" -> {
                audioManager.setSpeakerphoneOn(false);
                // SCO is started only once; later Bluetooth routes just switch it on again while
                // scoStarted is true.
                if (!scoStarted) {
                    audioManager.startBluetoothSco();
                    scoStarted = true;
                }
                audioManager.setBluetoothScoOn(true);
            }
            case "speaker" -> {
                // Any SCO link this object started is torn down before the speaker takes over.
                resetBluetoothSco();
                audioManager.setSpeakerphoneOn(true);
            }
            default -> {
                resetBluetoothSco();
                audioManager.setSpeakerphoneOn(false);
            }
        }
        // The legacy calls give no result here, so this path reports true for every kind.
        return true;
    }

    /**
     * This does nothing unless this object started SCO. Clearing the flag means the next Bluetooth
     * route starts SCO again.
     */
    public void resetBluetoothSco() {
        AudioManager audioManager = (AudioManager) this.audioManager;
        if (scoStarted) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            scoStarted = false;
        }
    }

    /**
     * Forwards a nested scroll of the scroll view to its nested scrolling parent for the
     * given input {@code type}. Returns true when the scroll was dispatched.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type, int[] consumed) {
        NestedScrollView view = (NestedScrollView) handler;
        // Nothing is dispatched while nested scrolling is disabled or when no parent is set for
        // this input type.
        if (scoStarted) {
            ViewParent parent = getNestedScrollingParent(type);
            if (parent != null) {
                // A scroll of zero on all four axes is not forwarded. Instead offsetInWindow is
                // zeroed and false is returned.
                if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                    int startX;
                    int startY;
                    if (offsetInWindow != null) {
                        // The window position is recorded before the parent scrolls, so the offset
                        // can show how far the view moved. For example, y 300 before and 260 after
                        // gives offsetInWindow[1] = -40.
                        view.getLocationInWindow(offsetInWindow);
                        startX = offsetInWindow[0];
                        startY = offsetInWindow[1];
                    } else {
                        startX = 0;
                        startY = 0;
                    }
                    int[] consumedOut;
                    if (consumed == null) {
                        // When the caller passes no array, one array kept in deviceCallback is
                        // reused and zeroed, so no new array is made on each call.
                        consumedOut = (int[]) deviceCallback;
                        if (consumedOut == null) {
                            consumedOut = new int[2];
                            deviceCallback = consumedOut;
                        }
                        consumedOut[0] = 0;
                        consumedOut[1] = 0;
                    } else {
                        consumedOut = consumed;
                    }
                    // A NestedScrollingParent3 fills consumedOut itself.
                    if (parent instanceof NestedScrollingParent3) {
                        ((NestedScrollingParent3) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumedOut);
                    } else {
                        // Older parents cannot report what they consumed, so assume they took it all.
                        consumedOut[0] += dxUnconsumed;
                        consumedOut[1] += dyUnconsumed;
                        if (parent instanceof NestedScrollingParent2) {
                            ((NestedScrollingParent2) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                        } else if (type == 0) {
                            try {
                                parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                            } catch (AbstractMethodError e) {
                                Log.e("ViewParentCompat",
                                        "ViewParent " + parent + " does not implement interface method onNestedScroll",
                                        e);
                            }
                        }
                    }
                    if (offsetInWindow != null) {
                        view.getLocationInWindow(offsetInWindow);
                        offsetInWindow[0] -= startX;
                        offsetInWindow[1] -= startY;
                    }
                    return true;
                }
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Type 0 maps to the touch parent held in context and type 1 to the non-touch parent held in
     * audioManager. Any other type has no parent.
     */
    public ViewParent getNestedScrollingParent(int type) {
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return (ViewParent) audioManager;
        }
        return (ViewParent) context;
    }

    /**
     * A2DP is kept apart as "bluetooth_media", so the legacy "bluetooth" branch of setDevice does
     * not apply to it; before Android 12 it falls to the earpiece default.
     */
    public static String deviceKind(int type) {
        return switch (type) {
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "bluetooth";
            case AudioDeviceInfo.TYPE_BLE_HEADSET -> "bluetooth";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "bluetooth_media";
            case AudioDeviceInfo.TYPE_HEARING_AID -> "hearing_aid";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET -> "wired_headset";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "wired_headphones";
            case AudioDeviceInfo.TYPE_USB_HEADSET -> "usb_headset";
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "earpiece";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "speaker";
            default -> null;
        };
    }
}
