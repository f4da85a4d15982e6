/*
 * Sorts text boxes into reading order for kind 2; any other kind throws on the first comparison.
 */
package unnamed;

import java.util.Comparator;

/** Orders text boxes; kind 2 reads top to bottom by vertical centre, then left to right. */
public final class BoxComparator implements Comparator<TextBox> {
    public final int kind;

    public BoxComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(TextBox first, TextBox second) {
        switch (kind) {
            case 2:
                // Centres use integer division: a box from 10 to 21 has centre 15, so boxes whose
                // centres round to the same value fall back to the left edge.
                int byCenter = Integer.compare((first.top + first.bottom) / 2, (second.top + second.bottom) / 2);
                return byCenter != 0 ? byCenter : Integer.compare(first.left, second.left);
            default:
                throw new IllegalStateException("Unknown comparator " + kind);
        }
    }
}
