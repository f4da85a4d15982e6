/*
 * Kind 13 hands the activity as context to CallReminders.rescheduleAll; any other kind is accepted
 * by the constructor but throws IllegalStateException when run.
 */
package unnamed;

import com.caldatra.call_my_agent.MainActivity;

/** Start-up work off the main thread; kind 13 re-arms the stored reminders. */
public final class StartupRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public StartupRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                CallReminders.rescheduleAll(activity);
                break;
            default:
                throw new IllegalStateException("Unknown start-up task " + kind);
        }
    }
}
