/*
 * A two-state toggle built on RelativeLayout that switches between an on and an off background
 * drawable and overlays a centered white TextView for a number. initView, run by every
 * constructor, adds the label and installs a click handler that flips checked, updates the
 * background and notifies checkedChangeListener. setChecked changes state from code without
 * notifying the listener and clears the label when unchecking, while setCheckIndex writes the
 * number.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnelor.android.melnono.R;

public class MyCheckBox extends RelativeLayout {

    public boolean checked = false;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public int onBackgroundRes;
    public int offBackgroundRes;
    public TextView indexLabel;

    public MyCheckBox(Context context) {
        super(context);
        initView();
    }

    @SuppressWarnings({"UnusedParameters", "MagicConstant"})
    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressWarnings({"UnusedParameters", "MagicConstant"})
    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // In the layout editor the label and click handler are skipped, so indexLabel stays null
        // there.
        if (isInEditMode())
            return;
        indexLabel = new TextView(getContext());
        indexLabel.setTextSize(13);
        indexLabel.setTextColor(Color.WHITE);
        indexLabel.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT size plus CENTER_IN_PARENT and centered gravity keep the number centered
        // over the whole box.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(indexLabel, layoutParams);
        onBackgroundRes = R.drawable.checkbox_on;
        offBackgroundRes = R.drawable.checkbox_off;
        // 处理点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                checked = !checked;
                if (checked)
                    setBackgroundResource(onBackgroundRes);
                else
                    setBackgroundResource(offBackgroundRes);
                // The listener receives null in place of a CompoundButton, so implementations must
                // use only the boolean argument.
                if (checkedChangeListener != null)
                    checkedChangeListener.onCheckedChanged(null, checked);
            }
        });
    }

    public interface IndexProvider {
        int getIndex();
    }

    public void setIndexDeleget(IndexProvider indexDeleget) {
    }

    public void setCheckIndex(int value) {
        indexLabel.setText(String.valueOf(value));
    }

    public void setChecked(boolean newValue) {
        checked = newValue;
        // Text is cleared only on uncheck, so checking from code keeps the last number written
        // until setCheckIndex replaces it.
        if (!checked)
            indexLabel.setText("");
        if (checked)
            setBackgroundResource(onBackgroundRes);
        else
            setBackgroundResource(offBackgroundRes);
    }
}
