/*
 * Shows a finished drawing whose file path comes in the "imgPath" extra, and lets the user save it
 * to the device album or pass it to ShareUtil for sharing. The "save" extra is read in
 * onBeforeSetContentLayout and kept in a field, and initData uses that field to decide whether to
 * try an interstitial ad. The ad is also gated by global ad flags and a minimum gap since the last
 * interstitial. Saving checks write permission first, and onRequestPermissionsResult also saves
 * when a permission result arrives. Restoring from saved state restarts the start screen instead
 * of keeping this one.
 */
package com.fennolor.learn_to_draw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.MyTrackEvent;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.ad.AdListener;
import com.fennolor.learn_to_draw.utils.ImageLoader;
import com.fennolor.learn_to_draw.utils.ShareUtil;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx_java.Ads;
import com.ixtafen.util.AlbumUtil;
import com.ixtafen.util.PermissionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path of the image file; it is shown, saved to the album and handed to the share helper, and
     * is set once in initData.
     */
    private String imgPath;
    // when set, an interstitial ad may be shown on entry
    private boolean save = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initData() {
        imgPath = getIntent().getStringExtra("imgPath");
        ImageLoader.build().bindDiskBitmap(imgPath, findViewById(R.id.img), 0, 0);
        // The gap check subtracts milliseconds and compares the result with InterstitialAd() times
        // 1000, so that value is in seconds; for example, 30 requires more than 30000 ms since
        // lastShowInterstitialTime.
        if (save && !AppConfig.NoAD && !AppConfig.familyCtrl && System.currentTimeMillis() - AppConfig.lastShowInterstitialTime > AppConfig.InterstitialAd() * 1000) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            // The ad_call event is sent whether or not an ad was ready, and its flags field
            // records has_ad or no_ad.
            if (Ads.hasAd(AdType.INTERSTITIAL)) {
                AdListener.Companion.setAdId("分享界面");
                Ads.showAd(AdType.INTERSTITIAL);
                Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_interstitial)));
                event.put("flags", "has_ad");
            } else {
                event.put("flags", "no_ad");
            }
            event.put("ad_type", "interstitial");
            event.put("ad_id", "分享界面");
            MyTrackEvent.TrackEvent("ad_call", event);
        }

    }

    @Override
    public void setToolbarInfo() {
        mToolbar.setTitle(getString(R.string.share));
    }

    @Override
    public void onBeforeSetContentLayout(@Nullable Bundle savedInstanceState) {
        save = getIntent().getBooleanExtra("save", false);
    }

    @Override
    public void initView() {
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_clear_black));
        findViewById(R.id.share_fb).setOnClickListener(this);
        findViewById(R.id.share_google).setOnClickListener(this);
        findViewById(R.id.share_ins).setOnClickListener(this);
        findViewById(R.id.share_more).setOnClickListener(this);
        findViewById(R.id.share_twi).setOnClickListener(this);
        // The save button is made visible here and goes through the same onClick as the share
        // buttons.
        findViewById(R.id.save).setVisibility(View.VISIBLE);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The PNG name is the app name with spaces removed, an underscore, a 14-digit
        // yyyyMMddHHmmss timestamp and ".png"; an app name of "Draw It" gives "DrawIt_" followed
        // by the digits.
        if (v.getId() == R.id.save) {
            int checkVal = PermissionsUtil.checkWritePermission(this);
            // A check value of 0 saves at once and 2 shows the failure toast; any other value does
            // nothing in this method.
            if (checkVal == 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String name = getString(R.string.app_name).replace(" ", "") + "_" + dateFormat.format(new Date()) + ".png";
                AlbumUtil.saveToAlbum(this, imgPath, getString(R.string.app_name), name, "image/png");
                Toast.makeText(this, R.string.success_save, Toast.LENGTH_SHORT).show();
            } else if (checkVal == 2) {
                Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every view other than the save button is passed to ShareUtil by its id, together
            // with imgPath.
            ShareUtil.shareClick(v.getId(), this, imgPath);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Starts MainActivity without finishing this activity.
                startActivity(new Intent(this, MainActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The Umeng session calls are made in both onPause and onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        //返回重走
        super.onRestoreInstanceState(savedInstanceState);
        // Sets the global finish flag, closes the main activity if a reference to it is held,
        // starts CartoonStartActivity through the two-argument startActivity, and then finishes
        // this screen.
        AppConfig.isfinish = true;
        if (MainActivity.sActivity != null) {
            MainActivity.sActivity.finish();
        }
        startActivity(new Intent(ShareActivity.this, CartoonStartActivity.class), true);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Result 2 shows the failure toast. Results 0 and 1 save the image only if the file at
        // imgPath still exists, which onClick does not check. Any other result is passed to the
        // superclass.
        int checkVal = PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults);
        switch (checkVal) {
            case 2:
                Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                break;

            case 0:
            case 1:
                File file = new File(imgPath);
                if (file.exists()) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String name = getString(R.string.app_name).replace(" ", "") + "_" + dateFormat.format(new Date()) + ".png";
                    AlbumUtil.saveToAlbum(this, imgPath, getString(R.string.app_name), name, "image/png");
                    Toast.makeText(this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
