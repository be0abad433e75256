/*
 * Fills an image view with a background chosen by selectedType: 1 uses the current system
 * wallpaper, and 2 loads an image file through Glide, cropped to screen size. If that file is
 * missing, type 2 uses a solid color bitmap instead; any other type always uses one. The screen
 * size is read once, when the view is constructed, and used for every bitmap.
 */
package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

import java.io.File;

public class CustomBorderImageJawara extends AppCompatImageView {

    /**
     * Display size in pixels taken at construction; it is not refreshed after a rotation.
     */
    private int screenWidth;
    private int screenHeight;

    public CustomBorderImageJawara(Context context) {
        super(context);
        this.readScreenSize();
    }

    public CustomBorderImageJawara(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readScreenSize();
    }

    public CustomBorderImageJawara(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readScreenSize();
    }

    private void readScreenSize() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * color goes to Color.parseColor, for example "#FF0000", and null means black; parseColor
     * throws for strings it cannot parse. For type 2 with a null path, the image is left
     * unchanged.
     */
    public final void applyBackground(int selectedType, String color, String imagePath) {

        if (selectedType == 1) {
            // current system wallpaper
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
            Drawable drawable = wallpaperManager.getDrawable();
            setImageBitmap(BorderSettingsStore.drawableToBitmap(drawable));
        } else if (selectedType == 2) {
            // image file, falling back to a plain color when the file is gone

                if (imagePath != null) {
                    if (new File(imagePath).exists()) {
                        // override plus centerCrop scales the image to cover the screen, then
                        // crops it. For example, a 1000x1000 file on a 1080x1920 screen is scaled
                        // to 1920x1920 and cropped to 1080x1920.
                        RequestBuilder<Bitmap> request = Glide
                                .with(getContext())
                                .asBitmap()
                                .load(imagePath)
                                .override(screenWidth, screenHeight);

                        // The bitmap arrives asynchronously; onLoadCleared does nothing, so the
                        // last bitmap stays on the view.
                        request.centerCrop().into(new CustomTarget<Bitmap>() {
                            @Override
                            public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                setImageBitmap(resource);
                            }

                            @Override
                            public final void onLoadCleared(Drawable placeholder) {

                            }
                        });
                    } else {
                        // The bitmap uses 4 bytes per pixel, so a 1080x1920 screen needs 8,294,400
                        // bytes.
                        Bitmap backgroundImage = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(backgroundImage);
                        Log.e("changeBitmap", "changeBitmap_exist_" + screenWidth);
                        if (color == null) {
                            canvas.drawColor(Color.BLACK);
                        } else {
                            canvas.drawColor(Color.parseColor(color));
                        }
                        setImageBitmap(backgroundImage);
                    }
                }

        } else {
            // Same solid fill as the missing-file case, used for any type other than 1 or 2.
            Bitmap backgroundImage = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backgroundImage);
            if (color == null) {
                canvas.drawColor(Color.BLACK);
            } else {
                canvas.drawColor(Color.parseColor(color));
            }
            setImageBitmap(backgroundImage);
        }
    }
}
