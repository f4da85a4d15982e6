// Stand-in for the ML Kit recognized text element: its text and box.
package unnamed;

import android.graphics.Rect;

public class RecognizedText {
    public final String text;
    public final Rect boundingBox;

    public RecognizedText(String text, Rect boundingBox) {
        this.text = text;
        this.boundingBox = boundingBox;
    }
}
