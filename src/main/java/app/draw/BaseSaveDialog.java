/*
 * Shows either a single save button or ok and cancel buttons, and on a click stores the dialog's
 * values in the static savePreset before handing itself to ActivityMain.handleSaveDialog. The
 * source area it reports is always the whole canvas, with the typed width and height as the output
 * size. It reports stretching whenever either of those differs from the canvas.
 */
package app.draw;

import android.view.View;
import android.widget.TextView;

import app.melnono.editor.CanvasSaveDialog;
import app.ui.TouchAlphaListener;
import color.ColorCodec;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

/**
 * Size dialog that keeps its values in savePreset, not in the preset read by its parent.
 */
public abstract class BaseSaveDialog extends AbstractSizeDialog {
	public BaseSaveDialog(ActivityMain activity, EffectSettings effectSettings, boolean showFullButton) {
		super(activity, effectSettings, effectSettings.width, effectSettings.height);
		// With showFullButton, the second button row is shown and the first is made INVISIBLE, so
		// the first row still keeps its layout space. Otherwise only ok and cancel get click and
		// touch-alpha listeners.
		if (showFullButton) {
			((TextView) findViewById(R.id.savebutton)).setOnClickListener(this);
			findViewById(R.id.saverootview2).setVisibility(View.VISIBLE);
			findViewById(R.id.saverootview1).setVisibility(View.INVISIBLE);
		} else {
			TextView okBtn = (TextView) findViewById(R.id.okbutton);
			okBtn.setOnClickListener(this);
			okBtn.setOnTouchListener(new TouchAlphaListener(okBtn));
			TextView cancelBtn = (TextView) findViewById(R.id.cancelbutton);
			cancelBtn.setOnClickListener(this);
			cancelBtn.setOnTouchListener(new TouchAlphaListener(cancelBtn));
		}
		// The close button cancels without calling saveSettings, unlike ok, save and cancel, which
		// all save first.
		findViewById(R.id.closebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				BaseSaveDialog.this.cancel();
			}
		});
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	@Override
	public final boolean hasSavedSettings() {
		// Saved values exist only after the first saveSettings call creates savePreset.
		return EffectSettings.savePreset != null;
	}

	@Override
	public final void loadSettings() {
		if (EffectSettings.savePreset != null) {
			this.cropRect = EffectSettings.savePreset.bounds;
			this.keepRatioBox.setChecked(EffectSettings.savePreset.keepSourceRatio);
			this.srcWidthText.setText(String.valueOf(EffectSettings.savePreset.width));
			this.srcHeightText.setText(String.valueOf(EffectSettings.savePreset.height));
			this.zRotationText.setText(String.valueOf(EffectSettings.savePreset.zRotation));
			this.xRotationText.setText(String.valueOf(EffectSettings.savePreset.xRotation));
			this.yRotationText.setText(String.valueOf(EffectSettings.savePreset.yRotation));
			this.roundXText.setText(String.valueOf(EffectSettings.savePreset.roundX));
			this.roundYText.setText(String.valueOf(EffectSettings.savePreset.roundY));
			this.alphaText.setText(String.valueOf(EffectSettings.savePreset.alpha));
			this.shadowBox.setChecked(EffectSettings.savePreset.shadowOn);
			if (EffectSettings.savePreset.shadowOn) {
				this.shadowSizeText.setText(String.valueOf(EffectSettings.savePreset.shadowSize));
				this.offsetXText.setText(String.valueOf(EffectSettings.savePreset.shadowOffsetX));
				this.offsetYText.setText(String.valueOf(EffectSettings.savePreset.shadowOffsetY));
				this.shadowColorText.setText(ColorCodec.toColorString(EffectSettings.savePreset.shadowColor));
				this.shadowColor = EffectSettings.savePreset.shadowColor;
			}
			this.outerBlurBox.setChecked(EffectSettings.savePreset.outerBlurOn);
			if (EffectSettings.savePreset.outerBlurOn) {
				this.outerBlurSeekBar.setProgress(EffectSettings.savePreset.outerBlur);
			}
			this.innerBlurBox.setChecked(EffectSettings.savePreset.innerBlurOn);
			if (EffectSettings.savePreset.innerBlurOn) {
				this.innerBlurSeekBar.setProgress(EffectSettings.savePreset.innerBlur);
			}
			this.blurBox.setChecked(EffectSettings.savePreset.blurOn);
			if (EffectSettings.savePreset.blurOn) {
				this.blurSeekBar.setProgress(EffectSettings.savePreset.blur);
			}
		}
	}

	/**
	 * The buttons of this dialog are handled in onClick instead.
	 */
	@Override
	public final void onCancelAction() {
	}

	@Override
	public final void onConfirmAction() {
	}

	@Override
	public final void onClick(View v) {
		cancel();
		// Ok and save pass a null uri, with a flag that is true only when lastSavedUri is null.
		// Cancel passes lastSavedUri itself with true.
		if (v.getId() == R.id.okbutton || v.getId() == R.id.savebutton) {
			saveSettings();
			// Needs this to be a CanvasSaveDialog for the activity and task.
			CanvasSaveDialog subclass = (CanvasSaveDialog) this;
			ActivityMain activityMain = subclass.activity;
			ActivityMain.handleSaveDialog(activityMain, subclass.active, subclass, null, activityMain.lastSavedUri == null);
		} else if (v.getId() == R.id.cancelbutton) {
			saveSettings();
			CanvasSaveDialog subclass = (CanvasSaveDialog) this;
			ActivityMain activityMain = subclass.activity;
			ActivityMain.handleSaveDialog(activityMain, subclass.active, subclass, activityMain.lastSavedUri, true);
		}
	}

	@Override
	public final void saveSettings() {
		if (EffectSettings.savePreset == null) {
			EffectSettings.savePreset = new EffectSettings();
		}
		// Only size, rotation, corner, opacity, shadow, blur and lock values are stored here.
		// Offsets and bounds are not, so bounds keep whatever the object already held for
		// loadSettings to read back.
		EffectSettings.savePreset.width = getSrcWidth();
		EffectSettings.savePreset.height = getSrcHeight();
		EffectSettings.savePreset.roundX = getRoundX();
		EffectSettings.savePreset.roundY = getRoundY();
		EffectSettings.savePreset.zRotation = getZRotation();
		EffectSettings.savePreset.xRotation = getXRotation();
		EffectSettings.savePreset.yRotation = getYRotation();
		EffectSettings.savePreset.shadowSize = getShadowSize();
		EffectSettings.savePreset.shadowOffsetX = getOffsetX();
		EffectSettings.savePreset.shadowOffsetY = getOffsetY();
		EffectSettings.savePreset.shadowColor = this.shadowColor;
		EffectSettings.savePreset.alpha = getOpacity();
		EffectSettings.savePreset.shadowOn = isShadowEnabled();
		EffectSettings.savePreset.outerBlurOn = this.outerBlurBox.isChecked();
		EffectSettings.savePreset.innerBlurOn = this.innerBlurBox.isChecked();
		EffectSettings.savePreset.blurOn = this.blurBox.isChecked();
		EffectSettings.savePreset.innerBlur = getInnerBlurProgress();
		EffectSettings.savePreset.outerBlur = getOuterBlurProgress();
		EffectSettings.savePreset.blur = getBlurProgress();
		EffectSettings.savePreset.keepSourceRatio = this.keepRatioBox.isChecked();
	}

	@Override
	public final void refreshFullscreenState() {
	}

	@Override
	public final boolean isStretchEnabled() {
		// This uses the zero-fallback readers, so an empty field counts as the default size rather
		// than 0. For example, a 1080×1920 canvas with fields 540 and 960 stretches.
		return getWidthValue() != this.canvasWidth || getHeightValue() != this.canvasHeight;
	}

	@Override
	public final int[] getCropRegion() {
		// The first four values describe the whole canvas from 0,0 with canvasWidth and
		// canvasHeight; the last two are the output size as read by getWidthValue and
		// getHeightValue.
		return new int[]{0, 0, this.canvasWidth, this.canvasHeight, getWidthValue(), getHeightValue()};
	}

	@Override
	public final int getLayoutId() {
		return R.layout.dialog_full_save_select;
	}
}
