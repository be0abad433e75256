package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the home screen after it stores the kind ("extra_lng_code") and its header name: opens
 * the list page for that kind and finishes. The list reads the kind from the same preferences, so
 * the page gets the list's default type and every category (cat_id 0).
 */
public class ActivityMainWallperdataHanisi extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Falls back to "WallPaper" when the home screen stored no header name.
    String headerName = getSharedPreferences("pagwquran_data", MODE_PRIVATE)
        .getString("extra_header_name", "WallPaper");
    Intent intent = new Intent(ActivityMainWallperdataHanisi.this, ActivityWallaperCategoryDataIniko.class);
    intent.putExtra("strType", "ever");
    intent.putExtra("header_name", headerName);
    // 0 asks for every category rather than one.
    intent.putExtra("cat_id", 0);
    startActivity(intent);
    // Finishing keeps this relay out of the back stack, so back from the list skips it.
    finish();
  }
}
