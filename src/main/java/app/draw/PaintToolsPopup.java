/*
 * Builds the paint tools popup from a landscape or portrait layout and wires each tool button to
 * its own click listener, all built with this popup. Some buttons also get a TouchAlphaListener
 * for press feedback. The popup wraps its content, is focusable and closes when touched outside.
 * After wiring, the label that belongs to the current tool is turned red; the tool is found by the
 * simple name of its class, and some tools use a flag to choose between two labels.
 */
package app.draw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.TouchAlphaListener;
import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;

public abstract class PaintToolsPopup extends PopupWindow
{
    /**
     * currTool is the active tool, used only for the red highlight; isHengping chooses the layout.
     */
    public PaintToolsPopup(final ActivityMain context, final PaintTool currTool,boolean isHengping)
    {
        final LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts must contain every id looked up below, because findViewById results are
        // used without null checks.
        final View view = inflater.inflate(isHengping?R.layout.menu_paint_tools_heng:R.layout.menu_paint_tools, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置contentView
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes the key focus, so the back key closes it before it reaches the
        // activity.
        setFocusable(true);
        // 设置弹框是否可点击
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹框的背景
        setBackgroundDrawable(dw);

        // 设置弹框弹出和退出时的动画效果
        setAnimationStyle(R.style.AnimationPreview);
        

        // 设置监听
        view.findViewById(R.id.quxianbuttonvv).setOnClickListener(
                new OpenCurveClickListener(this));
        // The curve, line, rectangle, oval and filled-shape buttons get a click listener only,
        // with no TouchAlphaListener.
        view.findViewById(R.id.quxian2buttonvv).setOnClickListener(
                new ClosedCurveClickListener(this));
        view.findViewById(R.id.zhixianbuttonvv).setOnClickListener(
                new LineSelectListener(this));
        view.findViewById(R.id.juxingbuttonvv).setOnClickListener(
                new RectSelectListener(this));
        view.findViewById(R.id.yuanxingbuttonvv).setOnClickListener(
                new YuanxingClickListener(this));
        view.findViewById(R.id.shixinjuxingbuttonvv).setOnClickListener(
                new FilledRectSelectListener(this));
        view.findViewById(R.id.shixinyuanxingbuttonvv).setOnClickListener(
                new FilledOvalSelectListener(this));
        // aa is reused for the next view; the listeners keep their own view reference, so
        // reassigning the variable does not move them.
        View aa = view.findViewById(R.id.tiquyansebuttonvv);
        aa.setOnClickListener(new EyedropperSelectListener(this));
        aa.setOnTouchListener(new TouchAlphaListener(aa));
        aa = view.findViewById(R.id.wenzibuttonvv);
        aa.setOnClickListener(new AddTextClickListener(this));
        aa.setOnTouchListener(new TouchAlphaListener(aa));
        // The spray and both eraser buttons, like the shape buttons above, have no press feedback.
        view.findViewById(R.id.youqitongbuttonvv).setOnClickListener(
                new YouqitongClickListener(this));
        view.findViewById(R.id.xiaochubuttonvv).setOnClickListener(
                new OpenEraserClickListener(this));
        view.findViewById(R.id.xiaochu2buttonvv).setOnClickListener(
                new ClosedEraserClickListener(this));
        final View aa1 = view.findViewById(R.id.jianqievv);
        aa1.setOnTouchListener(new TouchAlphaListener(aa1));
        // The cut, copy, adjust, invert and transparency buttons each get both a click listener
        // and press feedback.
        aa1.setOnClickListener(new CutClickListener(this));
        final View aa2 = view.findViewById(R.id.fuzhivv);
        aa2.setOnTouchListener(new TouchAlphaListener(aa2));
        
        aa2.setOnClickListener(new CopyClickListener(this));
        final View aa3 = view.findViewById(R.id.lvjingviewvv);
        aa3.setOnTouchListener(new TouchAlphaListener(aa3));
        aa3.setOnClickListener(new ShowAdjustDialogListener(this));
        final View aa4 = view.findViewById(R.id.fanseviewvv);
        aa4.setOnClickListener(new InvertClickListener(this));
        aa4.setOnTouchListener(new TouchAlphaListener(aa4));
        final View aa5 = view.findViewById(R.id.toumingduviewvv);
        aa5.setOnClickListener(new ShowTransparencyDialogListener(this));
        aa5.setOnTouchListener(new TouchAlphaListener(aa5));
        

        // The remaining views, from niuqu to reset, follow the same pattern of a click listener
        // plus a TouchAlphaListener.
        final View aa6 = view.findViewById(R.id.niuquviewvv);
        aa6.setOnClickListener(new MeshResetListener(this));
        aa6.setOnTouchListener(new TouchAlphaListener(aa6));
        final View aa7 = view.findViewById(R.id.koutuviewvv);
        aa7.setOnClickListener(new CornerColorListener(this));
        aa7.setOnTouchListener(new TouchAlphaListener(aa7));

        final View aa8 = view.findViewById(R.id.sumiaoviewvv);
        aa8.setOnClickListener(new ShowSketchDialogListener(this));
        aa8.setOnTouchListener(new TouchAlphaListener(aa8));

        final View aa9 = view.findViewById(R.id.tupianbuttonvv);
        aa9.setOnClickListener(new InsertPictureClickListener(this));
        aa9.setOnTouchListener(new TouchAlphaListener(aa9));
        final View aa10 = view.findViewById(R.id.resetviewvv);
        aa10.setOnClickListener(new ResetClickListener(this));
        aa10.setOnTouchListener(new TouchAlphaListener(aa10));
        
        // 当前工具对应的按钮文字标红
        if (currTool.getClass().getSimpleName()
            .equals(BaseShape.class.getSimpleName()))
        {
            // The highlight is an else-if chain comparing getSimpleName, so only an exact class
            // match counts. A subclass of one of these tools matches no branch and leaves every
            // label in its default colour, while a different class with the same simple name would
            // pass the test and throw at its cast. For BaseShape, hidden true turns fuzhi red and
            // false turns jianqie red.
            if(((BaseShape) currTool).hidden)
                ((TextView) view.findViewById(R.id.fuzhi))
                    .setTextColor(Color.RED);
            else
                ((TextView) view.findViewById(R.id.jianqie))
                    .setTextColor(Color.RED);
      
        }
        else if (currTool.getClass().getSimpleName()
            .equals(FreehandStroke.class.getSimpleName()))
        {
            // A FreehandStroke with closed set turns quxian2button red, otherwise quxianbutton,
            // which mirrors the two curve buttons wired to ClosedCurveClickListener and
            // OpenCurveClickListener. The branches after it each turn one fixed label red.
            if(((FreehandStroke) currTool).closed)
                ((TextView) view.findViewById(R.id.quxian2button))
                    .setTextColor(Color.RED);
            else
                ((TextView) view.findViewById(R.id.quxianbutton))
                    .setTextColor(Color.RED);
      
        }
        else if (currTool.getClass().getSimpleName()
                .equals(LineShape.class.getSimpleName()))
            {
                ((TextView) view.findViewById(R.id.zhixianbutton))
                    .setTextColor(Color.RED);
               
          
            }
        else if (currTool.getClass().getSimpleName()
            .equals(RectShape.class.getSimpleName()))
        {
            ((TextView) view.findViewById(R.id.juxingbutton))
                .setTextColor(Color.RED);
      
        }
        else if (currTool.getClass().getSimpleName()
            .equals(OvalShape.class.getSimpleName()))
        {
            ((TextView) view.findViewById(R.id.yuanxingbutton))
                .setTextColor(Color.RED);
       
      
        }
        else if (currTool.getClass().getSimpleName()
            .equals(FilledRectShape.class.getSimpleName()))
        {
            ((TextView) view.findViewById(R.id.shixinjuxingbutton))
                .setTextColor(Color.RED);
      
        }
        else if (currTool.getClass().getSimpleName()
            .equals(FilledOvalShape.class.getSimpleName()))
        {
            ((TextView) view.findViewById(R.id.shixinyuanxingbutton))
                .setTextColor(Color.RED);
      
        }
        else if (currTool.getClass().getSimpleName()
            .equals(DrawShapeYouqitong.class.getSimpleName()))
        {
            ((TextView) view.findViewById(R.id.youqitongbutton))
                .setTextColor(Color.RED);
      
        }
        else if (currTool.getClass().getSimpleName()
            .equals(EyedropperTool.class.getSimpleName()))
        {
            ((TextView) view.findViewById(R.id.tiquyansebutton))
                .setTextColor(Color.RED);
        }
        else if (currTool.getClass().getSimpleName()
            .equals(MagicSelectTool.class.getSimpleName()))
        {
            // MagicSelectTool also backs two buttons, chosen by closed.
            if(((MagicSelectTool) currTool).closed)
                ((TextView) view.findViewById(R.id.xiaochu2button))
                    .setTextColor(Color.RED);
            else
                ((TextView) view.findViewById(R.id.xiaochubutton))
                    .setTextColor(Color.RED);
        }
        
    }

}
