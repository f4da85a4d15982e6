// Stand-in for AndroidX's NestedScrollView.
package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Only a plain frame, without AndroidX's nested scrolling.
 */
public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }
}
