/*
 * Builds the six textured faces of the cube and holds the shared helpers that BackgroundModel also
 * uses: floatBuffer, loadTexture and drawQuads. Quad N takes vertices 4N to 4N+3 in the vertex
 * buffer, the same vertices in the texture buffer, and texture N. That layout lets drawQuads draw
 * every quad with one pair of array pointers. loadTextures must run with a current GL context
 * before draw, because glGenTextures fills the textures array that draw binds.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The six faces of a two-unit cube, each a quad with a texture of its own. Face N (1 to 6) shows the
 * picture file saved under "imgfileN", else the drawable saved under "imgN", else bg1.
 */
class CubeModel {
    /**
     * Texture coordinates of one quad, corner for corner with its four vertices.
     */
    static final float[] QUAD_TEXTURE = {0, 1, 1, 1, 0, 0, 1, 0};
    /**
     * Texture names in face order: index 0 is face 1, whose settings keys end in 1.
     */
    private final int[] textures = new int[6];
    // Each face is a triangle strip: bottom left, bottom right, top left, top right.
    private final FloatBuffer vertexBuffer = floatBuffer(new float[]{
            -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,
            1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,
            -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,
            1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,
            -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1,
            -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1});
    /**
     * Holds QUAD_TEXTURE six times over, 48 floats, so that quad N's coordinates start at float
     * 8N, in step with its vertices at float 12N.
     */
    private final FloatBuffer textureBuffer;

    CubeModel() {
        float[] coordinates = new float[QUAD_TEXTURE.length * 6];
        for (int face = 0; face < 6; face++) {
            // Face 2 copies into floats 16 to 23.
            System.arraycopy(QUAD_TEXTURE, 0, coordinates, face * QUAD_TEXTURE.length, QUAD_TEXTURE.length);
        }
        textureBuffer = floatBuffer(coordinates);
    }

    void loadTextures(GL10 gl, Context context) {
        gl.glGenTextures(6, textures, 0);
        for (int face = 0; face < 6; face++) {
            // The keys count from 1, so face index 0 reads "imgfile1" and "img1".
            loadTexture(gl, context, textures[face], "imgfile" + (face + 1), "img" + (face + 1));
        }
    }

    void draw(GL10 gl) {
        drawQuads(gl, vertexBuffer, textureBuffer, textures);
    }

    /**
     * Copies the floats into a direct, native-order buffer that GL can read in place; 12 floats
     * take 48 bytes.
     */
    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // put leaves the position at the end, and GL reads from the current position, so the
        // position must go back to 0.
        buffer.position(0);
        return buffer;
    }

    /**
     * Fills the texture from the picture file saved under fileKey, else from the drawable saved under
     * drawableKey, else from bg1.
     */
    static void loadTexture(GL10 gl, Context context, int texture, String fileKey, String drawableKey) {
        // The drawable fallback below runs only when this step gives null.
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(PreferenceStore.getString(fileKey, "", context));
        if (bitmap == null) {
            // The saved resource id is used as stored; with nothing saved it is bg1.
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    PreferenceStore.getInt(drawableKey, R.drawable.bg1, context));
        }
        // ARGB_8888 pixels lie in memory as R, G, B, A bytes: GL's RGBA.
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        // copyPixelsToBuffer moves the position past the copied bytes, so it is reset before GL
        // reads the buffer.
        pixels.position(0);
        // The filter settings and the upload below apply to whichever texture is bound, so it is
        // bound first.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        // The GL default minifying filter uses mipmaps, but only level 0 is uploaded; without
        // GL_LINEAR here the texture would be incomplete.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Width and height come from the decoded bitmap, so the texture takes the size of the
        // picture as decoded.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
    }

    /**
     * Draws quad N of the vertex and texture buffers with texture N.
     */
    static void drawQuads(GL10 gl, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, int[] textures) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Stride 0 means tightly packed: three floats per vertex here and two per texture
        // coordinate below.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        // The number of quads comes from textures.length, so both buffers must hold at least four
        // vertices per texture: one quad for the background, six for the cube.
        for (int quad = 0; quad < textures.length; quad++) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[quad]);
            // Quad 2 starts at vertex 8, which is float 24 of the vertex buffer and float 16 of
            // the texture buffer.
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, quad * 4, 4);
        }
        // Both arrays are switched off again, so the call never leaves either client state on.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
