/*
 * Immutable box; BoxComparator orders by the middle of top and bottom, then left, and RowJoiner by
 * left alone.
 */
package unnamed;

/** One recognized line of text with the edges of its box that row grouping uses. */
public final class TextBox {
    public final String text;
    public final int top;
    public final int bottom;
    public final int left;

    public TextBox(String text, int top, int bottom, int left) {
        this.text = text;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
    }
}
