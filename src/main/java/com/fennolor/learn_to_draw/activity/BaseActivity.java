/*
 * Template activity that subclasses customize through hooks: onCreate calls
 * onBeforeSetContentLayout, sets the content view only when getLayoutId is positive, then runs
 * init, the optional toolbar setup, initView and initData in that order. When NoAD is false it
 * shows a banner ad in onStart and hides it in onPause, and it destroys the banner in onDestroy.
 * mBanner is only read here, so a subclass must assign it for any banner to appear.
 */
package com.fennolor.learn_to_draw.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.ad.AdListener;
import com.fennolor.learn_to_draw.interf.ActivityInterf;
import com.ixtafen.ad.base.AdBanner;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.sdkx_java.Ads;
import com.ixtafen.transmit.TransmitActivity;

public class BaseActivity extends TransmitActivity implements ActivityInterf {
    private static final String TAG = "BaseActivity";
    public LayoutInflater mInflater;
    public Toolbar mToolbar;
    public AdBanner mBanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any content view is set.
        onBeforeSetContentLayout(savedInstanceState);
        super.onCreate(savedInstanceState);
        // 设置布局资源id
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Replaces the global SdkX ad listener each time an activity of this type is created.
        Ads.setAdListener(new AdListener());
        mInflater = getLayoutInflater();
        init(savedInstanceState);
        // initToolBar needs a view with id tool_bar in the layout; layouts without one need
        // hasToolBar to return false.
        if (hasToolBar()){
            initToolBar();
        }
        initView();
        initData();
    }

    public boolean hasBanner() {
        return true;
    }

    public boolean hasToolBar() { return true; }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBanner != null) {
            mBanner.destroyBanner();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        if (!AppConfig.NoAD) {
            AdBanner banner = mBanner;
            View view = findViewById(R.id.banner);
            // Skipped when the layout has no banner placeholder or no banner was assigned;
            // otherwise the placeholder is sized to the ad manager's banner height before the
            // banner is shown at the bottom of the root view.
            if (view != null && banner != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = AdManager.builder.getBannerHeight(this);
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
                banner.showBanner(findViewById(R.id.root), Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdBanner banner = mBanner;
        // Hiding is also skipped when NoAD is true, matching the condition used to show the banner
        // in onStart.
        if (!AppConfig.NoAD) {
            if (banner != null) {
                banner.hideBanner(findViewById(R.id.root));
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void init(Bundle savedInstanceState){

    }
    @Override
    public void onBeforeSetContentLayout(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        mToolbar = findViewById(R.id.tool_bar);
        setToolbarInfo();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void setToolbarInfo() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as the back button; the event is still passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
