/*
 * Save dialog that stores a1 as activity while passing a, the settings and the full-button flag to
 * the base class; active is always true.
 */
package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;

import app.draw.EffectSettings;

public final class CanvasSaveDialog extends app.draw.BaseSaveDialog 
{
	public final ActivityMain activity;
	public final boolean active;
	public CanvasSaveDialog(ActivityMain a1,ActivityMain a,EffectSettings paintSettings,boolean showFullButton)
	{
		super(a,paintSettings,showFullButton);
		activity= a1;
		active = true;
	}
}
