/*
 * Static helpers that fetch wallpaper and sound files into a WallPaperApp/saved folder on external
 * storage, then apply, open or share them; toast, snackbar and loading-dialog helpers and small
 * URL, network and HMAC utilities sit alongside. Sharing runs shareOrDownload, then a storage
 * permission request, then StoragePermissionListener, then either shareImage directly or
 * WallpaperDownloadTask, which shares in onPostExecute. downloadOrOpen and
 * ensureStorageThenDownload build a request through g_2, set callbacks on its fields, and on
 * completion apply the file by mode or open it. currentActivity must be set before the task runs,
 * loadingDialog links showProgressDialog to dismissProgressDialog, and downloadCount is passed
 * into and returned from each request.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.a.b_2;
import com.a.c_2;
import com.a.d_2;
import com.a.e_2;
import com.a.f_2;
import com.a.g_2;
import com.androidadvance.topsnackbar.TSnackbar;
import com.androidadvance.topsnackbar.TSnackbar$3;
import com.pelronex.lightning.borderlight.wallpaper.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member is static, so callers on different screens share the same dialog, activity and
 * counter fields.
 */
public final class WallpaperUtils {
    /**
     * Set by showProgressDialog and closed by dismissProgressDialog. A second show overwrites the
     * reference, so only the newest dialog can be dismissed through it.
     */
    private static AlertDialog loadingDialog;
    private static AlertDialog.Builder dialogBuilder;


    /**
     * Read by WallpaperDownloadTask, which takes no activity parameter. Assign it before calling
     * execute, as StoragePermissionListener does.
     */
    static Activity currentActivity;
    /**
     * Holds the listener built by the latest shareOrDownload call and is handed to the permission
     * builder from there.
     */
    private static com.gun0912.tedpermission.b permissionListener;
    /**
     * Passed to g_2 before each request, then overwritten with the value that the request's a call
     * returns.
     */
    private static int downloadCount = 0;

    /**
     * Downloads one URL into a folder on a background thread behind a horizontal progress dialog.
     * When the file exists afterwards and mode is "common", it is shared. The five execute
     * arguments are, in order, the URL, folder path, share text, file name and mode.
     */
    final static class WallpaperDownloadTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * These fields are copied from the execute arguments in doInBackground, so onPostExecute
         * can rebuild folName + "/" + fileName and check mode.
         */
        String works = "";
        String fileName = "";
        String shareText = "";
        String folName = "";
        String mode = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up before any bytes
            // are read.
            progressDialog = new ProgressDialog(currentActivity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressDrawable(currentActivity.getResources().getDrawable(R.drawable.greenprogressbar_badru));
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Downloading Wallpaper...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // These lines sit outside the try, so passing fewer than five arguments throws
            // ArrayIndexOutOfBoundsException here rather than returning an error string.
            works = f_url[0];
            folName = f_url[1];
            shareText = f_url[2];
            fileName = f_url[3];
            mode = f_url[4];
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This first connection is used only to read the content length. The bytes come
                // from a second stream that url.openStream() opens below.
                connection.connect();
                // getContentLength gives -1 when the server sends no length; the percentage below
                // divides by this value.
                int lengthOfFile = connection.getContentLength();

                // Try-with-resources closes both streams even when a read or write throws, before
                // the catch deletes the file.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(folName + "/" + fileName)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is computed in long and then truncated: after 8192 of
                        // 32768 bytes, 8192*100/32768 = 25. Each 1024-byte buffer is written after
                        // its progress is reported.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        progressDialog.setProgress((int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                // A partly written file is removed, and the error goes to onPostExecute.
                new File(folName + "/" + fileName).delete();
                return e.toString();
            }
            // A null return tells onPostExecute the download succeeded; any other value is the
            // exception text.
            return null;
        }

        /**
         * Published progress strings are not used here; the read loop updates the dialog directly.
         */
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String error) {
            // The dialog is dismissed first, so it closes on both success and failure.
            progressDialog.dismiss();
            if (error != null) {
                showErrorToast(currentActivity);
                return;
            }

            File newFile = new File(folName + "/" + fileName);
            // Modes other than "common" leave the downloaded file in the folder and do nothing
            // more.
            if (newFile.exists()) {
                if (mode.equalsIgnoreCase("common")) {
                    shareImage(currentActivity, newFile, shareText);
                }
            }
        }
    }

    public static String encodeUrl(String url) {
        url = url.replaceAll(" ", "%20").trim();
        try {
            // With no "/" lastIndexOf gives -1, so head is empty and the whole string is treated
            // as the last segment.
            String head = url.substring(0, url.lastIndexOf("/") + 1);
            String lastSegment = url.substring(url.lastIndexOf("/") + 1);
            Pattern pattern = Pattern
                    .compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
            Matcher matcher = pattern.matcher(lastSegment);
            while (matcher.find()) {

                // URLEncoder with UTF-8 turns a matched character into %XX bytes. String.replace
                // swaps every copy of it in the segment, so a later match of the same character
                // changes nothing. The matcher keeps scanning the original segment text.
                String replace = URLEncoder.encode(matcher.group(), "UTF-8");
                lastSegment = lastSegment.replace(matcher.group(), replace);
            }
            return head + lastSegment;
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, the URL is returned with only the space replacement and trim
            // applied.
            return url;
        }
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is in the CONNECTED state. A
     * missing service or a null array gives false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null)
            return false;
        else {
            NetworkInfo[] networkInfoArray = connectivity.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (NetworkInfo info : networkInfoArray) {
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Function to show toast message
     *
     * @param message as message text which you want to show in toast
     */
    public static void showToast(String message, Activity ctx) {
        // A null activity shows nothing. Otherwise the custom toast layout is inflated with no
        // parent, its toast_text view gets the message, and the toast is centred on screen.
        if (ctx != null) {
            @SuppressLint("InflateParams") View layout = ctx.getLayoutInflater().inflate(R.layout.toast_layout_lio_helthguide_bear_chinua, null);
            TextView text = layout.findViewById(R.id.toast_text);
            text.setText(message);
            Toast toast = new Toast(ctx);
            toast.setDuration(Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Function to show toast message
     */
    public static void showErrorToast(Activity ctx) {
        // Uses the same layout, duration and centring as showToast, with a fixed error text.
        if (ctx != null) {
            @SuppressLint("InflateParams") View layout = ctx.getLayoutInflater().inflate(R.layout.toast_layout_lio_helthguide_bear_chinua, null);
            TextView text = layout.findViewById(R.id.toast_text);
            text.setText("Something Went Wrong, Error Occurred!");
            Toast toast = new Toast(ctx);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Function to show snack bar retry message
     *
     * @param mActivity activity whose content view hosts the snackbar
     */
    public static void showRetrySnackbar(final Activity mActivity, int mMessage, final ResultListener resultListener) {
        // Nothing is shown once the activity is finishing, and any exception while building the
        // snackbar is swallowed.
        if (!mActivity.isFinishing())
            try {
                // The snackbar is attached to the activity's root content view.
                TSnackbar snackbar = TSnackbar.a(mActivity.findViewById(android.R.id.content), "No Internet Connection", -2);
                snackbar.b_3.getActionView().setTextColor(Color.BLACK);

                View.OnClickListener retryListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's listener receives 0 on each Retry tap, before a(3) is
                        // called on the snackbar.
                        resultListener.onResult(0);
                        snackbar.a(3);
                    }
                };

                TextView retry = snackbar.b_3.getActionView();
                // The literal is not empty, so the else branch runs: the action view shows "Retry"
                // and its click goes through a TSnackbar$3 wrapper around retryListener.
                if (TextUtils.isEmpty("Retry")) {
                    retry.setVisibility(View.GONE);
                    retry.setOnClickListener(null);
                } else {
                    retry.setVisibility(View.VISIBLE);
                    retry.setText("Retry");
                    retry.setOnClickListener(new TSnackbar$3(snackbar, retryListener));
                }

                //show new coloured
                View snackView = snackbar.b_3;
                // The b_3 view gets the app's snackbar colour, and its snackbar_text child gets
                // black text to match the action colour set above.
                snackView.setBackgroundColor((mActivity.getResources().getColor(R.color.coor_snakebar)));
                TextView textView = snackView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.BLACK);
                snackbar.a();
            } catch (Exception ignored) {
            }
    }

    /**
     * Computes HMAC-SHA256 over the UTF-8 bytes of message with the SECRET_KEY bytes, and returns
     * it Base64 without line breaks; the 32-byte MAC becomes 44 characters. Any failure prints the
     * stack trace and returns an empty string.
     */
    public static String hmacSha256Base64(String message) {
        String SECRET_KEY = "HMAC_SECRET_KEY_PLACEHOLDER"; // Replace with your key

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA256");
            mac.init(keySpec);
            byte[] hmacBytes = mac.doFinal(message.getBytes("UTF-8"));
            return Base64.encodeToString(hmacBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Function to show snack bar message
     *
     * @param mActivity         activity whose content view hosts the snackbar
     * @param snackbar_messages message kind: 1 no internet, 2 something went wrong, 3 no data found
     */
    public static void showMessageSnackbar(Activity mActivity, int snackbar_messages) {
        // A null or finishing activity shows nothing. A kind outside 1 to 3 leaves both parts
        // empty, so the text is just a newline.
        if (mActivity != null)
            if (!mActivity.isFinishing())
                try {
                    String part1 = "", part2 = "";

                    switch (snackbar_messages) {
                        case 1:
                            part1 = "No Internet Connection";
                            part2 = "You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.";
                            break;
                        case 2:
                            part1 = "Something went wrong !";
                            part2 = "We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.";
                            break;
                        case 3:
                            part1 = "No data Found !";
                            part2 = "We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !";
                            break;
                    }

                    // Title and body are joined with a newline so both appear in one snackbar text
                    // view.
                    String text = part1 + "\n" + part2;
                    TSnackbar snackbar = TSnackbar.a(mActivity.findViewById(android.R.id.content), text, 0);
                    //show new coloured
                    View snackView = snackbar.b_3;
                    snackView.setBackgroundColor((mActivity.getResources().getColor(R.color.coor_snakebar)));
                    TextView textView = snackView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.BLACK);
                    snackbar.a();
                } catch (Exception ignored) {
                }
    }

    /**
     * Downloads url into WallPaperApp/saved on external storage unless a file with the same name
     * is already there, then applies it by mode. "livewallpaper" and "wallpaper" are matched
     * ignoring case, and anything else goes to setRingtone. No permission is requested here,
     * unlike ensureStorageThenDownload.
     */
    public static void downloadOrOpen(final Activity activity, String url, final String mode) {
        try {
            // One-element arrays let the anonymous progress callback change these values while
            // they stay final captures. lastPercent holds the last value sent to the dialog.
            final int lastPercent[] = {0};
            final int currentPercent[] = {0};

            File fol = new File(Environment.getExternalStorageDirectory(), "WallPaperApp/saved");
            String folderPath = fol.getPath();
            File file = new File(url);
            final String filePath = folderPath + "/" + file.getName();
            File mFile = new File(filePath);

            // Encoding happens after the local path is built, so the saved name keeps the raw
            // characters while the request uses the encoded URL. The listed characters, including
            // '/', ':' and '%', are left unencoded.
            url = Uri.encode(url, "@#&=*+-_.,:!?()/~\'%");
            if (!mFile.exists()) {
                downloadCount++;
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.greenprogressbar_badru));
                progressDialog.setCancelable(true);
                progressDialog.setTitle("Downloading ...");
                progressDialog.show();

          /*      Fast Downloader*/
                downloadCount++;
                // g_2.c(downloadCount) is compared with two constants of com.a.k. On either match,
                // the matching g_2 call runs with downloadCount, the dialog closes, and no request
                // is built.
                if (com.a.k.b == g_2.c(downloadCount)) {
                    g_2.a(downloadCount);
                    progressDialog.dismiss();
                    return;
                } else if (com.a.k.c == g_2.c(downloadCount)) {
                    g_2.b(downloadCount);
                    progressDialog.dismiss();
                    return;
                }
                // The request gets the encoded URL, the folder path and the bare file name. Its
                // callback fields are filled in before a is called on it at the end.
                final com.a.f.a_2 request = g_2.a(url, folderPath, file.getName()).a();
                // The start callback and the d_2 callback do nothing. The failure callback below
                // only closes the dialog, so a failed download shows no message.
                request.n = new f_2() {
                    @Override
                    public void a() {
                    }
                };

                request.o = new d_2() {
                    @Override
                    public void a() {
                    }
                };

                request.p = new b_2() {
                    @Override
                    public void a(com.a.i i) {
                        progressDialog.dismiss();
                    }
                };

                //for continous progress reports
                request.l = new e_2() {
                    @Override
                    public void a(com.a.i progressInfo) {
                        // The same truncated percentage as in DownloadProgressListener: a=300,
                        // b=1200 gives 25. A repeated 25 skips setProgress.
                        currentPercent[0] = (int) (progressInfo.a * 100L / progressInfo.b);
                        if (currentPercent[0] != lastPercent[0]) {
                            lastPercent[0] = currentPercent[0];
                            progressDialog.setProgress(currentPercent[0]);
                        }
                    }
                };

                //on successfull download complete
                downloadCount = request.a(new c_2() {
                    @Override
                    public void a() {
                        // On completion the dialog closes and the file is applied with the same
                        // mode dispatch as the branch for an existing file below.
                        progressDialog.dismiss();

                        if (mode.equalsIgnoreCase("livewallpaper")) {
                            setLiveWallpaper(activity, filePath);
                        } else if (mode.equalsIgnoreCase("wallpaper")) {
                            setWallpaper(activity, filePath);
                        } else {
                            setRingtone(activity, filePath, mode);
                        }
                    }
                });
            } else {
                // An existing file is applied at once, with no dialog and no download.
                if (mode.equalsIgnoreCase("livewallpaper")) {
                    setLiveWallpaper(activity, filePath);
                } else if (mode.equalsIgnoreCase("wallpaper")) {
                    setWallpaper(activity, filePath);
                } else {
                    setRingtone(activity, filePath, mode);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown during setup, or by an apply call made directly in this method,
            // end here and show this toast.
            showToast("No Viewer App Detect !", activity);
        }
    }

    /**
     * Inserts a MediaStore audio row pointing at path, flags it by mode ("r_alarm",
     * "r_notification", anything else is ringtone), and makes the new row the default sound of
     * that kind. Title, size, artist and duration are fixed literals and are not read from the
     * file.
     */
    private static void setRingtone(Activity mContext, String path, String mode) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, "My Song title");
            values.put(MediaStore.MediaColumns.SIZE, 215454);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
            values.put(MediaStore.Audio.Media.DURATION, 230);
            // Exactly one of IS_ALARM, IS_NOTIFICATION and IS_RINGTONE is true, and IS_MUSIC is
            // false in every branch.
            if (mode.equalsIgnoreCase("r_alarm")) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            } else if (mode.equalsIgnoreCase("r_notification")) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            } else {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            }
            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            // The row goes into the audio table URI that getContentUriForPath picks for this path,
            // and the returned URI becomes the default below.
            Uri newUri = mContext.getContentResolver().insert(uri, values);

            // The default sound of the mode's kind is replaced.
            int ringtoneType = mode.equalsIgnoreCase("r_alarm") ? RingtoneManager.TYPE_ALARM
                    : mode.equalsIgnoreCase("r_notification") ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE;
            //Set it as the default sound of that kind
            RingtoneManager.setActualDefaultRingtoneUri(mContext, ringtoneType, newUri);
            Log.e("Done", "Done 589656");
            showToast("Ringtones set Successfully !", mContext);
        } catch (Exception s) {
            // A failure is only logged; the user sees no toast.
            s.printStackTrace();
            Log.e("Err", "DAs" + s.getMessage());
        }
    }

    /**
     * decodeFile returns null for an unreadable file; the error toast is shown and nothing is set.
     */
    private static void setWallpaper(Activity mActivity, String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        if (bm == null) {
            showErrorToast(mActivity);
            return;
        }
        // The bitmap is stretched to the display's width and height without keeping its aspect
        // ratio, and filter false skips bilinear filtering. A 1080x1920 image on a 720x1280
        // display becomes 720x1280.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, false);

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(mActivity);
        try {
            myWallpaperManager.setBitmap(bitmap);
            myWallpaperManager.suggestDesiredDimensions(width, height);
            showToast("Wallpaper set Successfully !", mActivity);
        } catch (IOException e) {
            // An IOException from the wallpaper manager is only printed, and no toast follows.
            e.printStackTrace();
        }
    }

    /**
     * Stores path under livewallURL in the pagwquran_data preferences, then opens the system
     * live-wallpaper chooser on BorderlightWallpaperServiceJuma. apply() writes to disk in the
     * background, but the new value is visible at once through the same preferences.
     */
    private static void setLiveWallpaper(Activity mContext, String path) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pagwquran_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("livewallURL", path).apply();
        try {
            WallpaperManager wp = WallpaperManager.getInstance(mContext);
            WallpaperInfo currWall = wp.getWallpaperInfo();
            // Only this app's own live wallpaper is cleared before the picker opens; any other
            // wallpaper stays until the user picks the new one.
            if (currWall != null && currWall.getPackageName() != null) {
                if (currWall.getPackageName().equals(mContext.getPackageName())) {
                    wp.clear();
                }
            }
            // The intent names the component, so the chooser opens on this app's service. Failures
            // such as no handling activity are only printed.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(mContext, BorderlightWallpaperServiceJuma.class));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests write and read external storage permission. Once it is granted, downloads fileName
     * (a URL) into WallPaperApp/saved and opens it with openFile, or opens an existing copy at
     * once. A denial shows a toast listing the denied permissions.
     */
    public static void ensureStorageThenDownload(final Activity activity, final String fileName) {
        File fol = new File(Environment.getExternalStorageDirectory(), "WallPaperApp/saved");
        com.gun0912.tedpermission.b listener =
                new com.gun0912.tedpermission.b() {
                    @Override
                    public void a() {
                        // The folder is created before the existence check so the download has a
                        // place to write.
                        if (!fol.exists()) {
                            fol.mkdirs();
                        }
                        try {
                            final int lastPercent[] = {0};
                            final int currentPercent[] = {0};

                            // A new File for the same folder is built here; it shadows the
                            // captured fol only inside this block.
                            File fol = new File(Environment.getExternalStorageDirectory(), "WallPaperApp/saved");
                            String folderPath = fol.getPath();
                            File file = new File(fileName);
                            final String filePath = folderPath + "/" + file.getName();
                            File mFile = new File(filePath);
                            // The encoded value goes into url, while fileName keeps the raw text
                            // used for the local name.
                            String url = Uri.encode(fileName, "@#&=*+-_.,:!?()/~\'%");
                            if (!mFile.exists()) {
                                downloadCount++;
                                final ProgressDialog progressDialog = new ProgressDialog(activity);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.greenprogressbar_badru));
                                progressDialog.setCancelable(true);
                                progressDialog.setTitle("Downloading ...");
                                progressDialog.show();

          /*      Fast Downloader*/
                                downloadCount++;
                                if (com.a.k.b == g_2.c(downloadCount)) {
                                    g_2.a(downloadCount);
                                    progressDialog.dismiss();
                                    return;
                                } else if (com.a.k.c == g_2.c(downloadCount)) {
                                    g_2.b(downloadCount);
                                    progressDialog.dismiss();
                                    return;
                                }
                                final com.a.f.a_2 request = g_2.a(url, folderPath, file.getName()).a();
                                // The named listener classes do the same as the anonymous ones in
                                // downloadOrOpen, except that completion opens the file in a
                                // viewer instead of applying it.
                                request.n = new DownloadStartListener();

                                request.o = new DownloadEmptyListener();

                                request.p = new DownloadFailListener(progressDialog);

                                //for continous progress reports
                                request.l = new DownloadProgressListener(currentPercent, lastPercent, progressDialog);

                                //on successfull download complete
                                downloadCount = request.a(new DownloadCompleteListener(progressDialog, activity, filePath));
                            } else {
                                // An existing file opens in a viewer with no download and no
                                // dialog.
                                openFile(activity, filePath);
                            }
                        } catch (Exception e) {
                            showToast("No Viewer App Detect !", activity);
                        }
                    }

                    @Override
                    public void a(List<String> deniedPermissions) {
                        Toast.makeText(activity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };

        // The listener, four texts, a label and the two storage permissions are set on the builder
        // before a() is called on it.
        com.gun0912.tedpermission.d.a_2 builder = com.gun0912.tedpermission.d.a(activity);
        builder.a = listener;
        builder.c_3 = "Storage access permission !";
        builder.d = "This permission will help to store images and photos in device gallery on phone storage and sd card.";
        builder.e_3 = "Permission denied ??";
        builder.f = "If you denied storage access permission you will not be store and get images and files required for app to function.";
        builder.g = "Setting";
        builder.b = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        builder.a();
    }

    /**
     * Opens urls with ACTION_VIEW. If no app handles it, the exception is printed and nothing else
     * happens.
     */
    public static void openUrl(Activity activity, String urls) {
        try {
            try {
                Uri uri = Uri.parse(urls);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    public static void openFile(Activity activity, String url) {
        File file = new File(url);
        try {
            final String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_VIEW);
            // setFlags replaces any earlier flags with just the read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                        "com.pelronex.lightning.borderlight.wallpaper.provider", file);
                myIntent.setDataAndType(fileUri, type);
            } else {
                myIntent.setDataAndType(Uri.fromFile(file), type);
            }
            activity.startActivity(myIntent);
        } catch (Exception e) {
            // Any failure, including no viewer app or a file outside the provider's configured
            // paths, shows the error toast.
            e.printStackTrace();
            showErrorToast(activity);
        }
    }

    /**
     * An empty url shares textContent as plain text through a chooser titled with the app name.
     * Otherwise storage permission is requested, and StoragePermissionListener shares the saved
     * image or downloads it first in "common" mode, so the download also ends in a share.
     */
    public static void shareOrDownload(final Activity activity, final String textContent, final String url) {
        if (url.equalsIgnoreCase("")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, textContent);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.app_name)));
        } else {
            // The folder is passed uncreated; StoragePermissionListener creates it after
            // permission is granted.
            File fol = new File(Environment.getExternalStorageDirectory(), "WallPaperApp/saved");
            permissionListener =
                    new StoragePermissionListener(fol, activity, url, textContent, "common");
            com.gun0912.tedpermission.d.a_2 builder = com.gun0912.tedpermission.d.a(activity);
            builder.a = permissionListener;
            builder.c_3 = "Storage access permission !";
            builder.d = "This permission will help to store images and photos in device gallery on phone storage and sd card.";
            builder.e_3 = "Permission denied ??";
            builder.f = "If you denied storage access permission you will not be store and get images and files required for app to function.";
            builder.g = "Setting";
            builder.b = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            builder.a();
        }
    }

    static void shareImage(Activity activity, File file, String shareMsg) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            File newFile = new File(file.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                        "com.pelronex.lightning.borderlight.wallpaper.provider", newFile);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            // addFlags puts the read grant on the pre-N path as well, where setFlags was not
            // called.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent,"Share via"));
        } catch (Exception e) {
            showErrorToast(activity);
        }
    }

    //*************************************** PROGRESS DIALOG **********************************
    public static void showProgressDialog(AppCompatActivity activity, String title) {

        // Builds a non-cancelable dialog from the custom progress layout with the given title, a
        // transparent window background, centred and sized to the whole display.
        dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_progress_aberdeen_columbian_chaka, null);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        dialogBuilder.setView(dialogView);

        dialogBuilder.setCancelable(false);
        // getWindow is used only after create(), so the window tweaks below apply to this dialog
        // instance.
        loadingDialog = dialogBuilder.create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = loadingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // copyFrom keeps the window's current attributes, including the centre gravity just set,
        // so only width and height change below.
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display.getSize gives the size in pixels, so a reported 1080x2160 makes the window
        // 1080x2160.
        lp.width = size.x;
        lp.height = size.y;
        window.setAttributes(lp);

        // Back presses and outside taps are both blocked; the caller must call
        // dismissProgressDialog to close it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was shown or it is already hidden. Exceptions from dismiss, such
     * as after the activity is gone, are only printed.
     */
    public static void dismissProgressDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
