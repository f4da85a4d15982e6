/*
 * Hosts the Flutter UI and, once the engine is configured, binds four platform channels to native
 * handlers: voice, audio routing, reminders and documents. Notification actions arrive as intents,
 * and parseIntent turns the known ones into a map payload, keeps it in pendingPayload and consumes
 * the intent. onNewIntent then pushes that payload to Dart over the reminder channel. On a cold
 * start parsing happens before the channel exists, so the payload is only stored. onDestroy shuts
 * down text-to-speech and detaches the reminder channel handler.
 */
package com.caldatra.call_my_agent;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import unnamed.AudioRouteController;
import unnamed.CallReminders;
import unnamed.ChannelMessenger;
import unnamed.FieldPair;
import unnamed.FlutterEngineHandle;
import unnamed.FlutterHostActivity;
import unnamed.FlutterHostFragment;
import unnamed.GeneratedPlugins;
import unnamed.Job;
import unnamed.MainActivityHandler;
import unnamed.MapBuilder;
import unnamed.MethodResult;
import unnamed.PlatformChannel;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.StartupRunnable;
import unnamed.TaskRunnable;
import unnamed.VoiceHandler;

public final class MainActivity extends FlutterHostActivity {

  public static final int DEFAULT_VALUE = 0;

  public PlatformChannel reminderChannel;

  public MethodResult pendingResult;

  public File tempFile;

  public VoiceHandler voiceHandler;

  /**
   * The number given to MainActivityHandler picks which behaviour it runs: 2, 3 and 4 for these
   * launchers, 0 and 1 for the reminder and document channels.
   */
  public final ResultLauncher micPermissionLauncher
      = registerForResult(new MainActivityHandler(this, 2), new ResultContract(2));

  public MethodResult pendingCallback;

  public final ResultLauncher overlayPermissionLauncher
      = registerForResult(new MainActivityHandler(this, 3), new ResultContract(DEFAULT_VALUE));

  public HashMap pendingPayload;

  public final ResultLauncher documentPickerLauncher
      = registerForResult(new MainActivityHandler(this, 4), new ResultContract(4));

  @Override
  public final void configureFlutterEngine(FlutterEngineHandle engine) {
    // Prefer the fragment the host already holds, falling back to a lookup by tag when it has not
    // been cached.
    FlutterHostFragment fragment = cachedFragment;
    if (fragment == null) {
      fragment = (FlutterHostFragment) supportFragmentManager().findFragmentByTag("flutter_fragment");
    }
    // Plugins are registered here unless the fragment already got its engine from the host
    if (fragment == null || !fragment.engineHost.attached) {
      GeneratedPlugins.register(engine);
    }
    // Kept in a field so onDestroy can release it and shut down its TextToSpeech.
    VoiceHandler handler = voiceHandler = new VoiceHandler(this);
    ChannelMessenger messenger = engine.dartExecutor.binaryMessenger;
    new PlatformChannel(messenger, "caldatra/call_voice").setMethodCallHandler(handler);
    PlatformChannel audioChannel = new PlatformChannel(messenger, "caldatra/call_audio");
    audioChannel.setMethodCallHandler(new AudioRouteController(this, audioChannel));
    PlatformChannel channel = new PlatformChannel(
            messenger, "caldatra/reminders");
    channel.setMethodCallHandler(new MainActivityHandler(this, 0));
    // Stored so onNewIntent can send launch payloads and onDestroy can detach the handler.
    reminderChannel = channel;
    new PlatformChannel(messenger, "caldatra/documents")
        .setMethodCallHandler(new MainActivityHandler(this, 1));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Only a fresh start is parsed, because a recreated activity already replaced its intent. This
    // runs before super.onCreate, so reminderChannel is still null and the payload is only kept in
    // pendingPayload.
    if (savedInstanceState == null) parseIntent(getIntent());
    super.onCreate(savedInstanceState);
    new Thread(new StartupRunnable(13, this)).start();
  }

  @Override
  public final void onDestroy() {
    VoiceHandler handler = voiceHandler;
    if (handler != null) {
      // Release first, then shut down and clear the engine so a later check of ready sees false.
      handler.release();
      TextToSpeech tts = handler.tts;
      if (tts != null) tts.shutdown();
      handler.tts = null;
      handler.ready = false;
    }
    voiceHandler = null;
    PlatformChannel channel = reminderChannel;
    // Detaching stops the channel from calling into this destroyed activity.
    if (channel != null) channel.setMethodCallHandler(null);
    reminderChannel = null;
    super.onDestroy();
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    HashMap payload = parseIntent(intent);
    // Null means an unknown action, no action, or an intent replayed from recents.
    if (payload == null) return;
    PlatformChannel channel = reminderChannel;
    if (channel == null) return;
    channel.invokeMethod(null, payload, "launch");
  }

  public final void startWorker(MethodResult pendingResult, Job job) {
    // The job runs off the main thread, and pendingResult is handed to the runnable to answer the
    // Dart call.
    new Thread(new TaskRunnable(job, this, pendingResult, 4)).start();
  }

  public final void setShowOverLockScreen(boolean enabled) {
    // API 27 and later have activity methods for this; older versions fall back to window flags.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
      setShowWhenLocked(enabled);
      setTurnScreenOn(enabled);
      return;
    }
    Window window = getWindow();
    int flags =
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
          | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
    if (enabled) window.addFlags(flags);
    else window.clearFlags(flags);
  }

  /** Turns a notification action into the payload sent to Dart; intents replayed from recents are ignored. */
  public final HashMap parseIntent(Intent intent) {
    if (intent == null) return null;
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return null;
    // A missing id extra gives 0.
    int id = intent.getIntExtra("id", 0);
    String action = intent.getAction();
    HashMap payload;
    if (action != null) {
      // The hash only narrows the case, and equals guards against collisions. Any other action
      // returns null and leaves the intent untouched, e.g. CALL_ANSWER with id 5 gives {type:
      // call, id: 5, answer: true}.
      switch (action.hashCode()) {
        case -2023421800:
          if (action.equals("com.caldatra.action.OPEN_REMINDER")) {
            payload = MapBuilder.mapOf(
                new FieldPair("type", "open"),
                new FieldPair("id", id)
              );
            break;
          }
          return null;
        case 813697744:
          if (action.equals("com.caldatra.action.CALL_ANSWER")) {
            payload = MapBuilder.mapOf(
                new FieldPair("type", "call"),
                new FieldPair("id", id),
                new FieldPair("answer", true)
              );
            break;
          }
          return null;
        case 871842488:
          if (action.equals("com.caldatra.action.CALL_INCOMING")) {
            payload = MapBuilder.mapOf(
                new FieldPair("type", "call"),
                new FieldPair("id", id),
                new FieldPair("answer", false)
              );
            break;
          }
          return null;
        default:
          return null;
      }
    } else {
      return null;
    }
    // An incoming call must show over the lock screen and wake the display.
    if (Objects.equals(intent.getAction(), "com.caldatra.action.CALL_INCOMING"))
      setShowOverLockScreen(true);
    // Answering stops the ringing notification for this id.
    if (Objects.equals(intent.getAction(), "com.caldatra.action.CALL_ANSWER"))
      CallReminders.cancelRinging(this, id);
    // Consume the action so it is not handled again
    setIntent(new Intent(this, MainActivity.class));
    // Kept as well as returned, so the payload survives a cold start where no channel exists yet.
    this.pendingPayload = payload;
    return payload;
  }
}
