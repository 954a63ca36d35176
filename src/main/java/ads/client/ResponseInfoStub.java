/*
 * Serves response info over binder. asInterface turns an IBinder into a ResponseInfo, preferring
 * the in-process object and wrapping a remote binder in a ResponseInfoProxy. onTransact answers
 * numbered read-only queries by writing values from the ResponseInfoImpl subclass into the reply.
 */
package ads.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ads.internal.BinderStub;
import ads.internal.ParcelHelper;
import ads.internal.ResponseInfoImpl;

import com.google.android.gms.ads.internal.client.zzu;

import java.util.List;

public abstract class ResponseInfoStub extends BinderStub implements ResponseInfo {
    public ResponseInfoStub() {
        super("com.google.android.gms.ads.internal.client.IResponseInfo");
    }

    public static ResponseInfo asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the local object when the binder lives in this process, so
        // calls skip parceling; otherwise the proxy sends transactions.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IResponseInfo");
        if (queryLocalInterface instanceof ResponseInfo) {
            return (ResponseInfo) queryLocalInterface;
        }
        return new ResponseInfoProxy(binder);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Codes 1 to 6 return the response id, adapter class name, adapter response list, ad load
        // info, extras and request agent; each writes the no-exception header before the value, so
        // the caller must read them in that order.
        switch (code) {
            case 1: {
                String responseId = ((ResponseInfoImpl) this).responseId;
                reply.writeNoException();
                reply.writeString(responseId);
                return true;
            }
            case 2: {
                String mediationAdapterClassName = ((ResponseInfoImpl) this).mediationAdapterClassName;
                reply.writeNoException();
                reply.writeString(mediationAdapterClassName);
                return true;
            }
            case 3: {
                List adapterResponses = ((ResponseInfoImpl) this).adapterResponses;
                reply.writeNoException();
                reply.writeTypedList(adapterResponses);
                return true;
            }
            case 4: {
                // Unlike the other codes, this goes through getAdLoadInfo instead of reading a
                // field directly.
                zzu adLoadInfo = ((ResponseInfoImpl) this).getAdLoadInfo();
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, adLoadInfo);
                return true;
            }
            case 5: {
                Bundle responseExtras = ((ResponseInfoImpl) this).responseExtras;
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, responseExtras);
                return true;
            }
            case 6: {
                String requestAgent = ((ResponseInfoImpl) this).requestAgent;
                reply.writeNoException();
                reply.writeString(requestAgent);
                return true;
            }
            default:
                // Unknown codes return false and leave the reply empty.
                return false;
        }
    }
}
