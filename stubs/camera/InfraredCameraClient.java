package camera;

/**
 * Stand-in for the infrared camera SDK client. No camera is attached and the camera protocol is
 * not available, so nothing is ever sent to the host: the client keeps its host and whether it is
 * started or paused, and {@link #readFrame()} waits briefly (as a read for a frame that has not
 * arrived does) and returns null.
 */
public class InfraredCameraClient implements InfraredCamera {

    /** How long readFrame waits for a frame before giving up. */
    private static final long FRAME_WAIT_MILLIS = 200L;

    private String host;
    private volatile boolean started;
    private volatile boolean paused;

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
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
            Thread.sleep(FRAME_WAIT_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public void clearFrame() {
    }

    @Override
    public void requestNextFrame() {
    }
}
