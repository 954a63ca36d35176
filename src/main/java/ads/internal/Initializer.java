/*
 * Contract for setup that takes an enabled flag, a Context and an optional listener, and may fail
 * by throwing zzdmx.
 */
package ads.internal;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzdmx;

public interface Initializer {

    void initialize(boolean enabled, Context context, @Nullable InitializationListener listener) throws zzdmx;
}
