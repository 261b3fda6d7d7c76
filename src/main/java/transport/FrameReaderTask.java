package transport;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads HTTP/2 frames (9-byte header: 24-bit length, type, flags, stream id; then the payload)
 * from a connected socket on its own thread, queueing each whole frame until the input ends.
 */
public final class FrameReaderTask implements Runnable {
    public final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    public volatile InputStream source;
    public volatile Socket socket;
    public volatile IOException failure;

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
            byte[] header = new byte[9];
            while (true) {
                in.readFully(header);
                int length = ((header[0] & 0xff) << 16) | ((header[1] & 0xff) << 8) | (header[2] & 0xff);
                byte[] frame = new byte[9 + length];
                System.arraycopy(header, 0, frame, 0, 9);
                in.readFully(frame, 9, length);
                frames.add(frame);
            }
        } catch (IOException e) {
            failure = e;
        }
    }
}
