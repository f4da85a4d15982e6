// Stand-in for the Kotlin runtime's IntRange: the ints from start up to, not including, end.
package unnamed;

public final class IntSpan implements Iterable<Integer> {
    public final int start;
    public final int end;

    public IntSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public IntSpanIterator iterator() {
        return new IntSpanIterator(start, end);
    }
}
