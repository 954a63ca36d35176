/*
 * Modal dialog that shows agreement and privacy text in Chinese or English, with two tappable
 * links inside the message, and reports the user's choice to subclasses. The constructor sizes the
 * window and fills the texts according to MelnonoApplication.isChinese(). It joins the info and
 * tip HTML in one builder and attaches link spans at fixed offsets. show and cancel change the
 * owning activity's window rather than the dialog's own. onClick closes the dialog before calling
 * onPositiveClick or onNegativeClick.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

import app.melnono.editor.MelnonoApplication;

public abstract class PrivacyDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    /**
     * Kept so that show and cancel can change the host activity's window attributes.
     */
    public Activity activity;

    public PrivacyDialog(final Activity activity) {
        super(activity, R.style.dialog_style);
        this.activity=activity;
        setContentView(R.layout.dialog_private_next);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        final float scale = activity.getResources().getDisplayMetrics().density;
        float width =activity.getResources().getDisplayMetrics().widthPixels;
        // The width is a ScreenUtil ratio of the screen width in pixels; the height follows the
        // content and the window is centered.
        params.width = (int) (ScreenUtil.getDialogWidthRatio(activity) * width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView messagetext=((TextView) findViewById(R.id.messagetext));
        SpannableStringBuilder builder=new SpannableStringBuilder();
        String str;
        if(MelnonoApplication.isChinese()){
            ((TextView) findViewById(R.id.titletext)).setText(getContext().getString(R.string.yonghuxieyiyuyinsi));
            ((TextView) findViewById(R.id.quanxiantext)).setText(getContext().getString(R.string.shouquan));
            ((TextView) findViewById(R.id.quanxianliebiao)).setText(getContext().getString(R.string.quanxianliebiao));
            str=getContext().getString(R.string.nextinfo);
            // The info text goes first and the agreement tip is appended after it, which is why
            // the span offsets below are shifted by str.length().
            builder.append(Html.fromHtml(str));
            builder.append(Html.fromHtml(getContext().getString(R.string.agree_tip)));
        }else{
            ((TextView) findViewById(R.id.titletext)).setText(getContext().getString(R.string.yonghuxieyiyuyinsi_en));
            ((TextView) findViewById(R.id.quanxiantext)).setText(getContext().getString(R.string.shouquan_en));
            ((TextView) findViewById(R.id.quanxianliebiao)).setText(getContext().getString(R.string.quanxianliebiao_en));
            str=getContext().getString(R.string.nextinfo_en);
            builder.append(Html.fromHtml(str));
            builder.append(Html.fromHtml(getContext().getString(R.string.agree_tip_en)));
        }
        // link ranges are fixed offsets into the agreement tip that follows the info text
        if(MelnonoApplication.isChinese()){
            // Offsets are counted from str.length(), the length of the unparsed info string, and
            // the end index is exclusive. With a length of 100, the agreement link covers
            // characters 117 to 122 and the privacy link 131 to 136. Editing either string
            // resource means recomputing these numbers.
            builder.setSpan(new AgreementSpan(this),17+str.length(),17+6+str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PrivacySpan(this),31+str.length(),31+6+str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            // The English links are 14 characters long and start 54 and 99 characters past
            // str.length().
            builder.setSpan(new EnglishAgreementSpan(this),54+str.length(),54+14+str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new EnglishPrivacySpan(this),99+str.length(),99+14+str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messagetext.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        messagetext.setMovementMethod(LinkMovementMethod.getInstance());
        okButton = (TextView) findViewById(R.id.okbutton);
        okButton.setOnClickListener(this);
        TextView cancelbutton = (TextView) findViewById(R.id.cancelbutton);
        cancelbutton.setOnClickListener(this);
        cancelbutton.setOnTouchListener(new TouchAlphaListener(cancelbutton));
        okButton.setOnTouchListener(new TouchAlphaListener(okButton));
        // Outside taps and the back key are both ignored, so only the two buttons close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public abstract void onNegativeClick();
    public abstract void onPositiveClick();

    @Override
    public final void cancel() {
        super.cancel();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=1f;
        params.dimAmount = 1f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed and the activity window restored before the subclass callback runs.
        cancel();
        if(v.getId()==R.id.okbutton){
            onPositiveClick();
        }else if(v.getId()==R.id.cancelbutton){
            onNegativeClick();
        }
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // While the dialog is up, the activity window gets half alpha and half dim; cancel sets
        // both back to 1.
        params.alpha=0.5f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);
    }
}
