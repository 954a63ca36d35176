package app.appset;

import com.google.android.gms.common.Feature;

/**
 * Features used by the app set ID API.
 */
public final class AppSetFeatures {

    public static final Feature APP_SET_ID_FEATURE = new Feature("app_set_id");

    /**
     * Holds only the single app set ID feature.
     */
    public static final Feature[] FEATURES = {
            APP_SET_ID_FEATURE
    };
}
