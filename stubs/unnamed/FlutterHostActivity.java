// Stand-in for the Flutter engine's FlutterFragmentActivity: makes an engine, lets the subclass
// configure it, and delivers activity results to launchers registered for them.
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class FlutterHostActivity extends Activity {
    public FlutterEngineHandle engine;
    public FlutterHostFragment cachedFragment;
    private final ArrayList<ResultLauncher> launchers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngineHandle();
        configureFlutterEngine(engine);
    }

    /**
     * Empty here; Flutter's FlutterFragmentActivity registers generated plugins in this hook.
     */
    public void configureFlutterEngine(FlutterEngineHandle engine) {
    }

    public FragmentManager supportFragmentManager() {
        return getFragmentManager();
    }

    public ResultLauncher registerForResult(Callback callback, ResultContract contract) {
        ResultLauncher launcher = new ResultLauncher(this, contract, callback, launchers.size() + 1);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 1 && requestCode <= launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode - 1);
            launcher.callback.handle(launcher.contract.parseResult(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode >= 1 && requestCode <= launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode - 1);
            launcher.callback.handle(launcher.contract.parsePermission(grantResults));
        }
    }
}
