/*
 * Animates a light around the screen border as a custom View. Each constructor builds an
 * EdgeRenderer and an EdgeDrawer sized to the display. Numeric, notch, glow and type settings go
 * straight to the renderer. The string-taking setters only trigger an EdgeDrawer update. onLayout
 * gives the renderer the view's real size, and onDraw keeps scheduling the next frame about every
 * 30 ms while a renderer is set.
 */
package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pelronex.lightning.borderlight.wallpaper.R;

public class BorderEdgeLightViewHondo extends View {
    /**
     * Public and shared with edgeDrawer; setAnimating writes its animating flag directly, and
     * nulling this field stops the redraw loop in onDraw.
     */
    public EdgeRenderer renderer;
    private EdgeDrawer edgeDrawer;

    public BorderEdgeLightViewHondo(Context context) {
        super(context);
        // Every constructor ends here, so renderer and edgeDrawer are set before any setter or
        // draw can run.
        initRenderer();
    }

    public BorderEdgeLightViewHondo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    public BorderEdgeLightViewHondo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRenderer();
    }

    /**
     * The action string is not passed on; only the drawer's color update runs.
     */
    public final void setColor(String action) {
        edgeDrawer.updateColor();
    }

    /**
     * Mode, pattern and direction all map to the same updateStyle call, so they cannot be told
     * apart by what this view does.
     */
    public final void setMode(String action) {
        edgeDrawer.updateStyle();
    }

    public final void setPattern(String action) {
        edgeDrawer.updateStyle();
    }

    public final void setDirection(String action) {
        edgeDrawer.updateStyle();
    }

    public final void setIntensity(String action) {
        edgeDrawer.updateIntensity();
    }

    public void setShape(String action) {
        edgeDrawer.updateShape();
    }

    private void initRenderer() {
        renderer = new EdgeRenderer(getContext());
        // The drawer is sized from the display metrics, not from the view, whose bounds are only
        // known later in onLayout.
        edgeDrawer = new EdgeDrawer(renderer,
                getContext(),
                getContext().getResources().getDisplayMetrics().widthPixels,
                getContext().getResources().getDisplayMetrics().heightPixels);
    }

    public final void setColors(int[] colors) {
        renderer.setColors(colors);
    }

    public final void setStrokeWidth(int width) {
        renderer.setStrokeWidth(width);
    }

    public final void setScale(int scale) {
        renderer.setScale(scale);
    }

    public final void setSize(int radiusTop, int radiusBottom) {
        renderer.setSize(radiusTop, radiusBottom);
    }

    public final void updateNotch(boolean enabled, int widthTop, int widthBottom, int height, int radiusTop, int radiusBottom) {
        renderer.setNotch(enabled, widthTop, widthBottom, height, radiusTop, radiusBottom);
    }

    public final void setLandscape(boolean landscape) {
        renderer.setLandscape(landscape);
    }

    public final void setGlow(boolean enabled, int glowWidth, int glowRadius, int glowColorStart, int glowColorEnd, int glowColor) {
        renderer.setGlow(enabled, glowWidth, glowRadius, glowColorStart, glowColorEnd, glowColor);
    }

    /**
     * The image lookup runs on every call, so repeating the same type decodes its bitmap again.
     */
    public final void changeType(String type) {
        renderer.setBorderType(type, typeImage(getContext(), type));
    }

    /** The border type's image, shared with EdgeDrawer; null for "line" and unknown names. */
    static Bitmap typeImage(Context context, String type) {
        // Every type name is logged at error level, including "line".
        Log.e("changeType: ", type);
        Bitmap bitmap = null;
        // A null type makes equals throw here; "line" or any name not matched below returns null,
        // which the renderer receives as the image.
        if (!type.equals("line")) {
            if (type.equals("BORDER_TYPE_OPTION_ONE")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_one_badru);
            } else if (type.equals("BORDER_TYPE_OPTION_TWO")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_two_bwana);
            } else if (type.equals("BORDER_TYPE_OPTION_THREE")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_three_bobo);
            } else if (type.equals("BORDER_TYPE_OPTION_FOUR")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_four_bobo);
            } else if (type.equals("BORDER_TYPE_OPTION_FIVE")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_five_beluchi);
            } else if (type.equals("BORDER_TYPE_OPTION_SIX")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_six_beluchi);
            } else if (type.equals("BORDER_TYPE_OPTION_SEVEN")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_seven_badu);
            } else if (type.equals("BORDER_TYPE_OPTION_EIGHT")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_eight_badu);
            } else if (type.equals("BORDER_TYPE_OPTION_NINE")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_nine_badu);
            } else if (type.equals("BORDER_TYPE_OPTION_TEN")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_ten_badu);
            } else if (type.equals("BORDER_TYPE_OPTION_ELEVEN")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_eleven_badu);
            } else if (type.equals("BORDER_TYPE_OPTION_TWELVE")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_twelve_bobo);
            } else if (type.equals("BORDER_TYPE_OPTION_THIRTEEN")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_thirteen_beluchi);
            } else if (type.equals("BORDER_TYPE_OPTION_FOURTEEN")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option_fourteen_bobo);
            }
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.draw(canvas);
            // Re-invalidating from inside onDraw makes a frame loop: with a 30 ms delay, drawing
            // repeats at most about 33 times per second for as long as renderer is non-null.
            postInvalidateDelayed(30);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (renderer != null) {
            // This corrects the display-sized setup from initRenderer; for a 1080 by 2000 view
            // below a status bar, the renderer gets 1080 by 2000 rather than the full screen
            // height.
            renderer.updateViewSize(getWidth(), getHeight());
            // The redraw makes the new size visible at once instead of waiting for the next
            // scheduled frame.
            invalidate();
        }
    }

    public final void setAnimating(boolean animating) {
        // No redraw is requested here; the change shows on the next frame of the 30 ms loop.
        this.renderer.animating = animating;
    }
}
