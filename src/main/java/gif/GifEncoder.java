/*
 * Captures a View as timed frames and turns each frame into the parts of an animated GIF. start()
 * runs a timer task that snapshots the view on each tick, saves the snapshot under indexFileName()
 * and records its delay and size in the static frameSizes map, whose insertion order is the frame
 * order. loadFrame() reads such a file back, or a zipped variant, as raw pixels, deletes it,
 * scales it and sets frameDelay; FrameWriter threads use it to export PNGs. To encode one frame,
 * convertToRgb() must run before quantize(), because quantize() consumes and then nulls rawRgb.
 * writeGraphicControl(), writeImageDescriptor() and encodeLzw() then write the frame to output,
 * and writeLogicalScreen() and writeNetscapeExtension() write the stream-level blocks.
 */
package gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.melnono.editor.MelnonoApplication;
import app.melnono.editor.MainCallback;
import app.melnono.editor.ResetRunnable;
import app.ui.BitmapScaler;
import app.ui.FileUtils;
import com.ixnelor.android.melnono.paint.ViewPaint;
import com.ixnelor.android.melnono.tools.file.SAFFile;
import app.io.SAFInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class GifEncoder
{
	/**
	 * Per-file frame data keyed by buffer file name: [frame time in ms divided by delayScale,
	 * bitmap width, bitmap height]. It is static, so every encoder shares it, and the constructor
	 * replaces it, which drops frames recorded by an earlier instance.
	 */
	public static LinkedHashMap<String, int[]> frameSizes = new LinkedHashMap<String, int[]>();

	
	/**
	 * Marker type only; the constructor assigns a MainCallback to the listener field, so
	 * MainCallback must implement this interface for the code to compile.
	 */
	public static interface EncoderListener{
		
	}

	/**
	 * Background thread that turns one recorded frame into a PNG next to the buffer files. run()
	 * assumes the concrete instance is a PngExportWriter, whose exportedFiles, activeWriters and
	 * doneLock fields it uses to report the result.
	 */
	public abstract class FrameWriter extends Thread
	{
		public int frameIndex = 0;
		public List<String> paths;

		public FrameWriter(int frameIndex, ArrayList<String> paths)
		{
			this.frameIndex = frameIndex;
			this.paths = paths;
		}

		@Override
		public final void run()
		{
			// Zero-padded index, e.g. frame 3 becomes "gif_index_00003.png" after pathPrefix,
			// matching the naming in indexFileName().
			String indexString = String.format("%05d", frameIndex);
			String fileName = pathPrefix + "gif_index_" + indexString + ".png";
			boolean exported = false;
			try
			{
				// loadFrame deletes the source buffer, so each frame index can be exported only
				// once.
				Bitmap b = loadFrame(frameIndex, this.paths).bitmap;
				try (FileOutputStream out = new FileOutputStream(fileName))
				{
					exported = b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				b.recycle();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// 记录导出结果并唤醒等待的线程
			PngExportWriter writer = (PngExportWriter) this;
			// Only files that compressed successfully are listed; a failure still falls through so
			// the writer is always deregistered.
			if (exported)
			{
				writer.exportedFiles.add(fileName);
			}
			// Removing itself before notifying lets a thread woken on doneLock see the updated
			// activeWriters set.
			writer.activeWriters.remove(this);
			synchronized (writer.doneLock)
			{
				writer.doneLock.notifyAll();
			}
		}
	}
	public int width;
	
	public int height;
	// 每隔多少秒多少帧
	public float framesPerSecond = 10;
	
	/**
	 * Divisor applied to each measured frame time before it is stored; 2 halves the delays, giving
	 * faster playback.
	 */
	public float delayScale = 1;

	/**
	 * When true, loadFrame maps index 0 to the last path, so frames play backwards.
	 */
	public boolean reverse = false;
	public View view;

	/**
	 * Next number handed to indexFileName(); it only grows, so file names never repeat within one
	 * recording.
	 */
	public int frameCounter = 0;
	public boolean firstFrame = true;

	/**
	 * Stays false until a captured frame has at least one non-zero pixel; leading fully
	 * transparent frames are not saved.
	 */
	public boolean hasContent = false;
    public String pathPrefix=null;
    /**
     * Held by the timer task while it reads the view's drawing cache.
     */
    public Object lock=new Object();
	
	/**
	 * Reads frame `index` (counted from the end when reverse is set), rebuilds a bitmap of the
	 * recorded size from its raw pixel bytes, deletes the file, scales to width x height if
	 * needed, and sets frameDelay. Any failure is rethrown unchecked.
	 */
	public final Frame loadFrame(int index, List<String> paths)
	{
		try
		{
			// Example with five paths and reverse: index 0 reads paths.get(4), index 4 reads
			// paths.get(0).
			String fileName = paths.get(reverse ? paths.size() - index - 1 : index);
			// The entry must exist in frameSizes, since its width and height size the bitmap that
			// receives the pixels.
			int[] fileSize = frameSizes.get(fileName);
	        int w=fileSize[1];
	        int h=fileSize[2];

			Bitmap image = null;

			// Zip variant: the bytes of every entry are appended, in order, into one buffer that
			// then holds the whole pixel array.
			if (fileName.endsWith(".bufferzip") || fileName.endsWith(".bufferzipbase"))
			{

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				FileInputStream fin = new FileInputStream(new File(fileName));
				try (ZipInputStream zin = new ZipInputStream(fin))
				{
					ZipEntry ze = null;
					while ((ze = zin.getNextEntry()) != null)
					{
						// Each entry name is resolved against /temp, and an entry whose canonical
						// path does not start with it aborts the load; nothing is written to that
						// directory.
						File temp = new File("/temp");
						File f = new File(temp, ze.getName());
						// 如果压缩后的路径和实际路径不一致，直接抛出异常
						if (!f.getCanonicalPath().startsWith(temp.getPath()))
						{
							throw new Exception("error warnning");
						}

						try
						{
							byte[] bytes = new byte[1024 * 512];
							int c;
							OutputStream os = null;
							try
							{
								// ZipInputStream.read returns -1 at the end of the current entry,
								// so this loop copies one entry and the outer loop moves to the
								// next.
								os = bos;
								while ((c = zin.read(bytes)) != -1)
								{
									os.write(bytes, 0, c);
								}

							}
							finally
							{
								if (os != null)
								{
									// Closing a ByteArrayOutputStream has no effect, so bos keeps
									// collecting the bytes of later entries.
									os.close();
									os = null;
								}
							}
						}
						catch (IOException e)
						{

							throw e;
						}
					}
				}
				catch (Exception e)
				{
					throw rethrow(e);
				}
				// The bytes must be at least width x height x bytes-per-pixel of BITMAP_CONFIG, or
				// copyPixelsFromBuffer throws.
				ByteBuffer buffer = ByteBuffer.wrap(bos.toByteArray());
				image = Bitmap.createBitmap(w, h, MelnonoApplication.BITMAP_CONFIG);
				image.copyPixelsFromBuffer(buffer);
				buffer.clear();
			}
			else
			{
				// Plain variant: the whole file is copied into memory through SAFInputStream and
				// read as raw pixels the same way.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				FileUtils.copyStream(new SAFInputStream(fileName), bos);

				ByteBuffer buffer = ByteBuffer.wrap(bos.toByteArray());
				image = Bitmap.createBitmap(w, h, MelnonoApplication.BITMAP_CONFIG);
				image.copyPixelsFromBuffer(buffer);
				buffer.clear();
			}
			// The buffer file is removed once decoded, even if the bitmap is scaled afterwards.
			SAFFile file = new SAFFile(fileName);
			file.delete();

			if (image.getWidth() != width || image.getHeight() != height)
			{
				image = BitmapScaler.scaleBitmap(width, height, image, true);
			}

			// Converts stored milliseconds to GIF hundredths of a second with integer division,
			// e.g. 105 ms becomes 10.
			frameDelay = fileSize[0] / 10;

			return new Frame(image);
		}
		catch (Throwable error)
		{
			throw rethrow(error);
		}
	}

	/**
	 * Holder for one decoded frame bitmap; the caller owns the bitmap and must recycle it.
	 */
	public final class Frame
	{
		// 一帧的图像
		public Bitmap bitmap;

		public Frame(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}
	}

	/**
	 * Clamps framesPerSecond to at most 15, with 0 meaning 15, and replaces a width or height
	 * below 1 with 320 or 240. It also resets the shared frameSizes map.
	 */
	public GifEncoder(View view, ViewPaint viewPaint, String pathPrefix, int width, int height, float framesPerSecond, float delayScale,
			boolean isReverse, MainCallback listener)
	{
		super();

		frameSizes = new LinkedHashMap<String, int[]>();

		// 最大15帧
		this.framesPerSecond = framesPerSecond;
		if(this.framesPerSecond==0) {
			this.framesPerSecond=15;
		}
		if(this.framesPerSecond>15) {
			this.framesPerSecond=15;
		}
		this.delayScale = delayScale;
		this.view = view;
		this.pathPrefix = pathPrefix;
		this.reverse = isReverse;
		this.listener = listener;
		this.width = width;
		this.height = height;

		if (this.width < 1)
		{
			this.width = 320;
		}
		if (this.height < 1)
		{
			this.height = 240;
		}
		// Set before viewPaint is assigned.
		initialized = true;
		this.viewPaint = viewPaint;

	}

	// color table
	public byte[] colorTable;

	// number of bits/pixel
	public int colorDepth;

	/**
	 * Destination for every write* method and encodeLzw; it must be set before any of them runs.
	 */
	public OutputStream output;
	public Bitmap frameBitmap;
	/**
	 * Interleaved blue, green, red bytes of the current frame, filled by convertToRgb and released
	 * by quantize.
	 */
	public byte[] rawRgb;
	// current frame
	public byte[] indexedPixels;
	public boolean transparent;
	/**
	 * Palette index written into the graphic control block; it is only recomputed by quantize when
	 * transparent is set.
	 */
	public int transparentIndex;

	/**
	 * Delay of the current frame in hundredths of a second, set by loadFrame and written by
	 * writeGraphicControl.
	 */
	public int frameDelay = 0;

	public long lastFrameTime;

	public boolean dirty = false;

	/**
	 * Marks which of the 256 palette entries at least one pixel maps to, so findColorIndex skips
	 * unused ones.
	 */
	public boolean[] colorUsed = new boolean[256];

	// size of color table
	public int colorTableBits = 7;

	/**
	 * Builds a 256-colour palette for rawRgb by training the NeuQuant network on sampled pixels.
	 * It then sorts the neurons by green, indexes them, and maps each pixel to its nearest colour,
	 * filling colorTable (RGB triples) and indexedPixels. rawRgb must hold at least one pixel.
	 */
	public final void quantize()
	{

		byte b = 0;
		int s = 10;
		NeuQuant nq = new NeuQuant(rawRgb, rawRgb.length, s);

		// 训练神经网络
		int length = rawRgb.length;
		// Images below 1509 bytes (503 pixels) are sampled at every pixel.
		if (length < 1509)
		{
			nq.sampleFactor = 1;
		}
		int sampleFactor = nq.sampleFactor;
		// Learning-rate decay divisor; with sampleFactor 10 it is 9/3+30 = 33.
		nq.alphaDecrement = (sampleFactor - 1) / 3 + 30;
		// Number of training samples, e.g. 240000 bytes at factor 10 gives 8000 samples.
		int samplePixels = length / (sampleFactor * 3);
		// Learning rate and radius shrink every delta samples, about 100 times per run; it is
		// forced to at least 1 below so the modulo never divides by zero.
		int delta = samplePixels / 100;
		int rad = 32;
		for (int i = 0; i < rad; i++)
		{
			// Neighbour weights, evaluated left to right: for i = 0, 1024*256/1024*1024 = 262144,
			// which makes the update below move the neuron by the full weight.
			nq.radiusPower[i] = (1024 - i * i) * 256 / 1024 * 1024;
		}
		// The step is three times a prime (503, 499, 491 or 487) that does not divide the pixel
		// count, so the walk through the image visits pixels spread across it instead of a short
		// cycle.
		int step = 1509;
		if (nq.pixelByteCount < 1509)
		{
			step = 3;
		}
		else if (nq.pixelByteCount % 499 != 0)
		{
			step = 1497;
		}
		else if (nq.pixelByteCount % 491 != 0)
		{
			step = 1473;
		}
		else if (nq.pixelByteCount % 487 != 0)
		{
			step = 1461;
		}
		// radius is kept times 64, so 2048 gives a neighbourhood of 32, and alpha of 1024 means a
		// full-strength move.
		int radius = 2048;
		int alpha = 1024;
		int pix = 0;
		int sampled = 0;
		while (sampled < samplePixels)
		{
			// Channels are scaled by 16 so network values keep four fractional bits during
			// training.
			int blue = (rawRgb[pix] & 0xff) << 4;
			int green = (rawRgb[pix + 1] & 0xff) << 4;
			int red = (rawRgb[pix + 2] & 0xff) << 4;

			// 找出距离最近的神经元，同时更新各神经元的偏置
			int bestDist = Integer.MAX_VALUE;
			int bestBiasDist = Integer.MAX_VALUE;
			int bestPos = -1;
			int bestBiasPos = -1;
			// For every neuron this finds the plain nearest one and the nearest after subtracting
			// its bias, then decays its frequency and raises its bias. Neurons that rarely win
			// become easier to pick.
			for (int n = 0; n < 256; n++)
			{
				int[] neuron = nq.network[n];
				int dist = Math.abs(neuron[0] - blue) + Math.abs(neuron[1] - green) + Math.abs(neuron[2] - red);
				if (dist < bestDist)
				{
					bestDist = dist;
					bestPos = n;
				}
				int biasDist = dist - (nq.bias[n] >> 12);
				if (biasDist < bestBiasDist)
				{
					bestBiasDist = biasDist;
					bestBiasPos = n;
				}
				int betaFreq = nq.frequency[n] >> 10;
				nq.frequency[n] -= betaFreq;
				nq.bias[n] += betaFreq << 10;
			}
			// The plain nearest neuron is made more frequent and penalised in bias, while the
			// bias-adjusted winner is the one moved.
			nq.frequency[bestPos] += 64;
			nq.bias[bestPos] -= 65536;

			// 将获胜的神经元向样本颜色移动
			int[] winner = nq.network[bestBiasPos];
			// Moves the winner toward the sample by alpha/1024 of the gap; at alpha 1024 it lands
			// on the sample.
			winner[0] = winner[0] - (winner[0] - blue) * alpha / 1024;
			winner[1] = winner[1] - (winner[1] - green) * alpha / 1024;
			winner[2] = winner[2] - (winner[2] - red) * alpha / 1024;

			// 半径内的相邻神经元也一起移动
			if (rad != 0)
			{
				// Neighbours run from winner-rad+1 to winner+rad-1, clipped by the -1 and 256
				// bounds to indices 0 to 255.
				int lo = bestBiasPos - rad;
				if (lo < -1)
				{
					lo = -1;
				}
				int hi = bestBiasPos + rad;
				if (hi > 256)
				{
					hi = 256;
				}
				int up = bestBiasPos + 1;
				int down = bestBiasPos - 1;
				int m = 1;
				while (up < hi || down > lo)
				{
					// Weight for distance m from the winner, divided by 262144 so the nearest
					// neighbour moves by at most alpha/1024 of the gap.
					int a = nq.radiusPower[m++];
					if (up < hi)
					{
						int[] p = nq.network[up++];
						try
						{
							p[0] = p[0] - (p[0] - blue) * a / 262144;
							p[1] = p[1] - (p[1] - green) * a / 262144;
							p[2] = p[2] - (p[2] - red) * a / 262144;
						}
						catch (Exception e)
						{
						}
					}
					if (down > lo)
					{
						int[] p = nq.network[down--];
						try
						{
							p[0] = p[0] - (p[0] - blue) * a / 262144;
							p[1] = p[1] - (p[1] - green) * a / 262144;
							p[2] = p[2] - (p[2] - red) * a / 262144;
						}
						catch (Exception e)
						{
						}
					}
				}
			}

			// Wraps by subtracting the pixel byte count rather than resetting to 0, so later
			// passes start at a different offset.
			pix += step;
			if (pix >= length)
			{
				pix -= nq.pixelByteCount;
			}
			sampled++;
			if (delta == 0)
			{
				delta = 1;
			}
			if (sampled % delta == 0)
			{
				// Example with alphaDecrement 30: alpha 1024 drops to 990; radius 2048 drops to
				// 1980, so rad stays 30.
				alpha -= alpha / nq.alphaDecrement;
				radius -= radius / 30;
				// Once rad reaches 1 or less it is set to 0, which stops the neighbour updates and
				// leaves only the winner learning.
				rad = radius >> 6;
				if (rad <= 1)
				{
					rad = 0;
				}
				for (int n = 0; n < rad; n++)
				{
					int radSquared = rad * rad;
					nq.radiusPower[n] = (radSquared - n * n) * 256 / radSquared * alpha;
				}
			}
		}

		// 去掉偏置并记录原始序号
		for (int i = 0; i < 256; i++)
		{
			// Removes the four fractional bits and records each neuron's original position, which
			// becomes its palette index.
			int[] neuron = nq.network[i];
			neuron[0] >>= 4;
			neuron[1] >>= 4;
			neuron[2] >>= 4;
			neuron[3] = i;
		}

		// 按绿色分量排序并建立索引
		int previousColor = 0;
		int startPos = 0;
		// Selection sort on green, swapping whole neurons so the original position in slot 3
		// travels with its colour.
		for (int i = 0; i < 256; i++)
		{
			int[] p = nq.network[i];
			int smallVal = p[1];
			int smallPos = i;
			for (int n = i + 1; n < 256; n++)
			{
				int value = nq.network[n][1];
				if (value < smallVal)
				{
					smallVal = value;
					smallPos = n;
				}
			}
			int[] q = nq.network[smallPos];
			if (i != smallPos)
			{
				int tmp = q[0];
				q[0] = p[0];
				p[0] = tmp;
				tmp = q[1];
				q[1] = p[1];
				p[1] = tmp;
				tmp = q[2];
				q[2] = p[2];
				p[2] = tmp;
				tmp = q[3];
				q[3] = p[3];
				p[3] = tmp;
			}
			// netIndex[g] points at the middle of the run of neurons with green g, and green
			// values with no neuron point at the start of the next run, so a lookup can start near
			// matching greens.
			if (smallVal != previousColor)
			{
				nq.netIndex[previousColor] = (startPos + i) >> 1;
				for (int n = previousColor + 1; n < smallVal; n++)
				{
					nq.netIndex[n] = i;
				}
				previousColor = smallVal;
				startPos = i;
			}
		}
		// Greens above the largest trained value all point at the last neuron.
		nq.netIndex[previousColor] = (startPos + 255) >> 1;
		for (int n = previousColor + 1; n < 256; n++)
		{
			nq.netIndex[n] = 255;
		}

		// 按原始序号生成调色板
		byte[] map = new byte[768];
		// Inverts the sort so palette entry i is the neuron that started at position i, matching
		// the p[3] values stored in indexedPixels.
		int[] index = new int[256];
		for (int i = 0; i < 256; i++)
		{
			index[nq.network[i][3]] = i;
		}
		int mapPos = 0;
		for (int i = 0; i < 256; i++)
		{
			int[] neuron = nq.network[index[i]];
			map[mapPos++] = (byte) neuron[0];
			map[mapPos++] = (byte) neuron[1];
			map[mapPos++] = (byte) neuron[2];
		}
		// At this point each palette entry is still blue, green, red, the order the network was
		// trained in.
		colorTable = map;

		// One palette index per pixel, e.g. 76800 for 320x240.
		indexedPixels = new byte[rawRgb.length / 3];

		// convert map from BGR to RGB
		for (int i = 0; i < colorTable.length; i += 3)
		{
			b = colorTable[i];
			colorTable[i] = colorTable[i + 2];
			colorTable[i + 2] = b;
			// Usage flags are cleared here and set again by the pixel mapping below.
			colorUsed[i / 3] = false;
		}
		// map image pixels to new palette
		int k = 0;
		int[] nix = new int[256];
		for (int i = 0; i < indexedPixels.length; i++)
		{
			int r = rawRgb[k++] & 0xff;
			int g = rawRgb[k++] & 0xff;
			int bb = rawRgb[k++] & 0xff;
			// 从绿色分量的索引处向两边查找最接近的颜色
			int up = nq.netIndex[g];
			int down = up - 1;
			// 1000 exceeds the largest possible sum of channel differences, 3 x 255 = 765, so the
			// first neuron checked always becomes the best match.
			int bestd = 1000;
			int j = -1;
			while (up < 256 || down >= 0)
			{
				if (up < 256)
				{
					int[] p = nq.network[up];
					int dist = p[1] - g;
					// Neurons are sorted by green, so once the green gap alone reaches bestd no
					// neuron further up can be closer.
					if (dist >= bestd)
					{
						up = 256;
					}
					else
					{
						up++;
						if (dist < 0)
						{
							dist = -dist;
						}
						int a = p[0] - r;
						if (a < 0)
						{
							a = -a;
						}
						dist += a;
						// Adds the channel differences in stages and skips the last one when the
						// partial sum already fails.
						if (dist < bestd)
						{
							a = p[2] - bb;
							if (a < 0)
							{
								a = -a;
							}
							dist += a;
							if (dist < bestd)
							{
								bestd = dist;
								j = p[3];
							}
						}
					}
				}
				if (down >= 0)
				{
					int[] p = nq.network[down];
					int dist = g - p[1];
					if (dist >= bestd)
					{
						down = -1;
					}
					else
					{
						down--;
						if (dist < 0)
						{
							dist = -dist;
						}
						int a = p[0] - r;
						if (a < 0)
						{
							a = -a;
						}
						dist += a;
						if (dist < bestd)
						{
							a = p[2] - bb;
							if (a < 0)
							{
								a = -a;
							}
							dist += a;
							if (dist < bestd)
							{
								bestd = dist;
								j = p[3];
							}
						}
					}
				}
			}
			// nix counts pixels per palette entry; findColorIndex uses it to break ties.
			colorUsed[j] = true;
			indexedPixels[i] = (byte) j;
			nix[j]++;
		}
		// Releases the RGB buffer; convertToRgb must run again before the next quantize.
		rawRgb = null;
		colorDepth = 8;
		colorTableBits = 7;

		// get closest match to transparent color if specified
		if (transparent)
		{
			// Black is chosen because convertToRgb leaves pixels with zero alpha as 0,0,0 and
			// lifts opaque black to 1,1,1.
			transparentIndex = findColorIndex(0x00000000, nix);
		}
	}

	/**
	 * Returns the used palette entry with the smallest squared RGB distance to color, preferring
	 * the more frequent entry on a tie. It returns 0 when no entry is used and -1 when there is no
	 * palette.
	 */
	public final int findColorIndex(int color, int[] nix)
	{
		if (colorTable == null)
		{
			return -1;
		}

		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = (color >> 0) & 0xff;
		int minPos = 0;
		int dist;
		int dr;
		int dg;
		int db;
		// Starts above the largest possible squared distance, 3 x 255 x 255 = 195075.
		int maxD = 0x1000000;

		for (int i = 0, len = colorTable.length; i < len; i++)
		{
			// The loop index advances inside the body: from i = 0 it reads bytes 0, 1 and 2, ends
			// at 2, and the loop's i++ moves it to 3.
			dr = r - (colorTable[i++] & 0xFF);
			dg = g - (colorTable[i++] & 0xFF);
			db = b - (colorTable[i] & 0xFF);
			dist = dr * dr + dg * dg + db * db;
			// i points at the blue byte here, so i / 3 is the entry number, e.g. 2 / 3 = 0.
			int index = i / 3;
			if (colorUsed[index] && dist <= maxD)
			{
				// 距离相同时取使用次数更多的颜色
				if (dist != maxD || nix[minPos] < nix[index])
				{
					minPos = index;
				}
				maxD = dist;
			}
		}

		return minPos;
	}

	/**
	 * 提取本帧的每个像素点信息
	 */
	public final void convertToRgb()
	{
		// Fills rawRgb with the pixels of frameBitmap in blue, green, red order and decides
		// whether the frame is transparent.
		int w = frameBitmap.getWidth();
		int h = frameBitmap.getHeight();
		if (w != this.width || h != this.height)
		{
			// The frame is drawn unscaled at the origin onto a canvas of the target size, so a
			// larger frame is cropped and a smaller one is padded with transparent pixels.
			Bitmap rescaled = Bitmap.createBitmap(width, height, MelnonoApplication.BITMAP_CONFIG);
			Canvas canvas = new Canvas(rescaled);
			canvas.drawBitmap(frameBitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
			frameBitmap = rescaled;

			w = frameBitmap.getWidth();
			h = frameBitmap.getHeight();
		}

		Bitmap bitmap = frameBitmap;
		w = bitmap.getWidth();
		h = bitmap.getHeight();
		int size = w * h;

		int[] data = new int[size];
		bitmap.getPixels(data, 0, w, 0, 0, w, h);

		// A new array starts at zero, so pixels skipped below stay 0,0,0.
		rawRgb = new byte[size * 3];

		int zeroPixelCount = 0;
		transparent = false;

		int c;
		byte r;
		byte g;
		byte b;
		for (int i = 0; i < size; i++)
		{
			c = data[i];

			if (c == 0)
			{
				zeroPixelCount++;
			}

			// Pixels whose alpha byte is 0 are skipped, leaving them at 0,0,0 for the transparent
			// colour match.
			if ((c >> 24) != 0x00)
			{
				r = (byte) ((c >> 16) & 0xff);
				g = (byte) ((c >> 8) & 0xff);
				b = (byte) (c & 0xff);
				// Opaque black becomes 1,1,1 so it never merges with transparent pixels at 0,0,0.
				if (r == 0 && g == 0 && b == 0)
				{
					rawRgb[i * 3] = rawRgb[i * 3 + 1] = rawRgb[i * 3 + 2] = 1;
				}
				else
				{

					// Stored blue first because quantize reads byte 0 of each triple as blue.
					rawRgb[i * 3] = b;
					rawRgb[i * 3 + 1] = g;
					rawRgb[i * 3 + 2] = r;
				}
			}
		}

		// 值为0的点所占的比例
		double zeroPixelPercent = ((double) (zeroPixelCount * 100)) / size;
		// More than 4% fully zero pixels marks the frame transparent, e.g. over 3072 of 76800
		// pixels for 320x240.
		if (zeroPixelPercent > 4)
		{
			transparent = true;
		}
		else
		{
			transparent = false;
		}

	}

	public final String indexFileName(int i)
	{
		// Example: frame 7 becomes pathPrefix + "gif_index_00007.buffer"; loadFrame later looks
		// the same name up in frameSizes.
		return pathPrefix + "gif_index_" + String.format("%05d", i) + ".buffer";
	}

	public Timer timer;
	public ViewPaint viewPaint;

	/**
	 * Writes the graphic control extension for the next image; quantize must run first so
	 * transparent and transparentIndex describe this frame.
	 */
	public final void writeGraphicControl()
	{
		try
		{
			output.write(0x21); // extension introducer
			output.write(0xf9); // graphics control label
			output.write(0x04); // block size

			int disposalFlag;
			int transparentColorFlag;

			/**
			 * 如果是默认是关闭的，则每帧叠加，如果开启，则每帧独立
			 */
			if (transparent)
			{
				// Disposal 2 clears the frame's area before the next frame; the packed byte
				// becomes (2 << 2) | 1 = 9.
				disposalFlag = 2;
				transparentColorFlag = 1;
			}
			else
			{
				disposalFlag = 0;
				transparentColorFlag = 0;
			}

			// packed fields
			output.write(0 | // 1-3 reserved
					(disposalFlag << 2) | // 4-6 disposal method
					0 | // 7 user input
					transparentColorFlag // 8 transparent color flag
			);

			// Written little-endian through writeShort; a delay of 10 gives 0x0A 0x00.
			writeShort(frameDelay); // delay x 1/100th of a second
			output.write(transparentIndex); // transparent color index
			output.write(0); // block terminator
		}
		catch (Throwable error)
		{
			throw rethrow(error);
		}
	}

	public boolean useGlobalTable = true;

	public final void writeImageDescriptor()
	{
		try
		{
			output.write(0x2c); // image separator
			writeShort(0); // image left position
			writeShort(0); // image top position
			writeShort(width); // image width
			writeShort(height); // image height

			// packed fields
			if (useGlobalTable)
			{
				// A packed byte of 0 means no local table, so the decoder uses the global one.
				output.write(0); // use global color table
			}
			else
			{
				// color table
				output.write(0x80 | // 1 local color table 1=yes
						0 | // 2 interlace - 0=no
						0 | // 3 sorted - 0=no
						0 | // 4-5 reserved
						colorTableBits // 6-8 size of color table
				);

			}
		}
		catch (Throwable error)
		{
			throw rethrow(error);
		}
	}

	/**
	 * Writes the logical screen descriptor, which must directly follow the GIF signature, and
	 * announces a global colour table.
	 */
	public final void writeLogicalScreen()
	{
		try
		{
			writeShort(width); // logical screen width
			writeShort(height); // logical screen height

			// 0x80 | 7 | 0x70 = 0xF7: a global table of 2^(7+1) = 256 entries with 8-bit colour
			// resolution.
			output.write(0x80 | // 1 use global color table
					colorTableBits | // 2-4 size of global color table
					0x70 | // 5-7 color resolution - 1
					0x00 // 8 sort flag
			);

			output.write(0x00); // background color index
			output.write(0x00); // pixel aspect ratio - no aspect ratio included
		}
		catch (Throwable error)
		{
			throw rethrow(error);
		}
	}

	/**
	 * Passed through writeShort, so the default -1 goes out as 0xFF 0xFF, a count of 65535.
	 */
	public int loopCount = -1;

	/**
	 * Writes the application extension that carries the loop count; it goes after the logical
	 * screen block and its colour table, before the first image.
	 */
	public final void writeNetscapeExtension()
	{
		try
		{
			output.write(0x21); // extension introducer
			output.write(0xff); // app extension label
			output.write(11); // block size
			for (int i = 0; i < 11; i++)
			{
				output.write((byte) "NETSCAPE2.0".charAt(i));
			}
			output.write(3); // block size
			output.write(1); // loop sub-block id
			writeShort(loopCount); // loop count
			output.write(0); // block terminator
		}
		catch (Throwable error)
		{
			throw rethrow(error);
		}
	}

	/**
	 * LZW-compresses indexedPixels into GIF image data using an open-addressed hash table of 5003
	 * slots. A clear code starts the data, and another is emitted when 4096 codes are used; the
	 * data ends with the pending code, the end code and a zero byte.
	 */
	public final void encodeLzw()
	{
		try
		{
			int width = this.width;
			int height = this.height;
			byte[] pixels = indexedPixels;
			int color_depth = colorDepth;

			LzwEncoder lzwEncoder = new LzwEncoder(pixels, width, height, color_depth);
			OutputStream os = this.output;
			// The minimum code size byte must precede the compressed data.
			os.write(lzwEncoder.initCodeSize);

			int pixelCount = lzwEncoder.imageWidth * lzwEncoder.imageHeight;
			lzwEncoder.remaining = pixelCount;
			lzwEncoder.currentPixel = 0;
			int initBits = lzwEncoder.initCodeSize + 1;
			lzwEncoder.initBits = initBits;
			lzwEncoder.clearFlag = false;
			lzwEncoder.codeBits = initBits;
			lzwEncoder.maxCode = (1 << initBits) - 1;
			// Clear code is 2^initCodeSize; for a code size of 8 the clear code is 256, the end
			// code 257 and the first free code 258.
			int clearCode = 1 << (initBits - 1);
			lzwEncoder.clearCode = clearCode;
			lzwEncoder.eofCode = clearCode + 1;
			lzwEncoder.freeEntry = clearCode + 2;
			lzwEncoder.accumulatorCount = 0;

			int ent;
			if (pixelCount == 0)
			{
				ent = -1;
			}
			else
			{
				lzwEncoder.remaining = pixelCount - 1;
				lzwEncoder.currentPixel = 1;
				ent = lzwEncoder.pixels[0] & 0xff;
			}

			// 哈希表大小为5003
			int hashShift = 0;
			// 5003 doubles four times before reaching 65536 (5003, 10006, 20012, 40024), so
			// hashShift becomes 8 - 4 = 4.
			for (int fcode = 5003; fcode < 65536; fcode *= 2)
			{
				hashShift++;
			}
			hashShift = 8 - hashShift;
			// -1 marks an empty slot; stored keys are never negative.
			for (int i = 0; i < 5003; i++)
			{
				lzwEncoder.hashTable[i] = -1;
			}
			// A leading clear code tells the decoder to start from a fresh table.
			lzwEncoder.writeCode(os, lzwEncoder.clearCode);

			outer:
			while (true)
			{
				int remaining = lzwEncoder.remaining;
				int c;
				if (remaining == 0)
				{
					c = -1;
				}
				else
				{
					remaining--;
					lzwEncoder.remaining = remaining;
					c = lzwEncoder.pixels[lzwEncoder.currentPixel++] & 0xff;
				}
				// At the end of the input the pending prefix code is flushed before the end code,
				// and the final 0 ends the image's data sub-blocks.
				if (c == -1)
				{
					lzwEncoder.writeCode(os, ent);
					lzwEncoder.writeCode(os, lzwEncoder.eofCode);
					os.write(0);
					return;
				}
				// Key combining the next pixel (bits 12 and up) with the current prefix code
				// (below 4096), so each pair maps to one key.
				int fcode = (c << 12) + ent;
				// With hashShift 4 the largest slot is (255 << 4) ^ 4095 = 4095, inside the
				// 5003-slot table.
				int i = (c << hashShift) ^ ent;
				int entry = lzwEncoder.hashTable[i];
				if (entry == fcode)
				{
					ent = lzwEncoder.codeTable[i];
					continue;
				}
				if (entry >= 0)
				{
					// 二次探测
					int disp = 5003 - i;
					// Probing steps back by 5003 - i; slot 0 uses a step of 1 because the step
					// would otherwise be the full table size.
					if (i == 0)
					{
						disp = 1;
					}
					int probe;
					do
					{
						// Stepping below 0 wraps to the top of the table; probing stops at an
						// empty slot or on a matching key.
						i -= disp;
						if (i < 0)
						{
							i += 5003;
						}
						probe = lzwEncoder.hashTable[i];
						if (probe == fcode)
						{
							ent = lzwEncoder.codeTable[i];
							continue outer;
						}
					}
					while (probe >= 0);
				}
				// No entry extends the current prefix, so its code is emitted and the prefix plus
				// pixel becomes a new code.
				lzwEncoder.writeCode(os, ent);
				int freeEntry = lzwEncoder.freeEntry;
				// GIF codes are at most 12 bits, so codes stop at 4095.
				if (freeEntry < 4096)
				{
					lzwEncoder.freeEntry = freeEntry + 1;
					lzwEncoder.codeTable[i] = freeEntry;
					lzwEncoder.hashTable[i] = fcode;
				}
				else
				{
					// 码表已满，清空后重新开始
					for (int n = 0; n < 5003; n++)
					{
						// When the table is full, every slot is emptied and a clear code is
						// emitted so the decoder resets in step.
						lzwEncoder.hashTable[n] = -1;
					}
					int code = lzwEncoder.clearCode;
					lzwEncoder.freeEntry = code + 2;
					lzwEncoder.clearFlag = true;
					lzwEncoder.writeCode(os, code);
				}
				// The pixel that did not extend the prefix starts the next one.
				ent = c;
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Writes the low 16 bits little-endian, as GIF requires; 320 is written as 0x40 0x01.
	 */
	public final void writeShort(int value)
	{
		try
		{
			output.write(value & 0xff);
			output.write((value >> 8) & 0xff);
		}
		catch (Throwable error)
		{
			throw rethrow(error);
		}
	}

	public EncoderListener listener;
	public long startDelay = 0;

	public boolean initialized = false;

	/**
	 * Throws cause unchanged, even a checked exception, without wrapping it. The RuntimeException
	 * return type lets callers write "throw rethrow(e)", but the method never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T
	{
		@SuppressWarnings("unchecked")
		final T tCause = (T) cause;
		throw tCause;
	}

	/**
	 * Read by the timer task at the start of each tick; stop() sets it so a later tick returns at
	 * once.
	 */
	public boolean stopped = false;

	/**
	 * 开始录制
	 */
	public final void start()
	{
		// Starts a capture timer that fires first after startDelay ms and then every
		// 1000/framesPerSecond ms (int division, so 15 fps gives 66 ms). Any earlier timer is
		// cancelled and hasContent is reset.
		stopped = false;

		// Enables the drawing cache that each tick copies; release() disables it again.
		view.setDrawingCacheEnabled(true);
		if (timer != null)
		{
			timer.cancel();
		}
		timer = new Timer();
		// Offset by startDelay so the first tick, which runs about startDelay ms later, measures a
		// frame time near 0.
		lastFrameTime = System.currentTimeMillis() + startDelay;
		hasContent = false;

		timer.schedule(new TimerTask()
		{
			@Override
			public final void run()
			{
				try
				{
					if (stopped)
					{
						return;
					}

					if (!stopped)
					{
						long time = System.currentTimeMillis();
						// Actual time since the previous tick; timer drift goes into the stored
						// delay.
						int frameTime = (int) (time - lastFrameTime);
						lastFrameTime = time;

						if (view != null)
						{
							// Posts a redraw to the view's thread; the capture below does not wait
							// for it to run.
							view.post(new ViewUpdateRunnable(GifEncoder.this));

							// Guards the drawing cache while it is read and copied.
							synchronized (lock)
							{

								Bitmap bitmap = null;
								Bitmap cache = null;
								// 这个调用是开启缓存，然后复制出来
								try{
									// A failure here is treated like an empty cache and falls back
									// to drawing the view.
									cache = view.getDrawingCache();
								}

								catch(Exception e)
								{
								}
								try
								{
									// Without a cache, the view is drawn into a new bitmap the
									// size of the view.
									if (cache == null)
									{
										bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), MelnonoApplication.BITMAP_CONFIG);
										Canvas canvas = new Canvas();
										canvas.setBitmap(bitmap);

										// draw bitmap onto encoder's required bitmap
										view.draw(canvas);
									}
									else
									{
										// The cache belongs to the view, so a copy is taken; the
										// finally block recycles this copy, never the cache
										// itself.
										bitmap = cache.copy(cache.getConfig(), false);
									}

									if (!bitmap.isRecycled())
									{
										if (GifEncoder.this.width == (bitmap.getWidth()) && GifEncoder.this.height == (bitmap.getHeight()))
										{

										}
										else
										{

											// Unlike convertToRgb, this path stretches the whole
											// capture to width x height.
											Bitmap rescaled = Bitmap.createBitmap(width, height, MelnonoApplication.BITMAP_CONFIG);
											Canvas canvas = new Canvas();
											canvas.setBitmap(rescaled);
											Rect dstRect = new Rect(0, 0, width, height);
											canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRect, null);
											bitmap.recycle();
											bitmap = rescaled;
										}

										if (viewPaint != null)
										{
											// Clears the paint view's modified flag and asks it to
											// redraw.
											viewPaint.modified = false;
											viewPaint.invalidate();
										}

										// 设置有效内容的标志
										if (timer != null)
										{
											// Scanning stops at the first non-zero pixel; once one
											// frame has content, every later frame is saved, even
											// blank ones.
											if (!hasContent)
											{
												int w=bitmap.getWidth();
												int h=bitmap.getHeight();
												// 取全图的像素点
												int size = w*h;
												int[] data = new int[size];
												bitmap.getPixels(data, 0, w, 0, 0, w, h);
												int color=0;
												for (int i = 0; i < size; i++)
												{
													color = data[i];
													if (color != 0x00000000)
													{
														// 如果有任何一个像素点不是透明，则认为本帧有效
														hasContent = true;
														break;
													}
												}
											}

											if (hasContent)
											{
												// The counter is advanced before saving, so a failed
												// save leaves a gap in the numbering.
												String indexFileName = indexFileName(frameCounter);
												frameCounter++;
												FileUtils.saveBitmap(bitmap, indexFileName);

												// Insertion order is the frame order; the stored
												// time is the frame's delay divided by delayScale,
												// e.g. 100 ms with delayScale 2 becomes 50.
												frameSizes.put(indexFileName, new int[] { (int) (frameTime / delayScale), bitmap.getWidth(), bitmap.getHeight() });
											}

										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									// Recycles the copy or the rescaled bitmap, whichever bitmap
									// ends up referencing after saving.
									if(bitmap!=null)
									bitmap.recycle();

								}
							}
						}
					}
					// Caps a recording at about 30 seconds of frames, e.g. more than 300 frames at
					// 10 fps, then stops the timer and asks the UI to reset.
					if (frameSizes.size() > framesPerSecond*30)
					{
						timer.cancel();
						if (listener != null)
						{
							// Assumes the listener is a MainCallback; the reset is posted to its
							// activity's handler.
							MainCallback callback = (MainCallback) listener;
							callback.activity.handler.post(new ResetRunnable(callback));
						}
					}
				}
				catch (Throwable error)
				{
					throw rethrow(error);
				}
			}
		}, startDelay, (int) (1000 / framesPerSecond));

	}

	/**
	 * Sets stopped before cancelling so a tick that is already running returns early; frames
	 * already saved stay in frameSizes.
	 */
	public final void stop()
	{
		stopped = true;
		if (timer != null)
		{
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 释放控件实例等大对象
	 */
	public final void release()
	{
		// Cancels capture without setting stopped, then tears down the view.
		if (timer != null)
		{
			timer.purge();
			timer.cancel();
			timer = null;
		}
		if (view != null)
		{
			try
			{
				// Waits 200 ms before the drawing cache that the timer task reads is destroyed.
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(false);
			// Drops the reference to the view; after this start() cannot be called again.
			view = null;
		}
	}

}
