package app.appset;

import androidx.annotation.NonNull;

import tasks.AsyncResult;

/**
 * Supplies the app set ID information asynchronously.
 */
public interface AppSetIdProvider {

    /**
     * Never returns null; the ID arrives through the returned result.
     */
    @NonNull
    AsyncResult<AppSetIdInfo> getAppSetIdTask();

}
