// Stand-in for the image pipeline's HttpURLConnection network fetcher y_2, written for this project.
package com.facebook.imagepipeline.producers;

import android.net.Uri;
import android.os.SystemClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class y_2 {
    public interface Clock {
        long now();
    }

    public final Clock k = SystemClock::uptimeMillis;
    private final int timeoutMs;

    public y_2(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Opens the URI and returns the connection once it answers 2xx. Redirects are followed by hand,
     * so a change of scheme is followed too, at most maxRedirects times; any other answer throws.
     */
    public HttpURLConnection C(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            return connection;
        }
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        boolean redirect = code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
        if (redirect && location != null && maxRedirects > 0) {
            return C(Uri.parse(new URL(new URL(uri.toString()), location).toString()), maxRedirects - 1);
        }
        throw new IOException("Image URL " + uri + " returned HTTP code " + code);
    }
}
