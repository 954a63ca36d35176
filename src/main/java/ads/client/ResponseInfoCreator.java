package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzu;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResponseInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(android.os.Parcel parcel) {
        int length = SafeParcelReader.s(parcel);
        String responseId = null;
        zze adLoadInfo = null;
        Bundle responseExtras = null;
        String requestAgent = null;
        String mediationAdapterClassName = null;
        String adapterResponses = null;
        String otherAdapterResponses = null;
        long loadDate = 0;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    responseId = SafeParcelReader.f(parcel, header);
                    break;
                case '\u0002':
                    loadDate = SafeParcelReader.p(parcel, header);
                    break;
                case '\u0003':
                    adLoadInfo = SafeParcelReader.e(parcel, header, zze.CREATOR);
                    break;
                case '\u0004':
                    responseExtras = SafeParcelReader.b(parcel, header);
                    break;
                case '\u0005':
                    requestAgent = SafeParcelReader.f(parcel, header);
                    break;
                case '\u0006':
                    mediationAdapterClassName = SafeParcelReader.f(parcel, header);
                    break;
                case '\u0007':
                    adapterResponses = SafeParcelReader.f(parcel, header);
                    break;
                case '\b':
                    otherAdapterResponses = SafeParcelReader.f(parcel, header);
                    break;
                default:
                    SafeParcelReader.r(parcel, header);
            }
        }
        SafeParcelReader.k(parcel, length);
        return new zzu(responseId, loadDate, adLoadInfo, responseExtras, requestAgent, mediationAdapterClassName, adapterResponses, otherAdapterResponses);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzu[size];
    }
}
