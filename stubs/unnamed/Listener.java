// Stand-in for the app-compat library's animator listener of the action-mode popup's fade.
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class Listener extends AnimatorListenerAdapter {
    public final int kind;
    public final PopupRunnable runnable;

    public Listener(int kind, PopupRunnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        switch (kind) {
            case 0:
                runnable.owner.contentView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        switch (kind) {
            case 0:
                Popup popup = runnable.owner;
                popup.contentView.setAlpha(1.0f);
                popup.fadeAnimator.setListener(null);
                popup.fadeAnimator = null;
                break;
        }
    }
}
