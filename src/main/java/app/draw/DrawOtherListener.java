package app.draw;

/**
 * What ViewPaint.setDrawOtherListener takes; the canvas keeps no such listener.
 */
public interface DrawOtherListener {
}
