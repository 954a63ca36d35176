package app.base;

import androidx.annotation.NonNull;

/**
 * Callback that receives a pair of string values.
 */
public interface Listener {

    /**
     * Invoked with the two reported values.
     *
     * @param result  the first value.
     * @param message the second value.
     */
    void onResult(@NonNull String result, @NonNull String message);
}
