/*
 * Completion handler that, once an asynchronous LogRequest result arrives, serializes the logger's
 * built payload and sends it with the stored event code. It returns true whenever the result
 * succeeded, even if sending threw a RemoteException, and false when the result failed.
 */
package ads.internal;

import android.os.RemoteException;
import android.util.Log;

import async.AsyncResult;
import async.ResultHandler;

public final class ClearcutLogCallback

        implements ResultHandler {
    
    public final ClearcutLogger clearcutLogger;
    public final int eventCode;
    
    public ClearcutLogCallback(ClearcutLogger clearcutLogger, int eventCode) {
        
        this.clearcutLogger = clearcutLogger;
        this.eventCode = eventCode;
    }
    
    @Override
    public final Object handle(AsyncResult result) {
        
        ClearcutLogger logger = clearcutLogger;
        int code = eventCode;
        boolean success;
        
        if (result.isSuccessful()) {
         
            // A successful result must hold a LogRequest; any other type makes this cast throw
            // ClassCastException.
            LogRequest request = (LogRequest) result.getResult();

            // The payload is built and serialized before the enabled check, so build runs even for
            // a disabled request.
            byte[] payload = ((LogPayload) logger.build()).toByteArray();
            try {
                // Only an enabled request forwards the payload to its builder.
                if (request.enabled) {
                    request.logBuilder.setPayload(payload);
                    request.logBuilder.setFlags(0);
                    request.logBuilder.setEventCode(code);
                    request.logBuilder.prepare();
                    request.logBuilder.send();
                }
            } catch (RemoteException e) {
                Log.d("GASS", "Clearcut log failed", e);
            }
            success = true;
            
        } else {
            success = false;
        }
        
        return success;
        
    }

}
