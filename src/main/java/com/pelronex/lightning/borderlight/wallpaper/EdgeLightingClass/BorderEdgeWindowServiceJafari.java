/*
 * Keeps a BorderEdgeLightViewHondo in a full-screen overlay window that neither takes focus nor
 * receives touches. The window is sized from saved settings, or matches the parent when a setting
 * is 0. Each start command with a non-stop action calls the light view's setters with
 * AppConstants.ACTION_DEMO_LIVE_WALLPAPER, resizes the window from the intent extras and runs the
 * service in the foreground with a notification. That notification's stop button sends the stop
 * action back to this service. ControlReceiver, registered on the first start, calls chosen
 * subsets of those setters when a window-change broadcast arrives. Configuration changes swap
 * width and height for landscape, and onDestroy removes the window and unregisters the receiver.
 */
package com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelronex.lightning.borderlight.wallpaper.Activity.MainActivityGogo;
import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.util.AppConstants;
import com.pelronex.lightning.borderlight.wallpaper.util.BorderSettingsStore;

public class BorderEdgeWindowServiceJafari extends Service {
    /**
     * Saved sizes in pixels, where 0 means unset; onConfigurationChanged fills a 0 from the
     * current layout parameters.
     */
    private int configuredHeight;
    private int configuredWidth;
    private WindowManager windowManager;
    private View overlayView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Looked up inside the overlay layout once the window is added; the receiver and the
     * configuration handler use it.
     */
    public BorderEdgeLightViewHondo lightView;
    private NotificationManager mNotificationManager;

    private ControlReceiver controlReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

        this.configuredWidth = BorderSettingsStore.readIntSetting(BorderSettingsStore.WIDTH_KEY, getBaseContext());
        this.configuredHeight = BorderSettingsStore.readIntSetting(BorderSettingsStore.HEIGHT_KEY, getBaseContext());

        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_windowmananger_chicha, null);

        layoutParams = new WindowManager.LayoutParams();
        // A saved width of 0 becomes MATCH_PARENT, and the same rule applies to the height below.
        if (this.configuredWidth != 0) {
            layoutParams.width = this.configuredWidth;
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        if (this.configuredHeight != 0) {
            layoutParams.height = this.configuredHeight;
        } else {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // the system error type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        // These flags let touches and key focus pass to the apps underneath and let the window
        // extend past the screen insets.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;


        // Adding a window of this type needs the draw-over-other-apps permission.
        windowManager.addView(overlayView, layoutParams);

        lightView = overlayView.findViewById(R.id.edvLightColorWindow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A 0 setting takes the current window size, which may be MATCH_PARENT or a size from a
        // start intent. For example, with saved width 0 after a start intent with width 1080,
        // configuredWidth becomes 1080.
        if (this.configuredWidth == 0)
            this.configuredWidth = layoutParams.width;
        if (this.configuredHeight == 0)
            this.configuredHeight = layoutParams.height;

        // In landscape, width and height are swapped, so 1080x1920 becomes a 1920x1080 window. The
        // view is mirrored with rotationY 180 only at ROTATION_90.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                lightView.setRotationY(180);
            } else
                lightView.setRotationY(0);
            layoutParams.width = this.configuredHeight;
            layoutParams.height = this.configuredWidth;
            lightView.setLandscape(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = this.configuredWidth;
            layoutParams.height = this.configuredHeight;
            lightView.setLandscape(false);
            lightView.setRotationY(0);
        }
        // Pushed for every orientation. For an undefined orientation the parameters are unchanged.
        windowManager.updateViewLayout(overlayView, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Exceptions from any of these steps are logged, and the remaining steps in the block
            // are skipped.
            windowManager.removeView(overlayView);
            unregisterReceiver(controlReceiver);
            Log.e("Its been.", "onDestroy");
            // Resets the main activity's static overlay switch so it shows the overlay as off.
            MainActivityGogo.overlaySwitch.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The receiver is registered on the first start command only; onDestroy unregisters it.
        if (controlReceiver == null) {
            controlReceiver = new ControlReceiver();
            registerReceiver(controlReceiver, new IntentFilter(AppConstants.ACTION_CHANGE_WINDOW_MANAGER));
        }


        // For a null intent or a null action, only the receiver registration happens; no setters
        // run and no foreground notification is posted.
        if (intent != null && intent.getAction() != null) {
            // The stop action comes from the notification's stop button, built below.
            if ("test.action.stop".equals(intent.getAction())) {
                stopForeground(true);
                stopSelf();
            } else {
                lightView.setShape(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                lightView.setColor(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                lightView.setIntensity(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                lightView.setPattern(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                lightView.setMode(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                lightView.setDirection(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                // The window size comes from the extras, defaulting to 1080x1920 when an extra is
                // missing.
                layoutParams.width = intent.getIntExtra("width", 1080);
                layoutParams.height = intent.getIntExtra("height", 1920);
                windowManager.updateViewLayout(overlayView, layoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel is created once; getNotificationChannel returns null until it
                    // exists.
                    if (mNotificationManager.getNotificationChannel("foreground_channel_id") == null) {
                        NotificationChannel notificationChannel = new NotificationChannel(
                                "foreground_channel_id", getString(R.string.text_name_notification),
                                NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.enableVibration(false);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }
                }
                Intent notificationIntent = new Intent(this, MainActivityGogo.class);
                notificationIntent.setAction("test.action.main");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT means repeated starts reuse one
                // PendingIntent and update its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent intentStop = new Intent(this, BorderEdgeWindowServiceJafari.class);
                intentStop.setAction("test.action.stop");
                PendingIntent pStopIntent = PendingIntent.getService(this, 0, intentStop, PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_service_camara);

                // Tapping txtStopService delivers the stop action to this service through
                // onStartCommand.
                remoteViews.setOnClickPendingIntent(R.id.txtStopService, pStopIntent);
                NotificationCompat.Builder notificationBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder = new NotificationCompat.Builder(this, "foreground_channel_id");
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this);
                }
                notificationBuilder
                        .setContent(remoteViews)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .setOnlyAlertOnce(true)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                }
                Notification notification = notificationBuilder.build();
                // startForeground is reached only for a non-null, non-stop action; a restart
                // redelivers the start intent, so it is reached again.
                startForeground(8466503, notification);
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last start
        // intent.
        return Service.START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    /**
     * Inner class, so it reaches the service's lightView directly. The extra selects the setters:
     * "Color" sets color; "Border" sets pattern, mode and direction; "Notch" sets intensity; any
     * other non-null value sets all five. Shape is set in every non-null case.
     */
    public final class ControlReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The registered filter only lets ACTION_CHANGE_WINDOW_MANAGER through, so this check
            // passes for any intent delivered here.
            if (intent.getAction().equals(AppConstants.ACTION_CHANGE_WINDOW_MANAGER)) {
                String stringExtra = intent.getStringExtra("ControlWindow");
                Log.e("stringExtra", stringExtra + "_");
                if (stringExtra != null) {
                    if (stringExtra.equals("Color")) {
                        lightView.setColor(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                    } else if (stringExtra.equals("Border")) {
                        lightView.setPattern(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                        lightView.setMode(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                        lightView.setDirection(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                    } else if (stringExtra.equals("Notch")) {
                        lightView.setIntensity(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                    } else {
                        lightView.setColor(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                        lightView.setPattern(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                        lightView.setMode(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                        lightView.setDirection(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                        lightView.setIntensity(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                    }
                    lightView.setShape(AppConstants.ACTION_DEMO_LIVE_WALLPAPER);
                }
            }
        }
    }
}
