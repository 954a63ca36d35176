package app.ipc;

import android.os.Handler;
import android.os.Looper;

/**
 * Thin Handler subclass that binds to the given looper, with an optional callback.
 */
public class CallbackHandler extends Handler {

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        public CallbackHandler(Looper looper, Handler.Callback callback) {
            super(looper, callback);
        }
    }
