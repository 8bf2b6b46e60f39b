package camera;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the infrared camera SDK client. No camera is attached and the camera protocol is
 * not available, so nothing is ever sent to the host: the client keeps whether it is started or
 * paused, and streams the frames the run hands it with {@link #offerFrame(byte[])}.
 * {@link #readFrame()} waits briefly for one (as a read for a frame that has not arrived does) and
 * returns null when none comes.
 */
public class InfraredCameraClient implements InfraredCamera {

    /** How long readFrame waits for a frame before giving up. */
    private static final long FRAME_WAIT_MILLIS = 200L;

    private static final BlockingQueue<byte[]> FRAMES = new LinkedBlockingQueue<>();

    private volatile boolean started;
    private volatile boolean paused;
    private volatile byte[] frame;

    /** Queues a frame, as the camera would stream it, for the next started client to read. */
    public static void offerFrame(byte[] frame) {
        FRAMES.offer(frame);
    }

    @Override
    public void setHost(String host) {
    }

    @Override
    public void start() {
        started = true;
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    public boolean isStreaming() {
        return started && !paused;
    }

    @Override
    public byte[] readFrame() {
        try {
            if (frame == null && isStreaming()) {
                frame = FRAMES.poll(FRAME_WAIT_MILLIS, TimeUnit.MILLISECONDS);
            } else if (frame == null) {
                Thread.sleep(FRAME_WAIT_MILLIS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return frame;
    }

    @Override
    public void clearFrame() {
        frame = null;
    }

    @Override
    public void requestNextFrame() {
    }
}
