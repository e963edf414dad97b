/*
 * Splash screen that plays an intro animation while a background thread seeds the database on
 * first run and sets the locale flags, then opens MainActivity. Moving on needs two signals in
 * either order: the data thread's INITDATA message and the RUN_2000 message sent 500 ms after the
 * splash animation ends. The first only sets flag and the second sets AppConfig.isReady.
 * Navigation also waits for AppConfig.isFirstShowCmp, which is read from preferences or set later
 * by a broadcast receiver; whichever of readiness or that broadcast comes last calls
 * onCircleScaleEnd.
 */
package com.fennolor.learn_to_draw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.AppStaticField;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.bean.Group;
import com.fennolor.learn_to_draw.service.CategoryService;
import com.fennolor.learn_to_draw.service.ColorService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.utils.SharedPreferencesUtil;
import com.fennolor.learn_to_draw.utils.XmlUtil;
import com.fennolor.learn_to_draw.view.SplashImageView;
import com.fennolor.learn_to_draw.view.StartCircleAnimatorView;
import com.fennolor.learn_to_draw.widget.model.Svg;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Locale;

public class CartoonStartActivity extends AppCompatActivity implements StartCircleAnimatorView.OnCircleScaleEndListener,SplashImageView.OnAnimationEndListener {
    private static final String TAG = "SplashActivity";
    private static final int START_SCALE = 0x1B8;
    private static final int INITDATA = 0x2d4;
    private static final int RUN_2000 = 0x3cc;
    public static Activity activity;
    /**
     * Set by whichever handler message arrives first; both are handled on the main thread, so no
     * lock guards it.
     */
    private boolean flag=false;
    private SaveBroadcastReceiver mReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ((SplashImageView) findViewById(R.id.img)).setListener(this);
        ((SplashImageView) findViewById(R.id.img)).StartAnimator();
        // Stored as true after the broadcast registered below is received, so later launches skip
        // the receiver.
        AppConfig.isFirstShowCmp = SharedPreferencesUtil.getSharePreferValue(CartoonStartActivity.this, "isFirstShowCmp", false);

        if (!AppConfig.isFirstShowCmp) {
            mReceiver = new SaveBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("APPLOVIN_INITIALIZED");
            // From API 34 a dynamically registered receiver must declare whether it is exported;
            // this one is exported so senders outside the app can reach it.
            if (Build.VERSION.SDK_INT >= 34) {
                registerReceiver(mReceiver, filter, RECEIVER_EXPORTED);
            } else {
                registerReceiver(mReceiver, filter);
            }
            mReceiver.setActivity(this);
        }
        // Seeding runs off the main thread; it reports back only through the INITDATA message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean initDB = SharedPreferencesUtil.getSharePreferValue(CartoonStartActivity.this, "initDB", true);
                // initDB defaults to true and is set false only after all categories, svgs and
                // both palettes are stored, so a run cut short repeats the seeding on the next
                // launch.
                if (initDB) {
                    CategoryService categoryService = new CategoryService();
                    SvgService svgService = new SvgService();

                    List<Group> groups = XmlUtil.parseRawXmlToBeanList(CartoonStartActivity.this, R.raw.resourse, Group.class);
                    for (int i = 0; i < groups.size(); i++) {
                        Group group = groups.get(i);
                        // Each category is inserted first so its generated id can be stamped on
                        // its svgs; for example, a category that gets id 3 has all its svgs stored
                        // with categoryId 3.
                        long categoryId = categoryService.insert(group.getCategory());
                        for (int j = 0; j < group.getSvgs().size(); j++) {
                            Svg svg = group.getSvgs().get(j).getSvg();
                            svg.setCategoryId(categoryId);
                            svgService.insert(svg);
                        }
                    }

                    ColorService colorService = new ColorService();
                    // Entries that are not colours become 0; the second argument to reset picks
                    // the palette, 0 for colors1 and 1 for colors2.
                    TypedArray typedArray = getResources().obtainTypedArray(R.array.colors1);
                    int[] colors = new int[typedArray.length()];
                    for (int i = 0; i < typedArray.length(); i++) {
                        colors[i] = typedArray.getColor(i, 0);
                    }
                    typedArray.recycle();
                    colorService.reset(colors, 0);

                    typedArray = getResources().obtainTypedArray(R.array.colors2);
                    colors = new int[typedArray.length()];
                    for (int i = 0; i < typedArray.length(); i++) {
                        colors[i] = typedArray.getColor(i, 0);
                    }
                    typedArray.recycle();
                    colorService.reset(colors, 1);

                    SharedPreferencesUtil.setSharePreferValue(CartoonStartActivity.this, "initDB", false);
                }
                // HKorTW is true only for Chinese with country HK or TW; for other languages it
                // keeps its previous value.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                    AppStaticField.isZH = true;
                    String locale = Locale.getDefault().getCountry();
                    AppStaticField.HKorTW = locale.equalsIgnoreCase("HK") || locale.equalsIgnoreCase("TW");
                } else {
                    AppStaticField.isZH = false;
                }

                // Sent whether or not seeding ran, so the handler always gets its data signal.
                mHandler.sendEmptyMessage(INITDATA);
            }
        }).start();
    }


    @Override
    public void onCircleScaleEnd() {
        // A different splash instance still held in the static field is finished; otherwise this
        // one is stored there. MainActivity is started in both cases.
        if (activity != null && activity != this) {
            activity.finish();
        } else {
            activity = this;
        }
        startActivityChecked(this, new Intent(this, MainActivity.class));
    }

    // Logs the call and skips a null intent
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INITDATA:
                    // The first of the two messages only sets flag; the second marks the app ready
                    // and moves on if isFirstShowCmp is already true, otherwise the broadcast
                    // receiver does.
                    if (flag == true) {
                        AppConfig.isReady = true;
                        if (AppConfig.isFirstShowCmp && AppConfig.isReady) {
                            onCircleScaleEnd();
                        }
                    } else {
                        flag = true;
                    }
                    break;
                case RUN_2000:
                    // Same two-step handshake as INITDATA, so the order of the two messages does
                    // not matter.
                    if (flag == true) {
                        AppConfig.isReady = true;
                        if (AppConfig.isFirstShowCmp && AppConfig.isReady) {
                            onCircleScaleEnd();
                        }
                    } else {
                        flag = true;
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only when isFirstShowCmp was false at launch; errors from
        // unregistering are printed and ignored.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        // This delayed message is the splash animation's half of the handshake.
        mHandler.sendEmptyMessageDelayed(RUN_2000, 500);
    }

    /**
     * Registered only while isFirstShowCmp is false; setActivity must be called before a broadcast
     * arrives, since onReceive calls mActivity.
     */
    public class SaveBroadcastReceiver extends BroadcastReceiver {
        public CartoonStartActivity mActivity;

        public void setActivity(CartoonStartActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Saved to preferences so later launches skip this receiver; navigation happens here
            // only if the handler has already set isReady.
            AppConfig.isFirstShowCmp = true;
            SharedPreferencesUtil.setSharePreferValue(CartoonStartActivity.this, "isFirstShowCmp", true);
            if (AppConfig.isFirstShowCmp && AppConfig.isReady) {
                mActivity.onCircleScaleEnd();
            }
        }
    }
}
