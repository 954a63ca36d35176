/*
 * A modal dialog for the rectangle tool's offset, size, corner radii, three rotation angles and
 * opacity, prefilled from an EffectSettings object. Text watchers and a seek bar listener share
 * the syncing flag so that mirroring one control into another does not echo back, and edits to
 * offset or size re-evaluate the select-all box. OK parses the fields into the EffectSettings
 * singleton, then renders the active RectShape into a new sourceBitmap padded for its shadow and
 * blur and positions it. Both buttons drop the shape's pending preview and redraw the paint view.
 */
package app.draw;

import app.ui.TouchAlphaListener;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;

import app.melnono.editor.EditorRectDialog;
import app.melnono.editor.MelnonoApplication;
import app.ui.ScreenUtil;

public abstract class RectSizeDialog extends Dialog
        implements android.view.View.OnClickListener {

    public EditText alphaText;
    public SeekBar alphaSeekBar;
    public TextView zRotationText;
    public TextView okButton;
    public TextView cancelButton;
    public EditText roundXText;
    public EditText roundYText;
    public EditText srcWidthText;
    public EditText srcHeightText;
    public EditText startXText;
    public EditText startYText;
    public CheckBox selectAllBox;
    
    public TextView xRotationText;
    public TextView yRotationText;
    /**
     * Full image size; syncSelectAll checks the box only when the size fields equal these and both
     * offsets are 0.
     */
    public int origHeight;
    public int origWidth;
    /**
     * Offset and size from the settings; readInputValues falls back to these when a field does not
     * parse.
     */
    public int startX;
    public int startY;
    public int srcWidth;
    public int srcHeight;
    /**
     * False hides the corner-radius row and makes readInputValues return 0 for both radii.
     */
    public boolean showRound;
    public Rect cropRect;
    /**
     * True while listeners may propagate changes; a listener clears it while writing another
     * control, so that control's listener ignores the write.
     */
    public boolean syncing;

    public RectSizeDialog(ActivityMain activitymain, String title, boolean flag,
            EffectSettings settings, int i, int j) {
        super(activitymain, R.style.Theme_dialog);
        syncing = true;
        showRound = flag;
        startX = settings.offsetX;
        startY = settings.offsetY;
        srcWidth = settings.width;
        srcHeight = settings.height;
        origWidth = i;
        origHeight = j;
        setContentView(R.layout.dialog_rect_size_set);
        Window window = getWindow();
        WindowManager.LayoutParams layoutparams = 
                window.getAttributes();
        
        // Dialog width is a screen-dependent fraction of the display width, e.g. a ratio of 0.8 on
        // a 1080-pixel-wide screen gives 864.
        float f = activitymain.getResources().getDisplayMetrics().widthPixels;
        layoutparams.width = (int)(ScreenUtil.getDialogWidthRatio(activitymain) * f);
        layoutparams.alpha = 0.95F;
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setOnTouchListener(
                new WindowDragListener(window));
        layoutparams.gravity = Gravity.CENTER;
        window.setAttributes(layoutparams);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        ((TextView)findViewById(R.id.titletext)).setText(title);
        // The height is set to 0 as well as INVISIBLE because INVISIBLE alone keeps the row's
        // layout space.
        if(!showRound) {
            View rootview = findViewById(R.id.roundview);
            ViewGroup.LayoutParams _r = rootview.getLayoutParams();
            _r.height = 0;
            rootview.setLayoutParams(_r);
            rootview.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.getbacktext).setVisibility(
                EffectSettings.rectPreset == null ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.getbacktext).setOnClickListener(
                new RestoreLastValuesListener(this));
        
        okButton = ((TextView)findViewById(R.id.okbutton));
        okButton.setText(activitymain.getResources().getString(R.string.queding));
        okButton.setOnClickListener(this);
        cancelButton = ((TextView)findViewById(R.id.cancelbutton));
        cancelButton.setText(activitymain.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        okButton.setOnTouchListener(new TouchAlphaListener(okButton));
        cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));
        
        selectAllBox = ((CheckBox)findViewById(R.id.selectallbutton));
        selectAllBox.setOnCheckedChangeListener(new CheckedToggleListener(this));
        
        zRotationText = ((TextView)findViewById(R.id.zrotationview));
        zRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        zRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        xRotationText = ((TextView)findViewById(R.id.xrotationview));
        xRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        xRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        yRotationText = ((TextView)findViewById(R.id.yrotationview));
        yRotationText.setInputType(InputType.TYPE_CLASS_NUMBER);
        yRotationText.setKeyListener(DigitsKeyListener.getInstance("-.0123456789"));
        zRotationText.setText(String.valueOf(settings.zRotation));
        xRotationText.setText(String.valueOf(settings.xRotation));
        yRotationText.setText(String.valueOf(settings.yRotation));
        roundXText = (EditText) findViewById(R.id.roundxtext);
        // Radii accept at most 4 digits and no minus sign, so readInputValues can only read 0 to
        // 9999 from them.
        InputFilter afilter[] = new android.text.InputFilter[1];
        afilter[0] = new android.text.InputFilter.LengthFilter(4);
        roundXText.setFilters(afilter);
        roundXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        roundXText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        roundYText = (EditText) findViewById(R.id.roundytext);
        afilter = new InputFilter[1];
        afilter[0] = new android.text.InputFilter.LengthFilter(4);
        roundYText.setFilters(afilter);
        roundYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        roundYText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        roundXText.setText(String.valueOf(settings.roundX));
        roundYText.setText(String.valueOf(settings.roundY));
        
        srcWidthText = (EditText) findViewById(R.id.srcwidthtext);
        afilter = new InputFilter[1];
        // This filter array is reused for the height field, and the start-X one for start-Y below,
        // so each pair shares one 5-character limit that also counts a leading minus.
        afilter[0] = new android.text.InputFilter.LengthFilter(5);
        srcWidthText.setFilters(afilter);
        srcWidthText.setInputType(InputType.TYPE_CLASS_NUMBER);
        srcWidthText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        srcHeightText = (EditText) findViewById(R.id.srcheighttext);
        srcHeightText.setFilters(afilter);
        srcHeightText.setInputType(InputType.TYPE_CLASS_NUMBER);
        srcHeightText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        // Fields are filled before the sync watchers are added below, so this initial text does
        // not run syncSelectAll.
        srcWidthText.setText(String.valueOf(srcWidth));
        srcHeightText.setText(String.valueOf(srcHeight));
        
        startXText = (EditText) findViewById(R.id.startxtext);
        afilter = new InputFilter[1];
        afilter[0] = new android.text.InputFilter.LengthFilter(5);
        startXText.setFilters(afilter);
        startXText.setInputType(InputType.TYPE_CLASS_NUMBER);
        startXText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        startXText.setText(String.valueOf(startX));
        startYText = (EditText) findViewById(R.id.startytext);
        startYText.setFilters(afilter);
        startYText.setInputType(InputType.TYPE_CLASS_NUMBER);
        startYText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        startYText.setText(String.valueOf(startY));
        startXText.addTextChangedListener(new StartXSyncWatcher(this));
        startYText.addTextChangedListener(new StartYSyncWatcher(this));
        srcWidthText.addTextChangedListener(new WidthSyncWatcher(this));
        srcHeightText.addTextChangedListener(new HeightSyncWatcher(this));
        
        alphaText = ((EditText)findViewById(R.id.alphaview));
        alphaText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Alpha text takes digits and a dot only, so it cannot hold a negative value.
        alphaText.setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        alphaText.addTextChangedListener(new RectAlphaTextWatcher(this));
        alphaSeekBar = (SeekBar)findViewById(R.id.toumingseekbar);
        alphaSeekBar.setMax(100);
        alphaSeekBar.setOnSeekBarChangeListener(new RectAlphaSeekListener(this));
        // Set after both alpha listeners are attached so RectAlphaSeekListener writes the starting
        // alpha text, e.g. alpha 0.3 gives progress 30 and text "0.3".
        alphaSeekBar.setProgress((int)(100F * settings.alpha));
        // Neither outside touches nor the back key close the dialog; it closes through its
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Returns {x, y, width, height, roundX, roundY}. Offsets are clamped to at least 0 and fall
     * back to startX/startY when the text does not parse; sizes may stay negative and fall back to
     * srcWidth/srcHeight; radii are 0 when the row is hidden or unparsable. For example "-5" in
     * start X gives 0, while an empty field gives startX.
     */
    public final int[] readInputValues() {
        int _x = startX;
        try {
            _x = Integer.valueOf(startXText.getText().toString()).intValue();
            if(_x < 0)
                _x = 0;
        } catch(Exception exception) {
        }
        
        int _y = startY;
        try {
            _y = Integer.valueOf(startYText.getText().toString()).intValue();
            if(_y < 0)
                _y = 0;
        } catch(Exception exception) {
        }
        
        int _width = srcWidth;
        try {
            _width = Integer.valueOf(srcWidthText.getText().toString()).intValue();
        } catch(Exception exception) {
        }
        int _height = srcHeight;
        try {
            _height = Integer.valueOf(srcHeightText.getText().toString()).intValue();
        } catch(Exception exception) {
        }
        
        int _roundX = 0;
        int _roundY = 0;
        if(showRound) {
            try {
                _roundX = Integer.valueOf(roundXText.getText().toString()).intValue();
            } catch(Exception exception1) {
            }
            try {
                _roundY = Integer.valueOf(roundYText.getText().toString()).intValue();
            } catch(Exception exception2) {
            }
        }
        return (new int[] {_x,_y,_width,_height,_roundX,_roundY});
    }
    
    /**
     * Compares raw text, so "00" for an offset or a size with a leading zero leaves the box
     * unchecked even when the value matches.
     */
    public final void syncSelectAll() {
        if(startXText.getText().toString().equals("0") && 
        		startYText.getText().toString().equals("0") && 
        		srcWidthText.getText().toString().equals(String.valueOf(origWidth)) && 
        		srcHeightText.getText().toString().equals(String.valueOf(origHeight))) 
        {
            // Only the checking branch clears syncing around setChecked, so listeners that test
            // the flag ignore this automatic check but do see an uncheck.
            syncing = false;
            selectAllBox.setChecked(true);
            syncing = true;
        } else {
            selectAllBox.setChecked(false);
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Sets the dim back to 1.0 after closing, undoing the 0.5 set in show.
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.dimAmount = 1.0F;
        getWindow().setAttributes(layoutparams);
    }

    @Override
    public final void onClick(View view) {
        // Both buttons close the dialog first; the work below still runs after the window is gone.
        cancel();
        if(view.getId() == R.id.okbutton)
        {
            int ai[] = readInputValues();
            EffectSettings.getInstance().offsetX = ai[0];
            EffectSettings.getInstance().offsetY = ai[1];
            EffectSettings.getInstance().width = ai[2];
            EffectSettings.getInstance().height = ai[3];
            // 180 is the default angle when a rotation field is empty or does not parse; any
            // exception while reading the field keeps that default.
            EffectSettings.getInstance().zRotation = 180F;
            try {
                EffectSettings.getInstance().zRotation = 
                    Float.valueOf(zRotationText.getEditableText().toString())
                        .floatValue();
            } catch(Exception exception)  { } 
            
            EffectSettings.getInstance().xRotation = 180F;
            try {
                EffectSettings.getInstance().xRotation = 
                	Float.valueOf(xRotationText.getEditableText().toString())
                	.floatValue();
            } catch(Exception exception)  { } 
            
            EffectSettings.getInstance().yRotation = 180F;
            try {
                EffectSettings.getInstance().yRotation = 
                        Float.valueOf(yRotationText.getEditableText().toString())
                        .floatValue();
            } catch(Exception exception)  { }
            
            // Progress 0 to 100 maps to opacity 0.0 to 1.0 in steps of 0.01.
            EffectSettings.getInstance().alpha = (float)alphaSeekBar.getProgress() / 100F;
            EffectSettings.getInstance().roundX = ai[4];
            EffectSettings.getInstance().roundY = ai[5];

            // This dialog is assumed to be an EditorRectDialog and the active shape a RectShape;
            // otherwise the casts throw.
            EditorRectDialog dialog = (EditorRectDialog) this;
            ActivityMain activity = dialog.owner.activity;
            BaseShape baseShape = (RectShape) activity.paintView.getDrawShape();
            activity.applyRectSettings(EffectSettings.getInstance(), dialog.cropRect);
            // Read again from the same fields, so these values match ai above.
            int values[] = dialog.readInputValues();
            // The shape gets the same opacity and the same 180 fallback angles as the settings
            // above.
            baseShape.opacity = dialog.alphaSeekBar.getProgress() / 100F;
            float zRotation = 180F;
            try {
                zRotation = Float.valueOf(dialog.zRotationText.getEditableText().toString());
            } catch(Exception exception)  { }
            baseShape.rotation = zRotation;
            float xRotation = 180F;
            try {
                xRotation = Float.valueOf(dialog.xRotationText.getEditableText().toString());
            } catch(Exception exception)  { }
            baseShape.rotationX = xRotation;
            float yRotation = 180F;
            try {
                yRotation = Float.valueOf(dialog.yRotationText.getEditableText().toString());
            } catch(Exception exception)  { }
            baseShape.rotationY = yRotation;

            // Index 0 is an on flag; shadow uses indexes 2, 3 and 4 as dx, dy and radius, and blur
            // uses index 2 as its radius.
            int shadow[] = SettingsLoader.loadShadowOptions();
            int blur[] = SettingsLoader.loadBlurOptions();
            int shadowDx;
            int shadowDy;
            int shadowRadius;
            // Shadow and blur parameters apply only when their first element is 1; otherwise all
            // are zero.
            if(shadow[0] == 1) {
                shadowDx = shadow[2];
                shadowDy = shadow[3];
                shadowRadius = shadow[4];
            } else {
                shadowRadius = 0;
                shadowDx = 0;
                shadowDy = 0;
            }
            int blurRadius;
            if(blur[0] == 1) {
                blurRadius = blur[2];
            } else {
                blurRadius = 0;
            }
            int roundX = values[4];
            int roundY = values[5];
            RectShape shape = (RectShape) activity.paintView.getDrawShape();
            int left = values[0];
            int top = values[1];
            int width = values[2];
            int height = values[3];
            // Shadow and blur are stored on the shape first, and the size sums below read them
            // back from the shape.
            shape.blurRadius = blurRadius;
            shape.shadowDx = shadowDx;
            shape.shadowDy = shadowDy;
            shape.shadowBlur = shadowRadius;

            // extra margin around the shape, kept even so it splits evenly on both sides
            int padding = (int)(100F / shape.scale);
            // At scale 3, 100/3 gives 33, raised to 34; at scale 80 it gives 1, raised to 2.
            if(padding < 2)
                padding = 2;
            if(padding % 2 == 1)
                padding++;
            // No padding is needed when there is no shadow offset, shadow radius or blur.
            if(shadowDx == 0 && shadowRadius == 0 && blurRadius == 0)
                padding = 0;

            // For example radius 5, dx 4, blur 2, padding 10: 14 extra, total width 28.
            int extraWidth = Math.abs(shape.shadowBlur * 2) + Math.abs(shadowDx);
            int totalWidth = Math.abs(shape.blurRadius * 2) + extraWidth + padding;
            // Height uses the same sum with the vertical shadow offset.
            int extraHeight = Math.abs(shape.shadowBlur * 2) + Math.abs(shape.shadowDy);
            int totalHeight = Math.abs(shape.blurRadius * 2) + extraHeight + padding;
            // The shape shifts right by the part of the shadow that reaches past its left edge:
            // with radius 5, dx -4 gives 9, dx 3 gives 2, and dx 7 gives 0 because the blur then
            // stays to the right.
            int dx = shape.shadowDx;
            int offsetX;
            if(dx < 0) {
                offsetX = Math.abs(dx) + shape.shadowBlur;
            } else {
                int radius = shape.shadowBlur;
                offsetX = dx - radius < 0 ? radius - dx : 0;
            }
            // Same rule vertically, using shadowDy.
            int dy = shape.shadowDy;
            int offsetY;
            if(dy < 0) {
                offsetY = shape.shadowBlur + Math.abs(dy);
            } else {
                int radius = shape.shadowBlur;
                offsetY = dy - radius < 0 ? radius - dy : 0;
            }
            // Bitmap sides add shadow, blur, padding and stroke width to the shape's size, growing
            // away from zero when the size is negative: width -50 with totalWidth 28 and stroke 1
            // gives -79, and createBitmap uses 79. A side whose absolute value truncates to 0
            // makes createBitmap throw.
            float paddedWidth = width + totalWidth;
            float fullWidth = shape.getStrokeWidthValue() + paddedWidth;
            float fullHeight = shape.getStrokeWidthValue() + (totalHeight + height);
            float bitmapWidth = width < 0 ? width - totalWidth - shape.getStrokeWidthValue() : fullWidth;
            float bitmapHeight = height < 0 ? height - totalHeight - shape.getStrokeWidthValue() : fullHeight;
            // The shape's origin inside the bitmap is half the padding plus the shadow offset and
            // blur radius, then half the stroke so the stroke is not cut at the edge: padding 10,
            // offsetX 9, blur 2 and stroke 1 give 16.5.
            int half = padding / 2;
            float originX = offsetX + half + shape.blurRadius;
            float strokeOriginX = shape.getStrokeWidthValue() / 2F + originX;
            float originY = half + offsetY + shape.blurRadius;
            float strokeOriginY = shape.getStrokeWidthValue() / 2F + originY;
            // fs holds draw x, draw y, bitmap width and bitmap height; for a negative size the
            // start moves past the origin by the size, so drawing from x0 to x0 + width stays
            // inside: origin 16.5 and width -50 give x0 66.5, spanning 16.5 to 66.5.
            float fs[] = {width < 0 ? strokeOriginX - width : strokeOriginX,
                    height < 0 ? strokeOriginY - height : strokeOriginY, bitmapWidth, bitmapHeight};
            shape.sourceBitmap = Bitmap.createBitmap(Math.abs((int) bitmapWidth), Math.abs((int) fs[3]),
                    MelnonoApplication.BITMAP_CONFIG);
            Canvas canvas = new Canvas();
            canvas.setBitmap(shape.sourceBitmap);
            // minX and minY are the top-left corner whatever the sign of the size; the start point
            // then moves up-left by half the extra bitmap size to centre the shape, then scales:
            // left 100, width 50 and bitmap width 79 give 100 - 14.5 = 85.5 before scaling.
            int minX = Math.min(left, left + width);
            int minY = Math.min(top, top + height);
            float widthF = width;
            float heightF = height;
            shape.startPoint = new PointF((minX - Math.abs(fs[2] - widthF) / 2F) * shape.scale,
                    (minY - Math.abs(fs[3] - heightF) / 2F) * shape.scale);
            // A copy, so the shape's own paint keeps its settings while join, cap and transfer
            // mode change here; miter joins and square caps keep rectangle corners sharp.
            Paint paint = new Paint(shape.shapePaint);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            if(shape.isTransparent()) {
                // fill with a checkerboard, then keep it only where the shape is drawn
                int bitmapW = shape.sourceBitmap.getWidth();
                int bitmapH = shape.sourceBitmap.getHeight();
                // Cells are 20 screen pixels at any zoom; columns and rows alternate white and light
                // grey.
                float cell = 20F / shape.scale;
                Paint cellPaint = new Paint();
                cellPaint.setAntiAlias(true);
                cellPaint.setDither(true);
                cellPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                cellPaint.setStrokeJoin(Paint.Join.MITER);
                cellPaint.setStrokeCap(Paint.Cap.BUTT);
                cellPaint.setStrokeWidth(1F);
                cellPaint.setColor(Color.WHITE);
                int columnColor = Color.WHITE;
                // The colour flips before each column is drawn, so the first column starts light
                // grey, and it flips again for each cell down the column.
                for(float x = 0F; x < bitmapW; x += cell) {
                    if(columnColor == Color.WHITE)
                        columnColor = Color.LTGRAY;
                    else
                        columnColor = Color.WHITE;
                    cellPaint.setColor(columnColor);
                    int cellColor = columnColor;
                    float nextY;
                    for(float y = 0F; y < bitmapH; y = nextY) {
                        nextY = y + cell;
                        canvas.drawRect(x, y, x + cell, nextY, cellPaint);
                        if(cellColor == Color.WHITE)
                            cellColor = Color.LTGRAY;
                        else
                            cellColor = Color.WHITE;
                        cellPaint.setColor(cellColor);
                    }
                }
                Canvas maskCanvas = new Canvas();
                // The mask matches the source bitmap's size; drawColor(0) clears it to
                // transparent, and the null transfer mode drops any mode copied from shapePaint
                // before the shape is drawn in black.
                Bitmap mask = Bitmap.createBitmap(Math.abs((int) fs[2]), Math.abs((int) fs[3]),
                        MelnonoApplication.BITMAP_CONFIG);
                maskCanvas.setBitmap(mask);
                maskCanvas.drawColor(0);
                paint.setXfermode(null);
                paint.setColor(Color.BLACK);
                float x0 = fs[0];
                float y0 = fs[1];
                shape.drawRoundShape(maskCanvas, x0, y0, x0 + widthF, y0 + heightF, roundX, roundY, paint);
                // DST_ATOP keeps the checkerboard's colour where the mask is opaque and clears
                // every pixel where the mask is transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(mask, 0F, 0F, paint);
            } else {
                // An opaque shape is drawn straight onto the new bitmap, without the checkerboard
                // or mask.
                float x0 = fs[0];
                float y0 = fs[1];
                shape.drawRoundShape(canvas, x0, y0, x0 + widthF, y0 + heightF, roundX, roundY, paint);
            }
            BufferedShape current = (BaseShape) activity.paintView.getDrawShape();
            View paintView = activity.paintView;
            // Clearing both touch points drops the dragged outline, so the new sourceBitmap is drawn.
            current.previewTarget = null;
            current.pendingStart = null;
            paintView.invalidate();
            activity.refreshToolState();
        }
        else if(view.getId() == R.id.cancelbutton)
        {
            // Cancel writes nothing to the settings or the shape; it only drops the pending
            // preview, as OK does.
            EditorRectDialog dialog = (EditorRectDialog) this;
            BufferedShape path = 
            		(BaseShape) dialog.owner.activity.paintView.getDrawShape();
            View view0 = dialog.owner.activity.paintView;
            path.previewTarget = null;
            path.pendingStart = null;
            view0.invalidate();
        }
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // Dims the screen behind the dialog by half while it is shown.
        layoutparams.dimAmount = 0.5F;
        getWindow().setAttributes(layoutparams);
    }
}
