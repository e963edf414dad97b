/*
 * A full-screen activity that shows the task list or a task's detail page in one WebView, chosen
 * by the taskListKey, taskDetailKey and locationTypeKey intent extras. onCreate clears ready and
 * builds the WebView. Each onResume loads the list and then the detail page, and the detail path
 * uses ready to decide whether to reload the list or exit instead. showRule and showDetail track
 * which page is on top so that back returns to the list before leaving. onDestroy stops the
 * module, may report the list closed, destroys the WebView and marks the list closed.
 */
package com.ew.sdk.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ew.sdk.task.actuator.TaskActuator;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.bean.TaskDisplayConfig;
import com.ew.sdk.task.util.TaskGlobals;

import e.w.TaskNavigator;
import e.w.TaskReporter;
import e.w.TaskActuatorRegistry;
import e.w.TaskListManager;
import e.w.TaskWebLoader;
import e.w.WebViewInitializer;
import e.w.TaskUtils;
import e.w.TaskListHelper;
import e.w.TaskLog;

public class WebActivity extends Activity {

    /**
     * False from onCreate until loadDetail first reaches a display config. While it is false,
     * handleLocation does nothing, so the first resume shows the detail page.
     */
    public boolean ready = true;
    public boolean showRule = false; // 规则页面已显示
    private RelativeLayout container;
    private WebView webView;
    private boolean showDetail = false; // 详情页面已显示

    /**
     * Returns true when the location was handled here, so loadDetail stops: "list" reloads the
     * list, and any other location exits through TaskNavigator and finishes the activity. Example:
     * on a later resume with ready true and location "list", the list is shown instead of the
     * detail page.
     */
    private boolean handleLocation(String locationType) {
        if (ready) {
            if ("list".equals(locationType)) {
                loadList();
            } else {
                TaskNavigator.getInstance().exit(locationType);
                finish();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 加载容器
     */
    public void initWebView() {
        FrameLayout flWeb = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView fills a RelativeLayout inside a frame, and the overlay is added to the frame
        // last so it sits on top.
        container = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(lp);
        WebViewInitializer.getInstance().prepare();
        WebViewInitializer.getInstance().init(WebActivity.this, webView, true, null);

        container.addView(webView);
        flWeb.addView(container, lp);
        flWeb.addView(TaskUtils.createOverlay(this,0));
        addContentView(flWeb, params);
    }

    /**
     * 加载详情
     */
    public void loadDetail(final Task task, TaskDisplayConfig displayConfig) {
        if (webView != null) {
            // Any detail id and source left in TaskGlobals are cleared before a new detail page
            // loads.
            if (!TextUtils.isEmpty(TaskGlobals.detailTaskId)) {
                TaskGlobals.detailSource = null;
                TaskGlobals.detailTaskId = null;
            }

            Task reallyTask = task;
            TaskDisplayConfig realConfig = displayConfig;
            // With no task passed in, the task comes from the actuator registered for the intent's
            // location type, such as "sdk_banner" or "sdk_native", and only when the intent asks
            // for a detail page.
            if (reallyTask == null && getIntent().getBooleanExtra("taskDetailKey", false)) {
                String locationType = getIntent().getStringExtra("locationTypeKey");
                if (handleLocation(locationType)) {
                    return;
                }

                TaskActuator actuator = TaskActuatorRegistry.getInstance().get(locationType);
                if (actuator != null) {
                    reallyTask = actuator.getTask();
                    realConfig = TaskUtils.getDisplayConfig(reallyTask);
                }
            }
            // Without a display config nothing loads, and ready and showDetail keep their values.
            if (realConfig == null) {
                return;
            }

            // From here on, later resumes go through handleLocation instead of reloading the
            // detail page.
            ready = true;
            TaskReporter.getInstance().reportDetail(reallyTask);
            String templet = realConfig.getDetailTemplet();
            showDetail = true;
            TaskGlobals.detailLoading = true;
            TaskWebLoader.getInstance().load(webView, templet, true);
        }
    }

    /**
     * 加载列表
     */
    public void loadList() {
        showRule = false;
        showDetail = false;
        // Both flags are cleared before this check, so in detail-only mode a call here just resets
        // the page state.
        if (getIntent().getBooleanExtra("taskListKey", false)) {
            // The list is refreshed once per opening: while TaskGlobals.taskListClosed is true,
            // which it is until the first opening and after onDestroy.
            if (TaskGlobals.taskListClosed) {
                TaskGlobals.taskListClosed = false;
                TaskListManager.getInstance().refresh(true);
            }
            TaskListHelper.getInstance().attach(WebActivity.this);
            TaskWebLoader.getInstance().load(webView, null, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (TaskLog.isDebug())
            TaskLog.debug("onBackPressed: showRule:" + showRule + " showDetail:" + showDetail);
        if (webView != null) {
            // On the rule page, back stops the module, tells the page to close its module, and
            // returns to the list.
            if (showRule) {
                TaskWebLoader.getInstance().stopModule(false);
                webView.loadUrl("javascript:closeModule()");
                showRule = false;
                loadList();
                return;
            }

            // From the detail page, back returns to the list only when the activity was opened
            // with the list; otherwise it falls through and exits.
            if (showDetail) {
                showDetail = false;
                boolean showList = getIntent().getBooleanExtra("taskListKey", false);
                if (showList) {
                    loadList();
                    return;
                }
            }
        }

        String locationType = getIntent().getStringExtra("locationTypeKey");
        TaskNavigator.getInstance().exit(locationType);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ready = false;
        TaskUtils.setupWebWindow(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TaskLog.isDebug()) TaskLog.debug("web onDestroy");
        if (TaskLog.isDebug())
            TaskLog.debug("Task_WebActivity onDestroy，markTaskListExecute:" + TaskGlobals.markTaskListExecute);
        TaskWebLoader.getInstance().stopModule(false);
        String locationType = getIntent().getStringExtra("locationTypeKey");
        boolean showList = getIntent().getBooleanExtra("taskListKey", false);
        // A list close is reported only for a list-mode activity, and only when
        // markTaskListExecute is not set.
        if (!TaskGlobals.markTaskListExecute && showList) {
            TaskReporter.getInstance().reportListClose();
        }

        // For the "list" location the intent is switched to list mode and the detail flag is
        // turned off.
        if ("list".equals(locationType)) {
            getIntent().putExtra("taskDetailKey", false);
            getIntent().putExtra("taskListKey", true);
        }
        if (container != null) {
            container.removeView(webView);
            TaskUtils.destroyWebView(webView);
            webView = null;
            container = null;
        }
        // Set whether or not this activity showed the list, so the next list opening refreshes it.
        TaskGlobals.taskListClosed = true;
        if (!showList) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (TaskLog.isDebug()) TaskLog.debug("web onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (TaskLog.isDebug()) TaskLog.debug("web onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TaskLog.isDebug()) TaskLog.debug("web onResume");
        // The list loads first and the detail page second, so in detail mode the detail page is
        // the last one loaded; loadDetail with no task does nothing unless the intent asks for a
        // detail page.
        loadList();
        loadDetail(null, null);
        TaskListManager.getInstance().resume();
    }
}
