/*
 * Rebuilds a SafeParcelResponse by reading field headers until the position reaches the end value
 * from SafeParcelReader.s, choosing each field by the low 16 bits of its header. Ids 1, 2 and 3
 * supply the int, the nested Parcel and the zan given to the constructor. Fields never seen keep 0
 * or null, and a repeated id overwrites the earlier value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        Parcel parcel2 = null;
        zan zanVar = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            char fieldId = (char) header;
            if (fieldId == 1) {
                i = SafeParcelReader.o(parcel, header);
            } else if (fieldId == 2) {
                int q = SafeParcelReader.q(parcel, header);
                int dataPosition = parcel.dataPosition();
                // The value from q is used as a byte count: that many bytes are copied into a
                // fresh Parcel and the source position is moved past them, while zero yields null.
                if (q == 0) {
                    parcel2 = null;
                } else {
                    parcel2 = Parcel.obtain();
                    parcel2.appendFrom(parcel, dataPosition, q);
                    parcel.setDataPosition(dataPosition + q);
                }
            } else if (fieldId != 3) {
                SafeParcelReader.r(parcel, header);
            } else {
                zanVar = SafeParcelReader.e(parcel, header, zan.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new SafeParcelResponse(i, parcel2, zanVar);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SafeParcelResponse[i];
    }
}
