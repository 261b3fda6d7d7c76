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

    // Redirects are followed by hand (also across schemes), at most maxRedirects times.
    public HttpURLConnection C(Uri uri, int maxRedirects) throws IOException {
        URL url = new URL(uri.toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // This stub follows every redirect by hand, while Fresco's fetcher follows by hand only
        // redirects that change the scheme and fails on any other redirect.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        int code = connection.getResponseCode();
        if (code / 100 == 2) {
            return connection;
        }
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (code / 100 == 3 && location != null && maxRedirects > 0) {
            return C(Uri.parse(new URL(url, location).toString()), maxRedirects - 1);
        }
        throw new IOException("Image URL " + uri + " returned HTTP code " + code);
    }
}
