/*
 * Abstract receiver that is told of an ad load failure as text.
 */
package ads.internal;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback {

    public abstract void onError(@NonNull String error);
}
