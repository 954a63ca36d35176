package app.ipc;

import android.os.Handler;
import android.os.Looper;

import app.common.HandlerCallback;

/**
 * Thin Handler subclass that binds to the given looper, with an optional callback.
 */
public class CallbackHandler extends Handler {

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        public CallbackHandler(Looper looper, HandlerCallback callback) {
            super(looper, callback);
        }
    }
