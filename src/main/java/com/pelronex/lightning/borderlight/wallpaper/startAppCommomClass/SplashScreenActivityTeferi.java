package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: opens the home screen and finishes, so back from the home screen does not return here.
 */
public class SplashScreenActivityTeferi extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No layout is set, so nothing of this screen is drawn before the home screen opens.
    startActivity(new Intent(SplashScreenActivityTeferi.this, ActivityTwoButtonHondo.class));
    finish();
  }
}
