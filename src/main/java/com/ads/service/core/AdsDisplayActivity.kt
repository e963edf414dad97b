/*
 * Shows a debug screen that lists DebuggerDataManager.values through a SimpleGroupAdapter in a
 * RecyclerView with swipe-to-refresh. In onCreate, active switches the manager on and may set
 * activated by checking a digest of the intent's query values against a fixed number. When
 * activated, it parses the raw debugger_display JSON on a background thread into Group and
 * SimpleDisplayInfo items, stores them under "raw_info" and refreshes on the main thread.
 * initAppInfo then fills the "appInfo" entry. viewParam and changeParam look up a StateValue and
 * show it in a dialog, and viewParam can also write a new typed value back.
 */
package com.ads.service.core

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.DebuggerHelper
import com.ixtafen.debugger.R
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.Item
import com.ixtafen.debugger.item.SimpleDisplayInfo
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.recycler.SimpleGroupAdapter
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.pool.handler.SpfValueHandler
import com.ixtafen.pool.handler.ValueHandler

import java.nio.ByteBuffer
import java.security.MessageDigest

import org.json.JSONObject

class AdsDisplayActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only by active, and only when it had to switch DebuggerDataManager.enable on itself;
     * initAppInfo reads it to add two extra rows.
     */
    private var tipEnable = false
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: SimpleGroupAdapter

    companion object {
        /**
         * Builds the message from the value and a text chosen by sourceLevel. With change true it
         * also inflates an editor, parses the trimmed text into the spinner's type and writes it
         * back. ViewParamAction calls this with true from one button and false from the other.
         */
        fun viewParam(context: Context, key: String, change: Boolean) {
            var spfValue: StateValue<String, Any>? = null
            // A key with exactly one space, such as "a b", splits into two parts: array[1] goes
            // first and array[0] third to SpfHelper.getValue. More spaces give more parts and skip
            // this lookup.
            if ((key).contains(" ")) {
                val array = key.split(" ")
                if (array.size == 2) {
                    spfValue = SpfHelper.getValue(array[1], null, array[0])
                }
            }
            // StatePool is used when no split lookup was made or SpfHelper returned null.
            val value = spfValue ?: StatePool.getValue(
                key,
                true
            )
            val stringBuilder = StringBuilder()
            stringBuilder
                .append("")
                .append(value.value?.toString())
                .append('\n')
            // Levels 0, 100, 200, 300 and 400 each append fixed text, and any other level appends
            // its number in parentheses, so 600 appends "(600)".
            when (value.sourceLevel) {
                0 -> {
                    stringBuilder.append("")
                }
                100 -> {
                    stringBuilder.append("")
                }
                200 -> {
                    stringBuilder.append("")
                }
                300 -> {
                    stringBuilder.append("")
                }
                400 -> {
                    stringBuilder.append("")
                }
                else -> {
                    stringBuilder.append("(" + value.sourceLevel + ")")
                }
            }

            val dialog = AlertDialog.Builder(context)
                .setTitle(key)
                .setMessage(stringBuilder.toString())
            if (change) {
                val editItem = LayoutInflater.from(context).inflate(R.layout.edit_pool_value, null, false)
                // The neutral button binds a plain ValueHandler before writing and passes 600 and
                // true along with the value. Unparsable numbers become zero, so "12a" with Int
                // selected stores 0, and Boolean is true only for the text "true" in any case.
                dialog.setView(editItem)
                    .setNeutralButton("") { _, _ ->
                        value.bindValueHandle(ValueHandler())
                        val editText = editItem.findViewById<AppCompatEditText>(R.id.edittext)
                        val text = editText.text.toString().trim()
                        val selectedItem =
                            editItem.findViewById<AppCompatSpinner>(R.id.spinner).selectedItem
                        // The spinner's selected item is compared with these type names; any other
                        // item stores the raw trimmed text.
                        when (selectedItem) {
                            "Int" -> value.setValue(text.toIntOrNull() ?: 0, 600, true)
                            "Long" -> value.setValue(text.toLongOrNull() ?: 0L, 600, true)
                            "Float" -> value.setValue(text.toFloatOrNull() ?: 0f, 600, true)
                            "Double" -> value.setValue(text.toDoubleOrNull() ?: 0.0, 600, true)
                            "Boolean" -> value.setValue(text.toBoolean(), 600, true)
                            else -> value.setValue(
                                text,
                                600,
                                true
                            )
                        }
                    }
                    .setPositiveButton("") { _, _ ->
                        if (value.noState(1)) {
                            // When noState(1) is true, the key is first bound to an
                            // SpfValueHandler on SpfHelper.defaultSpfName. The value is then
                            // written with setValue's default arguments, unlike the neutral
                            // button.
                            SpfHelper.bindSpfValue(key, SpfValueHandler.newInstance(key, SpfHelper.defaultSpfName))
                        }
                        val editText = editItem.findViewById<AppCompatEditText>(R.id.edittext)
                        val text = editText.text.toString().trim()
                        val selectedItem =
                            editItem.findViewById<AppCompatSpinner>(R.id.spinner).selectedItem
                        when (selectedItem) {
                            "Int" -> value.setValue(text.toIntOrNull() ?: 0)
                            "Long" -> value.setValue(text.toLongOrNull() ?: 0L)
                            "Float" -> value.setValue(text.toFloatOrNull() ?: 0f)
                            "Double" -> value.setValue(text.toDoubleOrNull() ?: 0.0)
                            "Boolean" -> value.setValue(text.toBoolean())
                            else -> value.setValue(text)
                        }
                    }
            }
            dialog.show()

        }

        // 含有子项时返回 Group，否则返回单个展示项
        private fun parseRawJson(
            key: String,
            value: JSONObject
        ): Item {
            // group is created lazily at the first key other than value, toastTip or
            // dialogMessage. So {"value":"1"} yields SimpleDisplayInfo(key,"1",null,null), while
            // {"value":"1","a":2} yields Group(key) holding that row and then
            // SimpleDisplayInfo("a","2").
            var group: Group? = null
            var descValue: String? = null
            var descToast: String? = null
            var descDialog: String? = null
            value.keys().forEach {
                when (it) {
                    "value" -> {//key-value
                        descValue = value.optString("value")
                        // return@forEach only moves on to the next key, so these three keys never
                        // become child rows.
                        return@forEach
                    }
                    "toastTip" -> {//Toast 提示
                        descToast = value.optString("toastTip")
                        return@forEach
                    }
                    "dialogMessage" -> {//弹框提示
                        descDialog = value.optString("dialogMessage")
                        return@forEach
                    }
                }
                // Nested objects recurse and use their own key as the child's title. Every other
                // value, arrays and numbers included, becomes text through toString.
                value.opt(it)?.let { o ->
                    val parent = group ?: Group(key).also { created -> group = created }
                    if (o is JSONObject) {
                        parent.add(parseRawJson(it, o))
                    } else {
                        parent.add(
                            SimpleDisplayInfo(it, o.toString())
                        )
                    }
                }
            }
            val result = group
            // The description row is inserted at index 0 so it sits above the children whatever
            // order the keys came in.
            return if (result != null) result.apply {
                if (descValue != null || descToast != null || descDialog != null) {
                    add(0,
                        SimpleDisplayInfo(
                            key,
                            descValue,
                            descToast,
                            descDialog
                        )
                    )
                }
            }
            else SimpleDisplayInfo(
                key,
                descValue,
                descToast,
                descDialog
            )
        }

        /**
         * Returns at once when already activated, so the digest check and the raw file parse run
         * only while activated is false.
         */
        private fun active(activity: AdsDisplayActivity) {

            if (DebuggerDataManager.activated) return
            if (!DebuggerDataManager.enable) {
                DebuggerDataManager.enable = true
                activity.tipEnable = true
            }
            // Each query value of the launching intent's data URI is hashed. The first two 8-byte
            // longs of the digest are summed, wrapping on overflow as Long addition does, and the
            // sum is compared with the constant. After one value matches, the rest are not hashed.
            activity.intent.data?.let { uri ->
                uri.queryParameterNames?.forEach {
                    val value = it.let { key ->
                        uri.getQueryParameter(key)
                    }
                    if (value != null) {
                        // 参数值的摘要匹配时激活调试
                        if (!DebuggerDataManager.activated) {
                            DebuggerDataManager.activated = MessageDigest
                                .getInstance("")
                                .digest(value.toByteArray())
                                .let { ByteBuffer.wrap(it).let { buffer -> buffer.long + buffer.long } } == -8755770524369021651
                        }
                    }
                }
            }

            // The file read and JSON parse run off the main thread. A missing file or invalid JSON
            // ends the thread without storing anything.
            if (DebuggerDataManager.activated) {
                //获取debugger_display将数据展示
                Thread {
                    val json = DebuggerHelper.readRawFile(
                        activity,
                        R.raw.debugger_display
                    ) ?: return@Thread
                    val dataJson = try {
                        JSONObject(
                            json
                        )
                    } catch (e: Exception) {
                        return@Thread
                    }
                    // Uses the nested object when optJSONObject finds one, otherwise the whole
                    // document.
                    val jsonTemp = dataJson.optJSONObject("") ?: dataJson
                    // Top-level keys are turned into items the same way parseRawJson turns
                    // children: objects recurse and other values become text rows.
                    val item = Group("").apply {
                        jsonTemp.keys().forEach {
                            jsonTemp.opt(it)?.let { o ->
                                if (o is JSONObject) {
                                    add(parseRawJson(it, o))
                                } else {
                                    add(
                                        SimpleDisplayInfo(it, o.toString())
                                    )
                                }
                            }
                        }
                    }
                    DebuggerDataManager.set("raw_info", item)
                    // Called from the worker thread, so refresh posts onRefresh to the main
                    // thread.
                    refresh(activity)
                }.start()
            }
        }

        /**
         * Uses the same lookup as viewParam but is read-only. When sourceLevel is 0, it shows only
         * a fixed message instead of the value.
         */
        private fun changeParam(context: Context, key: String) {
            var spfValue: StateValue<String, Any>? = null
            if ((key).contains(" ")) {
                val array = key.split(" ")
                if (array.size == 2) {
                    spfValue = SpfHelper.getValue(array[1], null, array[0])
                }
            }
            val value = spfValue ?: StatePool.getValue(
                key,
                true
            )
            val stringBuilder = StringBuilder()
            when (value.sourceLevel) {
                0 -> {
                    stringBuilder.append("运存中 无/未用到 此参数")
                }
                else -> {
                    stringBuilder
                        .append("")
                        .append(value.value?.toString())
                        .append('\n')
                    when (value.sourceLevel) {
                        100 -> {
                            stringBuilder.append("")
                        }
                        200 -> {
                            stringBuilder.append("")
                        }
                        300 -> {
                            stringBuilder.append("")
                        }
                        400 -> {
                            stringBuilder.append("")
                        }
                        else -> {
                            stringBuilder.append("(" + value.sourceLevel + ")")
                        }
                    }
                }
            }

            AlertDialog.Builder(context)
                .setTitle(key)
                .setMessage(stringBuilder.toString())
                .show()
        }

        /**
         * onRefresh touches the adapter and the refresh layout, so off the main thread it is
         * posted to refreshLayout. The post runs after onCreate has returned, by which time
         * adapter is assigned.
         */
        private fun refresh(activity: AdsDisplayActivity) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                activity.onRefresh()
            } else {
                activity.refreshLayout.post {
                    activity.onRefresh()
                }
            }

        }

    }

    /**
     * Does nothing unless activated. The rows below are added only when an "appInfo" item exists
     * and its contains check is false.
     */
    private fun initAppInfo() {
        val packageManager = this.packageManager
        val packName = this.packageName
        val applicationInfo = this.applicationInfo
        if (DebuggerDataManager.activated.not()) return
        supportActionBar?.title =
            "${packageManager.getApplicationLabel(applicationInfo)}"
        supportActionBar?.setIcon(packageManager.getApplicationIcon(applicationInfo))
        DebuggerDataManager.get("appInfo")?.apply {
            if (contains("")) return@apply
            // Package name, version name and version code go at fixed indices 0, 1 and 2, ahead of
            // any rows already there; the action rows are appended at the end.
            add(0,
                SimpleInfo("", packName)
            )
            packageManager.getPackageInfo(packName, 0).let {
                add(1,
                    SimpleInfo("", it.versionName)
                )
                // longVersionCode exists from API 28, so older releases read the deprecated int
                // versionCode.
                if (Build.VERSION.SDK_INT < 28) {
                    @Suppress("DEPRECATION")
                    add(2,
                        SimpleInfo("", it.versionCode.toString())
                    )
                } else {
                    add(2,
                        SimpleInfo("", it.longVersionCode.toString())
                    )
                }
            }
            add(
                SimpleInfo(
                    "清除所有调试配置",
                    onClickAction = ClearConfigAction
                )
            )
            add(
                SimpleInfo(
                    "查看/修改 参数",
                    onClickAction = ViewParamAction
                )
            )
            add(
                SimpleInfo(
                    "",
                    onClickAction = CopyConfigAction
                )
            )
            // These two rows appear only on the launch that switched enable on in active.
            if (tipEnable) {
                add(SimpleInfo("重进应用激活所有调试配置"))
                add(SimpleInfo("", onViewClick = CopyAdbCommandAction))
            }
        }
    }

    /**
     * refreshLayout must be assigned before active, whose worker thread may call refresh. The
     * adapter is built from DebuggerDataManager.values after active and initAppInfo have filled
     * it.
     */
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ads_display)
        refreshLayout = findViewById(R.id.refresh)
        refreshLayout.setOnRefreshListener(this)
        active(this)
        initAppInfo()

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        adapter = SimpleGroupAdapter(DebuggerDataManager.values)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        with(recyclerView) {
            layoutManager = manager
            adapter = this@AdsDisplayActivity.adapter
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Rebinds every row on return, since values may have changed while the activity was
        // stopped.
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        adapter.notifyDataSetChanged()
        // Stops the spinner that the swipe gesture started.
        refreshLayout.isRefreshing = false
    }

}
