/*
 * Shows a home screen of four wallpaper cards plus share, rate and privacy buttons. Each card tap
 * either opens a wallpaper list directly or first calls showInterstitial with a numeric id, and
 * onResult branches on those same ids. Listing wallpapers needs a stored user id. While the stored
 * id is the "x" sentinel, the activity registers over Retrofit with a generated email and saves
 * the returned profile in SharedPreferences. The chosen category travels in wallpaperType to
 * openWallpaperList. Back press shows a rating dialog until it is answered permanently, then
 * closes the app.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelronex.lightning.borderlight.wallpaper.DecorViewTask;
import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeLightingHanisi;
import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.ResultCallback;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityTwoButtonHondo extends AppCompatActivity implements
    View.OnClickListener,
    ResultCallback {

  private RelativeLayout customCard, liveCard, simpleCard, edgeCard;
  private ImageView shareButton, rateButton, policyButton;

  /**
   * The single preferences file read in onCreate and written by the registration callback, the
   * rating dialog and openWallpaperList.
   */
  private SharedPreferences prefs;
  /**
   * Set to this in onCreate and passed to every showInterstitial call.
   */
  private ResultCallback callback;

  /**
   * Set by each open method before any login, so openWallpaperList still knows the category when
   * the asynchronous registration response calls it later.
   */
  String wallpaperType = "wallpaper";

  /**
   * languageCode, userEmail and userName together form the HMAC key and the request fields in
   * registerUser.
   */
  private String languageCode = "", userName = "", userEmail = "", userId = "", userToken = "";
  /**
   * Shared by the custom, live and simple cards, so parity alternates across all three: odd counts
   * open directly and even counts go through an interstitial.
   */
  int clickCount = 0;

  /**
   * Mirrors "pref_dialog_rating"; only the ok and cancel2 dialog buttons clear it.
   */
  private boolean showRatingDialog = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_owan_adrian_chaka);

    edgeCard = findViewById(R.id.cardEdgeWallper);
    liveCard = findViewById(R.id.cardLiveWallper);
    customCard = findViewById(R.id.cardCustomWallper);
    simpleCard = findViewById(R.id.cardSimpleWallper);
    shareButton = findViewById(R.id.imgShare);
    rateButton = findViewById(R.id.imgRateApp);
    policyButton = findViewById(R.id.imgPolicy);

    // Load user data from SharedPreferences
    prefs = getSharedPreferences("pagwquran_data", MODE_PRIVATE);
    // "x" is the sentinel for no registered user that the open methods test.
    userId = prefs.getString("extrr_id", "x");
    userToken = prefs.getString("extroken", "x");

    // openWallpaperList overwrites this key, so a later onCreate reads the last category chosen
    // rather than the default.
    languageCode = prefs.getString("extra_lng_code", "livewallpaper");

    showRatingDialog = prefs.getBoolean("pref_dialog_rating", true);

    edgeCard.setOnClickListener(this);
    customCard.setOnClickListener(this);
    liveCard.setOnClickListener(this);
    simpleCard.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    rateButton.setOnClickListener(this);
    policyButton.setOnClickListener(this);

    Random random = new Random();
    // nextInt(888888) gives 0 to 888887, appended to the generated email.
    int randomNumber = random.nextInt(888888);

    View rootView = getWindow().getDecorView().getRootView();

    // The decor task is posted only while the activity is not finishing.
    if (!isFinishing()) {
      runOnUiThread(new DecorViewTask(rootView, ActivityTwoButtonHondo.this));
    }

    userEmail = "sampleuser." + randomLetters(5) + randomNumber + "a@gmail.com";
    userName = "AppUser";

    callback = this;

    BorderEdgeLightingHanisi.getInstance().preloadAds(ActivityTwoButtonHondo.this);
  }

  /**
   * Picks each of length characters uniformly from the 26 lowercase letters; a length of 0 returns
   * an empty string.
   */
  private static String randomLetters(int length) {
    final String CHAR_LIST = "qwertyuiopasdfghjklzxcvbnm";
    Random random = new Random();
    StringBuilder result = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      result.append(CHAR_LIST.charAt(random.nextInt(CHAR_LIST.length())));
    }
    return result.toString();
  }

  /**
   * Starts CloseSplashActivityKato with "Exitme" set to true; any exception is only printed.
   */
  private void closeApp() {
    try {
      Intent intent = new Intent(this, CloseSplashActivityKato.class);
      intent.putExtra("Exitme", true);
      // NEW_TASK with CLEAR_TASK clears the existing task, so back cannot return to this screen.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
          Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);

      // Remove transition animations
      overridePendingTransition(0, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Of the three buttons, cancel2 and ok store false so the dialog never shows again, while cancel
   * only closes the app, so the next back press shows the dialog again.
   */
  private void showRatingDialog() {
    try {
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_rating_autumn);
      // A transparent window background lets the layout's own shape show instead of the default
      // dialog frame.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setCanceledOnTouchOutside(true);

      TextView cancel2 = dialog.findViewById(R.id.txtCancel2);
      TextView cancel = dialog.findViewById(R.id.txtCancel);
      TextView ok = dialog.findViewById(R.id.txtOk);

      cancel2.setOnClickListener(v -> {
        dialog.dismiss();
        prefs.edit().putBoolean("pref_dialog_rating", false).apply();
        showRatingDialog = false;
        closeApp();
      });

      cancel.setOnClickListener(v -> {
        dialog.dismiss();
        closeApp();
      });

      ok.setOnClickListener(v -> {
        dialog.dismiss();
        prefs.edit().putBoolean("pref_dialog_rating", false).apply();
        showRatingDialog = false;
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(
              "market://details?id=" + getPackageName()));
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      });

      dialog.show();
    } catch (Exception e) {

    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.cardEdgeWallper:
        // The edge card always shows an interstitial with id 46 and does not touch clickCount.
        BorderEdgeLightingHanisi.getInstance().showInterstitial(ActivityTwoButtonHondo.this, 46, callback);
        break;
      case R.id.cardCustomWallper:
        // For example, a first tap makes the count 1 and opens directly; a second tap on any
        // counted card makes it 2 and uses id 68 here.
        clickCount++;
        if (clickCount % 2 == 0) {
          BorderEdgeLightingHanisi.getInstance()
              .showInterstitial(ActivityTwoButtonHondo.this, 68, callback);
        } else {
          openCustomWallpapers();
        }

        break;
      case R.id.cardLiveWallper:
        clickCount++;
        if (clickCount % 2 == 0) {
          BorderEdgeLightingHanisi.getInstance()
              .showInterstitial(ActivityTwoButtonHondo.this, 51, callback);
        } else {
          openLiveWallpapers();
        }

        break;
      case R.id.cardSimpleWallper:
        clickCount++;
        if (clickCount % 2 == 0) {
          BorderEdgeLightingHanisi.getInstance()
              .showInterstitial(ActivityTwoButtonHondo.this, 52, callback);
        } else {
          openWallpapers();
        }
        break;

      case R.id.imgShare:
        // The two strings are joined with no separator.
        String shareMessage = getResources().getString(R.string.ShareAppMsg)
            + getString(R.string.appdownload_link);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
            getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(
            Intent.createChooser(shareIntent, "Share via"));
        break;

      case R.id.imgRateApp:
        try {
          Intent intents = new Intent(Intent.ACTION_VIEW);
          intents.setData(Uri.parse(
              "market://details?id=" + getPackageName()));
          startActivity(intents);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;

      case R.id.imgPolicy:
        WallpaperUtils.openUrl(this, getResources().getString(R.string.app_privacy_policy));
        break;

    }
  }

  private void openWallpapers() {
    // Re-read because a registration callback may have stored an id since onCreate ran.
    userId = prefs.getString("extrr_id", "x"); // re-check on each click
    wallpaperType = "wallpaper";
    if (userId.equalsIgnoreCase("x")) {
      // User not logged in
      checkConnectionThenLogin();
    } else {
      // Already logged in
      openWallpaperList();
    }
  }

  private void openCustomWallpapers() {
    userId = prefs.getString("extrr_id", "x"); // re-check on each click
    wallpaperType = "custom_wallpaper";
    if (userId.equalsIgnoreCase("x")) {
      // User not logged in
      checkConnectionThenLogin();
    } else {
      // Already logged in
      openWallpaperList();
    }
  }

  private void openLiveWallpapers() {
    userId = prefs.getString("extrr_id", "x"); // re-check on each click
    wallpaperType = "live_wallpaper";
    if (userId.equalsIgnoreCase("x")) {
      // User not logged in
      checkConnectionThenLogin();
    } else {
      // Already logged in
      openWallpaperList();
    }
  }

  /**
   * Without a network only a toast appears and no request is sent.
   */
  private void checkConnectionThenLogin() {
    if (WallpaperUtils.isNetworkConnected(ActivityTwoButtonHondo.this)) {
      registerUser();
    } else {
      WallpaperUtils.showToast("No Internet Connected !", ActivityTwoButtonHondo.this);
    }
  }

  private void registerUser() {
    WallpaperUtils.showProgressDialog(ActivityTwoButtonHondo.this, "please wait ...");
    // The concatenated key is hashed with HMAC-SHA256 to Base64 and sent as the first request
    // field.
    String key = languageCode + userEmail + userName;
    String hash = WallpaperUtils.hmacSha256Base64(key);
    Call<LoginResponse> call = RetrofitClient
        .getRetrofit()
        .create(DataApi.class)
        .registerByEmail(hash, userName, userEmail, languageCode, "");

    call.enqueue(new retrofit2.Callback<LoginResponse>() {
      @Override
      public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
        WallpaperUtils.dismissProgressDialog();
        // A cancelled call closes the progress dialog but shows no toast.
        if (!call.isCanceled()) {
          t.printStackTrace();
          WallpaperUtils.showToast("No Internet Connected !", ActivityTwoButtonHondo.this);
        }
      }

      @Override
      public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
        WallpaperUtils.dismissProgressDialog();
        try {
          if (response.isSuccessful()) {
            // On msgCode 1 the first profile is used. A null body or empty list throws into the
            // catch below, and codes other than 0 and 1 show nothing.
            if (response.body().msgCode == 1) {
              LoginResponse.UserProfile profile = response.body().userProfiles.get(0);
              // Storing the id here makes later taps skip registration through the "x" check.
              prefs.edit().putString("extrr_id", profile.userId).apply();
              prefs.edit().putString("extroken", profile.token).apply();
              prefs.edit().putString("extra_user_name", profile.userName).apply();
              prefs.edit().putString("extra_user_email", profile.email).apply();
              // Open wallpaper page after login
              openWallpaperList();
            } else if (response.body().msgCode == 0) {
              WallpaperUtils.showToast("No Internet Connected !", ActivityTwoButtonHondo.this);
            }

          } else {
            WallpaperUtils.showToast("No Internet Connected !", ActivityTwoButtonHondo.this);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  private void openWallpaperList() {
    // custom_wallpaper maps to "edgewallpaper", wallpaper maps to "wallpaper", and any other
    // value, live_wallpaper included, maps to "livewallpaper".
    if (wallpaperType.equalsIgnoreCase("custom_wallpaper")) {
      prefs.edit().putString("extra_lng_code", "edgewallpaper").apply();
      prefs.edit().putString("extra_header_name", "Edge WallPaper").apply();
      startActivity(new Intent(ActivityTwoButtonHondo.this,
          ActivityMainWallperdataHanisi.class));
    } else if (wallpaperType.equalsIgnoreCase("wallpaper")) {
      prefs.edit().putString("extra_lng_code", "wallpaper").apply();
      prefs.edit().putString("extra_header_name", "WallPaper").apply();
      startActivity(new Intent(ActivityTwoButtonHondo.this,
          ActivityMainWallperdataHanisi.class));
    } else {
      prefs.edit().putString("extra_lng_code", "livewallpaper").apply();
      prefs.edit().putString("extra_header_name", "Live WallPaper").apply();
      startActivity(new Intent(ActivityTwoButtonHondo.this,
          ActivityMainWallperdataHanisi.class));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public final void onResult(int id) {
    // Results arriving after the activity starts finishing are dropped.
    if (isFinishing()) {
      return;
    }
    // Running on the UI thread means the preload and the activity start happen there, whichever
    // thread calls onResult.
    runOnUiThread(() -> {
      BorderEdgeLightingHanisi.getInstance()
          .preloadAds(ActivityTwoButtonHondo.this);

      // Id 46 opens MainActivityGogo with no login check. Ids 51, 52 and 68 go through the open
      // methods, which may register first; any other id only preloads.
      if (id == 46) {
        Intent intent = new Intent(ActivityTwoButtonHondo.this,
            com.pelronex.lightning.borderlight.wallpaper.Activity.MainActivityGogo.class);
        startActivity(intent);
      } else if (id == 51) {
        openLiveWallpapers();
      } else if (id == 52) {
        openWallpapers();
      } else if (id == 68) {
        openCustomWallpapers();
      }

    });
  }

  @Override
  public void onBackPressed() {
    // Until the rating flag is cleared, back opens the dialog instead of exiting.
    if (showRatingDialog) {
      showRatingDialog();
    } else {
      closeApp();
    }
  }

}
