/*
 * Declares a listener for overlay events identified by an integer id and for visibility changes.
 */
package ads.overlay;

public interface OverlayCallback {
    void onOverlayEvent(int eventId);

    void onOverlayVisibility(boolean isVisible);
}
