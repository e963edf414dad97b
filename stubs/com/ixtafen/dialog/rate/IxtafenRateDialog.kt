// Stand-in for the in-house rate dialog (not in this tree). It is shown only when remote config
// asks for it, and there is no remote config here, so this never shows anything.
package com.ixtafen.dialog.rate

import androidx.fragment.app.FragmentActivity

class IxtafenRateDialog {
    var listener: OnRateDialogListener? = null

    fun show() {}

    fun dismiss() {}

    interface OnRateDialogListener {
        fun onRate(star: Int)
    }

    class Builder {
        fun setCustomProgress(progress: Int): Builder = this
        fun enableJump(enable: Boolean): Builder = this
        fun build(activity: FragmentActivity, appId: String, cancelable: Boolean) = IxtafenRateDialog()
    }
}
