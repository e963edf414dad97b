/*
 * Shows centered toasts whose view is the custom toast_layout TextView. One variant takes a string
 * resource and shows it briefly. Two long-duration variants take either a string resource or a
 * plain string.
 */
package com.fennolor.learn_to_draw.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.fennolor.learn_to_draw.R
import kotlin.jvm.JvmStatic

/**
 * 土丝通知，统一样式使用
 */
object ToastUtil {
    @JvmStatic
    fun showShortToast(context: Context, @StringRes resId: Int) {
        // Inflated with a null parent, so the layout's root must be a TextView or this cast
        // throws.
        val textView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null) as TextView
        textView.setText(resId)
        val toast = Toast(context)
        // Zero offsets keep the toast exactly at screen center.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(textView);
        toast.show()
    }

    @JvmStatic
    fun showToast(context: Context, @StringRes resId: Int) {
        val textView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null) as TextView
        textView.setText(resId)
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        toast.show()
    }

    @JvmStatic
    fun showToast(context: Context, res: String) {
        val textView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null) as TextView
        textView.text = res
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = textView
        toast.show()
    }
}
