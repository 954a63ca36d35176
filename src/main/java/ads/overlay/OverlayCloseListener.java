/*
 * Declares one callback with no arguments, for an overlay close notice.
 */
package ads.overlay;

public interface OverlayCloseListener {
    void onOverlayClose();
}
