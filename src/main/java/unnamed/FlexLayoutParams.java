/*
 * Layout params carrying a span index and size plus header, footer, sticky and first-item flags.
 * The constructors only forward to LayoutParams and leave every added field at false or 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends LayoutParams {
    public boolean isFirst;
    public boolean isFooter;
    public boolean isHeader;
    public boolean isSticky;
    public int spanIndex;
    public int spanSize;

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
