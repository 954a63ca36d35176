/*
 * Holds file helpers: recursive deletion through SAFFile, raw or zipped dumps of a bitmap's pixel
 * bytes and their reload, a stream copier, and line-based text I/O through SAF streams. The text
 * helpers return fallback values or ignore IOExceptions. The @SneakyThrows methods let checked
 * exceptions escape undeclared.
 */
package app.ui;

import android.graphics.Bitmap;

import app.io.SAFInputStream;
import app.io.SAFOutputStream;

import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public final class FileUtils {

	/**
	 * 递归删除指定的文件或文件夹
	 * 
	 * 

	 * @param dir
	 */
	public static void deleteRecursively(String dir) {
		deleteContents(dir, null, true);
	}

	public static void deleteContents(String dir, HashSet exceptions,
			boolean doDeleteDirs) {
		SAFFile file = new SAFFile(dir);
		if (file.exists()) {
			File[] contents = file.listFiles();
			if (contents != null) {
				// Exceptions match bare file names at this level only; a subfolder goes to
				// deleteRecursively, which removes it and everything inside.
				for (File child : contents) {
					if (exceptions == null
							|| !exceptions.contains(child.getName())) {
						if (child.isFile())
							child.delete();
						else
							deleteRecursively(child.getAbsolutePath());
					}
				}
			}
			// doDeleteDirs decides only whether dir itself is removed; subfolders are deleted
			// either way unless excepted.
			if (doDeleteDirs) {
				file.delete();
			}
		}
	}

	@SneakyThrows
	public static void loadBitmapRaw(Bitmap bitmap, String inPath) {
		if (bitmap == null)
			return;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// No header is stored, so the file must hold raw pixel bytes for this bitmap's exact size
		// and config, as saveBitmapRaw writes them. copyPixelsFromBuffer throws if too few bytes
		// are present.
		copyStream(new SAFInputStream(inPath), bao);
		ByteBuffer buf = ByteBuffer.wrap(bao.toByteArray());
		bitmap.copyPixelsFromBuffer(buf);
		buf.clear();
	}

	@SneakyThrows
	public static void copyStream(InputStream in, OutputStream out) {
		try {
			// Copies in 512 KB chunks and closes both streams even on failure. Any Throwable is
			// rethrown as a plain Exception carrying only its message.
			final byte[] buffer = new byte[524288];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (Throwable e) {
			throw new Exception(e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}

	public static String readFirstLine(SAFFile f) {
		String firstLine = "";
		BufferedReader br;
		// Returns "" if the file can't be opened or read, and also for an empty file, where
		// readLine gives null.
		try (SAFInputStream fis = new SAFInputStream(f)) {
			br = new BufferedReader(new InputStreamReader(fis));
			firstLine = br.readLine();
		} catch (Exception e) {
			return "";
		}
		try {
			br.close();
		} catch (Exception ignored) {
			return firstLine;
		}
		if (firstLine != null) {
			return firstLine;
		}
		return "";
	}

	public static String[] readAllLines(SAFFile f, String[] nullValue) {
		String[] retValue;
		// Any exception returns nullValue instead of a partial list; an empty file gives an empty
		// array.
		try (SAFInputStream fis = new SAFInputStream(f)) {
			ArrayList<String> list = new ArrayList<String>();
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while (true) {
				line = br.readLine();
				if (line == null) {
					break;
				}
				list.add(line);
			}
			br.close();
			fis.close();
			retValue = list.toArray(new String[0]);
			return retValue;
		} catch (Exception e) {
			return nullValue;
		}
	}

	@SneakyThrows
	public static void saveBitmapRaw(Bitmap bitmap, String savePath) {
		// 直接将内存缓冲区保存文件
		if (bitmap == null)
			return;
		// Writes only pixel bytes, with no width, height or config, to a plain file path that is
		// overwritten.
		ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(buf);
		byte[] byteArray = buf.array();
		try (FileOutputStream fos = new FileOutputStream(savePath, false)) {
			fos.write(byteArray);
		}
		buf.clear();
	}

	@SneakyThrows
	public static void saveBitmap(Bitmap bitmap, String savePath) {
		if (bitmap == null)
			return;
		// Both suffixes store the raw pixel bytes as one zip entry named image.buffer, and closing
		// the ZipOutputStream closes the streams beneath it. Any other path gets the unzipped raw
		// dump.
		if (savePath.endsWith(".bufferzip")
				|| (savePath.endsWith(".bufferzipbase"))) {
			ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
			bitmap.copyPixelsToBuffer(buf);
			byte[] byteArray = buf.array();
			FileOutputStream out;
			out = new FileOutputStream(new File(savePath));
			BufferedOutputStream bao = new BufferedOutputStream(out);
			try (ZipOutputStream zos = new ZipOutputStream(bao)) {
				ZipEntry entry = new ZipEntry("image.buffer");
				zos.putNextEntry(entry);
				BufferedInputStream origin = new BufferedInputStream(
						new ByteArrayInputStream(byteArray));
				int count;
				byte buffer[] = new byte[524288];
				while ((count = origin.read(buffer)) > 0) {
					zos.write(buffer, 0, count);
				}
				origin.close();
				zos.closeEntry();
			}
			buf.clear();
		} else {
			saveBitmapRaw(bitmap, savePath);
		}
	}

	public static void writeText(SAFFile file, String s) {
		try {
			// IOExceptions are ignored, so the caller cannot tell whether the write happened; text
			// uses the platform default charset.
			file.createNewFile();
			try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new SAFOutputStream(
					file)))) {
				bw.write(s);
			}
		} catch (IOException e) {
		}
	}

	public static void writeLines(SAFFile file, String[] lines) {
		try {
			file.createNewFile();
			try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new SAFOutputStream(
					file)))) {
				for (String msg : lines) {
					bw.write(msg);
					// Every line, the last included, is followed by the platform line separator.
					bw.newLine();
				}
			}
		} catch (IOException e) {
		}
	}
}
