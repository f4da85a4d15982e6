// Stand-in for the Flutter engine's FlutterFragment.
package unnamed;

import android.app.Fragment;

public final class FlutterHostFragment extends Fragment {
    public final EngineHost engineHost = new EngineHost();

    public static final class EngineHost {
        /** Whether the fragment's engine came from its host. */
        public boolean attached;
    }
}
