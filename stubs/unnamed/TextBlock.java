// Stand-in for the ML Kit text block: its lines.
package unnamed;

import java.util.ArrayList;

public final class TextBlock {
    /**
     * This holds only lines, with no block text or bounding box, both of which ML Kit's TextBlock
     * has.
     */
    public final ArrayList<TextSymbol> lines = new ArrayList<>();
}
