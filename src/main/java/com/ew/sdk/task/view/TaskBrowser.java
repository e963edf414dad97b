/*
 * An activity that opens a web page in its own WebView, with the URL taken from the "webUrlKey"
 * intent extra. onCreate builds a container, an action bar and a WebView through TaskBrowserViews,
 * in that order, and then loads the URL. onDestroy removes the views and destroys the WebView.
 */
package com.ew.sdk.task.view;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import e.w.TaskBrowserViews;
import e.w.TaskUtils;

public class TaskBrowser extends Activity {
    private RelativeLayout container;
    private WebView webView;
    private ActionBar actionBar;

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("webUrlKey");
        TaskUtils.setupBrowserWindow(this);

        // Each create call receives the current field, which is null on a first create, and its
        // result replaces that field. The order matters because the WebView is built with the
        // action bar and the load needs both the container and the WebView.
        container = TaskBrowserViews.getInstance().createContainer(this, container);
        actionBar = TaskBrowserViews.getInstance().createActionBar(this, container, actionBar);
        webView = TaskBrowserViews.getInstance().createWebView(this, webView, actionBar);
        TaskBrowserViews.getInstance().loadUrl(this, container, webView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only if a container was created, and the views are removed before the
        // WebView is destroyed.
        if (container != null) {
            container.removeAllViews();
            // Destroyed as well as detached, so its renderer is released with the activity.
            if (webView != null) {
                webView.destroy();
            }
            webView = null;
            container = null;
            actionBar = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
