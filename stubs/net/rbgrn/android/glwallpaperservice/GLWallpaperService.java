// Stand-in for the GLWallpaperService library. There is no GPU or EGL here: the engine hands its
// renderer a GL10 that records each call made on it, as "name[arguments]" in glCalls, and draws one
// frame every FRAME_MS on the main looper while the wallpaper is visible.
package net.rbgrn.android.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService {
    public static final long FRAME_MS = 40;

    /** The renderer that the engine drives. */
    public interface Renderer extends GLSurfaceView.Renderer {
    }

    public class GLEngine extends Engine {
        public final List<String> glCalls = new ArrayList<>();
        private int textureCount;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recording GL10";
                    }
                    // Texture names run 1, 2, 3 and on over the engine's life; a real driver picks
                    // its own.
                    if (method.getName().equals("glGenTextures")) {
                        for (int k = 0; k < (int) args[0]; k++) {
                            ((int[]) args[1])[(int) args[2] + k] = ++textureCount;
                        }
                    }
                    glCalls.add(method.getName() + (args == null ? "[]" : Arrays.deepToString(args)));
                    // Every call returns 0, false or null, and only glGenTextures fills an array,
                    // whatever a driver would do.
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                });
        private Renderer renderer;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                renderer.onDrawFrame(gl);
                handler.postDelayed(this, FRAME_MS);
            }
        };

        public void setRenderer(Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Passes a null EGLConfig, where the library passes the config it chose.
            renderer.onSurfaceCreated(gl, null);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            renderer.onSurfaceChanged(gl, width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            handler.removeCallbacks(frame);
            if (visible) {
                handler.post(frame);
            }
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            super.onDestroy();
        }
    }
}
