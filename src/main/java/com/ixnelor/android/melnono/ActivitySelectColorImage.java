package com.ixnelor.android.melnono;

import android.app.Activity;

/**
 * Base of the brush-settings screen: a plain Activity whose subclass picks colours for the brush
 * through ActivityColorSelect.
 */
public class ActivitySelectColorImage extends Activity {
}
