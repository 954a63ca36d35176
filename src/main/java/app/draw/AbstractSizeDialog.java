/*
 * Edits an image's offset, size, rotation, corner radii, opacity, shadow and blur through text
 * fields and boxes, and keeps the width and height fields linked by the default source aspect
 * ratio while the lock box is checked. The height watcher rewrites the width, and the width
 * watcher calls syncHeight to rewrite the height. Each one detaches the other field's watcher
 * while it writes, so an edit never bounces back. The fullscreen box fills the fields with origin
 * 0,0 and the canvas size, and refreshFullscreenState checks that box when the fields already
 * match that state. Settings load from the static picturePreset and save into the shared
 * EffectSettings instance.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import color.ColorCodec;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

public abstract class AbstractSizeDialog extends ShadowDialog {
	/**
	 * When checked, an edit to either size field rewrites the other from defaultSrcWidth and
	 * defaultSrcHeight.
	 */
	public CheckBox keepRatioBox;
	/**
	 * Kept in fields so that each side can remove the other's watcher and add it back;
	 * removeTextChangedListener only finds the same instance that was added.
	 */
	public TextWatcher heightTextWatcher;
	public TextWatcher widthTextWatcher;

	public AbstractSizeDialog(ActivityMain activity, EffectSettings effectSettings, int defaultWidth, int defaultHeight) {
		super(activity, effectSettings, defaultWidth, defaultHeight);
		this.fullscreenBox = (CheckBox) findViewById(R.id.fullscreenbox);
		// The layout may lack this box, so its listener is only attached when the view is found.
		if (this.fullscreenBox != null) {
			this.fullscreenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Acts only on a check while syncing is true, because refreshFullscreenState
					// clears syncing while it checks the box itself. The ratio is unlocked first,
					// so the width and height writes below don't rewrite each other. For example,
					// an 800×600 canvas gives fields 0, 0, 800, 600.
					if (isChecked && AbstractSizeDialog.this.syncing) {
						AbstractSizeDialog.this.keepRatioBox.setChecked(false);
						AbstractSizeDialog.this.startXText.setText("0");
						AbstractSizeDialog.this.startYText.setText("0");
						AbstractSizeDialog.this.srcWidthText.setText(String.valueOf(AbstractSizeDialog.this.canvasWidth));
						AbstractSizeDialog.this.srcHeightText.setText(String.valueOf(AbstractSizeDialog.this.canvasHeight));
					}
				}
			});
		}
		this.keepRatioBox = (CheckBox) findViewById(R.id.yuanshibilibox);
		// The aspect lock box starts from the saved keepSourceRatio flag.
		this.keepRatioBox.setChecked(effectSettings.keepSourceRatio);
		// Attached after the initial setChecked, so opening the dialog doesn't touch the height.
		// Any later toggle, on or off, runs syncHeight and rewrites the height from the current
		// width.
		this.keepRatioBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AbstractSizeDialog.this.syncHeight();
			}
		});
		// keeps the width in proportion when the height is edited
		this.heightTextWatcher = new TextWatcher() {
			@Override
			public final void afterTextChanged(Editable s) {
				float scaleFactor;
				int newW;
				if (AbstractSizeDialog.this.keepRatioBox.isChecked()) {
					AbstractSizeDialog abstractSizeDialog = AbstractSizeDialog.this;
					if (abstractSizeDialog.defaultSrcHeight != 0) {
						// The ratio is default width over default height, so 400×200 gives 2.0; a
						// zero default height falls back to 1.
						scaleFactor = ((float) abstractSizeDialog.defaultSrcWidth) / ((float) abstractSizeDialog.defaultSrcHeight);
					} else {
						scaleFactor = 1.0f;
					}
					// A zero default width makes the ratio 0, and the width field is then left as
					// it is.
					if (scaleFactor != 0.0f) {
						int editHeight = 0;
						// Empty text gives 0, so clearing the height writes a width of 0 unless 0
						// is the default height.
						if (!AbstractSizeDialog.this.srcHeightText.getText().toString().isEmpty()) {
							// Text that is not a number counts as 0, as empty text does.
							try {
								editHeight = Integer.valueOf(AbstractSizeDialog.this.srcHeightText.getText().toString()).intValue();
							} catch (NumberFormatException e) {
							}
						}
						// For example, with a 400×200 default, a typed height of 150 gives a width
						// of (int)(150×2.0) = 300.
						int scaledWidth = (int) (((float) editHeight) * scaleFactor);
						// Typing the default height restores the default width exactly, because
						// the truncating cast could otherwise drop a pixel when the float product
						// lands just under a whole number.
						if (editHeight == abstractSizeDialog.defaultSrcHeight) {
							newW = abstractSizeDialog.defaultSrcWidth;
						} else {
							newW = scaledWidth;
						}
						// Without this detach, the width watcher would call syncHeight and
						// overwrite the height field the user is typing in.
						abstractSizeDialog.srcWidthText.removeTextChangedListener(abstractSizeDialog.widthTextWatcher);
						abstractSizeDialog.srcWidthText.setText(String.valueOf(newW));
						abstractSizeDialog.srcWidthText.addTextChangedListener(abstractSizeDialog.widthTextWatcher);
					}
				}
			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		this.widthTextWatcher = new TextWatcher() {
			@Override
			public final void afterTextChanged(Editable s) {
				if (AbstractSizeDialog.this.keepRatioBox.isChecked()) {
					AbstractSizeDialog.this.syncHeight();
				}
			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		// From here on, every change to either field passes through these watchers, including the
		// setText calls made by loadSettings.
		this.srcWidthText.addTextChangedListener(this.widthTextWatcher);
		this.srcHeightText.addTextChangedListener(this.heightTextWatcher);
	}

	/**
	 * Zero, empty or unparsable text falls back to defaultSrcHeight, so this never returns 0
	 * unless the default is 0; a negative number is passed through.
	 */
	public final int getHeightValue() {
		try {
			int h = Integer.valueOf(this.srcHeightText.getText().toString()).intValue();
			if (h == 0) {
				return this.defaultSrcHeight;
			}
			return h;
		} catch (Exception e) {
			return this.defaultSrcHeight;
		}
	}

	/**
	 * Same fallback rule as getHeightValue, using defaultSrcWidth.
	 */
	public final int getWidthValue() {
		try {
			int w = Integer.valueOf(this.srcWidthText.getText().toString()).intValue();
			if (w == 0) {
				return this.defaultSrcWidth;
			}
			return w;
		} catch (Exception e) {
			return this.defaultSrcWidth;
		}
	}

	// keeps the height in proportion when the width is edited
	public final void syncHeight() {
		int newH;
		float scaleFactor = this.defaultSrcHeight != 0 ? ((float) this.defaultSrcWidth) / ((float) this.defaultSrcHeight) : 1.0f;
		if (scaleFactor != 0.0f) {
			int editWidth = 0;
			if (!this.srcWidthText.getText().toString().isEmpty()) {
				// Text that is not a number counts as 0, as empty text does.
				try {
					editWidth = Integer.valueOf(this.srcWidthText.getText().toString()).intValue();
				} catch (NumberFormatException e) {
				}
			}
			// This mirrors the height watcher by dividing by the ratio: with a 400×200 default, a
			// width of 300 gives a height of 150, and a width equal to the default restores the
			// default height exactly.
			int scaledHeight = (int) (((float) editWidth) / scaleFactor);
			if (editWidth == this.defaultSrcWidth) {
				newH = this.defaultSrcHeight;
			} else {
				newH = scaledHeight;
			}
			// The height watcher is detached so that writing the height doesn't recompute the
			// width that was just typed.
			this.srcHeightText.removeTextChangedListener(this.heightTextWatcher);
			this.srcHeightText.setText(String.valueOf(newH));
			this.srcHeightText.addTextChangedListener(this.heightTextWatcher);
		}
	}

	@Override
	public boolean hasSavedSettings() {
		return EffectSettings.picturePreset != null;
	}

	@Override
	public void loadSettings() {
		if (EffectSettings.picturePreset != null) {
			// The preset's bounds object itself is shared with cropRect, not a copy of it.
			this.cropRect = EffectSettings.picturePreset.bounds;
			this.keepRatioBox.setChecked(EffectSettings.picturePreset.keepSourceRatio);
			this.startXText.setText(String.valueOf(EffectSettings.picturePreset.offsetX));
			this.startYText.setText(String.valueOf(EffectSettings.picturePreset.offsetY));
			// With the lock checked, both writes pass through the watchers. The width write
			// recomputes the height, and the height write then recomputes the width, so the width
			// shown is the one derived from the saved height.
			this.srcWidthText.setText(String.valueOf(EffectSettings.picturePreset.width));
			this.srcHeightText.setText(String.valueOf(EffectSettings.picturePreset.height));
			this.zRotationText.setText(String.valueOf(EffectSettings.picturePreset.zRotation));
			this.xRotationText.setText(String.valueOf(EffectSettings.picturePreset.xRotation));
			this.yRotationText.setText(String.valueOf(EffectSettings.picturePreset.yRotation));
			this.roundXText.setText(String.valueOf(EffectSettings.picturePreset.roundX));
			this.roundYText.setText(String.valueOf(EffectSettings.picturePreset.roundY));
			this.alphaText.setText(String.valueOf(EffectSettings.picturePreset.alpha));
			this.shadowBox.setChecked(EffectSettings.picturePreset.shadowOn);
			// Shadow fields are filled only when the shadow is on, so a disabled shadow leaves
			// whatever the fields already held. The blur seek bars below follow the same rule.
			if (EffectSettings.picturePreset.shadowOn) {
				this.shadowSizeText.setText(String.valueOf(EffectSettings.picturePreset.shadowSize));
				this.offsetXText.setText(String.valueOf(EffectSettings.picturePreset.shadowOffsetX));
				this.offsetYText.setText(String.valueOf(EffectSettings.picturePreset.shadowOffsetY));
				this.shadowColorText.setText(ColorCodec.toColorString(EffectSettings.picturePreset.shadowColor));
				this.shadowColor = EffectSettings.picturePreset.shadowColor;
			}
			this.outerBlurBox.setChecked(EffectSettings.picturePreset.outerBlurOn);
			if (EffectSettings.picturePreset.outerBlurOn) {
				this.outerBlurSeekBar.setProgress(EffectSettings.picturePreset.outerBlur);
			}
			this.innerBlurBox.setChecked(EffectSettings.picturePreset.innerBlurOn);
			if (EffectSettings.picturePreset.innerBlurOn) {
				this.innerBlurSeekBar.setProgress(EffectSettings.picturePreset.innerBlur);
			}
			this.blurBox.setChecked(EffectSettings.picturePreset.blurOn);
			if (EffectSettings.picturePreset.blurOn) {
				this.blurSeekBar.setProgress(EffectSettings.picturePreset.blur);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_image_set;
	}

	@Override
	public void refreshFullscreenState() {
		// The comparison is on text, not numbers, so "00" for the start or a padded size doesn't
		// count as fullscreen.
		if (this.startXText.getText().toString().equals("0") && this.startYText.getText().toString().equals("0") && this.srcWidthText.getText().toString().equals(String.valueOf(this.canvasWidth)) && this.srcHeightText.getText().toString().equals(String.valueOf(this.canvasHeight))) {
			// Clearing syncing stops the fullscreen listener from unlocking the ratio and
			// rewriting fields that already match.
			this.syncing = false;
			this.fullscreenBox.setChecked(true);
			this.syncing = true;
			return;
		}
		// Unchecking needs no guard, because the listener ignores unchecked states.
		this.fullscreenBox.setChecked(false);
	}

	@Override
	public void saveSettings() {
		// Writes to the shared instance, while loadSettings reads picturePreset, so load sees these
		// values only if the two are the same object.
		EffectSettings.getInstance().offsetX = getStartX();
		EffectSettings.getInstance().offsetY = getStartY();
		// Width and height come from the parent's getSrcWidth and getSrcHeight, not from
		// getWidthValue and getHeightValue here, which have their own zero fallback.
		EffectSettings.getInstance().width = getSrcWidth();
		EffectSettings.getInstance().height = getSrcHeight();
		EffectSettings.getInstance().roundX = getRoundX();
		EffectSettings.getInstance().roundY = getRoundY();
		EffectSettings.getInstance().zRotation = getZRotation();
		EffectSettings.getInstance().xRotation = getXRotation();
		EffectSettings.getInstance().yRotation = getYRotation();
		EffectSettings.getInstance().shadowSize = getShadowSize();
		EffectSettings.getInstance().shadowOffsetX = getOffsetX();
		EffectSettings.getInstance().shadowOffsetY = getOffsetY();
		EffectSettings.getInstance().shadowColor = this.shadowColor;
		EffectSettings.getInstance().alpha = getOpacity();
		EffectSettings.getInstance().shadowOn = isShadowEnabled();
		EffectSettings.getInstance().outerBlurOn = this.outerBlurBox.isChecked();
		EffectSettings.getInstance().innerBlurOn = this.innerBlurBox.isChecked();
		EffectSettings.getInstance().blurOn = this.blurBox.isChecked();
		EffectSettings.getInstance().innerBlur = getInnerBlurProgress();
		EffectSettings.getInstance().outerBlur = getOuterBlurProgress();
		EffectSettings.getInstance().blur = getBlurProgress();
		EffectSettings.getInstance().keepSourceRatio = this.keepRatioBox.isChecked();
	}

	/**
	 * Unlike the size readers, this keeps 0 as a real value; only unparsable text falls back to
	 * defaultStartX.
	 */
	@Override
	public final int getStartX() {
		try {
			return Integer.valueOf(this.startXText.getText().toString());
		} catch (Exception e) {
			return this.defaultStartX;
		}
	}

	/**
	 * Same rule as getStartX, with defaultStartY as the fallback.
	 */
	@Override
	public final int getStartY() {
		try {
			return Integer.valueOf(this.startYText.getText().toString());
		} catch (Exception e) {
			return this.defaultStartY;
		}
	}
}
