/*
 * Base for a modal dialog that shows a message above share, save and cancel buttons. The
 * constructor inflates the layout, sizes the window and wires all three buttons to onClick.
 * onClick closes the dialog and then calls the matching abstract handler, which a subclass
 * supplies. show and cancel adjust the window's dim amount.
 */
package app.melnono.editor;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import app.ui.ScreenUtil;
import app.ui.TouchAlphaListener;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

public abstract class ShareSaveDialog extends Dialog implements android.view.View.OnClickListener{
	
	public TextView shareButton;
	public TextView saveButton;
	public TextView cancelButton;
	
	
	public ShareSaveDialog(ActivityMain activity,String message){
		super(activity, R.style.Theme_dialog);
		final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		this.setContentView(R.layout.dialog_share_pngs);
	
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();  
        // Width is a fraction of the screen width, so 1080 pixels at a ratio of 0.8 would give
        // 864.
        params.width = (int) (dm.widthPixels*ScreenUtil.getDialogWidthRatio(activity));  
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    
        params.gravity = Gravity.CENTER;    
        window.setAttributes(params);  
		// The transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        TextView messagetext = (TextView)findViewById(R.id.messagetext);
        messagetext.setText(message);
        shareButton = (TextView)findViewById(R.id.sharebutton);
        shareButton.setText(activity.getResources().getString(R.string.yasuofenxiang));
        shareButton.setOnClickListener(this);
        cancelButton = (TextView)findViewById(R.id.cancelbutton);
        cancelButton.setText(activity.getResources().getString(R.string.quxiao));
        cancelButton.setOnClickListener(this);
        saveButton = (TextView)findViewById(R.id.savebutton);
        saveButton.setText(activity.getResources().getString(R.string.baocunxiangce));
        saveButton.setOnClickListener(this);
        shareButton.setOnTouchListener(new TouchAlphaListener(shareButton));
        cancelButton.setOnTouchListener(new TouchAlphaListener(cancelButton));
        saveButton.setOnTouchListener(new TouchAlphaListener(saveButton));
        
        // Neither an outside tap nor the back key closes the dialog, so the user closes it through
        // its buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);    
	}
	
	 @Override  
	 public void show() {  
	    super.show(); 
	    LayoutParams params = getWindow().getAttributes();  
	    // The dim is set after super.show(), once the window is showing, to half strength behind
	    // the dialog.
	    params.dimAmount = 0.5f;  
	    getWindow().setAttributes(params);  
	 }  
	   
	 @Override  
	 public void cancel() {  
	    super.cancel();  
	    LayoutParams params = getWindow().getAttributes();  
	    // After closing, dimAmount is put back to 1.
	    params.dimAmount = 1f;  
	    getWindow().setAttributes(params);  
	 } 
	 
	@Override
	public void onClick(View v) {
		// Cancelling first means the dialog is closed, and its dim reset, before any handler runs;
		// a click on any other view id only closes it.
		cancel();
		if(v.getId() == R.id.sharebutton){
			onShare();
		}else if(v.getId() == R.id.savebutton){
			onSave();
		}else if(v.getId() == R.id.cancelbutton){
			onCancel();
		}
			
	}
	
	// Called after the dialog has closed, for the button that was pressed.
	public abstract void onShare();
	public abstract void onSave();
	public abstract void onCancel();
	
	
}
