// Stand-in for the ML Kit recognition result: the blocks and the whole text.
package unnamed;

import java.util.List;

public final class TextResult {
    public final List<TextBlock> blocks;
    public final String text;

    public TextResult(List<TextBlock> blocks, String text) {
        this.blocks = blocks;
        this.text = text;
    }
}
