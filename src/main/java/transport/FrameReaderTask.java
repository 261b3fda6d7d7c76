/*
 * Each queued frame keeps its header at the front. begin sets the stream and socket before
 * starting the reader as a daemon thread, so the reader cannot keep the process alive. Reading
 * stops silently at end of stream or on any I/O error.
 */
package transport;

import java.io.*;
import java.net.Socket;
import java.util.concurrent.*;

// Reads HTTP/2 frames (9-byte header with a 24-bit length, then payload) on its own thread.
public final class FrameReaderTask implements Runnable {
    public final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    public volatile InputStream source;
    public volatile Socket socket;

    public void begin(InputStream source, Socket socket) {
        this.source = source;
        this.socket = socket;
        Thread thread = new Thread(this, "frame-reader");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        DataInputStream in = new DataInputStream(source);
        try {
            while (true) {
                byte[] header = new byte[9];
                in.readFully(header);
                // Big-endian 24-bit length: header bytes 00 01 00 give 256 payload bytes.
                int length = ((header[0] & 0xff) << 16) | ((header[1] & 0xff) << 8) | (header[2] & 0xff);
                byte[] frame = java.util.Arrays.copyOf(header, 9 + length);
                in.readFully(frame, 9, length);
                frames.add(frame);
            }
        } catch (IOException ignored) {
        }
    }
}
