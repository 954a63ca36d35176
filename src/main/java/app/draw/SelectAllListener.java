/*
 * When the box is checked and the owner's selectAll is true, sets the origin fields to 0 and the
 * size fields to the initial width and height; unchecking the box leaves the fields as they are.
 */
package app.draw;

import android.widget.CompoundButton;

public final class SelectAllListener implements CompoundButton.OnCheckedChangeListener
{
	public final RectInfoDialog owner;

	@Override
	public final void onCheckedChanged(CompoundButton p1, boolean checked)
	{
		if (checked && owner.selectAll)
		{
			owner.startXText.setText("0");
			owner.startYText.setText("0");
			owner.widthText.setText(String.valueOf(owner.initialWidth));
			owner.heightText.setText(String.valueOf(owner.initialHeight));
		}
	}

	public SelectAllListener(RectInfoDialog owner)
	{
		this.owner = owner;
	}
}
