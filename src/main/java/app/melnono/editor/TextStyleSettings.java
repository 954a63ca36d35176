package app.melnono.editor;

import android.graphics.Color;
import android.graphics.Paint;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.ShaderType;

import java.util.Arrays;

/**
 * Full style state of a text layer plus its inherited transform; defaults describe a new text
 * item.
 */
public final class TextStyleSettings extends TransformState {
    public static final String DEFAULT_TEXT = MelnonoApplication.instance.getResources().getString(R.string.shuruwenzi);
    public boolean bold=false;
    public boolean italic=false;
    public boolean underline=false;
    public int letterSpacing = 10;
    public int alignment=Paint.Align.CENTER.ordinal();
    public int color=Color.BLACK;
    public int shadowRadius=5;
    public int shadowOffset=5;
    public int outlineWidth=2;
    public float textSize=15;
    public int outlineColor=Color.BLACK;

    public boolean hasOutline=false;
    public boolean hasShadow=false;
    public boolean hasBackground=false;

    public boolean hasGlow=false;
    public String text=DEFAULT_TEXT;
    public ShaderType shaderType=ShaderType.zuoyou;
    public int[] gradientColors = {Color.RED, Color.BLUE};
    public String fontName="Default";
    public int shaderOffset = 0;


    /**
     * Deep copy of another settings object; other must be a TextStyleSettings or the cast throws
     * ClassCastException.
     */
    public void copyFrom(TransformState other) {
        this.zRotation = other.zRotation;
        this.xRotation = other.xRotation;
        this.yRotation = other.yRotation;
        this.alpha = other.alpha;

        TextStyleSettings s = (TextStyleSettings) other;
        this.textSize=s.textSize;
        this.outlineColor=s.outlineColor;
        this.shaderType = s.shaderType;
        // The gradient array is copied so the two objects do not share and mutate one array.
        this.gradientColors = Arrays.copyOf(s.gradientColors, s.gradientColors.length);
        this.hasOutline=s.hasOutline;
        this.shaderOffset = s.shaderOffset;
        this.hasShadow=s.hasShadow;
        this.hasBackground=s.hasBackground;
        this.hasGlow=s.hasGlow;
        // Strings are immutable, so sharing the reference is enough.
        this.text=s.text;
        this.fontName = s.fontName;
        this.color=s.color;
        this.shadowRadius=s.shadowRadius;
        this.shadowOffset=s.shadowOffset;
        this.outlineWidth=s.outlineWidth;
        this.bold=s.bold;
        this.italic=s.italic;
        this.underline=s.underline;
        this.alignment=s.alignment;
        this.letterSpacing = s.letterSpacing;
    }
}
