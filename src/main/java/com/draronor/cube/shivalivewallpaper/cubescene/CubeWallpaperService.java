/*
 * Supplies the GLWallpaperService engine that runs CubeRenderer. Each engine makes its own
 * renderer, gives it the service as its context, installs it, turns on touch events, and passes
 * every touch to the renderer before the base class sees it.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * The live wallpaper: its engine draws the cube with CubeRenderer and hands it the touches.
 */
public class CubeWallpaperService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends GLEngine {
        private final CubeRenderer renderer = new CubeRenderer();

        CubeEngine() {
            // The renderer gets its context before setRenderer installs it.
            renderer.setContext(CubeWallpaperService.this);
            setRenderer(renderer);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this call the engine receives no touch events, and onTouchEvent never runs.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            renderer.onTouch(event);
            super.onTouchEvent(event);
        }
    }
}
