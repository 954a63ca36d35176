/*
 * Holds the mutable effect parameters for a shape: position, size, rounding, output size, shadow,
 * blur, alpha, rotations, aspect-ratio flags, bounds and text style. A shared instance created on
 * demand and five named preset slots are static fields. copy gives an independent snapshot that
 * can be edited without changing the source.
 */
package app.draw;

import android.graphics.Color;
import android.graphics.Rect;

import app.melnono.editor.TextStyleSettings;

public final class EffectSettings {
    /**
     * Created by the first getInstance call and reused after that.
     */
    public static EffectSettings instance;
    /**
     * These preset slots are not assigned in this class and start as null.
     */
    public static EffectSettings cutPreset, picturePreset, savePreset, rectPreset, textPreset;
    public int offsetX, offsetY;
    public int width, height;
    public int roundX, roundY, outputWidth, outputHeight;
    /**
     * Defaults are a black shadow of size 2 at offset 5,5, outer and inner blur 10, blur 5 and
     * full opacity. Every effect switch and stretch start off, and both ratio flags start on.
     */
    public int shadowSize = 2;
    public int shadowOffsetX = 5;
    public int shadowOffsetY = 5;
    public int outerBlur = 10;
    public int blur = 5;
    public float alpha = 1.0f;
    public float zRotation, xRotation;
    public float yRotation;
    public boolean stretch = false;
    public boolean shadowOn = false;
    public boolean outerBlurOn = false;
    public boolean innerBlurOn = false;
    public boolean blurOn = false;
    public boolean keepOutputRatio = true;
    public Rect bounds;
    public boolean keepSourceRatio = true;
    public TextStyleSettings textStyle;
    public int shadowColor = Color.BLACK;

    public int innerBlur = 10;

    /**
     * Returns the shared instance, creating it with default field values on the first call.
     */
    public static EffectSettings getInstance() {
        if (instance == null) {
            instance = new EffectSettings();
        }
        return instance;
    }

    /**
     * Copies every field; bounds and textStyle are rebuilt as new objects so the copy can be changed
     * without touching this one.
     */
    public final EffectSettings copy() {
        // Each call returns a new object, so changes to the result never reach this instance or
        // the presets.
        EffectSettings settings = new EffectSettings();
        settings.offsetX = offsetX;
        settings.offsetY = offsetY;
        settings.width = width;
        settings.height = height;
        settings.roundX = roundX;
        settings.roundY = roundY;
        settings.outputWidth = outputWidth;
        settings.outputHeight = outputHeight;
        settings.shadowSize = shadowSize;
        settings.shadowOffsetX = shadowOffsetX;
        settings.shadowOffsetY = shadowOffsetY;
        settings.shadowColor = shadowColor;
        settings.outerBlur = outerBlur;
        settings.innerBlur = innerBlur;
        settings.blur = blur;
        settings.alpha = alpha;
        settings.zRotation = zRotation;
        settings.xRotation = xRotation;
        settings.yRotation = yRotation;
        settings.stretch = stretch;
        settings.shadowOn = shadowOn;
        settings.outerBlurOn = outerBlurOn;
        settings.innerBlurOn = innerBlurOn;
        settings.blurOn = blurOn;
        settings.keepOutputRatio = keepOutputRatio;
        settings.keepSourceRatio = keepSourceRatio;
        // A null bounds or textStyle stays null in the copy.
        if (bounds != null) {
            settings.bounds = new Rect(bounds);
        }
        if (textStyle != null) {
            TextStyleSettings styleCopy = new TextStyleSettings();
            styleCopy.copyFrom(this.textStyle);
            settings.textStyle = styleCopy;
        }
        return settings;
    }
}
