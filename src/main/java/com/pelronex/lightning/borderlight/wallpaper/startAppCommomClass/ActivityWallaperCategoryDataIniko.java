/*
 * Shows one category of wallpapers as a single fragment inside a ViewPager, passing it the list
 * type and category id read from the intent. A header offers a close button and a share button
 * that sends the app's download message. Without extras the activity finishes at once.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelronex.lightning.borderlight.wallpaper.R;

public class ActivityWallaperCategoryDataIniko extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private WallpaperListFragment categoryFragment;
    private String headerName = "", listType = "";
    private ImageView closeButton, shareButton;
    private TextView appNameText;
    int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the custom open and close animations replace the default
        // transition.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_main_penelope_albert_abijata_tongued_chege);

        Bundle intentArgs = getIntent().getExtras();

        if (intentArgs != null) {
            // getString returns null for a missing key, and getInt returns 0 for a missing
            // "cat_id".
            listType = intentArgs.getString("strType");
            headerName = intentArgs.getString("header_name");
            categoryId = intentArgs.getInt("cat_id");

            shareButton = findViewById(R.id.imgShare);
            appNameText = findViewById(R.id.txtAppName);
            closeButton = findViewById(R.id.imgClose);
            viewPager = findViewById(R.id.viewPager);

            appNameText.setText(headerName);

            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // The fragment is created at most once per activity instance; it receives the list
            // type under "type" and the category id under "cat_id".
            if (categoryFragment == null) {
                categoryFragment = new WallpaperListFragment();
                Bundle fragmentBundle = new Bundle();
                fragmentBundle.putString("type", listType);
                fragmentBundle.putInt("cat_id", categoryId);
                categoryFragment.setArguments(fragmentBundle);
            }
            // The adapter holds just this one page, titled "0".
            pagerAdapter.addFragment(categoryFragment, "0");
            viewPager.setAdapter(pagerAdapter);
            // With a single page, the offscreen limit of 1 has no neighbour to keep alive.
            viewPager.setOffscreenPageLimit(1);

            closeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

        } else {
            finish();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                onBackPressed();
                break;
            case R.id.imgShare:
                    // The share text is the share message directly followed by the download link,
                    // with the app name as the subject.
                    String appDownloadLink = getResources().getString(R.string.ShareAppMsg) + getString(R.string.appdownload_link);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, appDownloadLink);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser lets the user pick the target app for each share.
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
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
}
