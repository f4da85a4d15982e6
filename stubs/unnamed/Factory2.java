// Stand-in for a library's component factory, chosen by kind.
package unnamed;

public final class Factory2 {
    public final int kind;

    public Factory2(int kind) {
        this.kind = kind;
    }
}
