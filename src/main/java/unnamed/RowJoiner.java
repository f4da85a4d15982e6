/*
 * Joins one row of text boxes into a single line for kind 4, leaving the caller's list untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Turns a row of text boxes into one line; kind 4 orders them by left edge and joins them with a space. */
public final class RowJoiner implements Callback {
    public final int kind;

    public RowJoiner(int kind) {
        this.kind = kind;
    }

    @Override
    public Object handle(Object value) {
        switch (kind) {
            case 4:
                // Sorts a copy, so the given list keeps its order; a null value throws
                // NullPointerException here.
                List<TextBox> row = new ArrayList<>((List<TextBox>) value);
                row.sort(new java.util.Comparator<TextBox>() {
                    @Override
                    public int compare(TextBox first, TextBox second) {
                        return Integer.compare(first.left, second.left);
                    }
                });
                // A space goes only between texts: boxes at left 40, 5 and 20 with texts c, a, b
                // give "a b c", and an empty row gives an empty string.
                StringBuilder line = new StringBuilder();
                for (TextBox box : row) {
                    if (line.length() > 0) {
                        line.append(' ');
                    }
                    line.append(box.text);
                }
                return line.toString();
            default:
                throw new IllegalStateException("Unknown joiner " + kind);
        }
    }
}
