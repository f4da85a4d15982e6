// Stand-in for the Kotlin runtime's Array.asList().
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArraysKt {
    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
