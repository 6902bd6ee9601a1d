/*
 * Renders a textured cube in front of a flat textured background as a GL wallpaper. The
 * constructor fills direct float buffers with the light parameters and creates both models. The
 * context given through setContext is used for texture loading in onSurfaceCreated and for the
 * preference reads in every frame. Each frame reads the distance and the spin speeds from
 * PreferenceStore, draws the rotated cube, and then draws the background one unit further back,
 * scaled to match the distance. The rotation angles advance unless a drag is in progress, and
 * onTouch turns finger movement into rotation or zoom changes.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.content.Context;
import android.opengl.GLU;
import android.util.Log;
import android.view.MotionEvent;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

class CubeRenderer implements GLWallpaperService.Renderer {
    /**
     * Both flags are constant false, so onDrawFrame always disables lighting and blending and
     * keeps GL_SMOOTH enabled.
     */
    private final boolean lightingEnabled = false;
    private final boolean blendingEnabled = false;
    /**
     * These are direct buffers in native byte order, as glLightfv needs, and each is rewound to
     * position 0 after filling so GL reads from the first value.
     */
    private final FloatBuffer ambientBuffer;
    private final FloatBuffer diffuseBuffer;
    private final FloatBuffer lightPositionBuffer;
    private final CubeModel cubeModel;
    private final BackgroundModel backgroundModel;
    private int screenHeight;
    /**
     * The cube's z translation, kept negative to push it away from the camera; it is recomputed
     * from preferences at the start of every frame.
     */
    private float zoom;
    /**
     * Angles in degrees about the X and Y axes, added to by each frame and by touch drags.
     */
    private float rotationX;
    private float rotationY;
    /**
     * The previous touch position, used to compute the deltas in onTouch.
     */
    private float lastX;
    private float lastY;
    private Context context;
    /**
     * True from ACTION_DOWN until ACTION_UP, and while it is true the automatic spin is paused.
     */
    private boolean dragging = false;

    CubeRenderer() {
        float[] ambient = {0.5f, 0.5f, 0.5f, 1};
        float[] diffuse = {1, 1, 1, 1};
        // A w of 1 makes this a positional light at (0, 0, 2) rather than a directional one.
        float[] lightPosition = {0, 0, 2, 1};
        // Four floats times Float.BYTES (4) gives a 16-byte buffer.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(ambient.length * Float.BYTES);
        byteBuffer.order(ByteOrder.nativeOrder());
        ambientBuffer = byteBuffer.asFloatBuffer();
        ambientBuffer.put(ambient);
        ambientBuffer.position(0);
        byteBuffer = ByteBuffer.allocateDirect(diffuse.length * Float.BYTES);
        byteBuffer.order(ByteOrder.nativeOrder());
        diffuseBuffer = byteBuffer.asFloatBuffer();
        diffuseBuffer.put(diffuse);
        diffuseBuffer.position(0);
        byteBuffer = ByteBuffer.allocateDirect(lightPosition.length * Float.BYTES);
        byteBuffer.order(ByteOrder.nativeOrder());
        lightPositionBuffer = byteBuffer.asFloatBuffer();
        lightPositionBuffer.put(lightPosition);
        lightPositionBuffer.position(0);
        cubeModel = new CubeModel();
        backgroundModel = new BackgroundModel();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Light 0 is set up and enabled here, but it has an effect only while GL_LIGHTING is on,
        // and onDrawFrame turns lighting off.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientBuffer);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseBuffer);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer);
        gl.glEnable(GL10.GL_LIGHT0);
        gl.glColor4f(1f, 1f, 1f, 0.5f);  // Full Brightness. 50% Alpha
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);       // Set The Blending Function For Translucency
        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 0.5f);
        gl.glClearDepthf(1f);
        gl.glEnable(GL10.GL_SMOOTH);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // Textures are loaded here because texture names belong to the GL context, which is new
        // each time the surface is created.
        cubeModel.loadTextures(gl, context);
        backgroundModel.loadTextures(gl, context);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 0.5f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // The "cube" preference is a distance that is negated here: the default of 9 gives a zoom
        // of -9, which places the cube 9 units into the screen.
        zoom = -1.0f * PreferenceStore.getInt("cube", 9, context);
        // Speeds are in degrees per frame and negated, so the default of 1 turns each angle by -1
        // degree every frame.
        float yRotateSpeed = -1 * PreferenceStore.getInt("ysize", 1, context);
        float xRotateSpeed = -1 * PreferenceStore.getInt("xsize", 1, context);
        Log.d("tag", "size : " + zoom + " x Speed : " + xRotateSpeed + " y Speed: " + yRotateSpeed);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        if (lightingEnabled)
            gl.glEnable(GL10.GL_LIGHTING);
        else
            gl.glDisable(GL10.GL_LIGHTING);
        if (blendingEnabled) {
            gl.glEnable(GL10.GL_BLEND);
            gl.glDisable(GL10.GL_SMOOTH);
        } else {
            gl.glDisable(GL10.GL_BLEND);
            gl.glEnable(GL10.GL_SMOOTH);
        }
        // The steps run in this order (translate, scale by 0.8, rotate), so the cube spins about
        // its own centre at the zoom distance.
        gl.glTranslatef(0, 0, zoom);
        gl.glScalef(0.8f, 0.8f, 0.8f);
        gl.glRotatef(rotationX, 1.0f, 0, 0);
        gl.glRotatef(rotationY, 0, 1.0f, 0);
        cubeModel.draw(gl);
        // Resets the modelview so the background is not rotated along with the cube.
        gl.glLoadIdentity();
        // Only integer distances from 5 to 13 get a stretch, and any other zoom draws the
        // background at the model's own size. At the default of 9 it sits at -10 and is scaled 3.2
        // by 4.2, and the z scale of 0 flattens it.
        gl.glTranslatef(0, 0, zoom - 1.0f);
        if (zoom == -5.0f) {
            gl.glScalef(2.0f, 2.5f, 0);
        } else if (zoom == -6.0f) {
            gl.glScalef(2.4f, 2.9f, 0);
        } else if (zoom == -7.0f) {
            gl.glScalef(2.6f, 3.3f, 0);
        } else if (zoom == -8.0f) {
            gl.glScalef(3.0f, 3.8f, 0);
        } else if (zoom == -9.0f) {
            gl.glScalef(3.2f, 4.2f, 0);
        } else if (zoom == -10.0f) {
            gl.glScalef(3.5f, 4.6f, 0);
        } else if (zoom == -11.0f) {
            gl.glScalef(3.8f, 5.0f, 0);
        } else if (zoom == -12.0f) {
            gl.glScalef(4.0f, 5.4f, 0);
        } else if (zoom == -13.0f) {
            gl.glScalef(4.4f, 5.8f, 0);
        }
        backgroundModel.draw(gl);
        if (!dragging) {
            rotationX += xRotateSpeed;
            rotationY += yRotateSpeed;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Guards the aspect-ratio division below against a zero height.
        if (height == 0) {
            height = 1;
        }
        screenHeight = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Uses a 45-degree vertical field of view with near and far planes at 0.1 and 100, which
        // holds the cube at distances 5 to 13 and the background one unit behind it.
        GLU.gluPerspective(gl, 45.0f, (float) width / height, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * lastX and lastY are updated for every action, so the first MOVE is measured from the DOWN
     * point.
     */
    void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX;
            float dy = y - lastY;
            // screenHeight / 10 is integer division: on a 1920-pixel-high surface the top 192
            // pixels form the zoom strip. There, horizontal movement changes zoom by a tenth of
            // dx; elsewhere each pixel of drag turns the cube 0.4 degrees.
            if (y < (screenHeight / 10)) {
                zoom -= (dx * 0.2f) / 2;
            } else {
                rotationX += (dy * 0.2f) * 2;
                rotationY += (dx * 0.2f) * 2;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        lastX = x;
        lastY = y;
    }
}
