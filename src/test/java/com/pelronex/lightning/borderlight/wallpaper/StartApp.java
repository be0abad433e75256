/*
 * Runs the app headlessly under Robolectric from its splash activity to the activity the splash
 * starts next, backed by a WallpaperServer on a local port. run starts the server and puts its URL
 * in the system property named by RetrofitClient.URL_SETTING before any activity exists. It then
 * builds the next activity by hand from the intent the splash recorded, lets the main looper
 * settle, prints the visible texts and draws the window into a PNG. printTexts walks the view tree
 * depth first, in child order.
 */
package com.pelronex.lightning.borderlight.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.RetrofitClient;
import com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.SplashScreenActivityTeferi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import wallpaperserver.WallpaperServer;

/**
 * The start command (README): runs the app from its launcher with the wallpaper server stand-in
 * up, stays on the home screen, prints the texts on it and saves it as target/home-screen.png.
 * Not a test (the name keeps it out of `mvn test`): run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Port 0 lets the server pick a free port; url() then reports the address actually bound.
        WallpaperServer server = WallpaperServer.start(0);
        System.setProperty(RetrofitClient.URL_SETTING, server.url());
        Activity splash = Robolectric.setupActivity(SplashScreenActivityTeferi.class);
        // Robolectric only records the splash's startActivity call, so the next screen is built
        // here from that intent; if the splash starts nothing this is null and getComponent
        // throws.
        Intent home = shadowOf(splash).getNextStartedActivity();
        // asSubclass turns the loaded class into a Class of Activity for buildActivity and throws
        // ClassCastException if it is not one; setup() runs create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName())
                .asSubclass(Activity.class), home).setup().get();
        // Advances the main looper by 500 ms of virtual time so posted and delayed work runs
        // before the view tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = screen.getWindow().getDecorView();
        System.out.println("Wallpaper server stand-in at " + server.url());
        System.out.println("On screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // At xhdpi one dp is two pixels, so the 360x640 dp configuration is a 720x1280 pixel
        // screen; NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        server.stop();
    }

    /**
     * A view that is INVISIBLE or GONE is skipped with its whole subtree, and a TextView, which
     * includes buttons, prints only when its text is non-empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
