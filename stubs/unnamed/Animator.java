// Stand-in for the app-compat library's view property animator.
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class Animator {
    public final ViewPropertyAnimator animator;

    public Animator(View view) {
        this.animator = view.animate();
    }

    public void cancel() {
        animator.cancel();
    }

    public Animator alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public Animator setListener(Listener listener) {
        animator.setListener(listener);
        return this;
    }
}
