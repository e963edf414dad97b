/*
 * Hosts a PaintingView where the user traces a template step by step and then colors it, or
 * reopens a saved image straight into coloring, with a ViewSwitcher swapping between the draw
 * toolbar and the color toolbar. initData reads "iId" or "sId" from the intent, loads an Image or
 * an Svg, picks the starting mode, and may show an interstitial and a banner. Pen taps arrive in
 * onRequestAnimationStart, color picks in onColorChange, and each finished stroke in onDrawOver,
 * which turns on undo and save in the options menu. Saving writes the record and bitmaps on a
 * worker thread, then posts to mHandler so the share screen or exit runs on the main thread. The
 * saved, beforeStart and ok_enable flags decide whether leaving first asks to save.
 */
package com.fennolor.learn_to_draw.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.MyTrackEvent;
import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.ad.AdListener;
import com.fennolor.learn_to_draw.brush.Eraser;
import com.fennolor.learn_to_draw.dialog.CustomAdDialogView;
import com.fennolor.learn_to_draw.service.ImageService;
import com.fennolor.learn_to_draw.service.SvgService;
import com.fennolor.learn_to_draw.utils.FileUtil;
import com.fennolor.learn_to_draw.utils.ImageLoader;
import com.fennolor.learn_to_draw.utils.SharedPreferencesUtil;
import com.fennolor.learn_to_draw.view.ColorSelectorView;
import com.fennolor.learn_to_draw.view.PaintingView;
import com.fennolor.learn_to_draw.view.PenView;
import com.fennolor.learn_to_draw.widget.MyAnimatorListener;
import com.fennolor.learn_to_draw.widget.PenEnum;
import com.fennolor.learn_to_draw.widget.model.Image;
import com.fennolor.learn_to_draw.widget.model.Svg;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx_java.Ads;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PaintingActivity extends BaseActivity implements PenView.AnimatorRequestListener, PaintingView.PaintingListener, ColorSelectorView.onColorChangeListener, View.OnClickListener {

    private static final String TAG = "PaintingActivity";
    /**
     * Message codes for mHandler; each is one more than the last, giving the distinct values 3
     * through 9.
     */
    public static final int START_COLOR = 3;
    public static final int AFTER_SAVED = START_COLOR + 1;
    public static final int JUMP_ANIMATOR = AFTER_SAVED + 1;
    public static final int FINISH = JUMP_ANIMATOR + 1;
    public static final int EXIT = FINISH + 1;
    public static final int SAVE_BROADCAST = EXIT + 1;
    public static final int showScreenshot = SAVE_BROADCAST + 1;


    private PaintingView mPaintingView;
    private PenView curPen;
    private ColorSelectorView mColorSelectorView;
    /**
     * Pen views from both toolbars. onRequestAnimationStart hides each of them before showing the
     * chosen pen, and every color change is pushed to all of them.
     */
    private Set<PenView> penSet;
    /**
     * initData loads only one of mSvg and mImage. saveDrawingBitmap builds mImage from mSvg when
     * mImage is still null.
     */
    private Svg mSvg;
    private Image mImage;
    /**
     * Read by onPrepareOptionsMenu. ok_enable also decides whether back prompts to save.
     */
    private boolean redo_enable = false;
    private boolean undo_enable = false;
    private boolean ok_enable = false;
    private ProgressDialog mProgressDialog;
    /**
     * Set after a save finishes and cleared by the next stroke. While it is true, back leaves
     * without asking.
     */
    private boolean saved = false;
    /**
     * Cleared by the first tap on the next-step button, or at once in color mode. While it is
     * true, back leaves without asking.
     */
    private boolean beforeStart = true;
    /**
     * True while in color mode. It picks which bitmap goes to which file and what the home button
     * does.
     */
    private boolean startColor = false;
    private boolean colorMode;
    /**
     * timeCost collects foreground milliseconds across pauses and resumeTime marks the last
     * resume. showScreenshot combines them into this session's seconds.
     */
    public long resumeTime = 0;
    public long timeCost = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Messages from the save thread therefore do their UI work there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AFTER_SAVED:
                    try {
                        // Any exception from dismissing is swallowed, so the share screen still
                        // opens.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }

                    // showSaveDialog opens the share screen and finishes this one. Setting saved
                    // makes any later back press leave without a prompt.
                    showSaveDialog();
                    saved = true;
                    break;
                case JUMP_ANIMATOR:
                    jumpUpAnimator();
                    break;
                case START_COLOR:
                    mPaintingView.startColor();
                    break;
                // Sent when the save was started from the back prompt. saved is set first, so the
                // onBackPressed call leaves instead of prompting again.
                case EXIT:
                    saved = true;
                    mProgressDialog.dismiss();
                    onBackPressed();
                    break;
                case FINISH:
                    mProgressDialog.dismiss();
                    finish();
                    break;
                // Reports the saved drawing's category and template. When the screen was opened
                // from a saved image, mSvg is null and the category is looked up through the
                // image's svg id.
                case SAVE_BROADCAST:
                    Intent i = new Intent();
                    i.setAction("com.learn_to_draw.save_action");
                    if (null == mSvg) {
                        i.putExtra("cId", new SvgService().load(mImage.getSvgId()).getCategoryId());
                    } else {
                        i.putExtra("cId", mSvg.getCategoryId());
                    }
                    if (mImage != null) {
                        i.putExtra("sId", mImage.getSvgId());
                    }
                    sendBroadcast(i);
                    break;
                // A save started from the back prompt passes true, so EXIT rather than AFTER_SAVED
                // follows it.
                case showScreenshot:
                    showScreenshot(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_painting;
    }

    @Override
    public void initData() {
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_forward_black));
        mPaintingView = findViewById(R.id.painting_view);

        // colorMode defaults to true, so only an explicit false opens trace mode.
        colorMode = getIntent().getBooleanExtra("colorMode", true);

        // An image id wins. "sId" is read only when "iId" is missing or -1, so one of mImage and
        // mSvg stays null.
        long imageId = getIntent().getLongExtra("iId", -1);
        if (imageId != -1) {
            ImageService imageService = new ImageService();
            mImage = imageService.load(imageId);
        } else {
            long svgId = getIntent().getLongExtra("sId", -1);
            SvgService svgService = new SvgService();
            mSvg = svgService.load(svgId);
        }
        // Every pen gets this activity as its listener before resetTools schedules a click on the
        // current pen.
        initToolsCtrl();
        if (null == mImage && null == mSvg) {
            finish();
        }

        // Color mode skips tracing. A saved image is handed to the view, and the next-step button
        // is hidden because there are no trace steps to advance.
        if (colorMode) {
            //直接进入上色
            beforeStart = false;
            if (null != mImage) {
                mPaintingView.setImage(mImage);
            }
            findViewById(R.id.nextstep).setVisibility(View.GONE);
        }

        if (null != mSvg) {
            mPaintingView.setSvgResId(mSvg.getPath());
        }

        // In color mode resetTools runs twice, once here and once inside changeColorMode.
        // changeColorMode also clears undo and redo and posts START_COLOR.
        resetTools(colorMode);
        mPaintingView.setColorMode(colorMode);
        mPaintingView.setPaintingListener(this);
        if (colorMode) {
            changeColorMode(true);
        }
        // With a template, the first bounce of the next-step button is posted one second out, and
        // each bounce posts the next one.
        if (null == mSvg) {
            findViewById(R.id.nextstep).setVisibility(View.GONE);
        } else {
            mHandler.sendEmptyMessageDelayed(JUMP_ANIMATOR, 1000);
        }
        // An interstitial is tried only when ads are on, family control is off and the remote
        // "enter_play" flag is true. More than InterstitialAd() seconds must also have passed
        // since the last one. Example: with 60, opening this screen 45 s after the last
        // interstitial shows none. Each attempt is tracked as "ad_call", flagged has_ad or no_ad.
        if (!AppConfig.NoAD && !AppConfig.familyCtrl) {
            boolean should_play = EwConfigSDK.getUMENG().getBooleanValue("enter_play", false);
            if (should_play) {
                // Multiplying by 1000L turns the seconds into milliseconds using long arithmetic.
                if (System.currentTimeMillis() - AppConfig.lastShowInterstitialTime > AppConfig.InterstitialAd() * 1000L) {
                    HashMap<String, Object> params = new HashMap<>();
                    if (Ads.hasAd(AdType.INTERSTITIAL)) {
                        AdListener.Companion.setAdId("\u753b\u5e03\u754c\u9762");
                        params.put("flags", "has_ad");
                        Ads.showAd(AdType.INTERSTITIAL);
                        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_interstitial)));
                    } else {
                        params.put("flags", "no_ad");
                    }
                    params.put("ad_type", "interstitial");
                    params.put("ad_id", "\u753b\u5e03\u754c\u9762");
                    MyTrackEvent.TrackEvent("ad_call", params);
                }
            }
        }
        mBanner = AdManager.getBannerInstance(this, findViewById(R.id.root));

        View bannerView = findViewById(R.id.banner1);

        // The banner placeholder is given the ad builder's banner height, so the layout reserves
        // that space.
        if (!AppConfig.NoAD) {
            bannerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
            params.height = AdManager.builder.getBannerHeight(this);
            bannerView.setLayoutParams(params);
        }
    }

    /**
     * Collects every child of pen_linear plus the two draw pens. Each child is cast to PenView, so
     * pen_linear must hold only pens. The HashSet keeps no order and counts a view added twice
     * only once.
     */
    private void initToolsCtrl() {
        penSet = new HashSet<>();
        LinearLayout ll = findViewById(R.id.pen_linear);
        for (int i = 0; i < ll.getChildCount(); i++) {
            penSet.add((PenView) ll.getChildAt(i));
        }
        penSet.add(findViewById(R.id.draw_pen_1));
        penSet.add(findViewById(R.id.draw_pen_2));

        for (PenView pen : penSet) {
            pen.setRequestListener(this);
        }

        ViewSwitcher switcher = findViewById(R.id.tools);
        switcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.toolbar_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.toolbar_out));
    }

    /**
     * Raises the persisted "counter" by one on every call and tests the new value. Example: a
     * stored 5 becomes 6 and returns true, and the next call stores 7 and returns false.
     */
    private boolean isEvaluate() {
        int i = SharedPreferencesUtil.getSharePreferValue(this, "counter", 0);
        SharedPreferencesUtil.setSharePreferValue(this, "counter", ++i);

        // true when the counter reaches 3, 6, 12, 24, 48 or 96
        if (i == (3 << 0) || i == (3 << 1)
                || i == (3 << 2) || i == (3 << 3)
                || i == (3 << 4) || i == (3 << 5)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Counts finished bounces. Bounces started from initData climb from this value and would need
     * 100003 rounds to reach 3, so they keep looping. onComeToColor resets it to 0, which stops
     * the loop after three bounces. The home button sets 1000, so onComeToColor then takes its
     * icon branch.
     */
    private int jumpConuter = -100000;
    /**
     * Checked at the start of each bounce. Clearing it ends the loop at the next step.
     */
    private boolean showJumpAnimator = true;

    /**
     * A one-second bounce of the next-step button: it holds, rises 40 px, drops 10 px past rest,
     * then settles. The end listener posts the next bounce a second later, so the button bounces
     * once every two seconds.
     */
    private void jumpUpAnimator() {
        if (!showJumpAnimator) return;
        ObjectAnimator jumpButtonMover1 = ObjectAnimator.ofFloat(findViewById(R.id.nextstep), "translationY", 0, 0, -40, 10, 0);
        jumpButtonMover1.setInterpolator(new AccelerateInterpolator());
        jumpButtonMover1.setDuration(1000);

        jumpButtonMover1.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The next bounce is posted before the count is checked. On the third end that
                // message is removed again before the button flies to the icon.
                mHandler.sendEmptyMessageDelayed(JUMP_ANIMATOR, 1000);
                jumpConuter++;
                if (jumpConuter == 3) {
                    mHandler.removeMessages(JUMP_ANIMATOR);
                    hideJumpAnimator();
                }
            }
        });
        jumpButtonMover1.start();
    }

    /**
     * Scales the next-step button up to 1.2 in 100 ms. Over the next 200 ms it slides its centre
     * onto the tocolor icon, shrinks to the icon's size and fades to half opacity. It returns at
     * once if coloring has already started.
     */
    private void hideJumpAnimator() {
        if (startColor) return;
        AnimatorSet bouncer = new AnimatorSet();

        final View btnToColor = findViewById(R.id.tocolor);
        final View nextStep = findViewById(R.id.nextstep);
        ValueAnimator buttonScaler = ValueAnimator.ofFloat(1f, 1.2f);

        buttonScaler.setDuration(100);
        buttonScaler.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                nextStep.setScaleX(value);
                nextStep.setScaleY(value);
            }
        });

        // This is the difference between the two centres, with widths halved by integer division.
        // Example: an icon at left 900, width 100 (centre 950) and a button at left 400, width 300
        // (centre 550) give 400 px to the right.
        final float translationXGoal = (btnToColor.getWidth() / 2 + btnToColor.getLeft()) - (nextStep.getWidth() / 2 + nextStep.getLeft());
        final float translationYGoal = (btnToColor.getHeight() / 2 + btnToColor.getTop()) - (nextStep.getHeight() / 2 + nextStep.getTop());

        // Chosen so that 1.2 minus the goal equals icon size over button size when the ratio
        // reaches 1. Example: widths 100 and 300 give a goal of 1.2 - 0.333 = 0.867, ending at
        // scale 0.333.
        final float scaleXGoal = 1.2f - ((float) btnToColor.getWidth()) / nextStep.getWidth();

        final float scaleYGoal = 1.2f - ((float) btnToColor.getHeight()) / nextStep.getHeight();

        ValueAnimator svRatioAnimator = ValueAnimator.ofFloat(0f, 1f);
        svRatioAnimator.setDuration(200);
        svRatioAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                nextStep.setTranslationX(value * translationXGoal);
                nextStep.setTranslationY(value * translationYGoal);
                nextStep.setScaleX(1.2f - scaleXGoal * value);
                nextStep.setScaleY(1.2f - scaleYGoal * value);
                nextStep.setAlpha(1f - 0.5f * value);
            }
        });

        bouncer.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showJumpAnimator = false;
                nextStep.setVisibility(View.GONE);

                // Coloring may have started during the 300 ms flight. In that case the icon is
                // hidden instead of offered.
                if (startColor) {
                    findViewById(R.id.tocolor).setVisibility(View.INVISIBLE);
                } else {
                    onComeToColor();
                }
            }
        });

        // The scale-up runs first and the slide-and-shrink starts when it ends.
        bouncer.play(buttonScaler).before(svRatioAnimator);
        bouncer.start();
    }

    @Override
    public void setToolbarInfo() {
        mToolbar.setTitle("");
    }


    /**
     * Sets the brush mode first, then swaps the visible pen. The eraser gets eraser mode and the
     * Eraser brush. The bucket turns bucket mode on and keeps the brush. Any other pen sets its
     * class as the brush and turns bucket mode off. Every branch returns false.
     */
    @Override
    public boolean onRequestAnimationStart(PenEnum pe, PenView clsPen) {
        // isColorMode is true only for the eraser pen.
        final boolean isColorMode = pe == PenEnum.Eraser;
        if (isColorMode) {
            mPaintingView.setEraserMode(isColorMode);
            mPaintingView.setBrushName(Eraser.class.getName());
        } else if (pe == PenEnum.Bucket) {
            mPaintingView.setBucketMode(true);
        } else {
            mPaintingView.setBrushName(pe.getClsName());
            mPaintingView.setBucketMode(false);
        }
        //再次选中同一支魔法笔不需要做任何处理
        if (curPen == clsPen && pe ==PenEnum.Magic_Pen) {
            return false;
        }
        //隐藏当前选中
        for (PenView pen : penSet) {
            pen.hidePen();
        }

        //显示下一个
        curPen = clsPen;
        // The eraser pushes no color, so the view and selector keep the last drawing color.
        if (!isColorMode) {
            mPaintingView.setColor(curPen.getColor());
            mColorSelectorView.changeColor(curPen.getColor());
        }
        curPen.showPen();
        return false;
    }

    @Override
    public boolean onHideAnimationEnd(int position) {
        curPen.showPen();
        return false;
    }

    /**
     * If the custom dialog view is already on screen, back either leaves or is forwarded to that
     * dialog. Otherwise it leaves when the drawing is saved, not yet started, or has no stroke,
     * and prompts in every other case. Save posts showScreenshot, which saves and then exits.
     */
    @Override
    public void onBackPressed() {
        View ad = findViewById(R.id.custom_ad_dialog_view);

        if (ad != null) {
            if (saved || beforeStart || !ok_enable) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            } else {
                ((CustomAdDialogView) ad).onbackPressed();
                return;
            }
        }

        if (saved || beforeStart || !ok_enable) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        final CustomAdDialogView dialog = new CustomAdDialogView(this, (ConstraintLayout) findViewById(R.id.root));
        dialog.setTitleText(R.string.save);
        dialog.setMsgText(R.string.is_save_draw);
        dialog.setPositiveText(R.string.save);
        dialog.setNegativeText(R.string.not_save);
        dialog.setHasAD(true);
        dialog.setActivity(this);
        dialog.setListener(new CustomAdDialogView.CustomOnClickListener() {
            @Override
            public void onClick(int key) {
                if (key == R.id.dialog_positive) {
                    mHandler.sendEmptyMessage(showScreenshot);
                } else if (key == R.id.dialog_negative) {
                    MobclickAgent.onEvent(PaintingActivity.this, "exit_without_save");
                    // Calls the superclass directly, so this method's checks and prompt are
                    // skipped.
                    PaintingActivity.super.onBackPressed();
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu runs this again after the flags change.
        menu.findItem(R.id.menu_redo).setEnabled(redo_enable);
        menu.findItem(R.id.menu_undo).setEnabled(undo_enable);
        menu.findItem(R.id.menu_save).setEnabled(ok_enable);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_painting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_undo:
                // The three return codes set the flags as follows: 1 turns undo off, 2 turns undo
                // off and redo on, 3 turns redo on. Any other value leaves both flags as they
                // were.
                int ret = mPaintingView.undo();
                if (ret == 1) {
                    undo_enable = false;
                } else if (ret == 2) {
                    undo_enable = false;
                    redo_enable = true;
                } else if (ret == 3) {
                    redo_enable = true;


                }
                invalidateOptionsMenu();
                break;
            case R.id.menu_save: {
                // Passing false sends AFTER_SAVED after the save, which opens the share screen.
                showScreenshot(false);
                break;
            }

            case R.id.menu_redo:
                // This mirrors undo: 1 turns redo off, 2 turns undo on and redo off, 3 turns undo
                // on.
                ret = mPaintingView.redo();
                if (ret == 1) {
                    redo_enable = false;
                } else if (ret == 2) {
                    undo_enable = true;
                    redo_enable = false;
                } else if (ret == 3) {
                    undo_enable = true;

                }
                invalidateOptionsMenu();
                break;
            case android.R.id.home:
                // From color mode, home returns to tracing. Setting the counter to 1000 makes
                // onComeToColor show the tocolor icon instead of the bouncing button.
                if (startColor) {
                    // 恢复到轨迹创作状态
                    jumpConuter = 1000;
                    changeColorMode(false);
                    mPaintingView.backToDraw();
                    onComeToColor();
                } else {
                    onBackPressed();
                }
                break;
        }
        return true;
    }

    /**
     * 进入上色模式
     */
    @Override
    public void onComeToColor() {
        // The first call with a template (counter still negative) swaps the skip button for the
        // go-coloring button. It resets the count to 0 and starts the three-bounce loop that ends
        // in the icon. Later calls just show the icon and attach the click handler.
        if (jumpConuter < 0 && mSvg != null) {
            TextView buttonToColor = findViewById(R.id.nextstep);
            findViewById(R.id.skip_to_end).setVisibility(View.INVISIBLE);
            buttonToColor.setText(R.string.go_coloring);
            buttonToColor.setOnClickListener(this);
            buttonToColor.setVisibility(View.VISIBLE);
            showJumpAnimator = true;
            jumpConuter = 0;
            jumpUpAnimator();
        } else {
            ImageView button = findViewById(R.id.tocolor);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
    }


    /**
     * 切换模式
     */
    public void changeColorMode(boolean startColor) {
        // Every switch turns off both undo and redo and rebuilds the menu.
        undo_enable = false;
        redo_enable = false;
        invalidateOptionsMenu();
        PaintingActivity.this.startColor = startColor;
        // The tocolor icon is hidden in color mode and shown in draw mode.
        findViewById(R.id.tocolor).setVisibility(startColor ? View.INVISIBLE : View.VISIBLE);
        resetTools(startColor);
        if (startColor) {
            // Posting START_COLOR instead of calling startColor directly makes it run on the main
            // thread once the current callback has returned.
            mHandler.sendEmptyMessage(START_COLOR);
        }
    }

    /**
     * 调整ToolBar
     */
    private void resetTools(boolean isColorMode) {
        ViewSwitcher switcher = findViewById(R.id.tools);
        // Color mode uses color_pen_1 and draw mode draw_pen_1. showNext and showPrevious wrap
        // around, so color mode ends on the first toolbar child and draw mode on the second.
        curPen = findViewById(isColorMode ? R.id.color_pen_1 : R.id.draw_pen_1);

        mColorSelectorView = findViewById(isColorMode ? R.id.color_selector : R.id.color_selector_draw);
        mColorSelectorView.setOnColorChangeListener(this);
        if (isColorMode) {
            switcher.showNext();
            mPaintingView.setBrushName(curPen.getPenName());
        } else {
            mPaintingView.setBrushName(curPen.getPenName());
            switcher.showPrevious();
        }
        // Bucket mode is turned off on every reset, and the view takes its brush and color from
        // the mode's first pen.
        mPaintingView.setBucketMode(false);
        mPaintingView.setColor(curPen.getColor());

        mColorSelectorView.changeColor(curPen.getColor());

        // One second later it taps the chosen pen with a null view, so PenView.onClick has to
        // accept null.
        switcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                curPen.onClick(null);
            }
        }, 1000);
    }


    /**
     * Opens the progress dialog, counts the save, may broadcast a rating prompt and then starts
     * the background save. pushException true means the screen exits when the save finishes.
     */
    public void showScreenshot(boolean pushException) {
        // Each save advances the persisted counter in isEvaluate, and the result is stored in
        // AppConfig.evaluate.
        AppConfig.evaluate = isEvaluate();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.saving));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        AppConfig.saveCount++;
        SharedPreferencesUtil.setSharePreferValue(this, "saveCount", AppConfig.saveCount);

        //显示评价逻辑

        //首次评价：保存大于等于3次，且累计运行时间大于等于240秒
        if (AppConfig.ShowRateDialogCount >= 1) {
            // After the first prompt, later prompts depend on how far allDay is past allTime.
            // Tiers are checked from the largest gap down, so only the highest reached applies.
            // Each tier fires at most once, because it lifts ShowRateDialogCount to its own level.
            // Example: a gap of 10 with count 3, saveCount 12 and rateStarCount 2 hits the +7
            // tier, broadcasts, and stores 4.
            if (AppConfig.allDay >= AppConfig.allTime + 60) {
                if (AppConfig.ShowRateDialogCount < 7 && AppConfig.saveCount > 10) {
                    if (AppConfig.rateStarCount == 0 || (AppConfig.rateStarCount > 0 && AppConfig.rateStarCount <= 3)) {
                        sendBroadCast();
                        AppConfig.ShowRateDialogCount = 7;
                        SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", 7);
                    }
                }
            } else if (AppConfig.allDay >= AppConfig.allTime + 30) {
                if (AppConfig.ShowRateDialogCount < 6 && AppConfig.saveCount > 10) {
                    if (AppConfig.rateStarCount == 0 || (AppConfig.rateStarCount > 0 && AppConfig.rateStarCount <= 3)) {
                        sendBroadCast();
                        AppConfig.ShowRateDialogCount = 6;
                        SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", 6);
                    }
                }
            } else if (AppConfig.allDay >= AppConfig.allTime + 14) {
                // The +14, +3 and +2 tiers also need rateStarCount to be exactly 0. The other
                // tiers accept 0 through 3.
                if (AppConfig.ShowRateDialogCount < 5 && AppConfig.rateStarCount == 0 && AppConfig.saveCount > 10) {
                    sendBroadCast();
                    AppConfig.ShowRateDialogCount = 5;
                    SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", 5);
                }
            } else if (AppConfig.allDay >= AppConfig.allTime + 7) {
                if (AppConfig.ShowRateDialogCount < 4 && AppConfig.saveCount > 10) {
                    if (AppConfig.rateStarCount == 0 || (AppConfig.rateStarCount > 0 && AppConfig.rateStarCount <= 3)) {
                        sendBroadCast();
                        AppConfig.ShowRateDialogCount = 4;
                        SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", 4);
                    }
                }
            } else if (AppConfig.allDay >= AppConfig.allTime + 3) {
                if (AppConfig.ShowRateDialogCount < 3 && AppConfig.rateStarCount == 0 && AppConfig.saveCount > 10) {
                    sendBroadCast();
                    AppConfig.ShowRateDialogCount = 3;
                    SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", 3);
                }
            } else if (AppConfig.allDay >= AppConfig.allTime + 2) {
                if (AppConfig.ShowRateDialogCount < 2 && AppConfig.rateStarCount == 0 && AppConfig.saveCount > 10) {
                    sendBroadCast();
                    AppConfig.ShowRateDialogCount = 2;
                    SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", 2);
                }
            }
        } else {
            //本次运行时间(秒)
            int t = (int) ((System.currentTimeMillis() - resumeTime + timeCost) / 1000);
            //运行总时间(秒)
            t = (int) (t + AppConfig.allTime);
            // The first prompt needs at least 3 saves and at least 240 total seconds. Example: 100
            // s stored, 90 s banked before a pause and 60 s since resume give 250, which is
            // enough.
            if (AppConfig.saveCount >= 3 && t >= 240) {
                sendBroadCast();
                AppConfig.ShowRateDialogCount = AppConfig.ShowRateDialogCount + 1;
                SharedPreferencesUtil.setSharePreferValue(this, "ShowRateDialogCount", AppConfig.ShowRateDialogCount);
                // Once the first prompt is sent, allTime takes allDay's value as the baseline the
                // tiers above compare against.
                AppConfig.allTime = AppConfig.allDay;
                SharedPreferencesUtil.setSharePreferValue(this, "allTime", AppConfig.allTime);
            } else {
                // Otherwise allTime keeps the running total of seconds for the next check.
                AppConfig.allTime = t;
                SharedPreferencesUtil.setSharePreferValue(this, "allTime", AppConfig.allTime);
            }
            // This session's time is now in allTime, so a later save counts only what follows.
            resumeTime = System.currentTimeMillis();
            timeCost = 0;
        }

        //保存对图片
        saveDrawingBitmap(pushException);
    }

    /**
     * Uses the same action as the save broadcast but carries only "rate" = 1.
     */
    private void sendBroadCast() {
        Intent i = new Intent();
        i.setAction("com.learn_to_draw.save_action");
        i.putExtra("rate", 1);
        sendBroadcast(i);
    }

    /**
     * Runs on a new thread. A new record gets four paths sharing the timestamp u, e.g.
     * ".../12345.png", ".../12345a", ".../12345b" and ".../12345c". It is inserted and then
     * reloaded by its returned id. An existing record only gets its update time changed.
     */
    public void saveDrawingBitmap(final boolean pushExit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long u = System.currentTimeMillis();

                File file = new File(getFilesDir(), ("images"));
                if (!file.exists()) {
                    file.mkdir();
                }
                ImageService is = new ImageService();
                if (null == mImage) {
                    //new Image
                    mImage = new Image();
                    mImage.setImgPath(file.getAbsolutePath() + File.separator + u + ".png");
                    mImage.setColorPath(file.getAbsolutePath() + File.separator + u + "a");
                    mImage.setTrackPath(file.getAbsolutePath() + File.separator + u + "b");
                    mImage.setChartletPath(file.getAbsolutePath() + File.separator + u + "c");
                    // mImage is null here only when the screen was opened from a template, so mSvg
                    // is the one that was loaded.
                    mImage.setSvgId(mSvg.getId());
                    mImage.setUpdateTime(u);
                    long id = is.insert(mImage);
                    mImage = is.load(id);
                } else {
                    //update image
                    mImage.setUpdateTime(u);
                    is.update(mImage);
                }

                // A record without a chartlet path gets one built from its image path.
                // ".../12345.png" becomes ".../12345c", matching the naming above.
                if (null == mImage.getChartletPath()) {
                    mImage.setChartletPath(mImage.getImgPath().replace(".png", "c"));
                }
                //保存预览图
                FileUtil.saveBitmapToFile(mPaintingView.getDrawingBitmap(startColor), mImage.getImgPath());
                //保存贴图
                FileUtil.saveBitmapToFile(mPaintingView.getChartletBitmap(), mImage.getChartletPath());
                //上色图
                String trackPath = mImage.getTrackPath();
                String colorPath = mImage.getColorPath();
                // Color mode writes the color bitmap to colorPath and the track bitmap to
                // trackPath. Draw mode swaps the two targets.
                FileUtil.saveBitmapToFile(mPaintingView.getColorBitmap(), startColor ? colorPath : trackPath);

                //轨迹图
                if (!startColor && mPaintingView.getTrackBitmap() == null) {
                    // In draw mode without a track bitmap, a blank ARGB_8888 bitmap of the view's
                    // size is written to colorPath instead.
                    FileUtil.saveBitmapToFile(Bitmap.createBitmap(mPaintingView.getWidth(), mPaintingView.getHeight(), Bitmap.Config.ARGB_8888), colorPath);
                } else {
                    FileUtil.saveBitmapToFile(mPaintingView.getTrackBitmap(), startColor ? trackPath : colorPath);
                }

                //清理缓存
                ImageLoader.build().removeBitmapFromMemCache(PaintingActivity.this, mImage.getImgPath());

                //通知保存成功
                mHandler.sendEmptyMessage(pushExit ? EXIT : AFTER_SAVED);

                mHandler.sendEmptyMessage(SAVE_BROADCAST);
            }
        }).start();
    }

    /**
     * Opens the share screen for the saved preview, finishes this screen, and sets a fade
     * transition.
     */
    private void showSaveDialog() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("imgPath", mImage.getImgPath());
        intent.putExtra("save", true);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Serves both the go-coloring button and the tocolor icon. Removing their listeners stops a
     * second tap from switching modes again.
     */
    @Override
    public void onClick(View view) {
        showJumpAnimator = false;
        changeColorMode(true);
        MobclickAgent.onEvent(this, "to_color");
        findViewById(R.id.tocolor).setOnClickListener(null);
        findViewById(R.id.nextstep).setOnClickListener(null);
        findViewById(R.id.nextstep).setVisibility(View.GONE);
    }

    @Override
    public void onDrawOver() {
        saved = false;
        undo_enable = true;
        redo_enable = false;
        ok_enable = true;
        invalidateOptionsMenu();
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

    @Override
    public void showNextStep() {
        findViewById(R.id.nextstep).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSkipToEnd() {
        findViewById(R.id.skip_to_end).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onColorChange(int color) {
        for (PenView pen : penSet) {
            pen.setColor(color);
        }
        mPaintingView.setColor(color);
    }

    @Override
    public void onColorChange(int colorA, int colorB) {
        for (PenView pen : penSet) {
            pen.setColor(colorA, colorB);
        }
        mPaintingView.setColor(colorB);
    }

    /**
     * On next-step, the first tap turns the start button into a next-step button, stops the bounce
     * and logs "start_draw". Later taps log "next_step". Both hide the button until showNextStep
     * and advance the view. skip_to_end hides both buttons, skips the current step and logs
     * nothing.
     */
    public void onHeadIconClick(View view) {

        String evtKey = null;

        switch (view.getId()) {
            case R.id.nextstep:
                if (beforeStart) {
                    beforeStart = false;
                    ((TextView) findViewById(R.id.nextstep)).setText(R.string.next_step);
                    evtKey = "start_draw";
                    showJumpAnimator = false;
                } else {
                    evtKey = "next_step";
                }
                findViewById(R.id.skip_to_end).setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                mPaintingView.nextStep();

                break;
            case R.id.skip_to_end:
                view.setVisibility(View.INVISIBLE);
                findViewById(R.id.nextstep).setVisibility(View.INVISIBLE);
                mPaintingView.skipCurStep();
                break;
            default:
                break;
        }

        if (null != evtKey) {
            MobclickAgent.onEvent(this, evtKey);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bounce loop re-posts itself, so it is ended with the screen, a bounce still running
        // included.
        showJumpAnimator = false;
        mHandler.removeMessages(JUMP_ANIMATOR);
        // Releases the view and hides the banner once the bounce loop is stopped.
        mPaintingView.onDestory();
        Ads.hideBanner();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        if (null != curPen) {
            // Shows the current pen again a second after returning. This is skipped before the
            // first resetTools has chosen a pen.
            curPen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    curPen.showPenOnResume();
                }
            }, 1000);
        }
        // Restarts the foreground clock that onPause and showScreenshot read.
        resumeTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        // Adds this foreground stretch to timeCost. Example: resumed at 10,000 ms and paused at
        // 70,000 ms adds 60,000.
        timeCost += System.currentTimeMillis() - resumeTime;
    }

}
