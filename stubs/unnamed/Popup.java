// Stand-in for the app-compat library's window delegate: its panels and its action-mode popup.
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import java.util.HashSet;
import java.util.Set;

public final class Popup {
    public int pendingFeatures;
    public boolean invalidatePending;
    public final Set<Integer> stalePanels = new HashSet<>();
    public PopupWindow popupWindow;
    public View contentView;
    public Animator fadeAnimator;
    public boolean decorInstalled;
    public View decorView;

    public void invalidatePanelMenu(int featureId) {
        stalePanels.add(featureId);
    }
}
