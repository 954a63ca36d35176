package gif;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame writer that saves one recorded frame as a PNG; FrameWriter.run adds the file, once
 * written, to exportedFiles, leaves activeWriters and wakes whoever waits on doneLock.
 */
public final class PngExportWriter extends GifEncoder.FrameWriter
{
	/**
	 * The lists and the lock are the caller's own objects, shared with the other writers, not
	 * copies.
	 */
	public final List<String> exportedFiles;
	public final List<PngExportWriter> activeWriters;
	public final Object doneLock;

	public PngExportWriter(GifEncoder encoder, int frameIndex, ArrayList<String> paths, List<String> exportedFiles,
			List<PngExportWriter> activeWriters, Object doneLock)
	{
		// FrameWriter is an inner class of GifEncoder, so this qualified super call ties the
		// writer to the given encoder.
		encoder.super(frameIndex, paths);
		this.exportedFiles = exportedFiles;
		this.activeWriters = activeWriters;
		this.doneLock = doneLock;
	}
}
