/*
 * Runs one of two jobs on a Popup, reading and writing its fields directly. Kind 0 flushes pending
 * panel-menu invalidations, and any other kind shows the popup window at the top across the full
 * width, then reveals its content.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public final class PopupRunnable implements Runnable {
    public final int kind;
    public final Popup owner;

    public PopupRunnable(Popup owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Popup popup = this.owner;
        switch (this.kind) {
            case 0:
                // Bit 1 selects panel 0 and bit 4096 selects panel 108; the mask and the pending
                // flag are cleared only after both checks.
                if ((popup.pendingFeatures & 1) != 0) {
                    popup.invalidatePanelMenu(0);
                }
                if ((popup.pendingFeatures & 4096) != 0) {
                    popup.invalidatePanelMenu(108);
                }
                popup.invalidatePending = false;
                popup.pendingFeatures = 0;
                return;
            default:
                popup.popupWindow.showAtLocation(popup.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                Animator animator = popup.fadeAnimator;
                // A fade still running is cancelled so that two animators never drive the alpha at
                // once.
                if (animator != null) {
                    animator.cancel();
                }
                // Fade in only once the decor view has been laid out.
                if (popup.decorInstalled) {
                    View view = popup.decorView;
                    if (view != null && view.isLaidOut()) {
                        popup.contentView.setAlpha(0.0f);
                        Animator fadeIn = ViewAnimator.animate(popup.contentView);
                        fadeIn.alpha(1.0f);
                        popup.fadeAnimator = fadeIn;
                        // Visibility is not set on this path; the method returns once the fade has
                        // started.
                        fadeIn.setListener(new Listener(0, this));
                        return;
                    }
                }
                popup.contentView.setAlpha(1.0f);
                popup.contentView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
