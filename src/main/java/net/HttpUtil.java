/*
 * Fetches a URL with GET and returns the body as one trimmed string.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET.
 */
public final class HttpUtil {

    /**
     * Returns the response body as UTF-8 text, trimmed; throws on a connection error or a status
     * other than 200.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 seconds; exceeding one throws an IOException subclass.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Reading the response code sends the request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered before decoding, so multi-byte characters split across
            // reads stay intact.
            return out.toString("UTF-8").trim();
        } finally {
            // Runs on the error path too, closing the connection.
            connection.disconnect();
        }
    }
}
