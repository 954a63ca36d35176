package app.ui;

import android.os.Message;

/**
 * 用于ProgressDialog超时设置/处理的Thread类
 * 
 * 
 */
public final class TimeoutThread extends Thread {

	/**
	 * 超时时间
	 */
	public final int timeoutMillis;

	/**
	 * ProgressDialog
	 */
	public final ProgressDialog dialog;

	/**
	 * 用一定的超时时间和一个ProgressDialog构造一个TimeoutThread
	 * 
	 * @param progressDialog
	 */
	public TimeoutThread(ProgressDialog progressDialog) {
		super();
		dialog = progressDialog;
		timeoutMillis = 5000;
	}

	/**
	 * 超时后发送一个消息,收到后调用ProgressDialog的cancel方法
	 */
	@Override
	public final void run() {
		try {
			// Closes the dialog after 5000 ms. If the sleep is interrupted, no message is sent and
			// running stays true.
			sleep(timeoutMillis);
			// Cleared before the message is posted, so the finish listener may start a new timeout.
			dialog.running = false;
			dialog.handler.sendMessage(new Message());
		} catch (Exception e) {
		}
	}
}
