// Stand-in for AndroidX's NestedScrollingParent3, which reports what it consumed.
package unnamed;

import android.view.View;

public interface NestedScrollingParent3 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
            int[] consumed);
}
