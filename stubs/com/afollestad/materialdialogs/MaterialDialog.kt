// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs; the served versions lack this API or
// need the old support library): the Builder's title, two buttons and their callbacks, shown as a platform
// AlertDialog.
package com.afollestad.materialdialogs

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes

/**
 * No NEUTRAL here, unlike material-dialogs, whose DialogAction also has it.
 */
enum class DialogAction { POSITIVE, NEGATIVE }

class MaterialDialog private constructor(private val dialog: AlertDialog) {

    fun interface SingleButtonCallback {
        fun onClick(dialog: MaterialDialog, which: DialogAction)
    }

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var title: Int = 0
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null
        private var onPositive: SingleButtonCallback? = null
        private var onNegative: SingleButtonCallback? = null

        fun title(@StringRes title: Int) = apply { this.title = title }
        fun positiveText(text: CharSequence) = apply { positiveText = text }
        fun negativeText(text: CharSequence) = apply { negativeText = text }
        fun onPositive(callback: SingleButtonCallback) = apply { onPositive = callback }
        fun onNegative(callback: SingleButtonCallback) = apply { onNegative = callback }

        fun show(): MaterialDialog {
            val alert = AlertDialog.Builder(context).setTitle(title).create()
            val dialog = MaterialDialog(alert)
            // a button runs its callback; the dialog then closes (AlertDialog buttons do, as material-dialogs do by default)
            positiveText?.let { alert.setButton(AlertDialog.BUTTON_POSITIVE, it) { _, _ -> onPositive?.onClick(dialog, DialogAction.POSITIVE) } }
            negativeText?.let { alert.setButton(AlertDialog.BUTTON_NEGATIVE, it) { _, _ -> onNegative?.onClick(dialog, DialogAction.NEGATIVE) } }
            alert.show()
            return dialog
        }
    }
}
