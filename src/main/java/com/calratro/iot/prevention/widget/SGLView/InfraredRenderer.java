package com.calratro.iot.prevention.widget.SGLView;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the infrared camera's picture. A frame is 288 x 384 raw readings of 16 bits each,
 * little-endian, row by row, each in tenths of a degree Celsius; render turns it into a grey
 * picture (coldest black, hottest white), which the next drawn frame shows stretched over the
 * view, and keeps the readings for {@link #readingAt}. Frames of another size are ignored.
 */
public class InfraredRenderer implements GLSurfaceView.Renderer {

    public static final int FRAME_WIDTH = 288;
    public static final int FRAME_HEIGHT = 384;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;"
                    + "void main(){gl_Position=aPosition;vTexCoord=aTexCoord;}";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;varying vec2 vTexCoord;uniform sampler2D uTexture;"
                    + "void main(){gl_FragColor=texture2D(uTexture,vTexCoord);}";
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f};

    private final ByteBuffer pixels = ByteBuffer.allocateDirect(FRAME_WIDTH * FRAME_HEIGHT).order(ByteOrder.nativeOrder());
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private boolean frameReady;
    private int[] readings;
    private int program;
    private int texture;

    /**
     * The context is the screen's; the picture needs nothing from it.
     */
    public InfraredRenderer(Context context) {
        quad.put(QUAD).position(0);
    }

    /**
     * Takes a raw frame from the camera; it is shown by the next drawn frame.
     */
    public void render(byte[] raw) {
        if (raw == null || raw.length != FRAME_WIDTH * FRAME_HEIGHT * 2) {
            return;
        }
        int count = FRAME_WIDTH * FRAME_HEIGHT;
        int[] frame = new int[count];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            frame[i] = (short) ((raw[2 * i] & 0xFF) | (raw[2 * i + 1] & 0xFF) << 8);
            min = Math.min(min, frame[i]);
            max = Math.max(max, frame[i]);
        }
        int range = Math.max(1, max - min);
        synchronized (pixels) {
            pixels.position(0);
            for (int i = 0; i < count; i++) {
                pixels.put((byte) ((frame[i] - min) * 255 / range));
            }
            pixels.position(0);
            frameReady = true;
            readings = frame;
        }
    }

    /**
     * The temperature in ℃, one decimal, at a point of the view given as fractions of its width
     * and height (points outside are taken at the edge); null before the first frame.
     */
    public String readingAt(float x, float y) {
        synchronized (pixels) {
            if (readings == null) {
                return null;
            }
            int column = Math.max(0, Math.min(FRAME_WIDTH - 1, (int) (x * FRAME_WIDTH)));
            int row = Math.max(0, Math.min(FRAME_HEIGHT - 1, (int) (y * FRAME_HEIGHT)));
            return String.format(java.util.Locale.US, "%.1f", readings[row * FRAME_WIDTH + column] / 10f);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        synchronized (pixels) {
            if (frameReady) {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, FRAME_WIDTH, FRAME_HEIGHT, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, pixels);
                frameReady = false;
            }
        }
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
