package app.appset;

import androidx.annotation.NonNull;

/**
 * An app set ID together with its scope.
 */
public final class AppSetIdInfo {

    /**
     * The ID must not be null; scope is stored as given with no range check.
     */
    public AppSetIdInfo(@NonNull String id, int scope) {
        this.appSetId = id;
        this.scope = scope;
    }

    @NonNull
    public final String appSetId;

    public final int scope;
}
