/*
 * Color picker screen that keeps a six-digit hex field, a two-digit alpha field, an alpha SeekBar
 * and a ColorPickerView showing the same color. The shared syncing flag is cleared while code
 * writes to a widget, so its listener does not feed the change back. Sixteen sample swatches set
 * an opaque color in one tap. The start color comes from the "SelectedColor" extra (opaque white
 * if absent), and OK returns the picker's color under the same key with RESULT_OK.
 */
package com.ixnelor.android.melnono.tools.color;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.ad.MyAdActivity;

import color.ColorCodec;

import app.ui.ScreenUtil;

public class ActivityColorSelect extends MyAdActivity implements OnClickListener {

	public EditText colorHexInput;

	public EditText alphaHexInput;

	public SeekBar alphaSeekBar;

	public ColorPickerView colorPickerView;

	/**
	 * True while listeners should react to edits; code that updates widgets itself sets it false
	 * around the update.
	 */
	public boolean syncing = true;

	/**
	 * Sixteen opaque swatches; onCreate lays out 0 to 8 in one row and 8 to 16 in the other.
	 */
	public static final int[] SAMPLE_COLORS = { 0xFFFF0000, 0xFFFF3300, 0xFFFF6600, 0xFFFF9900, 0xFFFFFF00, 0xFF99FF00, 0xFF00FF00, 0xFFF08080, 0xFF32CD32, 0xFF00FFFF, 0xFF0000FF, 0xFF6600FF, 0xFFFF00FF, 0xFFCCCCCC, 0xFFFFFFFF, 0xFF000000, };
	/**
	 * Lays out sampleColors[start..end) as square buttons in one row. With 8 swatches on a 1080 px
	 * wide phone, buttonWidth is 135, each button 90 px square with 22 px margins; tablets size
	 * from the height less 90 px and 40 dp.
	 */
	public final void addSampleColors(int containerId, int start, int end, int[] sampleColors) {
		int length = end - start;
		int spacePadding = ColorPickerView.NONE;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Size size = new Size(dm.widthPixels, dm.heightPixels - 90);
		LinearLayout linearLayout = (LinearLayout) findViewById(containerId);
		int buttonWidth = size.getWidth() / length;
		if (ScreenUtil.isTablet(this)) {
			buttonWidth = (size.getHeight() - ScreenUtil.dpToPx(this, 40)) / length;
		}
		int buttonMargin = buttonWidth / 6;
		for (int i = start; i < end; ++i) {
			int color = sampleColors[i];
			Button button = new Button(ActivityColorSelect.this);
			button.setBackgroundResource(R.drawable.common_button);
			button.setBackgroundColor(color);
			LayoutParams buttonLayoutAttributes = new LayoutParams(buttonWidth * 2 / 3, buttonWidth * 2 / 3);
			buttonLayoutAttributes.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
			linearLayout.addView(button, buttonLayoutAttributes);
			button.setOnClickListener(this);
			button.setGravity(Gravity.CENTER);
			// The black swatch gets the black_button resource in place of its color background.
			if (color == 0xFF000000) {
				button.setBackgroundResource(R.drawable.black_button);
			}
		}
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bnt_color_ok_id) {
            int selectedColor = colorPickerView.getSelectedColor();
            Intent intent = new Intent();
            intent.putExtra("SelectedColor", selectedColor);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.bnt_color_cancel_id) {
            finish();
        }else{
            Button button = (Button) v;
            Drawable bgDrawable = button.getBackground();
            // Backgrounds that are not a ColorDrawable fall back to opaque black, the color of the
            // one swatch given a drawable resource.
            int btnColor = 0xFF000000;
            if (bgDrawable instanceof  ColorDrawable)
                btnColor = ((ColorDrawable)bgDrawable).getColor();
            // A swatch always resets alpha to 255; with syncing still true, the SeekBar listener
            // also writes "FF" to the alpha field.
            alphaSeekBar.setProgress(255);
            colorPickerView.setColorWithAlpha(alphaSeekBar.getProgress(), btnColor);
            // Cleared so the hex watcher does not reapply the color just written; the field shows
            // the ColorCodec string after its first three characters.
            syncing=false;
            String selectedColor = ColorCodec.toColorString(colorPickerView.getSelectedColor()).substring(3);
            colorHexInput.setText(selectedColor);
            syncing=true;
        }


    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_color);

		if (ScreenUtil.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		colorHexInput = (EditText) findViewById(R.id.yansezhitext);
		colorHexInput.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
		colorHexInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (syncing) {
					String inputString = colorHexInput.getText().toString();
					// Keeps the last six digits and pads on the left with "f": "12" becomes
					// "ffff12", "AABBCCDD" becomes "BBCCDD", empty becomes white.
					if (inputString.length() > 6) {
						inputString = inputString.substring(inputString.length() - 6);
					}

					int remainCunt = 6 - inputString.length();
					for (int i = 0; i < remainCunt; ++i) {
						inputString = "f" + inputString;
					}

					try {
						// The parsed color is opaque; setColorWithAlpha applies the SeekBar's
						// current alpha to it, and failures are ignored.
						int inputColor = Color.parseColor("#" + inputString);
						colorPickerView.setColorWithAlpha(alphaSeekBar.getProgress(), inputColor);
					} catch (Exception ignored) {
					}
				}
			}
		});

		alphaHexInput = (EditText) findViewById(R.id.toumingdutext);
		alphaHexInput.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFabcdef"));
        alphaHexInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
					// Cleared so the SeekBar listener does not rewrite the field while the user
					// types.
					syncing = false;
                    int alpha = 255;
                    try {
                        // Bad or empty input leaves alpha at 255; a value like "1FF" (511) is
                        // capped at 255 by the SeekBar.
                        alpha = Integer.parseInt(alphaHexInput.getText().toString(), 16);
                    } catch (Exception ignored) {
                    }

                    alphaSeekBar.setProgress(alpha);
                    try {
                        // Uses getProgress so the applied alpha is the capped value, not the typed
                        // one.
                        colorPickerView.setColorWithAlpha(alphaSeekBar.getProgress(), colorPickerView.getSelectedColor());
					} catch (Exception ignored) {
					}

					syncing = true;
                }
            }
        });

		alphaSeekBar = (SeekBar) findViewById(R.id.toumingdubar);
		alphaSeekBar.setMax(255);
		alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (syncing) {
					// Two uppercase hex digits: progress 128 gives "80".
					String alphaHex = String.format("%02X", progress);

					// Cleared so the alpha field's watcher does not set the SeekBar back.
					syncing = false;
					alphaHexInput.setText(alphaHex);
					try {
						colorPickerView.setColorWithAlpha(alphaSeekBar.getProgress(), colorPickerView.getSelectedColor());
					} catch (Exception ignored) {
					}

					syncing = true;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

        

		colorPickerView = (ColorPickerView) findViewById(R.id.color_selected_id);
		colorPickerView.setOnColorListener(new ActivityColorListener(this));

		findViewById(R.id.bnt_color_ok_id).setOnClickListener(this);
		findViewById(R.id.bnt_color_cancel_id).setOnClickListener(this);

		addSampleColors(R.id.layout_sample_colors_id, 0, 8, SAMPLE_COLORS);
		addSampleColors(R.id.layout_sample_colors1_id, 8, 16, SAMPLE_COLORS);
        
        Intent intent =  this.getIntent();
        if (intent != null){
            int color = intent.getIntExtra("SelectedColor", 0xFFFFFFFF);
            // Masking the top byte undoes sign extension: 0x80FF0000 >> 24 is 0xFFFFFF80, and &
            // 255 gives 128.
            int alpha = 255 & (color >> 24);
            colorPickerView.setSelectedColor(color);
            // Cleared so the fields and SeekBar take the start color without their listeners
            // reapplying it.
            syncing = false;
            alphaSeekBar.setProgress(alpha);
            String selectedColor = ColorCodec.toColorString(color).substring(3);
            colorHexInput.setText(selectedColor);
            alphaHexInput.setText(String.format("%02X", alpha).toUpperCase());
            syncing = true;
        }

	}
}
