/*
 * Holds the buffers and the one GL texture name of a single quad that fills the square from -1 to
 * 1. loadTextures must run before draw, which hands both buffers and that texture to
 * CubeModel.drawQuads; until then the texture name is 0.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.content.Context;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The background: one textured quad, two units square, showing the picture file saved under "bgfile",
 * else the drawable saved under "bg", else bg1.
 */
class BackgroundModel {
    private final int[] texture = new int[1];
    /**
     * Corners in strip order, bottom left, bottom right, top left, top right, all at z 0, so that
     * one four-vertex strip covers the quad.
     */
    private final FloatBuffer vertexBuffer = CubeModel.floatBuffer(new float[]{-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
    private final FloatBuffer textureBuffer = CubeModel.floatBuffer(CubeModel.QUAD_TEXTURE);

    void loadTextures(GL10 gl, Context context) {
        gl.glGenTextures(1, texture, 0);
        CubeModel.loadTexture(gl, context, texture[0], "bgfile", "bg");
    }

    void draw(GL10 gl) {
        CubeModel.drawQuads(gl, vertexBuffer, textureBuffer, texture);
    }
}
