package camera;

/**
 * Stand-in for the infrared camera SDK's camera interface: a network camera at a host that
 * streams frames, read one at a time.
 */
public interface InfraredCamera {

    void setHost(String host);

    void start();

    void pause();

    void resume();

    /** The frame waiting to be read, or null when none has arrived. */
    byte[] readFrame();

    /** Drops the frame just read. */
    void clearFrame();

    /** Asks the camera for the next frame. */
    void requestNextFrame();
}
