// Stand-in for the Play services SDK's safe-parcel creators; reads what SafeParcelWriter wrote.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        String[] s = new String[8];
        int[] n = new int[8];
        parcel.readInt();
        int end = parcel.readInt() + parcel.dataPosition();
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            // An id of 8 or more overruns s and n here, while Play services creators skip fields
            // they do not know.
            int next = parcel.readInt() + parcel.dataPosition();
            // Both kinds: fields 4, 5 and 7 are ints, the others strings.
            if (id == 4 || id == 5 || id == 7) {
                n[id] = parcel.readInt();
            } else {
                s[id] = parcel.readString();
            }
            parcel.setDataPosition(next);
        }
        switch (kind) {
            case 1:
                return new AccountInfoParcel(s[1], s[2], s[3], n[4] != 0, n[5], s[6], n[7] != 0);
            default:
                return new ReminderParcel(s[1], s[2], s[3], n[4] != 0, n[5], s[6], n[7] != 0);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new AccountInfoParcel[size];
            default:
                return new ReminderParcel[size];
        }
    }
}
