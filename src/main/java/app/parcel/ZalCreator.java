/*
 * Builds a zal from a Parcel by reading field headers until the end position from
 * SafeParcelReader.s, keyed on the low 16 bits of each header. Id 1 is an int, id 2 a String and
 * id 3 a list whose elements come from zam.CREATOR. Missing fields stay 0 or null, and a repeated
 * id keeps the last value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        String str = null;
        int i2 = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            char fieldId = (char) header;
            if (fieldId == 1) {
                i2 = SafeParcelReader.o(parcel, header);
            } else if (fieldId == 2) {
                str = SafeParcelReader.f(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.r(parcel, header);
            } else {
                arrayList = SafeParcelReader.j(parcel, header, zam.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zal(i2, str, arrayList);
    }

    /**
     * Returns a typed zal array, as the Parcelable.Creator contract requires.
     */
    @Override
    public Object[] newArray(int i) {
        return new zal[i];
    }
}
