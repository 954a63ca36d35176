/*
 * Carries the application into LifecycleRegistry as its callback and overrides no callback method
 * of its own.
 */
package app.melnono.editor;

import app.ui.LifecycleRegistry;

public final class LifecycleHook implements LifecycleRegistry.LifecycleCallback {
    public final MelnonoApplication app;

    public LifecycleHook(MelnonoApplication code) {
        app = code;
    }
}
