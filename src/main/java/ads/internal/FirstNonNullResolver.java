/*
 * Returns value unless it is null, else fallback; resolve(null, "a") gives "a" and resolve("b",
 * "a") gives "b".
 */
package ads.internal;

import androidx.annotation.Nullable;

public final class FirstNonNullResolver extends ResolverBase {
    
    @Override
    public final String resolve(@Nullable String value, String fallback) {
        return value != null ? value : fallback;
    }
}
