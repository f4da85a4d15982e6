// Stand-in for the audio recorder plugin's trigger: matches when the given items hold its word.
package unnamed;

import java.util.List;

public final class Trigger {
    private final Object word;
    public boolean fired;

    public Trigger(Object word) {
        this.word = word;
    }

    public boolean matches(List items) {
        return items.contains(word);
    }
}
