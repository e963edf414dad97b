/*
 * A native-ad-sized view that shows a task page in a WebView, with the template chosen from the
 * task's native style and display config. The constructor registers the actuator under
 * "sdk_native", sizes the view and picks a template, and showTask loads it. When the window
 * becomes visible and the task has expired, loadTask takes the next task from TaskWebLoader,
 * replaces the WebView and the actuator, and shows the new task. The countShow and countClose
 * flags pair one show report with at most one close count per showing. TaskGlobals.countPending,
 * when set, takes the place of the next close count.
 */
package com.ew.sdk.task.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ew.sdk.R;
import com.ew.sdk.task.actuator.TaskActuator;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskDisplayConfig;
import com.ew.sdk.task.util.TaskGlobals;

import e.w.TaskActuatorFactory;
import e.w.TaskListener;
import e.w.TaskCounter;
import e.w.TaskReporter;
import e.w.TaskActuatorRegistry;
import e.w.TaskWebLoader;
import e.w.WebViewInitializer;
import e.w.TaskUtils;
import e.w.TaskLog;
import e.w.ScreenUtils;

import java.io.Serializable;

public class TaskNative extends RelativeLayout implements Serializable {
    private String templateName;
    private WebView webView;
    private TaskActuator taskActuator;
    private TaskListener mListener;
    private Activity activity;
    /**
     * Set once a show has been reported for the current showing, and cleared before an expired
     * task is replaced so that the new task is reported.
     */
    private boolean countShow = false;
    /**
     * Set when a detach has handled the close for the current show, and cleared at each new show
     * report.
     */
    private boolean countClose = false;

    /**
     * Nothing is loaded here, so showTask has to be called to display the task.
     */
    public TaskNative(Activity activity, Task task, TaskActuator taskActuator, TaskListener listener) {
        super(activity);
        this.activity = activity;
        this.taskActuator = taskActuator;
        this.mListener = listener;
        registerActuator(taskActuator);
        initSize(activity);
        chooseTemplate(task);
    }

    public TaskNative(Context context) {
        super(context);
    }

    private void loadTask() {
        // A view built with the Context-only constructor has no activity and never reloads.
        if (activity == null) {
            return;
        }
        TaskWebLoader.getInstance().stopModule(true);
        Task task = (Task) TaskWebLoader.getInstance().nextTask(false, TaskGlobals.nativeLocation, "sdk_native");
        if (task != null) {
            // The WebView sits in a frame with its overlay, so the frame is what this view holds.
            removeView((View) webView.getParent());
            TaskUtils.destroyWebView(webView);
            webView = null;

            if (TaskLog.isDebug()) TaskLog.debug("new native,taskId:" + task.getId() + " state:" + task.getTaskState());
            TaskActuator actuator = TaskActuatorFactory.create(task);
            if (actuator != null) {
                task.setEnterType("sdk_native");
                actuator.setTask(task);
                task.setShowLocationType("sdk_native");
                // Registering again replaces the "sdk_native" entry, so lookups by that location
                // find the new task's actuator.
                taskActuator = null;
                taskActuator = actuator;
                registerActuator(taskActuator);
                initSize(activity);
                chooseTemplate(task);
                showTask();
                // onWindowVisibilityChanged clears countShow before it calls loadTask, so this
                // reports a show for the new task. Clearing countPending means the next detach
                // counts a close.
                if (!countShow) {
                    countShow = true;
                    countClose = false;
                    TaskGlobals.countPending = false;
                    TaskReporter.getInstance().reportShow(task, "native");
                }
            }
        } else {
            if (TaskLog.isDebug()) TaskLog.debug("task == null");
        }
    }

    /**
     * LayoutParams here is RelativeLayout's own type. The transparent background lets the parent
     * show through any transparent parts of the page.
     */
    private void setupLayout(int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
        if (webView == null) {
            webView = new WebView(getContext());
        }
        WebViewInitializer.getInstance().init(activity, webView, false, null);
        WebViewInitializer.getInstance().prepare();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        frameLayout.addView(webView);
        frameLayout.addView(TaskUtils.createOverlay(activity,0));
        if (TaskLog.isDebug()) TaskLog.debug(" native add webView");
        addView(frameLayout);
    }

    /**
     * Sets the view size, larger on large screens.
     */
    private void initSize(Activity activity) {
        int width;
        int height;
        // Large screens get 640 by 500 dp and others get 320 by 250 dp, both converted to pixels,
        // so the aspect ratio is 1.28 either way.
        if (ScreenUtils.isLargeScreen(getContext())) {
            width = 640;
            height = 500;
        } else {
            width = 320;
            height = 250;
        }
        setupLayout(ScreenUtils.dp2px(activity, width), ScreenUtils.dp2px(activity, height));
    }

    private void registerActuator(TaskActuator taskActuator) {
        TaskActuatorRegistry.getInstance().register("sdk_native", taskActuator);
    }

    private void chooseTemplate(Task task) {
        String style = task.getTaskContent().getSdkNativeStyle();
        // Example: an empty style becomes "default", and a display config whose isShowRule is true
        // then picks "nativeRule". With another style, or with no display config, templateName
        // keeps its previous value.
        if (TextUtils.isEmpty(style)) style = "default";
        if ("photo".equals(style)) {   //风格为图片
            templateName = "nativeHasResource";
        } else if ("default".equals(style)) {
            //默认风格,根据规则字段判断
            TaskDisplayConfig displayConfig = TaskUtils.getDisplayConfig(task);
            if (displayConfig != null) {
                if (displayConfig.isShowRule()) {
                    templateName = "nativeRule";
                } else {
                    templateName = "nativeDesc";
                }
            }
        }
    }

    /**
     * Builds an 18 by 18 dp label with 10 sp text, placed at the bottom by FrameLayout gravity,
     * for a caller to add to a layout.
     */
    public TextView getAdLabel(Activity activity) {
        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText(R.string.ew_task_adLabel);
        int adSize = ScreenUtils.dp2px(activity, 18);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adSize, adSize);
        params.gravity = Gravity.BOTTOM;
        label.setLayoutParams(params);
        label.setTextSize(10);
        int colorValue = this.getResources().getColor(R.color.ew_task_adlabel);
        label.setTextColor(colorValue);
        label.setBackgroundResource(R.drawable.ew_task_adlabel_bg);
        return label;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TaskGlobals.taskNativeVisible = true;
        if (mListener != null) {
            mListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskGlobals.taskNativeVisible = false;
        TaskWebLoader.getInstance().stopModule(true);
        // A close is counted only after a reported show and only once for it. If countPending is
        // set, it is cleared instead of counting.
        if (!countClose && countShow) {
            countClose = true;
            if (!TaskGlobals.countPending) {
                TaskCounter.getInstance().onClose();
            } else {
                TaskGlobals.countPending = false;
            }
        }
        if (mListener != null) {
            mListener.onDetached();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            TaskGlobals.taskNativeVisible = true;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs on each return to a visible window. An expired task is swapped for the next one,
        // and a task that is still valid is reported again if no show has been counted since the
        // last reset.
        if (visibility == View.VISIBLE && taskActuator != null) {
            Task task = taskActuator.getTask();
            if (task == null) {
                return;
            }

            if (TaskUtils.isTaskExpired(task)) {
                if (TaskLog.isDebug()) TaskLog.debug("reload native task");
                countShow = false;
                loadTask();
            } else {
                if (!countShow) {//重新展示脚本显示要计数
                    countShow = true;
                    countClose = false;
                    TaskReporter.getInstance().reportShow(task, "native");
                }
            }
        }
    }

    public void showTask() {
        TaskWebLoader.getInstance().load(webView, templateName, false);
    }
}
