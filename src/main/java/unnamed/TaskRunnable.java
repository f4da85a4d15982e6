/*
 * Worker body that runs a Job, then posts exactly one reply, success or error, to the activity's
 * main thread through runOnUiThread.
 */
package unnamed;

import com.caldatra.call_my_agent.MainActivity;

/** Kind 4 runs a job off the main thread, then answers its result on the main thread. */
public final class TaskRunnable implements Runnable {
    public final Job job;
    public final MainActivity activity;
    public final MethodResult result;
    public final int kind;

    public TaskRunnable(Job job, MainActivity activity, MethodResult result, int kind) {
        this.job = job;
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                Object value;
                // Catches Throwable, so errors as well as exceptions become a failed reply rather
                // than ending the worker thread; the message may be null.
                try {
                    value = job.run();
                } catch (Throwable thrown) {
                    final String message = thrown.getMessage();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.error("failed", message, null);
                        }
                    });
                    // Returning here keeps success from also being posted.
                    return;
                }
                // Copied into a final local so the posted Runnable can capture it.
                final Object answer = value;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.success(answer);
                    }
                });
                break;
            default:
                throw new IllegalStateException("Unknown task " + kind);
        }
    }
}
