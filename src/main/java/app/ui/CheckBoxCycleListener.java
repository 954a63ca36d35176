/*
 * On each click, advances a MultiStateCheckBox to its next state and shows that state's background
 * resource.
 */
package app.ui;

import android.view.View;

import com.ixnelor.android.melnono.tools.MultiStateCheckBox;

public final class CheckBoxCycleListener implements View.OnClickListener {

	public final MultiStateCheckBox checkBox;
	public CheckBoxCycleListener(MultiStateCheckBox tu_xuxian) {
		checkBox = tu_xuxian;
	}

	@Override
	public final void onClick(View view) {
		checkBox.checkState++;
		// Wraps past the last resource, so with three resources the states run 0, 1, 2, 0.
		if (checkBox.checkState >= checkBox.backgroundResIds.size()) {
			checkBox.checkState = 0;
		}
		checkBox.setBackgroundResource((Integer) checkBox.backgroundResIds
				.get(checkBox.checkState));
	}

}
