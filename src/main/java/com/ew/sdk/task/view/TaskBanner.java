/*
 * A banner-sized view that shows a task page in a WebView and reports when the banner's task is
 * shown and closed. The constructor registers the actuator under "sdk_banner" and builds a WebView
 * sized by type, and loadBanner must then be called to load the template named by bannerType. On
 * attach, a banner showing its own task records the task id in TaskGlobals.bannerTaskId and
 * reports a show. On detach, a banner that was shown stops the web module and reports a close for
 * whatever id TaskGlobals holds. That shared id means at most one banner task is tracked at a time
 * across all banners.
 */
package com.ew.sdk.task.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ew.sdk.task.actuator.TaskActuator;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.util.TaskGlobals;

import e.w.TaskActuatorRegistry;
import e.w.TaskListener;
import e.w.TaskManager;
import e.w.TaskReporter;
import e.w.TaskUtils;
import e.w.TaskWebLoader;
import e.w.WebViewInitializer;
import e.w.TaskLog;
import e.w.ScreenUtils;

import java.util.ArrayList;

public class TaskBanner extends RelativeLayout {
    private WebView webView;
    private String bannerType;
    private TaskListener listener;
    private TaskActuator taskActuator;
    private Activity activity;
    /**
     * Set on attach or when made VISIBLE while the banner shows its own task, and cleared on
     * detach or INVISIBLE; only while it is true does detach stop the module and report a close.
     */
    private boolean shown = false;

    /**
     * The actuator is registered before initSize, and initSize creates the WebView, so loadBanner
     * can only be used after this constructor. The Context-only constructor below sets none of
     * these fields.
     */
    public TaskBanner(Activity activity, TaskActuator taskActuator, int type, TaskListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.taskActuator = taskActuator;
        registerActuator(this.taskActuator);
        initSize(activity, type);
    }

    public TaskBanner(Context context) {
        super(context);
    }

    /**
     * An existing WebView is reused rather than replaced. The overlay is added to the frame after
     * the WebView, so it is drawn above it. A width of -1 equals MATCH_PARENT.
     */
    private void setupLayout(int width, int height) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        if (TaskLog.isDebug()) TaskLog.debug("banner size,width:" + width + " height:" + height);
        this.setLayoutParams(layoutParams);
        if (webView == null) {
            webView = new WebView(activity);
        }
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        WebViewInitializer.getInstance().init(activity, webView, false, null);
        WebViewInitializer.getInstance().prepare();
        RelativeLayout.LayoutParams vLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(vLayoutParam);
        frameLayout.addView(webView);
        frameLayout.addView(TaskUtils.createOverlay(activity,0));
        addView(frameLayout);
    }

    private void initSize(Activity activity, int type) {
        // Type 0 is treated as type 2. Type 1 gives a full-width banner whose height comes from
        // getSmartBannerHeight, and type 2 gives a fixed 320 by 50 dp banner converted to pixels.
        if(type == 0)type = 2;
        if (1 == type) {
            int height = TaskUtils.getSmartBannerHeight(activity);
            bannerType = "smartBanner";
            setupLayout(-1, height);
        } else if (2 == type) {
            int width = ScreenUtils.dp2px(activity, 320);
            int height = ScreenUtils.dp2px(activity, 50);
            bannerType = "banner";
            setupLayout(width, height);
        }
    }

    private void registerActuator(TaskActuator taskActuator) {
        TaskActuatorRegistry.getInstance().register("sdk_banner", taskActuator);
    }

    /**
     * Does nothing for an empty id, an id not in the task list, or a completed task. Otherwise it
     * clears TaskGlobals.bannerTaskId first, so a later detach finds no id to close again.
     */
    private void closeTask(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            ArrayList<Task> list = TaskManager.getInstance().getTasks();
            Task task = TaskManager.getInstance().findTask(list, taskId);
            if (task != null && !TaskUtils.isTaskCompleted(task)) {
                TaskGlobals.bannerTaskId = null;
                task.setEnterType("sdk_banner");
                TaskReporter.getInstance().reportClose(task, "banner");
            }
        }
    }

    public void loadBanner() {
        TaskWebLoader.getInstance().load(webView, bannerType, false);
    }

    /**
     * A banner shows its own task when it has an actuator and single-task mode is off.
     */
    private boolean showsOwnTask() {
        return taskActuator != null && !TaskGlobals.executeSingleTask;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TaskLog.isDebug())
            TaskLog.debug("banner onAttachedToWindow,executeSingleTask:" + TaskGlobals.executeSingleTask);
        if (listener != null)
            listener.onAttached();

        // shown is set before the expiry check, so even when the task has expired, detach still
        // stops the module and closes the id in TaskGlobals.
        if(showsOwnTask()){
            shown = true;
            Task task = taskActuator.getTask();
            if (!TaskUtils.isTaskExpired(task)) {
                // A task id left by another banner is closed before this banner's id replaces it,
                // so no earlier show is left without a matching close.
                if (!TextUtils.isEmpty(TaskGlobals.bannerTaskId)) {
                    if (TaskLog.isDebug()) TaskLog.debug("onAttachedToWindow close banner");
                    closeTask(TaskGlobals.bannerTaskId);
                }
                TaskGlobals.bannerTaskId = task.getId();
                TaskReporter.getInstance().reportShow(task, "banner");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null)
            listener.onDetached();
        if (shown) {
            shown = false;
            TaskWebLoader.getInstance().stopModule(true);
            // The id is read from TaskGlobals when the banner detaches, not kept per banner.
            String bannerTaskId = TaskGlobals.bannerTaskId;
            if (TaskLog.isDebug()) TaskLog.debug("onDetachedFromWindow close banner");
            closeTask(bannerTaskId);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE and INVISIBLE change the flag. GONE leaves it unchanged, so a gone banner
        // that was shown still closes its task on detach.
        // Only a banner that shows its own task becomes shown.
        if (visibility == View.VISIBLE && showsOwnTask()) {
            shown = true;
        } else if (visibility == View.INVISIBLE) {
            shown = false;
        }
    }
}
