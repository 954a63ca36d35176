/*
 * Provides a settings screen for brush effects and saves the choices to four option files.
 * onCreate reads four option arrays from SettingsLoader and puts their values into the views. It
 * then attaches listeners that update the shared selection fields shaderType, shadowColor and
 * mohuIndex, and tick the matching enable checkbox whenever a related control is touched. The
 * color picker returns through onActivityResult: request 12222 appends a shader color and request
 * 12223 replaces the shadow color. The OK button writes roundpinghua.opt, shader.opt, shadow.opt
 * and mohu.opt through FileUtils.writeLines and finishes with RESULT_OK, while Cancel finishes
 * without writing anything.
 */
package com.ixnelor.android.melnono.paint;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.melnono.ActivitySelectColorImage;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import color.ColorCodec;

import java.util.ArrayList;
import java.util.Arrays;

import app.draw.SettingsLoader;

import app.ui.TouchAlphaListener;
import app.ui.ActivityLaunchThrottle;
import app.ui.ScreenUtil;
import app.ui.FileUtils;

public class ActivityHuabiSet extends ActivitySelectColorImage {
    /**
     * Renders a 200x200 preview for one mask-filter style: a white background with a black filled
     * square, drawn with the paint that ViewPaint.applyMaskFilter configured for the given style
     * and a radius of 30. The square is inset by the radius on every side, spanning 30 to 170 on
     * both axes, so the filter's spread at the edges stays inside the bitmap. onCreate calls it
     * with styles 1 to 4 for the four blur choices.
     */
    public static Bitmap createMohuPreview(int style) {

        Bitmap previewBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        int blurRadius = 30;
        // The filter must be on the paint before drawRect so the square is drawn with it applied.
        ViewPaint.applyMaskFilter(paint, style, blurRadius);
        canvas.setBitmap(previewBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawRect(blurRadius,blurRadius,200-blurRadius,200-blurRadius,paint);
        return previewBitmap;
    }
    /**
     * Puts the unselected image on all eight shader thumbnails. Callers run this first and then
     * give only the chosen thumbnail its selected image, so at most one looks selected at a time.
     */
    public final void updateShaderPreviews() {
        zuoyouView.setImageBitmap(ShaderType.zuoyou.getImage());
        shangxiaView.setImageBitmap(ShaderType.shangxia.getImage());
        neiwaiView.setImageBitmap(ShaderType.neiwai.getImage());
        xuanzhuanView.setImageBitmap(ShaderType.xuanzhuan.getImage());
        zuoyoujingxiangView.setImageBitmap(ShaderType.zuoyoujingxiang.getImage());
        shangxiajingxiangView.setImageBitmap(ShaderType.shangxiajingxiang.getImage());
        zuoxiaView.setImageBitmap(ShaderType.zuoxia.getImage());
        zuoxiajingView.setImageBitmap(ShaderType.zuoxiajing.getImage());
    }
    /**
     * Clears the red highlight from all four blur choices by making them white again. Callers then
     * mark the chosen one in red.
     */
    public final void resetMohuBackgrounds() {
        mohuView1.setBackgroundColor(Color.WHITE);
        mohuView2.setBackgroundColor(Color.WHITE);
        mohuView3.setBackgroundColor(Color.WHITE);
        mohuView4.setBackgroundColor(Color.WHITE);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 12222) {
                int color = data.getIntExtra("SelectedColor", Color.BLACK);
                // Appends rather than replaces, so each pick adds another color to the list. For
                // example, "#ffffff" becomes "#ffffff;" followed by the picked color's string. The
                // text change also triggers the watcher that ticks jianbianCheckBox.
                shaderColorText.setText(shaderColorText.getText().toString() + ";" + ColorCodec.toColorString(color));
            } else if (requestCode == 12223) {
                // Only the shadow color is stored in a field. The OK handler reads it from here
                // instead of parsing shadowColorView.
                shadowColor = data.getIntExtra("SelectedColor", Color.BLACK);
                shadowColorView.setText(ColorCodec.toColorString(shadowColor));
            }
        }
    }
    /**
     * Holds the shadow color currently chosen. It is loaded from shadowOptions[1], replaced by the
     * 12223 picker result and written to shadow.opt on OK.
     */
    public int shadowColor;
    public EditText shaderColorText;
    public CheckBox yuanxingCheckBox;
    public CheckBox pinghuaCheckBox;
    public CheckBox jianbianCheckBox;
    public CheckBox yinyingCheckBox;
    public CheckBox mohuCheckBox;
    public TextView shadowColorView;
    public ImageView zuoyouView;
    public ImageView shangxiaView;
    public ImageView neiwaiView;
    public ImageView xuanzhuanView;
    public ImageView zuoyoujingxiangView;
    public ImageView shangxiajingxiangView;
    public ImageView zuoxiaView;
    public ImageView zuoxiajingView;
    /**
     * Builds the screen in a fixed order: load saved options, fill the views, attach listeners,
     * and only then look up the three enable checkboxes and set them from the saved flags.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huabi_set);
        // Tablets are locked to landscape, and other devices keep the default orientation.
        boolean isTabletDevice = ScreenUtil.isTablet(this);
        if (isTabletDevice) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        yuanxingCheckBox = (CheckBox) findViewById(R.id.yuanxingbibutton);
        pinghuaCheckBox = (CheckBox) findViewById(R.id.pinghuabutton);
        // Index 0 feeds yuanxingCheckBox and index 1 feeds pinghuaCheckBox, the same order the OK
        // handler writes to roundpinghua.opt.
        boolean[] enables = SettingsLoader.loadRoundedOptions();
        yuanxingCheckBox.setChecked(enables[0]);
        pinghuaCheckBox.setChecked(enables[1]);
        // The shader array holds the enable flag at index 0, the type code at index 1 and colors
        // from index 2 on. The shadow array holds enable, color, x offset, y offset and size at
        // indices 0 to 4. Both layouts match what the OK handler writes back.
        int[] shaderOptions = SettingsLoader.loadShaderOptions();
        int[] shadowOptions = SettingsLoader.loadShadowOptions();

        shaderType = ShaderType.getType(shaderOptions[1]);
        shadowColor = shadowOptions[1];

        // Opens the picker preset to black under request 12222, whose result is appended to the
        // shader color list. jianbianCheckBox is only assigned at the end of onCreate, but it is
        // set by the time a click can occur.
        this.findViewById(R.id.selectendcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent configIntent = new Intent(ActivityHuabiSet.this, ActivityColorSelect.class);
                configIntent.putExtra("SelectedColor", Color.BLACK);
                ActivityLaunchThrottle.startActivityThrottled(ActivityHuabiSet.this, configIntent, 12222);
                jianbianCheckBox.setChecked(true);
            }
        });
        shaderColorText = (EditText) findViewById(R.id.shadercolortext);
        shadowColorView = (TextView) findViewById(R.id.shadowcolorview);
        zuoyouView = (ImageView) findViewById(R.id.zuoyouview);
        shangxiaView = (ImageView) findViewById(R.id.shangxiaview);
        neiwaiView = (ImageView) findViewById(R.id.neiwaiview);
        xuanzhuanView = (ImageView) findViewById(R.id.xuanzhuanview);
        zuoyoujingxiangView = (ImageView) findViewById(R.id.zuoyoujingxiangview);
        shangxiajingxiangView = (ImageView) findViewById(R.id.shangxiajingxiangview);
        zuoxiaView = (ImageView) findViewById(R.id.zuoxiaview);
        zuoxiajingView = (ImageView) findViewById(R.id.zuoxiajingview);

        // Shows every thumbnail as unselected first, then highlights the one matching the loaded
        // type. A type that matches none of the eight branches leaves nothing highlighted.
        updateShaderPreviews();
        if (shaderType == ShaderType.zuoyou) {

            zuoyouView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());
        }else if (shaderType == ShaderType.shangxia){
            shangxiaView.setImageBitmap(ShaderType.shangxia.getSelectedImage());
        }else if (shaderType == ShaderType.neiwai){
            neiwaiView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
        }else if (shaderType == ShaderType.xuanzhuan){
            xuanzhuanView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
        }else if (shaderType == ShaderType.zuoyoujingxiang){
            zuoyoujingxiangView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
        }else if (shaderType == ShaderType.shangxiajingxiang){
            shangxiajingxiangView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
        }else if (shaderType == ShaderType.zuoxia){
            zuoxiaView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
        }else if (shaderType == ShaderType.zuoxiajing){
            zuoxiajingView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());
        }


        // Saved colors start at index 2, after the enable flag and the type code.
        int[] endColorArray = Arrays.copyOfRange(shaderOptions, 2, shaderOptions.length);
        String endColorsStr = "";
        for (int i : endColorArray) {
            // Each color is prefixed with ";". For two colors A and B this gives ";A;B", and
            // substring(1) below turns that into "A;B".
            endColorsStr = endColorsStr + ";" + ColorCodec.toColorString(i);
        }
        // With no saved colors, the string would be empty and substring(1) would fail, so
        // "#ffffff" is supplied as the single default.
        if (endColorsStr.isEmpty()) endColorsStr += ";#ffffff";
        shaderColorText.setText(endColorsStr.substring(1));
        shadowColorView.setText(ColorCodec.toColorString(shadowColor));
        // Each of the eight thumbnail handlers resets all previews, records its type in
        // shaderType, shows its own selected image and ticks jianbianCheckBox.
        zuoyouView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.zuoyou;
                zuoyouView.setImageBitmap(ShaderType.zuoyou.getSelectedImage());

                jianbianCheckBox.setChecked(true);
            }
        });
        shangxiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.shangxia;
                shangxiaView.setImageBitmap(ShaderType.shangxia.getSelectedImage());

                jianbianCheckBox.setChecked(true);
            }
        });
        neiwaiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.neiwai;

                neiwaiView.setImageBitmap(ShaderType.neiwai.getSelectedImage());
                jianbianCheckBox.setChecked(true);
            }
        });
        xuanzhuanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.xuanzhuan;

                xuanzhuanView.setImageBitmap(ShaderType.xuanzhuan.getSelectedImage());
                jianbianCheckBox.setChecked(true);
            }
        });
        zuoyoujingxiangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.zuoyoujingxiang;

                zuoyoujingxiangView.setImageBitmap(ShaderType.zuoyoujingxiang.getSelectedImage());
                jianbianCheckBox.setChecked(true);
            }
        });
        shangxiajingxiangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.shangxiajingxiang;

                shangxiajingxiangView.setImageBitmap(ShaderType.shangxiajingxiang.getSelectedImage());
                jianbianCheckBox.setChecked(true);
            }
        });
        zuoxiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.zuoxia;

                zuoxiaView.setImageBitmap(ShaderType.zuoxia.getSelectedImage());
                jianbianCheckBox.setChecked(true);
            }
        });
        zuoxiajingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShaderPreviews();
                shaderType = ShaderType.zuoxiajing;

                zuoxiajingView.setImageBitmap(ShaderType.zuoxiajing.getSelectedImage());
                jianbianCheckBox.setChecked(true);
            }
        });
        pianyixText = (EditText) findViewById(R.id.pianyixtext);
        // One four-character length filter is shared by the two offset fields and the size field.
        // The offsets accept a minus sign, so "-999" fits, while the size accepts digits only, up
        // to "9999".
        InputFilter[] filters = {new InputFilter.LengthFilter(4)};
        pianyixText.setFilters(filters);
        pianyixText.setInputType(InputType.TYPE_CLASS_NUMBER);
        pianyixText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        pianyiyText = (EditText) findViewById(R.id.pianyiytext);
        pianyiyText.setFilters(filters);
        pianyiyText.setInputType(InputType.TYPE_CLASS_NUMBER);
        pianyiyText.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
        shadowSizeText = (EditText) findViewById(R.id.shadowsizetext);
        shadowSizeText.setFilters(filters);
        shadowSizeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        shadowSizeText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));


        // These texts are set before the watchers below are attached, so loading saved values does
        // not tick yinyingCheckBox. This matters because that checkbox field is still unassigned
        // at this point.
        pianyixText.setText(String.valueOf(shadowOptions[2]));
        pianyiyText.setText(String.valueOf(shadowOptions[3]));
        shadowSizeText.setText(String.valueOf(shadowOptions[4]));

        View shadowcolorview = findViewById(R.id.selectshadowcolor);
        // Opens the picker preset to the current shadow color under request 12223 and ticks
        // yinyingCheckBox right away, before any color comes back.
        shadowcolorview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityHuabiSet.this, ActivityColorSelect.class);
                intent.putExtra("SelectedColor", shadowColor);
                startActivityForResult(intent, 12223);
                yinyingCheckBox.setChecked(true);
            }
        });
        shadowcolorview.setOnTouchListener(new TouchAlphaListener(shadowcolorview));

        ((TextView) findViewById(R.id.okbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the rounding and smoothing flags as two lines, each "1" or "0", in the
                // same order loadRoundedOptions reads them.
                boolean yuanxingSet = yuanxingCheckBox.isChecked();
                boolean pinghuaSet = pinghuaCheckBox.isChecked();
                String pathPrefix = SettingsLoader.folder;
                String[] writeData = {yuanxingSet ? "1" : "0", pinghuaSet ? "1" : "0"};
                SAFFile saveFile = new SAFFile(SettingsLoader.folder + "roundpinghua.opt");
                FileUtils.writeLines(saveFile, writeData);

                boolean shaderEnable = jianbianCheckBox.isChecked();
                ShaderType selectedShader = shaderType;
                // The color text is parsed and then each value is rewritten through toColorString,
                // so shader.opt holds normalized color strings after the enable flag and the type
                // code. This gives it the same layout that onCreate reads back starting at index
                // 2.
                String rawShaderColors = shaderColorText.getText().toString();
                int[] shaderColorValues = ColorCodec.parseColors(rawShaderColors);
                ArrayList<String> dataContainer = new ArrayList<>();
                dataContainer.add(shaderEnable ? "1" : "0");
                dataContainer.add(String.valueOf(selectedShader.type()));
                for (int i : shaderColorValues) {
                    dataContainer.add(ColorCodec.toColorString(i));
                }
                String[] shaderArray = dataContainer.toArray(new String[0]);
                SAFFile fileObj = new SAFFile(SettingsLoader.folder + "shader.opt");
                FileUtils.writeLines(fileObj, shaderArray);

                // The offsets and size are converted by ColorCodec.parseNumber and written in the
                // five-line layout that onCreate reads from shadowOptions.
                boolean shadowEnable = yinyingCheckBox.isChecked();
                String xOffset = pianyixText.getText().toString();
                int offsetX = ColorCodec.parseNumber(xOffset);
                String offsetYraw = pianyiyText.getText().toString();
                int offsetY = ColorCodec.parseNumber(offsetYraw);
                String sizeText = shadowSizeText.getText().toString();
                int size = ColorCodec.parseNumber(sizeText);
                String[] shadowDataRaw = new String[]{
                        shadowEnable ? "1" : "0",
                        ColorCodec.toColorString(shadowColor),
                        String.valueOf(offsetX),
                        String.valueOf(offsetY),
                        String.valueOf(size)
                };
                SAFFile shadowFile = new SAFFile(SettingsLoader.folder + "shadow.opt");
                FileUtils.writeLines(shadowFile, shadowDataRaw);

                boolean mohuEnable = mohuCheckBox.isChecked();
                int mohuShape = mohuIndex;
                // An empty radius field or a number too large for an int makes Integer.valueOf
                // throw, so the radius falls back to 10. For example, "" is saved as 10 and "25"
                // is saved as 25.
                String mohuParams = mohuBanjingText.getText().toString();
                int radius;
                try {
                    radius = Integer.valueOf(mohuParams);
                } catch (Exception ex) {
                    radius=10;
                }
                String[] mohuDataRaw = new String[]{
                        mohuEnable ? "1" : "0",
                        String.valueOf(mohuShape),
                        String.valueOf(radius)
                };
                SAFFile mohuFile = new SAFFile(SettingsLoader.folder + "mohu.opt");
                FileUtils.writeLines(mohuFile, mohuDataRaw);
                // The result intent carries no extras, so the caller only learns that the settings
                // files were rewritten and must reload them itself.
                ActivityHuabiSet.this.setResult(RESULT_OK, new Intent());
                ActivityHuabiSet.this.finish();
            }
        });
        ((TextView) findViewById(R.id.cancelbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without calling setResult, so the caller gets the default cancelled
                // result and no file is written.
                ActivityHuabiSet.this.finish();
            }
        });


        // Gives the four blur choices preview images for styles 1 to 4, matching the index values
        // 1 to 4 that their click handlers store in mohuIndex.
        findViewById(R.id.mohuimage1).setBackground(new BitmapDrawable(getResources(), createMohuPreview(1)));
        findViewById(R.id.mohuimage2).setBackground(new BitmapDrawable(getResources(), createMohuPreview(2)));
        findViewById(R.id.mohuimage3).setBackground(new BitmapDrawable(getResources(), createMohuPreview(3)));
        findViewById(R.id.mohuimage4).setBackground(new BitmapDrawable(getResources(), createMohuPreview(4)));
        mohuView1 = findViewById(R.id.mohuview1);
        mohuView2 = findViewById(R.id.mohuview2);
        mohuView3 = findViewById(R.id.mohuview3);
        mohuView4 = findViewById(R.id.mohuview4);

        // Each of the four blur handlers clears all highlights, marks its own view in red, stores
        // its index and ticks mohuCheckBox.
        mohuView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetMohuBackgrounds();
                mohuView1.setBackgroundColor(Color.RED);
                mohuIndex = 1;
                mohuCheckBox.setChecked(true);
            }
        });

        mohuView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetMohuBackgrounds();
                mohuView2.setBackgroundColor(Color.RED);
                mohuIndex = 2;

                mohuCheckBox.setChecked(true);
            }
        });

        mohuView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetMohuBackgrounds();
                mohuView3.setBackgroundColor(Color.RED);
                mohuIndex = 3;

                mohuCheckBox.setChecked(true);
            }
        });

        mohuView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetMohuBackgrounds();
                mohuView4.setBackgroundColor(Color.RED);
                mohuIndex = 4;

                mohuCheckBox.setChecked(true);
            }
        });
        // This field has digits-only input but no length filter, unlike the offset and size
        // fields. The OK handler's fallback to 10 covers values that do not parse.
        mohuBanjingText = (EditText) findViewById(R.id.mohubanjingview);
        mohuBanjingText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mohuBanjingText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // The saved index replaces the field's default of 1. A saved value outside 1 to 4
        // highlights nothing, but it is still written back unchanged when OK is pressed.
        resetMohuBackgrounds();
        int[] mohuOptions = SettingsLoader.loadBlurOptions();
        mohuIndex = mohuOptions[1];
        if (mohuIndex == 1) {
            mohuView1.setBackgroundColor(Color.RED);
        }
        if (mohuIndex == 2) {
            mohuView2.setBackgroundColor(Color.RED);
        }
        if (mohuIndex == 3) {
            mohuView3.setBackgroundColor(Color.RED);
        }
        if (mohuIndex == 4) {
            mohuView4.setBackgroundColor(Color.RED);
        }
        // Set before its watcher is attached, so loading the saved radius does not tick
        // mohuCheckBox.
        mohuBanjingText.setText(String.valueOf(mohuOptions[2]));
        // Editing the x offset, the y offset or the size marks the shadow as enabled.
        pianyixText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                yinyingCheckBox.setChecked(true);
            }
        });
        pianyiyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                yinyingCheckBox.setChecked(true);
            }
        });
        shadowSizeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                yinyingCheckBox.setChecked(true);
            }
        });
        // Editing the blur radius marks the blur as enabled.
        mohuBanjingText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mohuCheckBox.setChecked(true);
            }
        });
        // Editing the shader color list, whether by typing or by a picker result appended in
        // onActivityResult, marks the shader as enabled.
        shaderColorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                jianbianCheckBox.setChecked(true);
            }
        });
        // The checkboxes are looked up here, after every setText in onCreate. Their saved states
        // are applied last, so no earlier step can overwrite them, and the watchers only fire on
        // later edits.
        yinyingCheckBox = (CheckBox) findViewById(R.id.yinyingcheckbox);
        jianbianCheckBox = (CheckBox) findViewById(R.id.jianbiancheckbox);
        mohuCheckBox = (CheckBox) findViewById(R.id.mohucheckbox);
        jianbianCheckBox.setChecked(shaderOptions[0] == 1);
        yinyingCheckBox.setChecked(shadowOptions[0] == 1);
        mohuCheckBox.setChecked(mohuOptions[0] == 1);
    }

    /**
     * Holds the selected blur style, from 1 to 4. It is replaced by the saved value in onCreate
     * and by the blur click handlers, and written to mohu.opt on OK.
     */
    public int mohuIndex=1;
    public EditText mohuBanjingText;
    public View mohuView1;
    public View mohuView2;
    public View mohuView3;
    public View mohuView4;
    public EditText shadowSizeText;
    public EditText pianyiyText;
    public EditText pianyixText;

    /**
     * Holds the gradient type currently selected. It is loaded via ShaderType.getType, changed by
     * the thumbnail handlers and saved as type() on OK.
     */
    public ShaderType shaderType;
    public static final int DEFAULT_POS = 0;
}
