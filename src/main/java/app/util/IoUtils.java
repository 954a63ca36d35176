/*
 * Stream helpers: closeQuietly closes a possibly null resource and ignores IOException, and
 * copyStream pumps an input into an output through a 1 KB buffer and returns the byte count.
 */
package app.util;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

/**
 * io工具类
 */
@Deprecated
public final class IoUtils {
    private static final int BUFFER_SIZE = 1024;

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    /**
     * 复制流，返回复制的字节数
     */
    @Deprecated
    public static long copyStream(@NonNull InputStream in, @NonNull OutputStream out, boolean isClose) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        try {
            int count;
            // read returns -1 only at the end of the stream; partial reads are written with their
            // exact count.
            while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                total += count;
                out.write(buffer, 0, count);
            }
            return total;
        } finally {
            // Closing happens even when a read or write throws, so with isClose true neither
            // stream can be reused afterwards.
            if (isClose) {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }
}
