// Stand-in for the app-compat library's view helper that animates a view.
package unnamed;

import android.view.View;

public final class ViewAnimator {
    public static Animator animate(View view) {
        // This gives a new Animator on every call, where ViewCompat.animate returns the same
        // animator for a given view.
        return new Animator(view);
    }
}
