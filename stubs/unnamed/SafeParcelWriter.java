// Stand-in for the Play services SDK's safe-parcel writer: each header is an id and the size that follows it.
package unnamed;

import android.os.Parcel;

public final class SafeParcelWriter {
    public static void writeHeader(Parcel parcel, int id, int size) {
        // Id and size are written as two ints; the Play services writer packs a small size into
        // the same int as the id.
        parcel.writeInt(id);
        parcel.writeInt(size);
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        writeHeader(parcel, id, 0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }
}
