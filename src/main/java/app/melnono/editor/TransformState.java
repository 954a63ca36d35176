package app.melnono.editor;

/**
 * Holds an offset, a rotation and a scale.
 */
public class TransformState
{
    public float offsetX = 0f;
    public float offsetY = 0f;
    public float rotation = 0f;
    /**
     * Scale starts at 1, meaning no scaling.
     */
    public float scale = 1f;
}
