/*
 * Lets the user type a piece of text and style it with color, alignment, bold, italic, underline,
 * strike-through, shadow, gradient, blur and font, and shows the result live in the text box
 * itself. Most controls write into the shared settings object and then call refreshPreview. That
 * call goes through updatePreview into the static applyTextStyle, which paints the edit box from
 * those settings. restoreState works the other way: it pushes a saved settings object back into
 * the controls while the syncing flag mutes the watchers that would otherwise feed each field
 * back. applyResult packs the final values into the result intent and stores a copy in the
 * EffectSettings singleton, and picked colors return through onActivityResult by request code.
 */
package com.ixnelor.android.melnono;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.draw.EffectSettings;
import app.fonts.FontItem;
import app.fonts.FontItemHolder;
import app.fonts.FontListAdapter;
import app.melnono.editor.MelnonoApplication;
import app.melnono.editor.TextGravityPopup;
import app.melnono.editor.TextStyleSettings;
import app.ui.ActivityLaunchThrottle;
import app.ui.TouchAlphaListener;

import com.ixnelor.android.melnono.paint.ActivityHuabiSet;
import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.paint.ViewPaint;
import com.ixnelor.android.melnono.tools.MyCtlVScrollView;
import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;

import color.ColorCodec;

/**
 * Relies on fields it does not declare, namely settings, syncing, alphaEdit, alphaSeekBar and the
 * three rotation edits, which it inherits through ActivityAddElement.
 */
public class ActivityAddText
extends ActivityAddElement {
    public static final int NONE = 0x0;
    /**
     * When false, the text box watcher skips restyling; updatePreview clears it only around its
     * own setText call.
     */
    public boolean textWatchEnabled = true;
    public EditText textEdit;
    public SeekBar sizeSeekBar;
    public MyCtlVScrollView rootScrollView;
    public EditText sizeEdit;
    public ImageView gravityView;
    public CheckBox boldCheckBox;
    public CheckBox italicCheckBox;
    public CheckBox underlineCheckBox;
    public CheckBox strikeCheckBox;
    public CheckBox shadowCheckBox;
    public CheckBox gradientCheckBox;
    public EditText blurRadiusText;
    public EditText offsetXText;
    public EditText offsetYText;
    public EditText shadowSizeText;
    public TextView shadowColorView;
    public EditText shaderColorText;
    public ImageView shaderLeftRightView;
    public ImageView shaderUpDownView;
    public ImageView shaderInOutView;
    public ImageView shaderRotateView;
    public ImageView shaderLeftRightMirrorView;
    public ImageView shaderUpDownMirrorView;
    public ImageView shaderLeftDownView;
    public ImageView shaderLeftDownCornerView;
    public GridView fontList;
    public FontListAdapter fontAdapter;
    public View blurView1;
    public View blurView2;
    public View blurView3;
    public View blurView4;
    public CheckBox blurCheckBox;

    /**
     * Applies every style in settings to the paint of textView, and replaces the shown text only
     * when updateText is true. The text watcher passes false because the text is already in the
     * box, and calling setText from afterTextChanged would re-enter the watcher. Gravity maps
     * settings.gravity 0 to 17 (Gravity.CENTER), 1 to 3 (LEFT) and any other value to 5 (RIGHT).
     */
    public static void applyTextStyle(EditText textView, TextStyleSettings settings, String text, boolean updateText) {
        textView.setTextColor(settings.textColor);
        textView.getPaint().setColor(settings.textColor);
        // The preview always uses a fixed size of 13. settings.textSize is only carried to the
        // result intent, so moving the size controls does not resize this box.
        textView.setTextSize(13.0f);
        textView.setGravity(settings.gravity == 0 ? Gravity.CENTER : (settings.gravity == 1 ? Gravity.LEFT : Gravity.RIGHT));
        // Each style flag is set on the current flags when chosen and cleared when not, so an
        // unticked style leaves the preview.
        int flags = textView.getPaint().getFlags();
        if (settings.bold) {
            flags |= Paint.FAKE_BOLD_TEXT_FLAG;
        } else {
            flags &= ~Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if (settings.underline) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        } else {
            flags &= ~Paint.UNDERLINE_TEXT_FLAG;
        }
        if (settings.strikeThrough) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        }
        textView.getPaint().setFlags(flags);
        // Italic is drawn as a horizontal skew of 0.3 rather than with an italic typeface, and a
        // skew of 0 turns it back off.
        if (settings.italic) {
            textView.getPaint().setTextSkewX(0.3f);
        } else {
            textView.getPaint().setTextSkewX(0.0f);
        }
        // Passing radius 0 and color 0 removes any shadow left from an earlier preview.
        if (settings.shadow) {
            textView.setShadowLayer(settings.shadowRadius, settings.shadowDx, settings.shadowDy, settings.shadowColor);
        } else {
            textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
        // When blur is off, the same call is made with type 0 and radius 0, so each refresh passes
        // a blur setting to the paint whether or not blur is ticked.
        if (settings.blur) {
            ViewPaint.applyMaskFilter(textView.getPaint(), settings.blurType, settings.blurRadius);
        } else {
            ViewPaint.applyMaskFilter(textView.getPaint(), 0, 0);
        }
        // The typeface is looked up by settings.fontName through the application instance on every
        // refresh.
        Typeface typeface = FontItem.loadTypeface(MelnonoApplication.instance, settings.fontName);
        textView.getPaint().setTypeface(typeface);
        // The bounds of the drawn text give the size of the gradient rectangle. They are measured
        // only after the typeface and flags are set, so they reflect the final style.
        Rect rect = new Rect();
        textView.getPaint().getTextBounds(text, 0, text.length(), rect);
        int offsetX = 0;
        int offsetY = 0;
        // Offsets place the gradient over where the text sits in the box, and they stay 0 when the
        // box wraps its content or the gravity is 1. For gravity 0 in a 300 by 80 box with text
        // bounds of 100 by 20, offsetX is (300 - 100) / 2 = 100 and offsetY is (80 - 20) / 2 = 30;
        // gravity 2 gives 200 and 60 instead.
        if (textView.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (settings.gravity == 0) {
                offsetX = (textView.getMeasuredWidth() - rect.width()) / 2;
                offsetY = (textView.getMeasuredHeight() - rect.height()) / 2;
            } else if (settings.gravity == 2) {
                offsetX = textView.getMeasuredWidth() - rect.width();
                offsetY = textView.getMeasuredHeight() - rect.height();
            }
        }
        // The gradient spans from the offset corner to the offset plus the text bounds, which is
        // 100,30 to 200,50 in the example above.
        ShaderType.updateShader(textView.getPaint(), settings.gradient, settings.shaderType, settings.gradientColors, offsetX, offsetY, offsetX + rect.width(), offsetY + rect.height());
        if (updateText) {
            textView.setText(text);
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_addtext;
    }

    @Override
    public final void setupViews() {
        this.settings = new TextStyleSettings();
    }

    @Override
    public final void applyResult(Intent intent) {
        intent.putExtra("gravity", this.settings.gravity);
        intent.putExtra("text", this.textEdit.getText().toString());
        intent.putExtra("color", this.settings.textColor);
        intent.putExtra("size", this.settings.textSize);
        intent.putExtra("gravity", this.settings.gravity);
        intent.putExtra("cuti", this.settings.bold);
        intent.putExtra("xieti", this.settings.italic);
        intent.putExtra("xiahuaxian", this.settings.underline);
        intent.putExtra("zhonghuaxian", this.settings.strikeThrough);
        intent.putExtra("shadow", this.shadowCheckBox.isChecked());
        intent.putExtra("shader", this.gradientCheckBox.isChecked());
        intent.putExtra("sdox", this.settings.shadowDx);
        intent.putExtra("sdoy", this.settings.shadowDy);
        intent.putExtra("sdocolor", this.settings.shadowColor);
        intent.putExtra("sdor", this.settings.shadowRadius);
        intent.putExtra("sdecolors", this.settings.gradientColors);
        // The shader type goes out as its type() value, not as the enum itself.
        intent.putExtra("sdetype", this.settings.shaderType.type());
        intent.putExtra("mohutype", this.settings.blurType);
        intent.putExtra("mohur", this.settings.blurRadius);
        intent.putExtra("mohu", this.blurCheckBox.isChecked());
        // The font comes from the adapter's selected holder. With no holder selected, both the
        // extra and settings.fontName become the empty string.
        FontItem fontItem = this.fontAdapter.selectedHolder == null ? null : this.fontAdapter.selectedHolder.item;
        if (fontItem != null) {
            intent.putExtra("ttf", fontItem.fontName);
            this.settings.fontName = fontItem.fontName;
        } else {
            intent.putExtra("ttf", "");
            this.settings.fontName = "";
        }
        // These four fields are refreshed from the widgets before the copy below, so the stored
        // copy matches the extras just written.
        this.settings.text = this.textEdit.getText().toString();
        this.settings.shadow = this.shadowCheckBox.isChecked();
        this.settings.gradient = this.gradientCheckBox.isChecked();
        this.settings.blur = this.blurCheckBox.isChecked();
        // A separate copy goes into the singleton, so later field assignments on this.settings do
        // not reach the published object.
        TextStyleSettings copy = new TextStyleSettings();
        copy.copyFrom(this.settings);
        EffectSettings.getInstance().textStyle = copy;
        // The singleton's rotation and alpha are taken from the copy, so they hold whatever values
        // settings carried at this point.
        EffectSettings.getInstance().zRotation = EffectSettings.getInstance().textStyle.zRotation;
        EffectSettings.getInstance().xRotation = EffectSettings.getInstance().textStyle.xRotation;
        EffectSettings.getInstance().yRotation = EffectSettings.getInstance().textStyle.yRotation;
        EffectSettings.getInstance().alpha = EffectSettings.getInstance().textStyle.alpha;
    }

    /**
     * Hides the radius label and field with INVISIBLE, which keeps their space, while the blur
     * section itself collapses through setSectionVisible.
     */
    public final void setBlurEnabled(boolean enabled) {
        this.findViewById(R.id.banjinglabel).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        this.blurRadiusText.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        this.setSectionVisible(R.id.mohurootview, enabled);
    }

    /**
     * Shows or collapses a section by setting its height to WRAP_CONTENT or 0 instead of changing
     * its visibility. A collapsed section takes no space, and its children keep their own
     * visibility.
     */
    public final void setSectionVisible(int viewId, boolean visible) {
        View view = this.findViewById(viewId);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Loads a saved style into settings and into the controls. syncing stays false for the whole
     * load, so the number and color field watchers and the size bar listener do not re-parse each
     * value as it is set. The check box listeners are not gated by syncing and still fire whenever
     * a box changes state.
     */
    public final void restoreState(EffectSettings effectSettings, TextStyleSettings textStyleSettings, Rect rect) {
        this.syncing = false;
        this.settings.copyFrom(textStyleSettings);
        // The given bounds replace the singleton's bounds, including null when this is called from
        // onCreate.
        EffectSettings.getInstance().bounds = rect;
        // Previews with the saved text before the controls are filled in; the refresh posted at
        // the end repaints once everything is set.
        this.updatePreview(textStyleSettings.text);
        this.alphaEdit.setText(String.valueOf(textStyleSettings.alpha));
        // Rotation and alpha come from effectSettings when one is given, otherwise from the text
        // style. Alpha is stored as a fraction and shown on a 0 to 100 bar, so an alpha of 0.75
        // sets progress 75.
        if (effectSettings != null) {
            this.zRotationEdit.setText(String.valueOf(effectSettings.zRotation));
            this.xRotationEdit.setText(String.valueOf(effectSettings.xRotation));
            this.yRotationEdit.setText(String.valueOf(effectSettings.yRotation));
            this.alphaSeekBar.setProgress((int)(effectSettings.alpha * 100.0f));
            this.alphaEdit.setText(String.valueOf(effectSettings.alpha));
        } else {
            this.zRotationEdit.setText(String.valueOf(textStyleSettings.zRotation));
            this.xRotationEdit.setText(String.valueOf(textStyleSettings.xRotation));
            this.yRotationEdit.setText(String.valueOf(textStyleSettings.yRotation));
            this.alphaSeekBar.setProgress((int)(textStyleSettings.alpha * 100.0f));
            this.alphaEdit.setText(String.valueOf(textStyleSettings.alpha));
        }
        // Gravity 0, 1 and any other value pick the center, left and right icons, matching the
        // mapping in applyTextStyle.
        this.gravityView.setBackgroundResource(textStyleSettings.gravity == 0 ? R.drawable.textcenter : (textStyleSettings.gravity == 1 ? R.drawable.textleft : R.drawable.textright));
        this.sizeEdit.setText(String.valueOf(textStyleSettings.textSize));
        // The seek bar takes the size cut to an int, so 24.5 shows as 24; the bar's listener does
        // nothing here because syncing is false.
        this.sizeSeekBar.setProgress((int)textStyleSettings.textSize);
        this.boldCheckBox.setChecked(textStyleSettings.bold);
        this.italicCheckBox.setChecked(textStyleSettings.italic);
        this.underlineCheckBox.setChecked(textStyleSettings.underline);
        this.strikeCheckBox.setChecked(textStyleSettings.strikeThrough);
        this.offsetXText.setText(String.valueOf(textStyleSettings.shadowDx));
        this.offsetYText.setText(String.valueOf(textStyleSettings.shadowDy));
        this.shadowSizeText.setText(String.valueOf(textStyleSettings.shadowRadius));
        this.shadowColorView.setText(ColorCodec.toColorString(textStyleSettings.shadowColor));
        // Every shader icon is reset to its plain image first, and then the saved type gets its
        // selected image. A type that matches none of the eight leaves all icons plain.
        ShaderType shaderType = textStyleSettings.shaderType;
        this.refreshShaderImages();
        this.resetBlurViewColors();
        if (shaderType == ShaderType.zuoyou) {
            this.shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());
        } else if (shaderType == ShaderType.shangxia) {
            this.shaderUpDownView.setImageBitmap(ShaderType.shangxia.getSelectedImage());
        } else if (shaderType == ShaderType.neiwai) {
            this.shaderInOutView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
        } else if (shaderType == ShaderType.xuanzhuan) {
            this.shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
        } else if (shaderType == ShaderType.zuoyoujingxiang) {
            this.shaderLeftRightMirrorView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
        } else if (shaderType == ShaderType.shangxiajingxiang) {
            this.shaderUpDownMirrorView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
        } else if (shaderType == ShaderType.zuoxia) {
            this.shaderLeftDownView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
        } else if (shaderType == ShaderType.zuoxiajing) {
            this.shaderLeftDownCornerView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());
        }
        // Builds the text as ';' plus each color string, then drops the first character, so two
        // colors A and B become A;B. An empty array falls back to the single color #ffffff, so the
        // field is never left blank.
        String colorText = "";
        for (int gradientColor : textStyleSettings.gradientColors) {
            colorText = colorText + ";" + ColorCodec.toColorString(gradientColor);
        }
        if (colorText.isEmpty()) {
            colorText = colorText + ";#ffffff";
        }
        this.shaderColorText.setText(colorText.substring(1));
        // These setChecked calls fire the check box listeners only when the state changes; the
        // listeners then write the same values back into settings and refresh.
        this.gradientCheckBox.setChecked(textStyleSettings.gradient);
        this.shadowCheckBox.setChecked(textStyleSettings.shadow);
        this.blurRadiusText.setText(String.valueOf(textStyleSettings.blurRadius));
        this.blurCheckBox.setChecked(textStyleSettings.blur);
        // Hands the saved font name to the adapter and asks the grid to redraw, as the font click
        // listener also does.
        this.fontAdapter.selectedFontName = textStyleSettings.fontName;
        this.fontAdapter.notifyDataSetChanged();
        // blurType 1 to 4 highlights one blur preview in red. Any other
        // value leaves all four white, as set by resetBlurViewColors.
        if (textStyleSettings.blurType == 1) {
            this.blurView1.setBackgroundColor(Color.RED);
        } else if (textStyleSettings.blurType == 2) {
            this.blurView2.setBackgroundColor(Color.RED);
        } else if (textStyleSettings.blurType == 3) {
            this.blurView3.setBackgroundColor(Color.RED);
        } else if (textStyleSettings.blurType == 4) {
            this.blurView4.setBackgroundColor(Color.RED);
        }
        // Posting defers one more refresh to a later pass of the UI thread. By then the measured
        // width and height that applyTextStyle reads for the gradient offsets can already be set.
        this.textEdit.post(new Runnable(){

            @Override
            public void run() {
                ActivityAddText.this.refreshPreview();
            }
        });
        // Sections are set from the boxes directly because a check box listener does not fire when
        // setChecked leaves its state unchanged; these calls cover that case.
        boolean gradientChecked = this.gradientCheckBox.isChecked();
        this.setSectionVisible(R.id.jianbianrootview, gradientChecked);
        boolean shadowChecked = this.shadowCheckBox.isChecked();
        this.setSectionVisible(R.id.yinyingrootview, shadowChecked);
        this.setBlurEnabled(this.blurCheckBox.isChecked());
        // Turns the field watchers back on once every control holds the loaded values.
        this.syncing = true;
    }

    /**
     * Clears the highlight on all four blur previews; callers then paint the chosen one red.
     */
    public final void resetBlurViewColors() {
        this.blurView1.setBackgroundColor(Color.WHITE);
        this.blurView2.setBackgroundColor(Color.WHITE);
        this.blurView3.setBackgroundColor(Color.WHITE);
        this.blurView4.setBackgroundColor(Color.WHITE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 33456: {
                if (resultCode != RESULT_OK) break;
                // A result without the extra falls back to black. White and transparent text
                // switch the box to the other underline drawable, which is the same rule
                // updatePreview uses.
                int textColor = intent.getIntExtra("SelectedColor", Color.BLACK);
                this.settings.textColor = textColor;
                if (textColor == Color.WHITE || textColor == Color.TRANSPARENT) {
                    this.textEdit.setBackgroundResource(R.drawable.edit_underline_black);
                } else {
                    this.textEdit.setBackgroundResource(R.drawable.edit_underline);
                }
                this.refreshPreview();
                break;
            }
            case 33457: {
                if (resultCode != RESULT_OK) break;
                int endColor = intent.getIntExtra("SelectedColor", Color.BLACK);
                // The picked color is appended after ';' to whatever the field holds, and the
                // whole field is then parsed again into the gradient list. Setting the text also
                // runs the field's own watcher while syncing is true.
                this.shaderColorText.setText(this.shaderColorText.getText().toString() + ";" + ColorCodec.toColorString(endColor));
                this.settings.gradientColors = ColorCodec.parseColors(this.shaderColorText.getText().toString());
                this.refreshPreview();
                break;
            }
            case 33458: {
                if (resultCode != RESULT_OK) break;
                int shadowColor = intent.getIntExtra("SelectedColor", Color.BLACK);
                this.settings.shadowColor = shadowColor;
                this.refreshPreview();
                this.shadowColorView.setText(ColorCodec.toColorString(shadowColor));
                break;
            }
            case 87457: {
                // Reloads the fonts and redraws the grid.
                this.fontAdapter.loadFonts();
                this.fontAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView textView = (TextView)this.findViewById(R.id.titleview);
        textView.setText(this.getResources().getString(R.string.addwenzi));
        // The restore button shows only when a saved text preset exists. Tapping it reloads that
        // preset's effect settings, text style and bounds.
        this.findViewById(R.id.getbacktext).setVisibility(EffectSettings.textPreset != null ? View.VISIBLE : View.INVISIBLE);
        this.findViewById(R.id.getbacktext).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                EffectSettings preset = EffectSettings.textPreset;
                if (preset != null) {
                    ActivityAddText.this.restoreState(preset, preset.textStyle, preset.bounds);
                }
            }
        });
        // Starts with no bounds in the singleton.
        EffectSettings.getInstance().bounds = null;
        this.textEdit = (EditText)this.findViewById(R.id.textview);
        this.sizeSeekBar = (SeekBar)this.findViewById(R.id.sizeseekbar);
        // The size bar runs from 0 to 200. A larger size typed into the field puts the bar at 200
        // but stays as typed in the field and in settings.
        this.sizeSeekBar.setMax(200);
        this.rootScrollView = (MyCtlVScrollView)this.findViewById(R.id.rootscrollview);
        this.sizeEdit = (EditText)this.findViewById(R.id.sizeedittext);
        this.sizeEdit.setInputType(2);
        // Size accepts digits and a dot, so a value such as 12.5 can be typed.
        this.sizeEdit.setKeyListener(DigitsKeyListener.getInstance((String)".0123456789"));
        this.gravityView = (ImageView)this.findViewById(R.id.gravityview);
        this.gravityView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and opened with the current gravity. Choosing
                // an item updates settings, the icon and the preview.
                PopupWindow popupWindow = new TextGravityPopup(ActivityAddText.this, ActivityAddText.this.settings.gravity){

                    @Override
                    public void onItemSelected(int gravity) {
                        ActivityAddText.this.settings.gravity = gravity;
                        ActivityAddText.this.gravityView.setBackgroundResource(gravity == 0 ? R.drawable.textcenter : (gravity == 1 ? R.drawable.textleft : R.drawable.textright));
                        ActivityAddText.this.refreshPreview();
                    }
                };
                View anchor = ActivityAddText.this.gravityView;
                if (!popupWindow.isShowing()) {
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    // The popup opens just below the icon: an icon at screen y 400 with a height
                    // of 60 places the popup at y 460.
                    int y = location[1] + anchor.getHeight();
                    popupWindow.showAtLocation(anchor, 8388659, location[0], y);
                } else {
                    popupWindow.dismiss();
                }
            }
        });
        View view = this.findViewById(R.id.colorbutton);
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAddText.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", ActivityAddText.this.settings.textColor);
                ActivityAddText.this.startActivityForResult(intent, 33456);
            }
        });
        view.setOnTouchListener(new TouchAlphaListener(view));
        this.boldCheckBox = (CheckBox)this.findViewById(R.id.cutitext);
        this.italicCheckBox = (CheckBox)this.findViewById(R.id.xietitext);
        this.underlineCheckBox = (CheckBox)this.findViewById(R.id.xiahuaxiantext);
        this.strikeCheckBox = (CheckBox)this.findViewById(R.id.shanchutext);
        this.shadowCheckBox = (CheckBox)this.findViewById(R.id.yinyingcheckbox);
        this.gradientCheckBox = (CheckBox)this.findViewById(R.id.jianbiancheckbox);
        this.blurRadiusText = (EditText)this.findViewById(R.id.mohubanjingview);
        this.blurCheckBox = (CheckBox)this.findViewById(R.id.mohucheckbox);
        this.offsetXText = (EditText)this.findViewById(R.id.pianyixtext);
        // One length filter of 4 characters is shared by three fields, so the offsets can be typed
        // from -999 to 9999 and the shadow size from 0 to 9999.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(4)};
        this.offsetXText.setFilters(filters);
        this.offsetXText.setInputType(2);
        // Offsets accept a minus sign; the shadow size and blur radius accept digits only.
        this.offsetXText.setKeyListener(DigitsKeyListener.getInstance((String)"-0123456789"));
        this.offsetYText = (EditText)this.findViewById(R.id.pianyiytext);
        this.offsetYText.setFilters(filters);
        this.offsetYText.setInputType(2);
        this.offsetYText.setKeyListener(DigitsKeyListener.getInstance((String)"-0123456789"));
        this.shadowSizeText = (EditText)this.findViewById(R.id.shadowsizetext);
        this.shadowSizeText.setFilters(filters);
        this.shadowSizeText.setInputType(2);
        this.shadowSizeText.setKeyListener(DigitsKeyListener.getInstance((String)"0123456789"));
        this.shadowColorView = (TextView)this.findViewById(R.id.shadowcolorview);
        View shadowColorButton = this.findViewById(R.id.selectshadowcolor);
        shadowColorButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAddText.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", ActivityAddText.this.settings.shadowColor);
                ActivityAddText.this.startActivityForResult(intent, 33458);
            }
        });
        shadowColorButton.setOnTouchListener(new TouchAlphaListener(shadowColorButton));
        this.shaderColorText = (EditText)this.findViewById(R.id.shadercolortext);
        this.shaderLeftRightView = (ImageView)this.findViewById(R.id.zuoyouview);
        this.shaderUpDownView = (ImageView)this.findViewById(R.id.shangxiaview);
        this.shaderInOutView = (ImageView)this.findViewById(R.id.neiwaiview);
        this.shaderRotateView = (ImageView)this.findViewById(R.id.xuanzhuanview);
        this.shaderLeftRightMirrorView = (ImageView)this.findViewById(R.id.zuoyoujingxiangview);
        this.shaderUpDownMirrorView = (ImageView)this.findViewById(R.id.shangxiajingxiangview);
        this.shaderLeftDownView = (ImageView)this.findViewById(R.id.zuoxiaview);
        this.shaderLeftDownCornerView = (ImageView)this.findViewById(R.id.zuoxiajingview);
        // Starts with every shader icon unselected; restoreState below then highlights the saved
        // type.
        this.refreshShaderImages();
        this.blurView1 = this.findViewById(R.id.mohuview1);
        this.blurView2 = this.findViewById(R.id.mohuview2);
        this.blurView3 = this.findViewById(R.id.mohuview3);
        this.blurView4 = this.findViewById(R.id.mohuview4);
        this.fontList = (GridView)this.findViewById(R.id.zitilist);
        this.fontList.setOnItemClickListener(new FontItemClickListener());
        this.fontAdapter = new FontListAdapter(this);
        // The grid's column count follows the adapter.
        this.fontList.setNumColumns(this.fontAdapter.columnCount);
        this.fontList.setAdapter(this.fontAdapter);
        // Fills the controls from the current settings before the listeners below are attached.
        // Passing settings as its own source copies it onto itself.
        this.restoreState(null, this.settings, null);
        // Each of the eight shader icons clears all icons, stores its own type in settings, shows
        // its selected image and refreshes the preview.
        this.shaderLeftRightView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.zuoyou;
                ActivityAddText.this.shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderUpDownView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.shangxia;
                ActivityAddText.this.shaderUpDownView.setImageBitmap(ShaderType.shangxia.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderInOutView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.neiwai;
                ActivityAddText.this.shaderInOutView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderRotateView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.xuanzhuan;
                ActivityAddText.this.shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderLeftRightMirrorView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.zuoyoujingxiang;
                ActivityAddText.this.shaderLeftRightMirrorView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderUpDownMirrorView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.shangxiajingxiang;
                ActivityAddText.this.shaderUpDownMirrorView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderLeftDownView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.zuoxia;
                ActivityAddText.this.shaderLeftDownView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        this.shaderLeftDownCornerView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.refreshShaderImages();
                ActivityAddText.this.settings.shaderType = ShaderType.zuoxiajing;
                ActivityAddText.this.shaderLeftDownCornerView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());
                ActivityAddText.this.refreshPreview();
            }
        });
        // The end-color picker starts from black and is launched through ActivityLaunchThrottle;
        // its result arrives as request 33457.
        this.findViewById(R.id.selectendcolor).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAddText.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", Color.BLACK);
                ActivityLaunchThrottle.startActivityThrottled(ActivityAddText.this, intent, 33457);
            }
        });
        // Each blur preview image is built from the same type number, 1 to 4, that a tap on it
        // stores.
        this.findViewById(R.id.mohuimage1).setBackground(new BitmapDrawable(this.getResources(), ActivityHuabiSet.createMohuPreview(1)));
        this.findViewById(R.id.mohuimage2).setBackground(new BitmapDrawable(this.getResources(), ActivityHuabiSet.createMohuPreview(2)));
        this.findViewById(R.id.mohuimage3).setBackground(new BitmapDrawable(this.getResources(), ActivityHuabiSet.createMohuPreview(3)));
        this.findViewById(R.id.mohuimage4).setBackground(new BitmapDrawable(this.getResources(), ActivityHuabiSet.createMohuPreview(4)));
        // Tapping a preview highlights it, stores its type and turns blur on in settings; the blur
        // check box itself is left as it is.
        this.blurView1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.resetBlurViewColors();
                ActivityAddText.this.blurView1.setBackgroundColor(Color.RED);
                ActivityAddText.this.settings.blurType = 1;
                ActivityAddText.this.settings.blur = true;
                ActivityAddText.this.refreshPreview();
            }
        });
        this.blurView2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.resetBlurViewColors();
                ActivityAddText.this.blurView2.setBackgroundColor(Color.RED);
                ActivityAddText.this.settings.blurType = 2;
                ActivityAddText.this.settings.blur = true;
                ActivityAddText.this.refreshPreview();
            }
        });
        this.blurView3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.resetBlurViewColors();
                ActivityAddText.this.blurView3.setBackgroundColor(Color.RED);
                ActivityAddText.this.settings.blur = true;
                ActivityAddText.this.settings.blurType = 3;
                ActivityAddText.this.refreshPreview();
            }
        });
        this.blurView4.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ActivityAddText.this.resetBlurViewColors();
                ActivityAddText.this.blurView4.setBackgroundColor(Color.RED);
                ActivityAddText.this.settings.blurType = 4;
                ActivityAddText.this.settings.blur = true;
                ActivityAddText.this.refreshPreview();
            }
        });
        this.blurRadiusText.setInputType(2);
        this.blurRadiusText.setKeyListener(DigitsKeyListener.getInstance((String)"0123456789"));
        // Restyles the box on each edit without replacing the text, and stays silent while
        // updatePreview sets the text itself.
        this.textEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ActivityAddText.this.textWatchEnabled) {
                    ActivityAddText.applyTextStyle(ActivityAddText.this.textEdit, ActivityAddText.this.settings, ActivityAddText.this.textEdit.getText().toString(), false);
                }
            }
        });
        // On action 0, sets the scroll view's blockIntercept flag. Returning false lets the edit
        // box handle the touch as usual.
        this.textEdit.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == 0) {
                    ActivityAddText.this.rootScrollView.blockIntercept = true;
                }
                return false;
            }
        });
        // Keeps settings.textSize in step with the field on every change, even while syncing is
        // false. Blank text, or text that does not parse such as 1.2.3, falls back to 15. This
        // watcher does not refresh the preview, which uses a fixed size anyway.
        this.sizeEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                TextStyleSettings textStyleSettings = ActivityAddText.this.settings;
                String sizeText = ActivityAddText.this.sizeEdit.getText().toString();
                float size;
                if (!sizeText.trim().isEmpty()) {
                    try {
                        size = Float.valueOf(sizeText);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                        size = 15.0f;
                    }
                } else {
                    size = 15.0f;
                }
                textStyleSettings.textSize = size;
            }
        });
        // The offset, shadow size, gradient color and blur radius watchers act only while syncing
        // is true, so restoreState's setText calls pass through them without effect.
        this.offsetXText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.settings.shadowDx = ColorCodec.parseNumber(ActivityAddText.this.offsetXText.getText().toString());
                    ActivityAddText.this.refreshPreview();
                }
            }
        });
        this.offsetYText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.settings.shadowDy = ColorCodec.parseNumber(ActivityAddText.this.offsetYText.getText().toString());
                    ActivityAddText.this.refreshPreview();
                }
            }
        });
        this.shadowSizeText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.settings.shadowRadius = ColorCodec.parseNumber(ActivityAddText.this.shadowSizeText.getText().toString());
                    ActivityAddText.this.refreshPreview();
                }
            }
        });
        this.shaderColorText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.settings.gradientColors = ColorCodec.parseColors(ActivityAddText.this.shaderColorText.getText().toString());
                    ActivityAddText.this.refreshPreview();
                }
            }
        });
        // The gradient and shadow boxes each store their state, refresh the preview and show or
        // collapse their own section.
        this.gradientCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.gradient = checked;
                ActivityAddText.this.refreshPreview();
                ActivityAddText.this.setSectionVisible(R.id.jianbianrootview, checked);
            }
        });
        this.shadowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.shadow = checked;
                ActivityAddText.this.refreshPreview();
                ActivityAddText.this.setSectionVisible(R.id.yinyingrootview, checked);
            }
        });
        this.blurRadiusText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the radius turns blur on in settings even when the blur box is unticked;
                // applyResult later takes blur from the box.
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.settings.blurRadius = ColorCodec.parseNumber(ActivityAddText.this.blurRadiusText.getText().toString());
                    ActivityAddText.this.settings.blur = true;
                    ActivityAddText.this.refreshPreview();
                }
            }
        });
        // Each style box reads its own checked state into settings and refreshes the preview.
        this.boldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.bold = ActivityAddText.this.boldCheckBox.isChecked();
                ActivityAddText.this.refreshPreview();
            }
        });
        this.italicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.italic = ActivityAddText.this.italicCheckBox.isChecked();
                ActivityAddText.this.refreshPreview();
            }
        });
        this.underlineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.underline = ActivityAddText.this.underlineCheckBox.isChecked();
                ActivityAddText.this.refreshPreview();
            }
        });
        this.strikeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.strikeThrough = ActivityAddText.this.strikeCheckBox.isChecked();
                ActivityAddText.this.refreshPreview();
            }
        });
        this.blurCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ActivityAddText.this.settings.blur = checked;
                ActivityAddText.this.refreshPreview();
                ActivityAddText.this.setBlurEnabled(checked);
            }
        });
        // Copies the bar's position into the size field as a float, so 42 becomes 42.0. syncing is
        // cleared around the setText so the second size watcher does not push the value back onto
        // the bar. The first watcher still stores 42.0 in settings.textSize.
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.syncing = false;
                    ActivityAddText.this.sizeEdit.setText(String.valueOf((float)progress));
                    ActivityAddText.this.syncing = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Moves the bar to the integer part of a typed size, so 37.9 gives 37. syncing is cleared
        // meanwhile so the bar's listener does not rewrite the field. A value that does not parse
        // leaves the bar where it was.
        this.sizeEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (ActivityAddText.this.syncing) {
                    ActivityAddText.this.syncing = false;
                    try {
                        float f = Float.valueOf(ActivityAddText.this.sizeEdit.getText().toString());
                        ActivityAddText.this.sizeSeekBar.setProgress((int)f);
                    }
                    catch (Exception exception) {
                    }
                    ActivityAddText.this.syncing = true;
                }
            }
        });
    }

    /**
     * Sets all eight shader icons to their unselected images; callers then set the selected image
     * on one of them.
     */
    public final void refreshShaderImages() {
        this.shaderLeftRightView.setImageBitmap(ShaderType.zuoyou.getImage());
        this.shaderUpDownView.setImageBitmap(ShaderType.shangxia.getImage());
        this.shaderInOutView.setImageBitmap(ShaderType.neiwai.getImage());
        this.shaderRotateView.setImageBitmap(ShaderType.xuanzhuan.getImage());
        this.shaderLeftRightMirrorView.setImageBitmap(ShaderType.zuoyoujingxiang.getImage());
        this.shaderUpDownMirrorView.setImageBitmap(ShaderType.shangxiajingxiang.getImage());
        this.shaderLeftDownView.setImageBitmap(ShaderType.zuoxia.getImage());
        this.shaderLeftDownCornerView.setImageBitmap(ShaderType.zuoxiajing.getImage());
    }

    /**
     * Restyles the box from settings, using the text it already shows.
     */
    public final void refreshPreview() {
        this.updatePreview(this.textEdit.getText().toString());
    }

    /**
     * White or transparent text switches the box to the other underline drawable before styling.
     */
    public final void updatePreview(String text) {
        // the text watcher stays silent while the text is set here
        this.textWatchEnabled = false;
        if (this.settings.textColor == Color.WHITE || this.settings.textColor == Color.TRANSPARENT) {
            this.textEdit.setBackgroundResource(R.drawable.edit_underline_black);
        } else {
            this.textEdit.setBackgroundResource(R.drawable.edit_underline);
        }
        ActivityAddText.applyTextStyle(this.textEdit, this.settings, text, true);
        this.textWatchEnabled = true;
    }

    /**
     * Moves the font selection to the tapped grid item. The old holder is unmarked, the tapped
     * holder becomes selectedHolder, and its font name goes to both the adapter and settings
     * before the preview refreshes. applyResult reads the font from selectedHolder.
     */
    public final class FontItemClickListener
    implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Relies on each grid item view carrying its FontItemHolder as its tag.
            FontItemHolder fontItemHolder = (FontItemHolder)view.getTag();
            fontItemHolder.item.getClass();
            if (ActivityAddText.this.fontAdapter.selectedHolder != null) {
                ActivityAddText.this.fontAdapter.setItemSelected(ActivityAddText.this.fontAdapter.selectedHolder, false);
            }
            ActivityAddText.this.fontAdapter.selectedHolder = fontItemHolder;
            ActivityAddText.this.fontAdapter.selectedFontName = fontItemHolder.item.fontName;
            ActivityAddText.this.fontAdapter.setItemSelected(fontItemHolder, true);
            ActivityAddText.this.settings.fontName = fontItemHolder.item.fontName;
            ActivityAddText.this.refreshPreview();
        }
    }
}
