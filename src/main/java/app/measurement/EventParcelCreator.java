package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.measurement.zzcl;

public final class EventParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int end = SafeParcelReader.s(parcel);
        long firstLong = 0;
        long secondLong = 0;
        boolean flag = false;
        String firstString = null;
        String origin = null;
        String name = null;
        Bundle params = null;
        String lastString = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    firstLong = SafeParcelReader.p(parcel, header);
                    continue;
                case '\u0002':
                    secondLong = SafeParcelReader.p(parcel, header);
                    continue;
                case '\u0003':
                    flag = SafeParcelReader.l(parcel, header);
                    continue;
                case '\u0004':
                    firstString = SafeParcelReader.f(parcel, header);
                    continue;
                case '\u0005':
                    origin = SafeParcelReader.f(parcel, header);
                    continue;
                case '\u0006':
                    name = SafeParcelReader.f(parcel, header);
                    continue;
                case '\u0007':
                    params = SafeParcelReader.b(parcel, header);
                    continue;
                case '\b':
                    lastString = SafeParcelReader.f(parcel, header);
                    continue;
                default:
                    SafeParcelReader.r(parcel, header);
                    continue;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new zzcl(firstLong, secondLong, flag, firstString, origin, name, params, lastString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcl[size];
    }
}
