// Stand-in for the e.w task SDK (not served here). No task server is reached: no actuator is
// registered, reports go nowhere, and the web loader shows what it is given. The browser views
// build a real container and WebView and load the URL into it.
package e.w

import android.app.ActionBar
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import com.ew.sdk.task.actuator.TaskActuator
import com.ew.sdk.task.bean.Task
import com.ew.sdk.task.bean.TaskDisplayConfig

object TaskNavigator {
    @JvmStatic fun getInstance() = this
    fun exit(locationType: String?) {}
}

object TaskReporter {
    @JvmStatic fun getInstance() = this
    fun reportDetail(task: Task) {}
    fun reportListClose() {}
}

object TaskActuatorRegistry {
    @JvmStatic fun getInstance() = this
    fun get(locationType: String?): TaskActuator? = null
}

object TaskListManager {
    @JvmStatic fun getInstance() = this
    fun refresh(force: Boolean) {}
    fun resume() {}
}

object TaskWebLoader {
    @JvmStatic fun getInstance() = this
    fun load(webView: WebView, templet: String?, detail: Boolean) {
        if (templet != null) webView.loadDataWithBaseURL(null, templet, "text/html", "utf-8", null)
    }
    fun stopModule(force: Boolean) {}
}

object WebViewInitializer {
    @JvmStatic fun getInstance() = this
    fun prepare() {}
    fun init(activity: Activity, webView: WebView, javaScript: Boolean, bridge: Any?) {
        webView.settings.javaScriptEnabled = javaScript
    }
}

object TaskListHelper {
    @JvmStatic fun getInstance() = this
    fun attach(activity: Activity) {}
}

object TaskBrowserViews {
    @JvmStatic fun getInstance() = this

    fun createContainer(activity: Activity, container: RelativeLayout?): RelativeLayout =
        container ?: RelativeLayout(activity).also { activity.setContentView(it) }

    fun createActionBar(activity: Activity, container: RelativeLayout, actionBar: ActionBar?): ActionBar? =
        actionBar ?: activity.actionBar

    fun createWebView(activity: Activity, webView: WebView?, actionBar: ActionBar?): WebView =
        webView ?: WebView(activity)

    fun loadUrl(activity: Activity, container: RelativeLayout, webView: WebView, url: String?) {
        if (webView.parent == null) {
            container.addView(webView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        if (url != null) webView.loadUrl(url)
    }
}

object TaskUtils {
    @JvmStatic fun createOverlay(context: Context, color: Int): View = View(context).also { it.setBackgroundColor(color) }
    @JvmStatic fun getDisplayConfig(task: Task?): TaskDisplayConfig? = null
    @JvmStatic fun setupWebWindow(activity: Activity) {}
    @JvmStatic fun setupBrowserWindow(activity: Activity) {}
    @JvmStatic fun destroyWebView(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}

object TaskLog {
    @JvmStatic fun isDebug() = false
    @JvmStatic fun debug(message: String) {}
}
