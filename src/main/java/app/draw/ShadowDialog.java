/*
 * An abstract dialog that edits one effect configuration. The configuration holds a source box
 * with a start point and a size, an output size with optional stretch and ratio lock, three
 * rotations, corner rounding, a shadow, three blur levels and an opacity. The constructor fills
 * the controls from an EffectSettings object and wires listeners that keep linked controls in
 * step. Edits to the source box refresh the fullscreen box and the output size, the width and
 * height watchers keep the ratio, and the opacity text and seek bar mirror each other under the
 * syncing flag. OK closes the dialog, copies the control values into EffectSettings.getInstance()
 * through saveSettings, then calls the subclass's onConfirmAction; Cancel closes it and calls
 * onCancelAction.
 */
package app.draw;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;
import app.ui.ActivityLaunchThrottle;
import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;
import color.ColorCodec;

/**
 * Subclasses supply the two actions and may override getLayoutId; the layout must hold the view
 * ids that the constructor looks up.
 */
public abstract class ShadowDialog extends Dialog implements View.OnClickListener
{
	/** 文本框：Z轴旋转角度。 */
	public TextView zRotationText;
	/** 文本框：X轴旋转角度。 */
	public TextView xRotationText;
	/** 文本框：Y轴旋转角度。 */
	public TextView yRotationText;

	/** 控件：圆角X。 */
	public EditText roundXText;
	/** 控件：圆角Y。 */
	public EditText roundYText;
	/** 控件：源图框宽度。 */
	public EditText srcWidthText;
	/** 控件：源图框高度。 */
	public EditText srcHeightText;
	/** 控件：起点X。 */
	public EditText startXText;
	/** 控件：起点Y。 */
	public EditText startYText;
	/** 控件：宽度结果。 */
	public EditText widthText;
	/** 控件：高度结果。 */
	public EditText heightText;
	/** 控件：偏移X。 */
	public EditText offsetXText;
	/** 控件：偏移Y。 */
	public EditText offsetYText;
	/** 控件：阴影大小。 */
	public EditText shadowSizeText;

	/** 控件：原始比例。 */
	public CheckBox originalRatioBox;
	/** 控件：拉伸。 */
	public CheckBox stretchBox;
	/** 控件：全屏。 */
	public CheckBox fullscreenBox;
	/** 控件：外部虚化。 */
	public CheckBox outerBlurBox;
	/** 控件：内部虚化。 */
	public CheckBox innerBlurBox;
	/** 控件：毛玻璃效果。 */
	public CheckBox blurBox;
	/** 控件：阴影。 */
	public CheckBox shadowBox;

	/**
	 * Labels that show the current progress of the three blur seek bars; each bar's listener
	 * writes its value here.
	 */
	public TextView outerBlurText;
	public TextView innerBlurText;
	public TextView blurText;

	/**
	 * The three blur levels, each capped at 25; a level counts only while its checkbox is checked
	 * (see the get*BlurProgress methods).
	 */
	public SeekBar outerBlurSeekBar;
	public SeekBar innerBlurSeekBar;
	public SeekBar blurSeekBar;

	/**
	 * Opacity as a decimal text from 0 to 1, mirrored by opacitySeekBar on a 0..100 scale.
	 */
	public EditText alphaText;
	public SeekBar opacitySeekBar;
	public TextView shadowColorText;
	/**
	 * ARGB shadow color, opaque black by default; the constructor, the color picker callback and
	 * loadSettings (when the preset has its shadow on) replace it.
	 */
	public int shadowColor = 0xff000000;

	/** 主Activity。 */
	public ActivityMain activity;

	/** 已经存在的编辑对象默认宽度。 */
	public int defaultSrcWidth;
	/** 已经存在的编辑对象默认高度。 */
	public int defaultSrcHeight;
	/**
	 * Start point of the edit object, clamped to 0 or more; getStartX/getStartY fall back to these
	 * when their text does not parse.
	 */
	public int defaultStartX;
	public int defaultStartY;
	/** 画布宽度。 */
	public int canvasWidth;
	/** 画布高度。 */
	public int canvasHeight;

	/** 监听宽度输入框变化。 */
	public TextWatcher widthWatcher;
	/** 监听高度输入框变化。 */
	public TextWatcher heightWatcher;

	/** 标记位，防止输入框变化导致的连锁循环调用 */
	public boolean syncing = true;

	/** 抠图选择矩形 */
	public Rect cropRect = null;

	/**
	 * 构造函数。
	 * @param activity 主Activity。
	 * @param editObject 要编辑的对象。
	 * @param canvasWidth 画布宽度。
	 * @param canvasHeight 画布高度。
	 */
	public ShadowDialog(ActivityMain activity, EffectSettings editObject, int canvasWidth, int canvasHeight)
	{
		// A null title leaves the title text from the layout in place.
		this(activity, null, editObject, canvasWidth, canvasHeight);
	}

	/**
	 * 构造函数。
	 * @param activity 主activity。
	 * @param title 标题。
	 * @param editObject 要编辑的对象。
	 * @param canvasWidth 画布宽度。
	 * @param canvasHeight 画布高度。
	 */
	public ShadowDialog(ActivityMain activity, String title, EffectSettings editObject, int canvasWidth, int canvasHeight)
	{
		super(activity, R.style.Theme_dialog);
		this.activity = activity;

		int x, y;
		// The edit object's size and offset become the defaults for the source box fields and the
		// fallbacks of the getters.
		x = editObject.width; y = editObject.height;
		defaultSrcWidth = x;
		defaultSrcHeight = y;

		x = editObject.offsetX; y = editObject.offsetY;
		defaultStartX = x;
		defaultStartY = y;
		if (defaultStartX < 0) //如果在负坐标范围，相当于先用原图宽度减掉溢出的负坐标长度
		{
			// Example: offsetX -30 with width 200 gives a default width of 170 starting at 0.
			defaultSrcWidth += x;
			defaultStartX = 0;
		}
		if (defaultStartY < 0)
		{
			defaultSrcHeight += y;
			defaultStartY = 0;
		}

		// Replaces the black default before the color label is filled further down.
		shadowColor = editObject.shadowColor;
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;

		// Must run before any findViewById call. getLayoutId runs during construction, before
		// subclass fields are initialized, so an override should return a constant.
		setContentView (getLayoutId ());

		Window window = getWindow ();
		WindowManager.LayoutParams lp = window.getAttributes ();

		float screenWidth = activity.getResources ().getDisplayMetrics ().widthPixels;
		// Dialog width is a fraction of the screen width; for example, a ratio of 0.9 on 1080 px
		// gives 972 px.
		lp.width = (int)(ScreenUtil.getDialogWidthRatio (activity) * screenWidth);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Makes the whole window slightly translucent; the transparent background lets the
		// layout's own drawable show.
		lp.alpha = 0.95f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes (lp);
		getWindow ().setBackgroundDrawableResource (android.R.color.transparent);

		View root = window.getDecorView ();
		// Touches on the decor view go to a WindowDragListener that is given this window.
		root.setOnTouchListener (new WindowDragListener (window));

		// Both buttons route to onClick below; each also gets a TouchAlphaListener bound to
		// itself.
		TextView okButton = (TextView)findViewById (R.id.okbutton);
		okButton.setOnClickListener (this);
		okButton.setOnTouchListener (new TouchAlphaListener (okButton));

		TextView cancelButton = (TextView)findViewById (R.id.cancelbutton);
		cancelButton.setOnClickListener (this);
		cancelButton.setOnTouchListener (new TouchAlphaListener (cancelButton));

		if (title != null)
		{
			TextView titleView = (TextView)findViewById (R.id.titletext);
			titleView.setText (title);
		}

		View getbackText = (View)findViewById (R.id.getbacktext);
		// INVISIBLE keeps the link's space in the layout; the click rechecks hasSavedSettings
		// before restoring.
		getbackText.setVisibility (hasSavedSettings ()? View.VISIBLE: View.INVISIBLE);
		getbackText.setOnClickListener (new View.OnClickListener ()
		{
			public void onClick (View v)
			{
				if (hasSavedSettings ())
					loadSettings ();
			}
		});

		fullscreenBox = (CheckBox)findViewById (R.id.fullscreenbox);
		if (fullscreenBox != null)
		{
			// A user check fills 0, 0 and the canvas size. Each of those four setText calls fires
			// a watcher that runs refreshFullscreenState, which unchecks the box until the last
			// field matches and then checks it again with syncing cleared, so the box ends checked
			// without refilling the fields.
			fullscreenBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
			{
				public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
				{
					// 勾选时自动填充全屏长宽
					if (isChecked && syncing) // 只有用户手动勾选时才执行
					{
						startXText.setText ("0");
						startYText.setText ("0");
						srcWidthText.setText (String.valueOf (ShadowDialog.this.canvasWidth));
						srcHeightText.setText (String.valueOf (ShadowDialog.this.canvasHeight));
					}
				}
			});
		}

		zRotationText = (TextView)findViewById (R.id.zrotationview);
		zRotationText.setInputType (InputType.TYPE_CLASS_NUMBER);
		// The rotation fields accept a minus sign and a decimal point; the key listener limits
		// characters, not format, so text that does not parse makes the getters return 180.
		zRotationText.setKeyListener (DigitsKeyListener.getInstance ("-.0123456789"));
		xRotationText = (TextView)findViewById (R.id.xrotationview);
		xRotationText.setInputType (InputType.TYPE_CLASS_NUMBER);
		xRotationText.setKeyListener (DigitsKeyListener.getInstance ("-.0123456789"));
		yRotationText = (TextView)findViewById (R.id.yrotationview);
		yRotationText.setInputType (InputType.TYPE_CLASS_NUMBER);
		yRotationText.setKeyListener (DigitsKeyListener.getInstance ("-.0123456789"));

		zRotationText.setText (String.valueOf (editObject.zRotation));
		xRotationText.setText (String.valueOf (editObject.xRotation));
		yRotationText.setText (String.valueOf (editObject.yRotation));

		// 输入框过滤，输入框最长4个字
		InputFilter[] filters = {new InputFilter.LengthFilter (4)};
		roundXText = (EditText)findViewById (R.id.roundxtext);
		roundXText.setFilters (filters);
		roundXText.setInputType (InputType.TYPE_CLASS_NUMBER);
		// The corner radius fields take digits only, so their values are never negative.
		roundXText.setKeyListener (DigitsKeyListener.getInstance ("0123456789"));
		roundYText = (EditText)findViewById (R.id.roundytext);
		roundYText.setFilters (filters);
		roundYText.setInputType (InputType.TYPE_CLASS_NUMBER);
		roundYText.setKeyListener (DigitsKeyListener.getInstance ("0123456789"));

		roundXText.setText (String.valueOf (editObject.roundX));
		roundYText.setText (String.valueOf (editObject.roundY));

		srcWidthText = (EditText)findViewById (R.id.srcwidthtext);
		srcWidthText.setFilters (filters);
		srcWidthText.setInputType (InputType.TYPE_CLASS_NUMBER);
		// The source size may be negative, meaning the box extends left or up from its start;
		// getCropRegion turns that into a positive size.
		srcWidthText.setKeyListener (DigitsKeyListener.getInstance ("-0123456789"));
		srcHeightText = (EditText)findViewById (R.id.srcheighttext);
		srcHeightText.setFilters (filters);
		srcHeightText.setInputType (InputType.TYPE_CLASS_NUMBER);
		srcHeightText.setKeyListener (DigitsKeyListener.getInstance ("-0123456789"));

		// Uses the defaults after the negative-offset adjustment above.
		srcWidthText.setText (String.valueOf (defaultSrcWidth));
		srcHeightText.setText (String.valueOf (defaultSrcHeight));

		startXText = (EditText)findViewById (R.id.startxtext);
		// startYText is looked up only when startXText exists in the layout.
		if (startXText != null)
		{
			startXText.setFilters (filters);
			startXText.setInputType (InputType.TYPE_CLASS_NUMBER);
			startXText.setKeyListener (DigitsKeyListener.getInstance ("-0123456789"));
			startXText.setText (String.valueOf (defaultStartX));

			startYText = (EditText)findViewById (R.id.startytext);
			startYText.setFilters (filters);
			startYText.setInputType (InputType.TYPE_CLASS_NUMBER);
			startYText.setKeyListener (DigitsKeyListener.getInstance ("-0123456789"));
			startYText.setText (String.valueOf (defaultStartY));

			// 监听起点 X
			startXText.addTextChangedListener (new TextWatcher ()
			{
				public void onTextChanged (CharSequence s, int start, int before, int count)
				{
				}
				
				public void beforeTextChanged (CharSequence s, int start, int count, int after)
				{
				}
				
				public void afterTextChanged (Editable s)
				{
					refreshFullscreenState ();
				}
			});
			// 监听起点 Y
			startYText.addTextChangedListener (new TextWatcher ()
			{
				public void onTextChanged (CharSequence s, int start, int before, int count)
				{
				}
				
				public void beforeTextChanged (CharSequence s, int start, int count, int after)
				{
				}
				
				public void afterTextChanged (Editable s)
				{
					refreshFullscreenState ();
				}
			});
		}
		// 监听源图宽度
		srcWidthText.addTextChangedListener (new TextWatcher ()
		{
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged (Editable s)
			{
				refreshFullscreenState ();
			}
		});
		// 监听源图高度
		srcHeightText.addTextChangedListener (new TextWatcher ()
		{
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged (Editable s)
			{
				refreshFullscreenState ();
			}
		});

		// The stretch and output-size controls are set up only when the layout has the width
		// field.
		widthText = (EditText)findViewById (R.id.kuandutext);
		// 拉伸、缩放
		if (widthText != null)
		{
			originalRatioBox = (CheckBox)findViewById (R.id.yuanshibilibox);
			// Checked before its listener is attached further down, so this does not run
			// updateHeightFromWidth.
			originalRatioBox.setChecked (editObject.keepOutputRatio);

			widthText.setFilters (filters);
			widthText.setInputType (InputType.TYPE_CLASS_NUMBER);
			widthText.setKeyListener (DigitsKeyListener.getInstance ("0123456789"));
			heightText = (EditText)findViewById (R.id.gaodutext);
			heightText.setFilters (filters);
			heightText.setInputType (InputType.TYPE_CLASS_NUMBER);
			heightText.setKeyListener (DigitsKeyListener.getInstance ("0123456789"));

			stretchBox = (CheckBox)findViewById (R.id.lashenbox);
			// Checking the box shows the ratio box, expands the stretch section and enables the
			// size fields. Unchecking hides and collapses them, and refreshFullscreenState copies
			// the source size back into the outputs.
			stretchBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
			{
				public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
				{
					if (ShadowDialog.this.originalRatioBox != null)
					{
						ShadowDialog.this.originalRatioBox.setVisibility (isChecked ? View.VISIBLE : View.INVISIBLE);
						ShadowDialog.this.setSectionExpanded (R.id.lashenrootview, isChecked);
					}

					// 取消勾选“拉伸”时，自动填上关闭拉伸时的宽高值
					ShadowDialog.this.setSizeInputsEnabled(isChecked);
					if (!isChecked)
					{
						refreshFullscreenState ();
					}
				}
			});

			// The listener fires only if the state changes. The next line then leaves the inputs
			// enabled only for a saved stretch.
			stretchBox.setChecked (editObject.stretch);
			// Needed because setChecked above fires the listener only on a state change, for
			// example when false stays false.
			setSizeInputsEnabled (editObject.stretch);
			if (editObject.stretch)
			{
				// The output fields take digits only, so the stored values are shown as absolute
				// values; the width watcher is not attached yet, so these writes trigger no ratio
				// update.
				widthText.setText (String.valueOf (Math.abs (editObject.outputWidth)));
				heightText.setText (String.valueOf (Math.abs (editObject.outputHeight)));
			}
			else
			{
				widthText.setText (String.valueOf (Math.abs (defaultSrcWidth)));
				heightText.setText (String.valueOf (Math.abs (defaultSrcHeight)));
			}

			// 监听“原始比例”
			originalRatioBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
			{
				public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
				{
					updateHeightFromWidth ();
				}
			});
			// 监听“高度”
			heightWatcher = new TextWatcher ()
			{
				public void onTextChanged (CharSequence s, int start, int before, int count)
				{
				}

				public void beforeTextChanged (CharSequence s, int start, int count, int after)
				{
				}

				public void afterTextChanged (Editable s)
				{
					if (stretchBox.isChecked() && originalRatioBox.isChecked())
					{
						// 更新宽度
						int x, y, valueX, valueY;
						valueX = getSrcWidth ();
						valueY = getSrcHeight ();
						x = valueX; y = valueY;
						x = Math.abs (x); y = Math.abs (y); //一定要用正数算比例，否则两个都是负数结果就错了
						float factor;
						// A zero source height falls back to a factor of 1; a zero source width
						// gives a factor of 0 and leaves the width untouched.
						if (y != 0)
							factor = (float)x / (float)y;
						else
							factor = 1;
						if (factor != 0)
						{
							float w;
							int valueH = heightText.getText ().toString ().isEmpty ()? 0: Integer.valueOf (heightText.getText ().toString ());

							if (valueH != y)
								w = (int)(valueH * factor);
							else
								w = x; // 高度不变时，直接使用原始宽度（不会丢失精度）

							// Detaching widthWatcher keeps this write from recomputing the height
							// and starting a back-and-forth loop.
							widthText.removeTextChangedListener (widthWatcher);
							widthText.setText (String.valueOf ((int)w));
							widthText.addTextChangedListener (widthWatcher);
						}
					}
				}
			};

			// 监听“宽度”
			widthWatcher = new TextWatcher ()
			{
				public void onTextChanged (CharSequence s, int start, int before, int count)
				{
				}

				public void beforeTextChanged (CharSequence s, int start, int count, int after)
				{
				}

				public void afterTextChanged (Editable s)
				{
					if (stretchBox.isChecked() && originalRatioBox.isChecked())
					{
						updateHeightFromWidth ();
					}
				}
			};
			// Attached last, so none of the initial texts above fires a ratio update.
			widthText.addTextChangedListener (widthWatcher);
			heightText.addTextChangedListener (heightWatcher);
		}

		offsetXText = (EditText)findViewById (R.id.pianyixtext);
		offsetXText.setFilters (filters);
		offsetXText.setInputType (InputType.TYPE_CLASS_NUMBER);
		// Shadow offsets may be negative; the shadow size takes digits only.
		offsetXText.setKeyListener (DigitsKeyListener.getInstance ("-0123456789"));
		offsetYText = (EditText)findViewById (R.id.pianyiytext);
		offsetYText.setFilters (filters);
		offsetYText.setInputType (InputType.TYPE_CLASS_NUMBER);
		offsetYText.setKeyListener (DigitsKeyListener.getInstance ("-0123456789"));

		shadowSizeText = (EditText)findViewById (R.id.shadowsizetext);
		shadowSizeText.setFilters (filters);
		shadowSizeText.setInputType (InputType.TYPE_CLASS_NUMBER);
		shadowSizeText.setKeyListener (DigitsKeyListener.getInstance ("0123456789"));

		// Set before the auto-check watchers exist and before shadowBox is looked up, so these
		// writes do not touch the still-null shadowBox.
		offsetXText.setText (String.valueOf (editObject.shadowOffsetX));
		offsetYText.setText (String.valueOf (editObject.shadowOffsetY));
		shadowSizeText.setText (String.valueOf (editObject.shadowSize));

		outerBlurBox = (CheckBox)findViewById (R.id.xuhuawaibutton);
		innerBlurBox = (CheckBox)findViewById (R.id.xuhuaneibutton);
		blurBox = (CheckBox)findViewById (R.id.maobolibutton);

		// Checked before their listeners exist, so no section expands here; all three are
		// collapsed at the end anyway.
		outerBlurBox.setChecked (editObject.outerBlurOn);
		innerBlurBox.setChecked (editObject.innerBlurOn);
		blurBox.setChecked (editObject.blurOn);

		outerBlurBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
		{
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
			{
				setSectionExpanded (R.id.waimohurootview, isChecked);
			}
		});
		innerBlurBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
		{
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
			{
				setSectionExpanded (R.id.neimohurootview, isChecked);
			}
		});
		blurBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
		{
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
			{
				setSectionExpanded (R.id.maomohurootview, isChecked);
			}
		});

		outerBlurText = (TextView)findViewById (R.id.waimohutext);
		innerBlurText = (TextView)findViewById (R.id.neimohutext);
		blurText = (TextView)findViewById (R.id.maomohutext);

		outerBlurSeekBar = (SeekBar)findViewById (R.id.waimohuseekbar);
		// The listener is attached before setProgress so the label follows the saved level; setMax
		// comes first because setProgress clamps to the maximum, so values above 25 become 25.
		outerBlurSeekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
		{
			public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
			{
				outerBlurText.setText (String.valueOf (progress));
			}
			
			public void onStartTrackingTouch (SeekBar seekBar)
			{
			}
			
			public void onStopTrackingTouch (SeekBar seekBar)
			{
			}
		});
		outerBlurSeekBar.setMax (25);
		outerBlurSeekBar.setProgress (editObject.outerBlur);
		innerBlurSeekBar = (SeekBar)findViewById (R.id.neimohuseekbar);
		innerBlurSeekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
		{
			public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
			{
				innerBlurText.setText (String.valueOf (progress));
			}

			public void onStartTrackingTouch (SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch (SeekBar seekBar)
			{
			}
		});
		innerBlurSeekBar.setMax (25);
		innerBlurSeekBar.setProgress (editObject.innerBlur);
		blurSeekBar = (SeekBar)findViewById (R.id.maomohuseekbar);
		blurSeekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
		{
			public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
			{
				blurText.setText (String.valueOf (progress));
			}
			
			public void onStartTrackingTouch (SeekBar seekBar)
			{
			}
			
			public void onStopTrackingTouch (SeekBar seekBar)
			{
			}
		});
		blurSeekBar.setMax (25);
		blurSeekBar.setProgress (editObject.blur);

		shadowColorText = (TextView)findViewById (R.id.shadowcolorview);
		shadowColorText.setText (ColorCodec.toColorString (shadowColor));

		View selectShadowColorButton = (View)findViewById (R.id.selectshadowcolor);
		selectShadowColorButton.setOnClickListener (new View.OnClickListener ()
		{
			public void onClick (View view)
			{
				// Opens the color picker with the current color under "SelectedColor" and request
				// code 3058, throttled through ActivityLaunchThrottle.
				Intent intent = new Intent (ShadowDialog.this.activity, ActivityColorSelect.class);
				intent.putExtra ("SelectedColor", shadowColor);
				ActivityLaunchThrottle.startActivityThrottled (ShadowDialog.this.activity, intent, 3058);
				// The activity delivers the picked color through the callback stored on it. The
				// callback updates the color and its label and turns the shadow on.
				ActivityMain.ColorPickCallback colorPickCallback = new ActivityMain.ColorPickCallback ()
				{
					@Override
					public void onColorPicked (int color)
					{
						shadowColor = color;
						shadowColorText.setText (ColorCodec.toColorString (shadowColor));
						shadowBox.setChecked (true);
					}
				};
				ShadowDialog.this.activity.colorPickCallback = colorPickCallback;
			}
		});

		// 只要改了参数就自动勾选阴影
		offsetXText.addTextChangedListener (new TextWatcher ()
		{
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}
			
			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}
			
			public void afterTextChanged (Editable s)
			{
				shadowBox.setChecked (true);
			}
		});
		offsetYText.addTextChangedListener (new TextWatcher ()
		{
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}
			
			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}
			
			public void afterTextChanged (Editable s)
			{
				shadowBox.setChecked (true);
			}
		});
		shadowSizeText.addTextChangedListener (new TextWatcher ()
		{
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged (Editable s)
			{
				shadowBox.setChecked (true);
			}
		});

		// 勾选阴影、展开下面的设置部分
		shadowBox = (CheckBox)findViewById (R.id.yinyingcheckbox);
		// Set before its listener, so the section does not expand here; it is collapsed at the
		// end.
		shadowBox.setChecked (editObject.shadowOn);
		shadowBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener ()
		{
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
			{
				setSectionExpanded (R.id.yinyingrootview, isChecked);
			}
		});

		// 透明度
		alphaText = (EditText)findViewById (R.id.alphaview);
		alphaText.setInputType (InputType.TYPE_CLASS_NUMBER);
		// Accepts digits and a point. The watcher scales by 100, so "0.35" gives progress 35. Text
		// that does not parse, such as "" or ".", leaves the seek bar unchanged.
		alphaText.setKeyListener (DigitsKeyListener.getInstance (".0123456789"));
		alphaText.addTextChangedListener (new TextWatcher ()
		{
			public void onTextChanged (CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged (CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged (Editable s)
			{
				if (ShadowDialog.this.syncing)
				{
					// Clearing syncing stops the seek bar listener from rewriting the text while
					// the user is still typing.
					ShadowDialog.this.syncing = false;
					float lon = 0;
					try
					{
						lon = Float.valueOf (ShadowDialog.this.alphaText.getText ().toString ()) * 100;
						ShadowDialog.this.opacitySeekBar.setProgress ((int)lon);
					}
					catch (Exception err)
					{
					}
					ShadowDialog.this.syncing = true;
				}
			}
		});
		opacitySeekBar = (SeekBar)findViewById (R.id.toumingseekbar);
		opacitySeekBar.setMax (100);
		opacitySeekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
		{
			@Override
			public void onStopTrackingTouch (SeekBar seekBar)
			{

			}

			@Override
			public void onStartTrackingTouch (SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
			{
				if (ShadowDialog.this.syncing)
				{
					ShadowDialog.this.syncing = false;
					// Progress 35 becomes "0.35"; syncing is cleared so the alpha watcher does not
					// feed the value back.
					ShadowDialog.this.alphaText.setText (String.valueOf ((float)progress / 100));
					ShadowDialog.this.syncing = true;
				}
			}
		});
		// Runs after both listeners are attached, so the text follows. For example, 0.8 gives
		// progress 80 and text "0.8"; the cast truncates toward zero.
		opacitySeekBar.setProgress ((int)(editObject.alpha * 100));

		// 初始时收起各设置区域; the stretch group stays open while its box is checked.
		if (originalRatioBox != null && !stretchBox.isChecked ())
		{
			originalRatioBox.setVisibility (View.INVISIBLE);
			setSectionExpanded (R.id.lashenrootview, false);
		}
		// These four sections start collapsed even when their boxes are checked; each expands only
		// when its box changes state.
		setSectionExpanded (R.id.yinyingrootview, false);
		setSectionExpanded (R.id.waimohurootview, false);
		setSectionExpanded (R.id.neimohurootview, false);
		setSectionExpanded (R.id.maomohurootview, false);

		// Neither the back key nor an outside touch closes the dialog; only the two buttons do.
		setCanceledOnTouchOutside (false);
		setCancelable (false);
	}

	/** 返回对话框布局id。 */
	public int getLayoutId()
	{
		// The default layout; subclasses may return another one that has the same ids.
		return R.layout.dialog_cut_set;
	}
	
	/** 取消输入。 */
	public abstract void onCancelAction();
	
	/** 确认输入。 */
	public abstract void onConfirmAction();
	
	/** 是否有上一次保存的设置。 */
	public boolean hasSavedSettings()
	{
		// Saved settings exist only after an earlier OK has filled cutPreset.
		return EffectSettings.cutPreset != null;
	}

	public void onClick (View view)
	{
		// Closing first resets dimAmount through cancel(). On OK, the values are then saved before
		// onConfirmAction, so the subclass reads them from EffectSettings.getInstance().
		cancel ();
		if (view.getId () == R.id.okbutton)
		{
			saveSettings ();
			onConfirmAction ();
		}
		else if (view.getId () == R.id.cancelbutton)
			onCancelAction ();
	}

	/** 保存到缓存item。 */
	public void saveSettings()
	{
		// Writes into the shared instance through the getters, each with its own fallback for text
		// that does not parse.
		EffectSettings.getInstance ().offsetX = getStartX ();
		EffectSettings.getInstance ().offsetY = getStartY ();
		EffectSettings.getInstance ().width = getSrcWidth ();
		EffectSettings.getInstance ().height = getSrcHeight ();

		EffectSettings.getInstance ().roundX = getRoundX ();
		EffectSettings.getInstance ().roundY = getRoundY ();
		EffectSettings.getInstance ().zRotation = getZRotation ();
		EffectSettings.getInstance ().xRotation = getXRotation ();
		EffectSettings.getInstance ().yRotation = getYRotation ();

		int right = 0;
		try
		{
			// Output sizes that do not parse are stored as 0 here, whereas getCropRegion replaces
			// such values with the box size.
			right = Integer.valueOf (widthText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		EffectSettings.getInstance ().outputWidth = right;
		int bottom = 0;
		try
		{
			bottom = Integer.valueOf (heightText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		EffectSettings.getInstance ().outputHeight = bottom;

		EffectSettings.getInstance ().shadowSize = getShadowSize ();
		EffectSettings.getInstance ().shadowOffsetX = getOffsetX ();
		EffectSettings.getInstance ().shadowOffsetY = getOffsetY ();

		EffectSettings.getInstance ().shadowColor = shadowColor;

		EffectSettings.getInstance ().alpha = getOpacity ();
		EffectSettings.getInstance ().stretch = isStretchEnabled ();
		EffectSettings.getInstance ().shadowOn = isShadowEnabled ();

		// Blur flags and levels are saved separately; the level getters return 0 for an unchecked
		// box, so a disabled blur saves level 0 even if its bar was moved.
		EffectSettings.getInstance ().outerBlurOn = outerBlurBox.isChecked ();
		EffectSettings.getInstance ().innerBlurOn = innerBlurBox.isChecked ();
		EffectSettings.getInstance ().blurOn = blurBox.isChecked ();

		EffectSettings.getInstance ().keepOutputRatio = originalRatioBox.isChecked ();

		EffectSettings.getInstance ().innerBlur = getInnerBlurProgress ();
		EffectSettings.getInstance ().outerBlur = getOuterBlurProgress ();
		EffectSettings.getInstance ().blur = getBlurProgress ();
	}

	/** 按源图框的比例，根据宽度计算高度。 */
	public final void updateHeightFromWidth()
	{
		// Height = width ÷ (|srcW|/|srcH|). For example, a 400×200 source with width 300 gives a
		// factor of 2 and a height of 150. A width equal to |srcW| restores |srcH| exactly, and an
		// empty width gives 0. A zero source width skips the update, and a zero source height
		// makes the height equal the width.
		int valueX = getSrcWidth ();
		int valueY = getSrcHeight ();
		valueX = Math.abs (valueX); valueY = Math.abs (valueY);
		float factor;
		if (valueY != 0)
			factor = (float)valueX / (float)valueY;
		else
			factor = 1;
		if (factor != 0)
		{
			int h;
			int valueW = widthText.getText ().toString ().isEmpty ()
				? 0 : Integer.valueOf (widthText.getText ().toString ());
			
			if (valueW != valueX)
				h = (int)(valueW / factor);
			else
				h = valueY; // 宽度不变时，直接使用原始高度（不会丢失精度）

			// heightWatcher is detached so this write does not recompute the width.
			heightText.removeTextChangedListener(heightWatcher);
			heightText.setText (String.valueOf (h));
			heightText.addTextChangedListener(heightWatcher);
		}
	}

	/** 设置宽度、高度输入框是否可编辑
	 * true  为可编辑模式,且width，height字体颜色为红色
	 * false 为不可编辑模式,且width，height字体颜色为灰色
	 */
	public final void setSizeInputsEnabled (boolean yes)
	{
		// The ratio box is also disabled and greyed (black when enabled) along with the size
		// fields.
		widthText.setEnabled(yes);
		heightText.setEnabled(yes);
		widthText.setTextColor(yes ? 0xffff0000: 0xff888888);
		heightText.setTextColor(yes ? 0xffff0000: 0xff888888);
		originalRatioBox.setTextColor(yes ? 0xff000000: 0xff888888);
		originalRatioBox.setEnabled(yes);
	}

	/** 根据当前参数，更新“全屏”勾选状态以及宽度、高度。 */
	public void refreshFullscreenState()
	{
		// Compares the text literally, so only "0" and the canvas sizes as plain decimals count;
		// "00" does not.
		boolean isWholeScreen = startXText.getText ().toString ().equals ("0")
			&& startYText.getText ().toString ().equals ("0")
			&& srcWidthText.getText ().toString ().equals (String.valueOf (canvasWidth))
			&& srcHeightText.getText ().toString ().equals (String.valueOf (canvasHeight));
		if (isWholeScreen)
		{
			// Clearing syncing keeps the fullscreen listener from refilling the four fields, which
			// would fire these watchers again. Unchecking needs no guard because the listener
			// ignores unchecked states.
			syncing = false; // 抑制接下来激发的监听逻辑
			fullscreenBox.setChecked (true);
			syncing = true;
		}
		else
		{
			fullscreenBox.setChecked (false);
		}
		// 未勾选拉伸时，宽度、高度跟随源图框
		if (!stretchBox.isChecked ())
		{
			widthText.setText (String.valueOf (Math.abs (getSrcWidth ())));
			heightText.setText (String.valueOf (Math.abs (getSrcHeight ())));
		}
		else if (originalRatioBox.isChecked ()) // 源图框更新了、且锁定了原始比例，这时要再刷一遍width和height
		{
			updateHeightFromWidth ();
		}
	}

	/** 按照指定控件id展开或收起该控件。 */
	public final void setSectionExpanded (int viewId, boolean expanded)
	{
		// Height 0 collapses the section while the view stays visible; WRAP_CONTENT restores its
		// natural height, and setLayoutParams applies the change.
		View root = (View)findViewById (viewId);
		ViewGroup.LayoutParams rootParam = root.getLayoutParams ();
		if (expanded)
			rootParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		else
			rootParam.height = 0;
		root.setLayoutParams (rootParam);
	}

	/** 是否勾选拉伸 */
	public boolean isStretchEnabled()
	{
		return stretchBox.isChecked ();
	}

	/** 是否勾选阴影 */
	public final boolean isShadowEnabled()
	{
		return shadowBox.isChecked ();
	}

	/** 刷新对话框至前一次刚点“确定”时的状态。 */
	public void loadSettings()
	{
		// Each setText fires the watchers, so fullscreen state, outputs and the opacity bar update
		// just as they would after user edits.
		if (EffectSettings.cutPreset != null)
		{
			// The crop rectangle comes from the shared instance's bounds, not from cutPreset.
			cropRect = EffectSettings.getInstance ().bounds;
			startXText.setText (String.valueOf (EffectSettings.cutPreset.offsetX));
			startYText.setText (String.valueOf (EffectSettings.cutPreset.offsetY));
			srcWidthText.setText (String.valueOf (EffectSettings.cutPreset.width));
			srcHeightText.setText (String.valueOf (EffectSettings.cutPreset.height));

			zRotationText.setText (String.valueOf (EffectSettings.cutPreset.zRotation));
			xRotationText.setText (String.valueOf (EffectSettings.cutPreset.xRotation));
			yRotationText.setText (String.valueOf (EffectSettings.cutPreset.yRotation));

			roundXText.setText (String.valueOf (EffectSettings.cutPreset.roundX));
			roundYText.setText (String.valueOf (EffectSettings.cutPreset.roundY));

			alphaText.setText (String.valueOf (EffectSettings.cutPreset.alpha));
			// When stretch is off, the outputs are left to refreshFullscreenState, which copies
			// the restored source size.
			stretchBox.setChecked (EffectSettings.cutPreset.stretch);
			if (EffectSettings.cutPreset.stretch)
			{
				originalRatioBox.setChecked (EffectSettings.cutPreset.keepOutputRatio);
				widthText.setText (String.valueOf (EffectSettings.cutPreset.outputWidth));
				heightText.setText (String.valueOf (EffectSettings.cutPreset.outputHeight));
			}

			// The shadow box is set before the shadow fields. Those fields are written only when
			// the preset's shadow is on, because their watchers would otherwise turn the shadow
			// on.
			shadowBox.setChecked (EffectSettings.cutPreset.shadowOn);

			if (EffectSettings.cutPreset.shadowOn)
			{
				shadowSizeText.setText (String.valueOf (EffectSettings.cutPreset.shadowSize));
				offsetXText.setText (String.valueOf (EffectSettings.cutPreset.shadowOffsetX));
				offsetYText.setText (String.valueOf (EffectSettings.cutPreset.shadowOffsetY));
				shadowColorText.setText (ColorCodec.toColorString (EffectSettings.cutPreset.shadowColor));
				shadowColor = EffectSettings.cutPreset.shadowColor;
			}
			// A blur level is restored only when that blur is on; otherwise the bar keeps its
			// value, which the getters ignore.
			outerBlurBox.setChecked (EffectSettings.cutPreset.outerBlurOn);
			if (EffectSettings.cutPreset.outerBlurOn)
			{
				outerBlurSeekBar.setProgress (EffectSettings.cutPreset.outerBlur);
			}
			innerBlurBox.setChecked (EffectSettings.cutPreset.innerBlurOn);
			if (EffectSettings.cutPreset.innerBlurOn)
			{
				innerBlurSeekBar.setProgress (EffectSettings.cutPreset.innerBlur);
			}
			blurBox.setChecked (EffectSettings.cutPreset.blurOn);
			if (EffectSettings.cutPreset.blurOn)
			{
				blurSeekBar.setProgress (EffectSettings.cutPreset.blur);
			}
		}
	}

	/** 获取Z轴旋转角度。 */
	public final float getZRotation()
	{
		float a;
		// 180 is returned when the text does not parse, for example when it is empty or just "-".
		a = 180;
		try
		{
			a = Float.valueOf (zRotationText.getEditableText ().toString ());
		}
		catch (Exception e)
		{
		}
		return a;
	}

	/** 获取X轴旋转角度。 */
	public final float getXRotation()
	{
		float b;
		b = 180;
		try
		{
			b = Float.valueOf (xRotationText.getEditableText ().toString ());
		}
		catch (Exception e)
		{
		}
		return b;
	}

	/** 获取Y轴旋转角度。 */
	public final float getYRotation()
	{
		float a;
		a = 180;
		try
		{
			a = Float.valueOf (yRotationText.getEditableText ().toString ());
		}
		catch (Exception e)
		{
		}
		return a;
	}

	@Override
	public final void show()
	{
		// Set after super.show() so the dim applies to the shown window; cancel() sets it back to
		// 1.0.
		super.show ();
		WindowManager.LayoutParams layoutParams = getWindow ().getAttributes ();
		layoutParams.dimAmount = 0.5F;
		getWindow ().setAttributes (layoutParams);
	}

	@Override
	public final void cancel()
	{
		super.cancel ();
		WindowManager.LayoutParams layoutParams = getWindow ().getAttributes ();
		layoutParams.dimAmount = 1.0F;
		getWindow ().setAttributes (layoutParams);
	}

	/** 获取左、上、宽、高以及输出宽、高，区域限制在画布范围内。 */
	public int[] getCropRegion()
	{
		// Returns {left, top, width, height, outputWidth, outputHeight}. The box is taken from the
		// start and source fields and clipped to the canvas.
		int left = getStartX ();
		int top = getStartY ();
		int width = getSrcWidth ();
		int height = getSrcHeight ();
		int right = 0;
		try
		{
			right = Integer.valueOf (widthText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		int bottom = 0;
		try
		{
			bottom = Integer.valueOf (heightText.getText ().toString ());
		}
		catch (Exception e)
		{
		}

		// Example: start 50 with width -80 gives left -30 and width 80; clipping on the next lines
		// then gives left 0 and width 50.
		if (width < 0) left += width; //若width<0，相当于抠图结果的图片其实在选框的左边，所以要加上这段负长度，
		if (height < 0) top += height; //同上
		width = Math.abs (width);
		height = Math.abs (height);
		if (left < 0) { width += left; left = 0; }
		// Example: start 900 with width 200 on a 1000 px canvas trims the width to 100.
		if (left + width > canvasWidth) width = canvasWidth - left;
		if (top < 0) { height += top; top = 0; }
		if (top + height > canvasHeight) height = canvasHeight - top;
		// 输出宽高未填写或不为正数时，使用选框宽高
		if (right <= 0) right = width;
		if (bottom <= 0) bottom = height;
		int[] arr = new int[] {left, top, width, height, right, bottom};
		return arr;
	}

	public final int getBlurProgress()
	{
		// 0 while the box is unchecked, whatever the bar shows; getInnerBlurProgress and
		// getOuterBlurProgress follow the same rule.
		return blurBox.isChecked ()? blurSeekBar.getProgress (): 0;
	}

	public final int getInnerBlurProgress()
	{
		return innerBlurBox.isChecked ()? innerBlurSeekBar.getProgress(): 0;
	}

	/** 圆角x */
	public final int getRoundX()
	{
		// Corner radius is 0 when the text does not parse; getRoundY does the same.
		int a = 0;
		try
		{
			a = Integer.valueOf (roundXText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		return a;
	}
	
	public final int getRoundY()
	{
		int b = 0;
		try
		{
			b = Integer.valueOf (roundYText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		return b;
	}
	
	public final int getShadowSize()
	{
		try
		{
			// Shadow size is 0 for empty text.
			return Integer.valueOf (shadowSizeText.getText ().toString ());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** 源宽度 */
	public final int getSrcWidth()
	{
		// Falls back to the default source width when the text is empty or only "-"; getSrcHeight
		// does the same.
		int c = defaultSrcWidth;
		try
		{
			c = Integer.valueOf (srcWidthText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		return c;
	}

	public final int getSrcHeight()
	{
		int d = defaultSrcHeight;
		try
		{
			d = Integer.valueOf (srcHeightText.getText ().toString ());
		}
		catch (Exception e)
		{
		}
		return d;
	}

	public final float getOpacity()
	{
		// Maps progress 0..100 to 0.0..1.0 in steps of 0.01.
		return opacitySeekBar.getProgress () / 100.0f;
	}

	/**
	 * Not final, so subclasses may override it; it falls back to the clamped default start when
	 * the text does not parse.
	 */
	public int getStartX()
	{
		int e = defaultStartX;
		try
		{
			e = Integer.valueOf (startXText.getText ().toString ());
		}
		catch (Exception e2)
		{
		}
		return e;
	}
	
	public int getStartY()
	{
		int f = defaultStartY;
		try
		{
			f = Integer.valueOf (startYText.getText ().toString ());
		}
		catch (Exception e2)
		{
		}
		return f;
	}
	
	public final int getOffsetX()
	{
		try
		{
			// Empty text or a bare "-" gives an offset of 0; getOffsetY does the same.
			return Integer.valueOf (offsetXText.getText ().toString ());
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public final int getOffsetY()
	{
		try
		{
			return Integer.valueOf (offsetYText.getText ().toString ());
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public final int getOuterBlurProgress()
	{
		return outerBlurBox.isChecked ()? outerBlurSeekBar.getProgress (): 0;
	}

}
