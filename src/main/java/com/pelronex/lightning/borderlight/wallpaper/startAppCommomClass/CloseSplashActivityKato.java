package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the home screen with "Exitme" on a cleared task; closing it and its task ends the app.
 */
public class CloseSplashActivityKato extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent().getBooleanExtra("Exitme", false)) {
      // Also drops the task from recents; without the extra only this screen closes.
      finishAndRemoveTask();
    } else {
      finish();
    }
  }
}
