/*
 * Carries seven account fields and writes them as a tagged parcel, each value under its own field
 * number and the whole set wrapped in one object header. Nothing in the code reads a parcel back,
 * so any read path has to use the same field numbers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfoParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AccountInfoParcel> CREATOR = new SafeParcelCreator(1);
  public final String id;
  public final String email;
  public final String displayName;
  public final String avatarUrl;
  public final int flags;
  public final boolean verified;
  public final boolean active;

  /**
   * The argument order matches the field numbers 1 to 7 used in writeToParcel, not the order in
   * which the fields are declared.
   */
  public AccountInfoParcel(String id, String email, String displayName, boolean verified, int flags, String avatarUrl, boolean active) {
    this.id = id;
    this.email = email;
    this.displayName = displayName;
    this.avatarUrl = avatarUrl;
    this.flags = flags;
    this.verified = verified;
    this.active = active;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The start position returned here is needed by finishObjectHeader, and every field write sits
    // between the two calls.
    int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    SafeParcelWriter.writeString(parcel, 1, id);
    SafeParcelWriter.writeString(parcel, 2, email);
    SafeParcelWriter.writeString(parcel, 3, displayName);
    // Booleans go out as an int of 1 or 0 after a header for field 4; flags and active use the
    // same pattern under fields 5 and 7.
    SafeParcelWriter.writeHeader(parcel, 4, 4);
    parcel.writeInt(verified ? 1 : 0);
    SafeParcelWriter.writeHeader(parcel, 5, 4);
    parcel.writeInt(this.flags);
    SafeParcelWriter.writeString(parcel, 6, avatarUrl);
    SafeParcelWriter.writeHeader(parcel, 7, 4);
    parcel.writeInt(active ? 1 : 0);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
