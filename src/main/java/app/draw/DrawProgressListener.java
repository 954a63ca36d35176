package app.draw;

/**
 * Told by a tool's worker of its progress: 201 while busy, 210 once the step is done.
 */
public interface DrawProgressListener {
    /**
     * The code is a status value, 201 or 210, not a percentage.
     */
    void sendProgress(int code);
}
