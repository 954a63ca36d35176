package app.melnono.editor;

/**
 * Holds the Z, X and Y rotation and the alpha of an element.
 */
public class TransformState
{
    public float zRotation = 0f;
    public float xRotation = 0f;
    public float yRotation = 0f;
    /**
     * Alpha starts at 1, meaning fully opaque.
     */
    public float alpha = 1f;
}
