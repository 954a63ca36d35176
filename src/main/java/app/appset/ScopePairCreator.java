/*
 * Rebuilds a zza from a parcel header by header, the same way as the app set ID creator. Fields 1
 * and 2 are each read as strings, any other field id goes to SafeParcelReader.r, and reading stops
 * once the parcel position reaches the end value read first.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopePairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        String appSetIdStr = null;
        // Either string stays null when its field is absent from the parcel.
        String str2 = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();

            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    appSetIdStr = SafeParcelReader.f(parcel, header);
                    break;
                case 2:
                    str2 = SafeParcelReader.f(parcel, header);
                    break;
                default:
                    SafeParcelReader.r(parcel, header);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zza(appSetIdStr, str2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
