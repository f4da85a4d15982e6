// Stand-in for AndroidX's ActivityResultLauncher: launches its contract and hands the answer on.
package unnamed;

import android.app.Activity;

public final class ResultLauncher {
    public final Activity activity;
    public final ResultContract contract;
    public final Callback callback;
    public final int requestCode;

    public ResultLauncher(Activity activity, ResultContract contract, Callback callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        contract.launch(activity, input, requestCode);
    }
}
