/*
 * Shows a titleless, full-width dialog that asks for a region name and hands a trimmed, non-empty
 * name to Listener.onDownload. setListener is chained after construction. onCreate wires both
 * buttons to the dialog itself, and onClick validates the text before dismissing.
 */
package com.ixvitec.spectrum.screen.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.ixvitec.spectrum.R
import com.google.android.material.textfield.TextInputEditText

class DownloadRegionDialog(activity: Activity) :
    Dialog(activity),
    View.OnClickListener {

    init {
        setCancelable(true)
    }

    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_download_region)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<Button>(R.id.btnDownload).setOnClickListener(this)
        findViewById<Button>(R.id.btnCancel).setOnClickListener(this)
    }

    /**
     * Returns the dialog so a caller can chain further calls, such as show().
     */
    fun setListener(listener: Listener): DownloadRegionDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCancel -> dismiss()
            R.id.btnDownload -> {

                // Trimming turns whitespace-only input like "   " into an empty string, so it is
                // rejected below.
                val regionName = findViewById<TextInputEditText>(R.id.editTextRegion).text?.toString()?.trim()
                // On empty input the field shows an error and takes focus, and the dialog stays
                // open.
                if (regionName.isNullOrEmpty()) {
                    findViewById<TextInputEditText>(R.id.editTextRegion).error = "Region name cannot be empty"
                    findViewById<TextInputEditText>(R.id.editTextRegion).requestFocus()
                    return
                }

                // With no listener set, the name is dropped, but the dialog still closes.
                listener?.onDownload(regionName)
                dismiss()
            }
            else -> { }
        }
    }

    interface Listener {

        fun onDownload(regionName: String)
    }
}
