package app.base;

import android.app.Activity;

/**
 * The activity base that app.base.AbstractBase extends.
 */
public abstract class ActivityBase extends Activity {
}
