// Stand-in for the in-house dialog library (not in this tree): shows a plain Dialog inside a
// DialogFragment that knows whether it is showing.
package com.ixtafen.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class StateDialogFragment() : DialogFragment() {
    private var content: Dialog? = null

    constructor(dialog: Dialog) : this() {
        content = dialog
    }

    val isShowing: Boolean get() = dialog?.isShowing == true

    fun dismissOnShowing() {
        if (isShowing) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = content ?: super.onCreateDialog(savedInstanceState)
}

object SimpleDialogCreator {
    fun showDialog(dialog: Dialog, manager: FragmentManager): StateDialogFragment =
        StateDialogFragment(dialog).also { it.show(manager, "simple_dialog") }
}
