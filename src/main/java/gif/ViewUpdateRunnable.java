package gif;

/**
 * Posted to the captured view on each capture tick: invalidates it on the UI thread so the next
 * drawing cache is built from the current canvas.
 */
public final class ViewUpdateRunnable implements Runnable
{
	/**
	 * Holds the encoder, not the view, so release() taking the view away is seen here.
	 */
	public final GifEncoder encoder;

	public ViewUpdateRunnable(GifEncoder encoder)
	{
		this.encoder = encoder;
	}

	@Override
	public final void run()
	{
		// release() clears the view, and a runnable posted before that may still come.
		if (encoder.view != null)
		{
			encoder.view.invalidate();
		}
	}
}
