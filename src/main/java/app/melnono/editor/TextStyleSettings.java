/*
 * Text styling state layered on TransformState: defaults for font, color, size, shadow, blur and
 * gradient, plus copyFrom, which copies one style into another.
 */
package app.melnono.editor;

import android.graphics.Color;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.ShaderType;

import java.util.Arrays;

public final class TextStyleSettings extends TransformState {
    /**
     * Read once from application resources when the class initialises, so
     * MelnonoApplication.instance must already be set by then.
     */
    public static final String DEFAULT_TEXT = MelnonoApplication.instance.getResources().getString(R.string.shuruwenzi);
    public boolean gradient=false;
    public boolean shadow=false;
    public boolean blur=false;
    public int blurRadius = 10;
    public int blurType=1;
    public int shadowColor=Color.BLACK;
    public int shadowDx=5;
    public int shadowDy=5;
    public int shadowRadius=2;
    public float textSize=15;
    public int textColor=Color.BLACK;

    public boolean bold=false;
    public boolean italic=false;
    public boolean underline=false;

    public boolean strikeThrough=false;
    public String text=DEFAULT_TEXT;
    public ShaderType shaderType=ShaderType.zuoyou;
    public int[] gradientColors = {Color.RED, Color.BLUE};
    public String fontName="Default";
    public int gravity = 0;


    /**
     * Copies only the four TransformState fields zRotation, xRotation, yRotation and alpha, then
     * every style field. other must be a TextStyleSettings, or the cast throws ClassCastException.
     */
    public void copyFrom(TransformState other) {
        this.zRotation = other.zRotation;
        this.xRotation = other.xRotation;
        this.yRotation = other.yRotation;
        this.alpha = other.alpha;

        TextStyleSettings s = (TextStyleSettings) other;
        this.textSize=s.textSize;
        this.textColor=s.textColor;
        this.shaderType = s.shaderType;
        // gradientColors is copied so the two objects never share one array; text and fontName are
        // immutable Strings, and shaderType is copied as a reference.
        this.gradientColors = Arrays.copyOf(s.gradientColors, s.gradientColors.length);
        this.bold=s.bold;
        this.gravity = s.gravity;
        this.italic=s.italic;
        this.underline=s.underline;
        this.strikeThrough=s.strikeThrough;
        this.text=s.text;
        this.fontName = s.fontName;
        this.shadowColor=s.shadowColor;
        this.shadowDx=s.shadowDx;
        this.shadowDy=s.shadowDy;
        this.shadowRadius=s.shadowRadius;
        this.gradient=s.gradient;
        this.shadow=s.shadow;
        this.blur=s.blur;
        this.blurType=s.blurType;
        this.blurRadius = s.blurRadius;
    }
}
