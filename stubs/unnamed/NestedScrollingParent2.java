// Stand-in for AndroidX's NestedScrollingParent2.
package unnamed;

import android.view.View;

/**
 * Declares only onNestedScroll, while AndroidX's interface has more methods.
 */
public interface NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
