package com.ixnelor.android.melnono;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.draw.EffectSettings;
import app.melnono.editor.TextStyleSettings;
import app.ui.TouchAlphaListener;

/**
 * Base of the screens that add an element to the canvas: shows the subclass's layout, edits the
 * element's Z, X and Y rotation and its alpha, and on OK returns the result the subclass fills.
 */
public abstract class ActivityAddElement
extends Activity
implements View.OnClickListener {
    /**
     * setupViews creates it. onClick writes the rotations and alpha into it.
     */
    public TextStyleSettings settings;
    /**
     * The watchers write a field back only while this is true. It stays false until the subclass
     * has filled every control.
     */
    public boolean syncing;
    public EditText zRotationEdit;
    public EditText xRotationEdit;
    public EditText yRotationEdit;
    public EditText alphaEdit;
    public SeekBar alphaSeekBar;

    /**
     * The layout must contain every view id that onCreate looks up.
     */
    public abstract int getLayoutResId();

    /**
     * Creates settings. It runs after the layout is set, before the subclass finds its views.
     */
    public abstract void setupViews();

    /**
     * Puts the element into the result intent.
     */
    public abstract void applyResult(Intent intent);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(this.getLayoutResId());
        this.setupViews();
        // These lookups run after setupViews and cast without a check. A missing id or a view of
        // another type makes onCreate throw.
        this.zRotationEdit = this.findRotationEdit(R.id.zrotationview);
        this.xRotationEdit = this.findRotationEdit(R.id.xrotationview);
        this.yRotationEdit = this.findRotationEdit(R.id.yrotationview);
        this.alphaEdit = (EditText)this.findViewById(R.id.alphaview);
        // Opens the number keyboard, and the key listener limits the alpha text to digits and a
        // point.
        this.alphaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.alphaEdit.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        this.alphaSeekBar = (SeekBar)this.findViewById(R.id.toumingseekbar);
        // The bar counts hundredths, so 100 is alpha 1.0.
        this.alphaSeekBar.setMax(100);
        this.alphaEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text "0.5" moves the bar to 50. Text that does not parse leaves the bar where
                // it is.
                if (ActivityAddElement.this.syncing) {
                    // Cleared around setProgress so the bar's listener does not write the text
                    // back while the user types.
                    ActivityAddElement.this.syncing = false;
                    try {
                        float alpha = Float.valueOf(ActivityAddElement.this.alphaEdit.getText().toString());
                        // Truncates, so "0.555" gives 55. SeekBar clamps values outside 0 to 100.
                        ActivityAddElement.this.alphaSeekBar.setProgress((int)(alpha * 100.0f));
                    }
                    catch (Exception exception) {
                    }
                    ActivityAddElement.this.syncing = true;
                }
            }
        });
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 37 becomes the text "0.37".
                if (ActivityAddElement.this.syncing) {
                    // Cleared around setText so the text watcher does not move the bar back.
                    ActivityAddElement.this.syncing = false;
                    ActivityAddElement.this.alphaEdit.setText(String.valueOf((float)progress / 100.0f));
                    ActivityAddElement.this.syncing = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        View okButton = this.findViewById(R.id.okbutton);
        okButton.setOnClickListener(this);
        okButton.setOnTouchListener(new TouchAlphaListener(okButton));
        View cancelButton = this.findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(this);
        cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));
    }

    public final EditText findRotationEdit(int id) {
        EditText editText = (EditText)this.findViewById(id);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Rotation fields also accept a minus sign, since angles may be negative.
        editText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        return editText;
    }

    /**
     * Text that does not parse keeps the value the settings had.
     */
    public static float parseRotation(EditText editText, float value) {
        try {
            // Empty text, "-" or "." throw here, and the old value is kept.
            return Float.valueOf(editText.getText().toString());
        }
        catch (Exception exception) {
            return value;
        }
    }

    /**
     * OK writes the rotations and the alpha into settings, lets the subclass fill the result, and
     * keeps the shared settings as the preset that "get back" reloads. Cancel only closes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.okbutton) {
            // Each field falls back to its own old value, so one bad field does not reset the
            // others.
            this.settings.zRotation = ActivityAddElement.parseRotation(this.zRotationEdit, this.settings.zRotation);
            this.settings.xRotation = ActivityAddElement.parseRotation(this.xRotationEdit, this.settings.xRotation);
            this.settings.yRotation = ActivityAddElement.parseRotation(this.yRotationEdit, this.settings.yRotation);
            // Alpha comes from the bar, not the text, so it is always a whole hundredth from 0 to
            // 1.
            this.settings.alpha = (float)this.alphaSeekBar.getProgress() / 100.0f;
            Intent intent = new Intent();
            // Runs after the settings hold the new values, so the subclass can put them into the
            // result.
            this.applyResult(intent);
            // Stored on OK only. Cancel leaves the preset as it was.
            EffectSettings.textPreset = EffectSettings.getInstance().copy();
            this.setResult(RESULT_OK, intent);
        }
        // Both buttons close the screen. Only OK sets a result, so Cancel returns RESULT_CANCELED.
        this.finish();
    }
}
