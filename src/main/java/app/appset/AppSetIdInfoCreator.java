/*
 * Rebuilds a zzc from a parcel. It reads an end value first, then reads one header per field until
 * the parcel position reaches that value. Field 1 is read as a string, field 2 as an int, and any
 * other field is passed to SafeParcelReader.r.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        // A field missing from the parcel keeps its default here, so the result can hold a null
        // string or a scope of 0.
        String appSetIdStr = null;
        int scopeInt = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();

            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    appSetIdStr = SafeParcelReader.f(parcel, header);
                    break;
                case 2:
                    scopeInt = SafeParcelReader.o(parcel, header);
                    break;
                default:
                    SafeParcelReader.r(parcel, header);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzc(appSetIdStr, scopeInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzc[size];
    }
}
