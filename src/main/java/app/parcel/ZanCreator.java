/*
 * Builds a zan from a Parcel by reading field headers until the end position from
 * SafeParcelReader.s, keyed on the low 16 bits of each header. Here id 2 is a list whose elements
 * come from zal.CREATOR and id 3 is the String, the reverse of the zal layout. Missing fields stay
 * 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        int i = 0;
        String str = null;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            char fieldId = (char) header;
            if (fieldId == 1) {
                i = SafeParcelReader.o(parcel, header);
            } else if (fieldId == 2) {
                arrayList = SafeParcelReader.j(parcel, header, zal.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.r(parcel, header);
            } else {
                str = SafeParcelReader.f(parcel, header);
            }
        }
        SafeParcelReader.k(parcel, end);
        // The constructor takes the int, String and list in this order, whatever order the fields
        // arrived in.
        return new zan(i, str, arrayList);
    }

    @Override
    public Object[] newArray(int i) {
        return new zan[i];
    }
}
