// Stand-in for the Kotlin runtime's ByteArray.plus(ByteArray).
package unnamed;

public final class ByteArrays {
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
