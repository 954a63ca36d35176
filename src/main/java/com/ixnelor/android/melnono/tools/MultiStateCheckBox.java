/*
 * A view that shows one of several background drawables chosen by an integer state. setCheckState
 * stores the index and applies the drawable found at that position in backgroundResIds. Each
 * constructor attaches a CheckBoxCycleListener for clicks, except in the layout editor.
 */
package com.ixnelor.android.melnono.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.ui.CheckBoxCycleListener;

public class MultiStateCheckBox extends View {

    public int checkState = 0;
    /**
     * Raw list of drawable resource ids indexed by checkState; it must hold an entry for a state
     * before setCheckState is given that state, since get throws for an index outside the list.
     */
    public ArrayList backgroundResIds = new ArrayList();

    public MultiStateCheckBox(Context context) {
        super(context);
        if (!isInEditMode())
            setOnClickListener(new CheckBoxCycleListener(this));
    }

    @SuppressWarnings("UnusedParameters")
    public MultiStateCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            setOnClickListener(new CheckBoxCycleListener(this));
    }

    @SuppressWarnings("UnusedParameters")
    public MultiStateCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            setOnClickListener(new CheckBoxCycleListener(this));
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int state) {
        checkState = state;
        setBackgroundResource((int) backgroundResIds.get(state));
    }
}
