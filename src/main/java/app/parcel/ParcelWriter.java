/*
 * Writes typed fields into a Parcel as key-tagged records that a reader can skip by size.
 * Fixed-size values get a single header word carrying the key and the size, followed by the value.
 * Variable-size values use beginHeader, then the payload, then finishHeader, which goes back and
 * fills in the payload's byte count. Null values produce no record at all.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Writes values into a {@link Parcel}, each preceded by a header that holds
 * the field key and either the value size or a placeholder for it.
 */
public final class ParcelWriter {

    /**
     * Booleans are stored as an int 1 or 0 after a one-word header whose upper half holds the
     * fixed size 4, so the key must fit in the low 16 bits.
     */
    public static void writeBoolean(@NonNull Parcel dest, int key, boolean value) {
        dest.writeInt(key | 0x40000);
        dest.writeInt(value ? 1 : 0);
    }

    public static void writeBundle(@NonNull Parcel dest, int key, @NonNull Bundle bundle) {
        // A null bundle writes nothing, so the field is simply absent from the parcel rather than
        // encoded as empty.
        if (bundle == null) return;
        final int dataStartPos = beginHeader(dest, key);
        dest.writeBundle(bundle);
        finishHeader(dest, dataStartPos);
    }

    public static void writeByteArray(@NonNull Parcel dest, int key, @NonNull byte[] byteArray) {
        if (byteArray == null) return;
        final int dataStartPos = beginHeader(dest, key);
        dest.writeByteArray(byteArray);
        finishHeader(dest, dataStartPos);
    }

    public static void writeBinder(@NonNull Parcel dest, int key, @NonNull IBinder binder) {
        if (binder == null) return;
        final int dataStartPos = beginHeader(dest, key);
        dest.writeStrongBinder(binder);
        finishHeader(dest, dataStartPos);
    }

    public static void writeInt(@NonNull Parcel dest, int key, int value) {
        dest.writeInt(key | 0x40000);
        dest.writeInt(value);
    }

    public static void writeLong(@NonNull Parcel dest, int key, long value) {
        // Longs use the same one-word header with 8 in the upper half, matching the 8 bytes that
        // writeLong adds.
        dest.writeInt(key | 0x80000);
        dest.writeLong(value);
    }

    public static void writeParcelable(@NonNull Parcel dest, int key, @NonNull Parcelable parcelable, int parcelableFlags) {
        if (parcelable == null) return;
        final int dataStartPos = beginHeader(dest, key);
        parcelable.writeToParcel(dest, parcelableFlags);
        finishHeader(dest, dataStartPos);
    }

    public static void writeString(@NonNull Parcel dest, int key, @NonNull String value) {
        if (value == null) return;
        final int dataStartPos = beginHeader(dest, key);
        dest.writeString(value);
        finishHeader(dest, dataStartPos);
    }

    public static void writeStringArray(@NonNull Parcel dest, int key, @NonNull String[] value) {
        if (value == null) return;
        final int dataStartPos = beginHeader(dest, key);
        dest.writeStringArray(value);
        finishHeader(dest, dataStartPos);
    }

    public static void writeStringList(@NonNull Parcel dest, int key, @NonNull List value) {
        if (value == null) return;
        final int dataStartPos = beginHeader(dest, key);
        dest.writeStringList(value);
        finishHeader(dest, dataStartPos);
    }

    public static void writeParcelableArray(@NonNull Parcel dest, int key, @NonNull Parcelable[] array, int parcelableFlags) {
        if (array == null) return;
        final int dataStartPos = beginHeader(dest, key);
        final int N = array.length;
        // The element count comes first; each null element becomes a single 0 word, and each other
        // element becomes a length-prefixed nested record.
        dest.writeInt(N);
        for (int i = 0; i < N; i = i + 1) {
            Parcelable parcelable = array[i];
            if (parcelable == null) dest.writeInt(0);
            else writeNestedParcelable(dest, parcelable, parcelableFlags);
        }
        finishHeader(dest, dataStartPos);
    }

    public static void writeParcelableList(@NonNull Parcel dest, int key, @NonNull List list) {
        if (list == null) return;
        final int dataStartPos = beginHeader(dest, key);
        final int N = list.size();
        dest.writeInt(N);
        for (int i = 0; i < N; i = i + 1) {
            Parcelable parcelable = (Parcelable)list.get(i);
            // Unlike the array variant, list elements are always written with flags 0.
            if (parcelable == null) dest.writeInt(0);
            else writeNestedParcelable(dest, parcelable, 0);
        }
        finishHeader(dest, dataStartPos);
    }

    /**
     * Writes the header with a zero size placeholder and returns the
     * position where the data begins.
     */
    public static int beginHeader(Parcel parcel, int key) {
        // Setting the upper half to all ones marks a record whose size is in the next word, which
        // is written as 0 until finishHeader patches it.
        parcel.writeInt(key | 0xffff0000);
        parcel.writeInt(0);
        // The returned position lies just past the placeholder, and the caller must pass it
        // unchanged to finishHeader once the payload is written.
        return parcel.dataPosition();
    }

    /**
     * Goes back to the size placeholder in front of the data and fills in
     * the number of bytes written since.
     */
    public static void finishHeader(Parcel parcel, int dataPosition) {
        final int endPosition = parcel.dataPosition();

        // Example: a header begun at 100 returns 108, and a 20-byte payload ends at 128, so 20 is
        // written at 104 and the position goes back to 128 for the next field.
        final int sizePosition = dataPosition - 4;
        parcel.setDataPosition(sizePosition);
        final int size = endPosition - dataPosition;
        parcel.writeInt(size);

        parcel.setDataPosition(endPosition);
    }

    /**
     * Writes a non-null marker, then the parcelable, and replaces the
     * marker with the length of the written data.
     */
    public static <T extends Parcelable> void writeNestedParcelable(Parcel parcel, T parcelable, int parcelableFlags) {
        final int markerPosition = parcel.dataPosition();
        parcel.writeInt(1);
        final int position = parcel.dataPosition();
        parcelable.writeToParcel(parcel, parcelableFlags);
        final int endPosition = parcel.dataPosition();
        final int length = endPosition - position;
        // The 1 written first is overwritten with the payload length, such as 40 bytes, and
        // restoring endPosition keeps later writes after the payload.
        parcel.setDataPosition(markerPosition);
        parcel.writeInt(length);
        parcel.setDataPosition(endPosition);
    }
}
