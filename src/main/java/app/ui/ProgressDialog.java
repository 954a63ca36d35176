/*
 * Modal loading dialog with an animated image that closes itself after a timeout. showWithTimeout
 * shows it and starts a TimeoutThread, which waits 5000 ms, clears running and posts to handler.
 * The handler then cancels the dialog and calls finishListener. Repeat calls while running is set
 * start no second thread.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

/**
 * 进度条对话框
 * 
 * 
 */
public class ProgressDialog extends Dialog {

	/**
	 * 提示信息控件
	 */
	public TextView messageView;

	/**
	 * 读取动画控件
	 */
	public AnimationDrawable loadingAnimation;

	/**
	 * Dialog被置为不可见时的事件监听器
	 */
	public OnClickListener finishListener;

	/**
	 * Volatile because TimeoutThread clears it from its own thread while showWithTimeout reads it
	 * on the caller's.
	 */
	public volatile boolean running = false;

	/**
	 * 处理TimeoutThread发送的消息的Handler
	 */
	public Handler handler;

	/**
	 * 初始化ProgressDialog
	 * 
	 * @param context
	 */
	public ProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);

		setContentView(R.layout.dilaog_progress);

		getWindow().getAttributes().gravity = Gravity.CENTER;

		messageView = (TextView) findViewById(R.id.id_tv_loadingmsg);
		messageView.setText(getContext().getResources().getString(
				R.string.chulizhong));

		loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.loadingImageView))
				.getBackground();

		setCancelable(false);

		// The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
		// built on a thread that has one. The listener receives a null dialog and 0.
		handler = new Handler() {

			@Override
			public final void handleMessage(Message msg) {
				cancel();
				if (finishListener != null)
					finishListener.onClick(null, 0);
			}
		};
	}

	/**
	 * 显示ProgressDialog<br>
	 * 如果TimeoutThread尚未返回，<br>
	 * 不会重新设置监听器，也不会启动新的TimeoutThread
	 * 
	 * @param fl
	 *            对话框取消后执行
	 */
	public final void showWithTimeout(OnClickListener fl) {
		super.show();
		if (isShowing() && !running) {
			finishListener = fl;
			running = true;
			new TimeoutThread(this).start();
		}
	}

	/**
	 * 启动读取动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, whether focus is gained or lost.
		loadingAnimation.start();
	}

	/**
	 * 指定一个OnClickListener监听Dialog被置为不可见的事件
	 * 
	 * @param finishListener
	 */
	public void setFinishListener(OnClickListener finishListener) {
		// The handler reads this field when the timeout fires, so a pending timeout calls the
		// latest listener.
		this.finishListener = finishListener;
	}
}
