// Stand-in for the ML Kit text line.
package unnamed;

import android.graphics.Rect;

public final class TextSymbol extends RecognizedText {
    public TextSymbol(String text, Rect boundingBox) {
        super(text, boundingBox);
    }
}
