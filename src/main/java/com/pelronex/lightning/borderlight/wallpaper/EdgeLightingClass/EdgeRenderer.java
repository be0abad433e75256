package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * Draws the animated border along the edge of a view or surface: a sweep gradient of the preset's
 * colours turning at the set speed, round top and bottom corners, an optional notch cut-out at the
 * top centre, and either a plain line or the border type's image repeated along the path.
 */
public class EdgeRenderer {
    /**
     * When false, draw keeps the phase, so the gradient and the images stand still.
     */
    public boolean animating = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_IN keeps the alpha already in the layer and takes the colour from this paint's shader.
     */
    private final Paint tint = new Paint();
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    private int width;
    private int height;
    private int strokeWidth = 12;
    private float speed = 5;
    private float phase;
    private int radiusTop;
    private int radiusBottom;
    private boolean notch;
    private int notchWidthTop;
    private int notchWidthBottom;
    private int notchHeight;
    private int notchRadiusTop;
    private int notchRadiusBottom;
    private boolean landscape;
    private boolean glow;
    String borderType = "line";
    Bitmap borderImage;

    public EdgeRenderer(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        glowPaint.setStyle(Paint.Style.STROKE);
        tint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setColors(int[] colors) {
        // SweepGradient needs at least two colours, so a single colour is doubled; an empty array
        // throws here.
        this.colors = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /** Degrees the gradient turns per frame. */
    public void setScale(float scale) {
        speed = scale;
    }

    /** Corner radii of the top and the bottom corners. */
    public void setSize(int top, int bottom) {
        radiusTop = top;
        radiusBottom = bottom;
    }

    public void setNotch(boolean enabled, int widthTop, int widthBottom, int height, int radiusTop, int radiusBottom) {
        notch = enabled;
        notchWidthTop = widthTop;
        notchWidthBottom = widthBottom;
        notchHeight = height;
        notchRadiusTop = radiusTop;
        notchRadiusBottom = radiusBottom;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setGlow(boolean enabled, int glowWidth, int glowRadius, int glowColorStart, int glowColorEnd, int glowColor) {
        glow = enabled;
        glowPaint.setStrokeWidth(glowWidth);
        // BlurMaskFilter needs a radius above 0, so 0 or less means no blur.
        glowPaint.setMaskFilter(glowRadius > 0 ? new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL) : null);
        // The glow colours run from y 0 to 1000 and mirror back, so they repeat every 2000 units.
        glowPaint.setShader(new LinearGradient(0, 0, 0, 1000, new int[]{glowColorStart, glowColor, glowColorEnd},
                null, Shader.TileMode.MIRROR));
    }

    /** The image's shape is drawn in the gradient's colours; null draws the plain line. */
    public void setBorderType(String type, Bitmap image) {
        borderType = type;
        borderImage = image;
    }

    public void updateViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(Canvas canvas) {
        // Returning here also skips the phase step, so the animation waits until a size is set.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Landscape draws the portrait border turned a quarter, so the notch sits on the left.
        int w = landscape ? height : width;
        int h = landscape ? width : height;
        canvas.save();
        if (landscape) {
            canvas.translate(0, height);
            canvas.rotate(-90);
        }
        buildPath(w, h);
        // The first colour is repeated at the end so the sweep has no seam at 0 degrees; red,
        // green, blue becomes red, green, blue, red.
        int[] loop = new int[colors.length + 1];
        System.arraycopy(colors, 0, loop, 0, colors.length);
        loop[colors.length] = colors[0];
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f, loop, null);
        matrix.setRotate(phase, w / 2f, h / 2f);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        paint.setStrokeWidth(strokeWidth);
        if (glow) {
            canvas.drawPath(path, glowPaint);
        }
        if (borderImage == null) {
            canvas.drawPath(path, paint);
        } else {
            // The images go on a layer that the gradient then colours, keeping their shapes.
            int layer = canvas.saveLayer(null, null);
            drawImages(canvas);
            tint.setShader(gradient);
            canvas.drawPaint(tint);
            canvas.restoreToCount(layer);
        }
        canvas.restore();
        if (animating) {
            // Advances once per draw call, so speed is per frame; e.g. phase 358 with speed 5
            // becomes 3.
            phase = (phase + speed) % 360;
        }
    }

    /** The image, one stroke-width high, repeated along the path and moving with the phase. */
    private void drawImages(Canvas canvas) {
        PathMeasure measure = new PathMeasure(path, true);
        float length = measure.getLength();
        // Images are at least 4 units; the 1.5 step leaves a half-size gap between them.
        float size = Math.max(strokeWidth, 4);
        float step = size * 1.5f;
        float[] pos = new float[2];
        RectF dst = new RectF();
        // The start offset moves with the phase, e.g. length 1000, phase 90, step 18: 250 % 18
        // puts the first image at 16.
        for (float d = (phase / 360f * length) % step; d < length; d += step) {
            measure.getPosTan(d, pos, null);
            dst.set(pos[0] - size / 2, pos[1] - size / 2, pos[0] + size / 2, pos[1] + size / 2);
            canvas.drawBitmap(borderImage, null, dst, null);
        }
    }

    private void buildPath(int w, int h) {
        // The path runs half a stroke inside the edges, so the whole stroke stays in view; stroke
        // 12 draws from 6 to w - 6.
        float in = strokeWidth / 2f;
        float l = in, t = in, r = w - in, b = h - in;
        // Corner radii are capped at half the shorter inner side, e.g. 1068 by 2328 caps them at
        // 534.
        float max = Math.min(r - l, b - t) / 2;
        float rt = Math.min(radiusTop, max), rb = Math.min(radiusBottom, max);
        path.reset();
        path.moveTo(l + rt, t);
        if (notch) {
            // A trapezoid cut into the top edge: ax..dx wide at the top, bx..cx2 at depth y, its
            // top joints rounded by the top radius and its bottom corners by the bottom radius.
            float cx = w / 2f;
            // The notch is narrowed to stay clear of the top-left corner arc, and its bottom is
            // never wider than its top.
            float halfTop = Math.max(0, Math.min(notchWidthTop / 2f, cx - l - rt));
            float halfBottom = Math.min(notchWidthBottom / 2f, halfTop);
            float ax = cx - halfTop, bx = cx - halfBottom, cx2 = cx + halfBottom, dx = cx + halfTop;
            float y = t + notchHeight;
            // Length of the slanted side, at least 1 so kt and kb never divide by zero; widths 200
            // and 100 with height 60 give about 78.1.
            float side = Math.max(1, (float) Math.hypot(halfTop - halfBottom, notchHeight));
            // kt and kb are the fractions of that side where the rounded joints end; each radius
            // is capped at half the side.
            float kt = Math.min(notchRadiusTop, side / 2) / side, kb = Math.min(notchRadiusBottom, side / 2) / side;
            float rTop = Math.min(notchRadiusTop, ax - l - rt), rBottom = Math.min(notchRadiusBottom, halfBottom);
            path.lineTo(ax - rTop, t);
            path.quadTo(ax, t, ax + (bx - ax) * kt, t + notchHeight * kt);
            path.lineTo(bx - (bx - ax) * kb, y - notchHeight * kb);
            path.quadTo(bx, y, bx + rBottom, y);
            path.lineTo(cx2 - rBottom, y);
            path.quadTo(cx2, y, cx2 + (dx - cx2) * kb, y - notchHeight * kb);
            path.lineTo(dx - (dx - cx2) * kt, t + notchHeight * kt);
            path.quadTo(dx, t, dx + rTop, t);
        }
        path.lineTo(r - rt, t);
        path.quadTo(r, t, r, t + rt);
        path.lineTo(r, b - rb);
        path.quadTo(r, b, r - rb, b);
        path.lineTo(l + rb, b);
        path.quadTo(l, b, l, b - rb);
        path.lineTo(l, t + rt);
        path.quadTo(l, t, l + rt, t);
        path.close();
    }
}
