/*
 * Carries a reminder's name, summary, phone, label, priority and two flags across a Parcel as an
 * immutable value. writeToParcel writes them as numbered fields 1 to 7 inside a framed object, and
 * CREATOR is the parcel's reader, which has to use the same field numbers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReminderParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ReminderParcel> CREATOR = new SafeParcelCreator(4);
  public final String name;
  public final String summary;
  public final String phone;
  public final String label;
  public final int priority;
  public final boolean ringing;
  public final boolean enabled;

  public ReminderParcel(String name, String summary, String phone, boolean ringing, int priority, String label, boolean enabled) {
      this.name = name;
      this.summary = summary;
      this.phone = phone;
      this.label = label;
      this.priority = priority;
      this.ringing = ringing;
      this.enabled = enabled;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
      // start is passed to finishObjectHeader at the end, which closes the object opened here. The
      // fields must be written between the two calls.
      int start = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeString(dest, 1, this.name);
      SafeParcelWriter.writeString(dest, 2, this.summary);
      SafeParcelWriter.writeString(dest, 3, this.phone);
      // Booleans and priority go out as 4-byte ints behind explicit headers, with true as 1. Fields
      // go out in the constructor's parameter order, not in the order they are declared.
      SafeParcelWriter.writeHeader(dest, 4, 4);
      dest.writeInt(ringing ? 1 : 0);
      SafeParcelWriter.writeHeader(dest, 5, 4);
      dest.writeInt(priority);
      SafeParcelWriter.writeString(dest, 6, this.label);
      SafeParcelWriter.writeHeader(dest, 7, 4);
      dest.writeInt(enabled ? 1 : 0);
      SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
