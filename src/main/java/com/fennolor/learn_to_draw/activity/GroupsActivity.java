/*
 * Shows drawing categories as tabs over a ViewPager, with one SvgListFragment per category, and
 * can play a zoom animation between a rectangle passed in the intent and the full content.
 * onBeforeSetContentLayout reads the intent extras. initData builds the tabs, fragments and
 * adapter using the pager and tab views that initView looks up. The first focus gain then starts
 * either the enter animation or the first fragment's animation, and Back plays the exit animation
 * when a rectangle was given. Purchase callbacks update the ad-free flag and refresh the lists,
 * and the permission result saves the file at tempPath to the album.
 */
package com.fennolor.learn_to_draw.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.MyTrackEvent;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.adapter.FragmentAdapter;
import com.fennolor.learn_to_draw.frgment.SvgListFragment;
import com.fennolor.learn_to_draw.helper.BillingHelper;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.utils.SharedPreferencesUtil;
import com.fennolor.learn_to_draw.view.AnimatorView;
import com.fennolor.learn_to_draw.widget.model.Category;
import com.ixtafen.util.AlbumUtil;
import com.ixtafen.util.PermissionsUtil;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupsActivity extends BaseActivity implements AnimatorView.OnAnimatorEndListener, BillingHelper.OnPurchaseFinishedListener {

    private static final String TAG = "GroupsActivity";
    /**
     * Read from the intent; it picks the toolbar title and tracking area and is passed to every
     * fragment.
     */
    private boolean colorMode;
    /**
     * Source rectangle for the enter and exit animations, read from the intent with -1 as default;
     * only a positive left enables them.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * True while the enter animation is still pending; the first focus gain clears it after
     * starting that animation.
     */
    private boolean showAnimator;
    public ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentAdapter adapter;

    /**
     * Set at the end of initData and cleared on the first focus gain, so the selected fragment's
     * own animation starts at most once.
     */
    public boolean firstIn = false;
    /**
     * Always the first category's fragment, set in initData; tab changes do not update it.
     */
    private SvgListFragment selectedFragment;//选中的Fragment 入场动画需要显示
    /**
     * Path of the file that onRequestPermissionsResult saves to the album when it exists.
     */
    public String tempPath = "";

    /**
     * Set in initData; onActivityResult and onPurchase null-check it.
     */
    public BillingHelper billingHelper;

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so closing this activity fades instead of using the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBeforeSetContentLayout(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Nulls the key under which the support library stores fragment state, so stale
            // fragments are not restored next to the fresh ones initData builds.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        colorMode = getIntent().getBooleanExtra("colorMode", false);

        left = getIntent().getIntExtra("left", -1);
        top = getIntent().getIntExtra("top", -1);
        right = getIntent().getIntExtra("right", -1);
        bottom = getIntent().getIntExtra("bottom", -1);
        // A missing extra (-1) or a left of 0 leaves showAnimator false.
        if (left > 0) {
            showAnimator = true;
        }
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean hasBanner() {
        return false;
    }

    @Override
    public void initData() {
        billingHelper = BillingHelper.getBillingHelper();
        mViewPager.setOffscreenPageLimit(2);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        List<Category> categories = new CategoryService().list();
        String[] styles = getResources().getStringArray(R.array.list_name);

        // Tab i, titles[i] and fragment i come from the same category, so the adapter pages line
        // up with the tabs.
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);
            // Labels come from the list_name array while the index is inside it and from the
            // category afterwards; with 3 labels and 5 categories, tabs 3 and 4 use getShowName.
            titles.add(i >= styles.length ? category.getShowName() : styles[i]);
            TabLayout.Tab itemOne = mTabLayout.newTab().setText(i >= styles.length ? category.getShowName() : styles[i]);
            itemOne.setId(i);
            mTabLayout.addTab(itemOne);

            SvgListFragment fragment = new SvgListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("id", category.getId());
            bundle.putBoolean("colorMode", colorMode);
            bundle.putString("name", category.getName());
            fragment.setArguments(bundle);
            fragments.add(fragment);
            // The first page is marked selected and remembered for the enter animation.
            if (i == 0) {
                selectedFragment = fragment;
                fragment.setSelected(true);
            }
        }

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        boolean mIsScrollable = getResources().getBoolean(R.bool.tab_fixed_scrollable);
        // A true resource value gives fixed tabs, false gives scrollable ones.
        mTabLayout.setTabMode(mIsScrollable ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        // From here the tabs follow the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text becomes the tracking scene id.
                MyTrackEvent.sceneId = (String) tab.getText();

                // Page 1's fragment reloads its arguments when the pager is on it, then the
                // fragment of the selected tab gets updateEvent(false, 0).
                if (mViewPager.getCurrentItem() == 1) {
                    ((SvgListFragment) adapter.getItem(1)).updateArguments();
                }
                ((SvgListFragment) adapter.getItem(mTabLayout.getSelectedTabPosition())).updateEvent(false, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With an enter animation pending, the content stays hidden until onAnimationEnd(true)
        // shows it.
        if (!showAnimator) {
            findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        }
        firstIn = true;
    }

    @Override
    public void initView() {
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_forward_black));
        mViewPager = findViewById(R.id.pager);
        mTabLayout = findViewById(R.id.tabs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_painting_list;
    }

    @Override
    public void handleActivityReceivedParam() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first, and only results it does not handle reach
        // super.
        if (billingHelper == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Writes nothing to outState and skips the super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }


    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppConfig.isfinish = true;
        if (MainActivity.sActivity != null) {
            MainActivity.sActivity.finish();
        }
        startActivity(new Intent(this, CartoonStartActivity.class), true);

        finish();
    }

    /**
     * Buys the "vip" product with this activity as listener, so the results arrive in
     * onPurchaseMessage and onPurchaseFinish.
     */
    public void onPurchase() {
        if (billingHelper != null) {
            billingHelper.purchase(this, "vip", this);
        }
    }

    /**
     * Only the exit animation swaps the views at its start; for entry the content is already
     * hidden.
     */
    @Override
    public void onAnimationStart(boolean enter) {
        if (!enter) {
            findViewById(R.id.main_content).setVisibility(View.INVISIBLE);
            findViewById(R.id.animator_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(boolean enter) {
        // Entry end shows the content, starts the first fragment's animation and frees the cache
        // made for the snapshot. Exit end hides the overlay and opens MainActivity.
        if (enter) {
            findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            selectedFragment.startAnimator();
            findViewById(R.id.main_content).setDrawingCacheEnabled(false);
        } else {
            findViewById(R.id.animator_view).setVisibility(View.INVISIBLE);
            startActivity(new Intent(GroupsActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // The same positive-left rule as entry: it snapshots the content through the drawing
        // cache, gives AnimatorView the bitmap and the source rectangle, and registers this
        // activity for the start and end callbacks.
        if (left > 0) {
            View view = findViewById(R.id.main_content);
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            final AnimatorView animatorView = findViewById(R.id.animator_view);
            animatorView.setBitmap(bitmap);
            animatorView.setRect(left, top, right, bottom);
            animatorView.setListener(this);
            animatorView.startExitAnimator();
        } else {
            finish();
        }
    }

    @Override
    public void setToolbarInfo() {
        mToolbar.setTitle(getString(colorMode ? R.string.color : R.string.learn));
        // The tracking area follows the same mode as the title.
        MyTrackEvent.areaId = colorMode ? "填色" : "学画画";
    }

    @Override
    public void onPurchaseMessage(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.sure, null);
        builder.show();
    }

    @Override
    public void onPurchaseFinish(String sku, boolean noAd) {
        // The flag can only go from false to true here: with NoAD false and noAd true it is set
        // and stored under "noAD", and with NoAD already true nothing changes.
        if (!AppConfig.NoAD && AppConfig.NoAD != noAd) {
            AppConfig.NoAD = noAd;
            SharedPreferencesUtil.setSharePreferValue(this, "noAD", noAd);
        }
        if (AppConfig.NoAD) {
            // When ad-free, every attached SvgListFragment reloads its list.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SvgListFragment) {
                    ((SvgListFragment) fragment).notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The analytics session call comes before the framework callback, in both onResume and
        // onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain with showAnimator set captures the content and plays the enter
        // animation. Without it, the first gain after initData starts the selected fragment's
        // animation directly. firstIn is cleared on any gain either way.
        if (hasFocus) {
            if (showAnimator) {
                View view = findViewById(R.id.main_content);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                final AnimatorView animatorView = findViewById(R.id.animator_view);
                animatorView.setBitmap(bitmap);
                animatorView.setRect(left, top, right, bottom);
                animatorView.setListener(this);
                animatorView.startEnterAnimator();
                showAnimator = false;
            } else if (firstIn) {
                selectedFragment.startAnimator();
            }
            firstIn = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results 0 and 1 both try the save, 2 shows the failure toast, and any other value falls
        // through to super.
        switch (PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            case 0:
            case 1:
                File file = new File(tempPath);
                if (file.exists()) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The name is the app name with spaces removed, then "_", a 14-digit timestamp
                    // from year to second, and ".png".
                    String photoName = getString(R.string.app_name).replace(" ", "") + "_" + df.format(new Date()) + ".png";//设置图片名称
                    AlbumUtil.INSTANCE.saveToAlbum(this, tempPath, getString(R.string.app_name), photoName, "image/png");
                    // The success toast appears only when the file existed; otherwise nothing is
                    // shown.
                    Toast.makeText(this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
