/*
 * The home screen activity, set up through the hooks it overrides. initView connects the learn,
 * color and my_work buttons to onClick. onClick opens either the groups list or the works list and
 * passes the tapped button's window rectangle as extras. initData finishes a still-recorded start
 * screen, runs setup helpers and loads three counters from shared preferences into AppConfig. The
 * toolbar's home item opens the drawer, and a received rate flag shows a dialog that leads to the
 * store page or to feedback. sActivity points at this instance from initView until this same
 * instance is destroyed.
 */
package com.fennolor.learn_to_draw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.StaticCode;
import com.fennolor.learn_to_draw.dialog.EvaluateDialog;
import com.fennolor.learn_to_draw.helper.BillingHelper;
import com.fennolor.learn_to_draw.service.ColorService;
import com.fennolor.learn_to_draw.utils.Init;
import com.fennolor.learn_to_draw.utils.IntentUtil;
import com.fennolor.learn_to_draw.utils.SharedPreferencesUtil;
import com.ixtafen.sdkx_java.SdkX;

/**
 * The home screen: Learn, Color and My works, with the menu in a drawer.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The running home screen, which a restored screen finishes before it restarts the app.
     */
    public static MainActivity sActivity;
    /**
     * Set in initView; openDrawer and closeDrawer use it, so they only work after initView has
     * run.
     */
    private DrawerLayout mDrawer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Published before anything else, and cleared in onDestroy only when it still points here,
        // so a newer instance keeps its reference when an older one is destroyed.
        sActivity = this;
        mDrawer = findViewById(R.id.drawer);
        findViewById(R.id.learn).setOnClickListener(this);
        findViewById(R.id.color).setOnClickListener(this);
        findViewById(R.id.my_work).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The start screen's static reference is finished and then nulled so the field does not
        // keep the finished activity; when it is already null this step does nothing.
        if (CartoonStartActivity.activity != null) {
            CartoonStartActivity.activity.finish();
            CartoonStartActivity.activity = null;
        }
        Init.initPost(this);
        BillingHelper.build(this, null);
        // Each counter falls back to 0 when its key has never been saved, as on a first launch.
        AppConfig.saveCount = SharedPreferencesUtil.getSharePreferValue(this, "saveCount", 0);
        AppConfig.ShowRateDialogCount = SharedPreferencesUtil.getSharePreferValue(this, "ShowRateDialogCount", 0);
        AppConfig.allTime = SharedPreferencesUtil.getSharePreferValue(this, "allTime", 0);
    }

    @Override
    public void setToolbarInfo() {
        mToolbar.setTitle(R.string.app_name);
    }

    @Override
    public void onClick(View v) {
        // Only my_work opens MyWorkActivity; learn and color both open GroupsActivity and are told
        // apart by colorMode, which is true only for the color button.
        Intent intent = new Intent(this, v.getId() == R.id.my_work ? MyWorkActivity.class : GroupsActivity.class);
        intent.putExtra("colorMode", v.getId() == R.id.color);
        int[] location = new int[2];
        // The location is the button's top-left corner in window coordinates, and right and bottom
        // add its size; for example, a 200x120 button at (40, 300) sends left 40, top 300, right
        // 240, bottom 420.
        v.getLocationInWindow(location);
        intent.putExtra("left", location[0]);
        intent.putExtra("top", location[1]);
        intent.putExtra("right", location[0] + v.getWidth());
        intent.putExtra("bottom", location[1] + v.getHeight());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation button opens the drawer from the start edge and consumes the
        // event; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            mDrawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void closeDrawer() {
        mDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Both palettes back to the colours the app ships with.
     */
    public void resetColor() {
        // Palette 0 is rewritten from colors1 and palette 1 from colors2.
        ColorService colorService = new ColorService();
        colorService.reset(readColors(R.array.colors1), 0);
        colorService.reset(readColors(R.array.colors2), 1);
    }

    private int[] readColors(int arrayId) {
        // An entry with no value reads as the default 0. recycle releases the TypedArray, so it
        // must come after the last getColor.
        TypedArray typedArray = getResources().obtainTypedArray(arrayId);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();
        return colors;
    }

    /**
     * The rate flag, sent after a save, asks the user to rate the app.
     */
    @Override
    public void handleActivityReceivedParam() {
        if (hasReceivedFlag(StaticCode.FLAG_SHOW_RATE)) {
            // The positive button opens this package's store listing; any other button that
            // reaches the listener shows the feedback screen.
            new EvaluateDialog(this, (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    IntentUtil.gotoMarket(this, getPackageName());
                } else {
                    SdkX.showFeedback();
                }
            }).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sActivity == this) {
            sActivity = null;
        }
    }
}
