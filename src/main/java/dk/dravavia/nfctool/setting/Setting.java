/*
 * A device setting passed between activities as a Parcelable, with its boxed value, limits and
 * step typed by the value type in its flags. The parcel constructor and writeToParcel must keep
 * the same field order and the same per-type branches, because the reader has no tags to recover
 * from a mismatch. getType and getMaxLength decode the flags, and SettingActivity reads the
 * remaining bits for the input type and write access.
 */
package dk.dravavia.nfctool.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device setting whose flags pack the value type, input type, decimals and write access. It
 * parcels as id, title, flags, group and unit code, then the typed fields.
 */
public final class Setting implements Parcelable {
    /**
     * flags also hold the input type in bits 4-7 and write access in bit 15, and SettingActivity
     * reads both.
     */
    public short id, flags, group;
    public SettingLimits unit;
    public String title;
    /**
     * Boxed as Byte, Short, Integer or Float to match getType; BOOLEAN, STRING and IPv4 set only
     * value, which leaves min, max and step null.
     */
    public Object max, min, value, step;

    public Setting() {
    }

    public Setting(final Parcel parcel) {
        id = (short) parcel.readInt();
        title = parcel.readString();
        flags = (short) parcel.readInt();
        group = (short) parcel.readInt();
        // An unlisted unit code gives a null unit, and writeToParcel then throws on unit.code.
        unit = SettingLimits.fromCode((short) parcel.readInt());
        switch (getType()) {
            case UBYTE:
            case BYTE:
                value = parcel.readByte();
                min = parcel.readByte();
                max = parcel.readByte();
                step = parcel.readByte();
                break;
            case USHORT:
            case SHORT:
                // Shorts travel as ints and are narrowed back, so the value comes out unchanged.
                value = (short) parcel.readInt();
                min = (short) parcel.readInt();
                max = (short) parcel.readInt();
                step = (short) parcel.readInt();
                break;
            case UINT:
            case INT:
                value = parcel.readInt();
                min = parcel.readInt();
                max = parcel.readInt();
                step = parcel.readInt();
                break;
            case FLOAT:
                value = parcel.readFloat();
                min = parcel.readFloat();
                max = parcel.readFloat();
                step = parcel.readFloat();
                break;
            case BOOLEAN:
                value = parcel.readByte() != 0;
                break;
            case STRING:
            case IPv4:
                value = parcel.readString();
                break;
        }
    }

    // the low nibble of the flags holds the value type
    public final SettingType getType() {
        // For flags 0x0235 the nibble is 5, which is FLOAT; nibbles 10 to 15 have no constant and
        // throw ArrayIndexOutOfBoundsException.
        return SettingType.values()[flags & 0xf];
    }

    // bits 8-13 of the flags hold the number of decimals, or a string's length
    public final byte getMaxLength() {
        // For flags 0x0235, 0x0200 shifted right by 8 gives 2, and the mask keeps the result
        // between 0 and 63.
        return (byte) ((flags & 0x3f00) >>> 8);
    }

    public static final Creator<Setting> CREATOR = new Creator<Setting>() {
        @Override
        public Setting createFromParcel(final Parcel in) {
            return new Setting(in);
        }

        @Override
        public Setting[] newArray(final int size) {
            return new Setting[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Two settings are equal when their ids match, whatever their values or titles.
        return obj != null && obj instanceof Setting && ((Setting) obj).id == this.id;
    }

    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeInt(this.flags);
        out.writeInt(group);
        out.writeInt(unit.code);
        switch (getType()) {
            case UBYTE:
            case BYTE:
                // The casts must match the boxed type the constructor produces, so an Integer
                // value under BYTE throws ClassCastException.
                out.writeByte((byte) value);
                out.writeByte((Byte) min);
                out.writeByte((Byte) max);
                out.writeByte((Byte) step);
                break;
            case USHORT:
            case SHORT:
                out.writeInt((Short) value);
                out.writeInt((Short) min);
                out.writeInt((Short) max);
                out.writeInt((Short) step);
                break;
            case UINT:
            case INT:
                out.writeInt((Integer) value);
                out.writeInt((Integer) min);
                out.writeInt((Integer) max);
                out.writeInt((Integer) step);
                break;
            case FLOAT:
                out.writeFloat((Float) value);
                out.writeFloat((Float) min);
                out.writeFloat((Float) max);
                out.writeFloat((Float) step);
                break;
            case BOOLEAN:
                // Written as 1 or 0, and the constructor reads any nonzero byte as true.
                out.writeByte((byte) ((Boolean) (value) ? 1 : 0));
                break;
            case STRING:
            case IPv4:
                out.writeString((String) value);
                break;
        }
    }
}
