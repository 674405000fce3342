/*
 * Presents downloaded region names in a bottom sheet and lets the user navigate to or delete the
 * chosen one. onCreate builds a DownloadedRegionAdapter over the given array and registers the
 * dialog as its Listener, so each row tap stores the index in position. The Navigate and Delete
 * buttons then pass that stored index to this dialog's Listener and dismiss. The close icon only
 * dismisses.
 */
package com.ixvitec.spectrum.screen.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.screen.adapter.DownloadedRegionAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ListRegionDownloadedDialog(
    private val activity: Activity,
    private val items: Array<CharSequence>
) :
    BottomSheetDialog(activity),
    View.OnClickListener,
    DownloadedRegionAdapter.Listener {

    init {
        setCancelable(true)
    }

    private var listener: Listener? = null

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Starts at 0 to match the adapter's initially checked first row, so pressing a button without
     * tapping any row acts on index 0.
     */
    private var position: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_list_region_downloaded)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        // design_bottom_sheet is the Material sheet container; giving it this drawable shows the
        // custom background around the content.
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        val adapter = DownloadedRegionAdapter()
        adapter.listener = this
        adapter.addItems(items)
        findViewById<RecyclerView>(R.id.recyclerView)
            ?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(true)

        val dividerItemDecoration = DividerItemDecoration(
            findViewById<RecyclerView>(R.id.recyclerView)?.context,
            (findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as LinearLayoutManager).orientation
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(dividerItemDecoration)
        // The behavior belongs to the sheet container that wraps mainLayout, so it is taken from
        // that view's parent. BottomSheetBehavior.from throws if that view carries no such
        // behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.mainLayout)?.parent as View)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet opens fully expanded; the 700 pixel peek height applies only in the collapsed
        // state.
        bottomSheetBehavior?.peekHeight = 700
        findViewById<ImageView>(R.id.imageViewClose)?.setOnClickListener(this)
        findViewById<Button>(R.id.btnDelete)?.setOnClickListener(this)
        findViewById<Button>(R.id.btnNavigateTo)?.setOnClickListener(this)
    }

    fun setListener(listener: Listener): ListRegionDownloadedDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnNavigateTo -> {
                // The fallback keeps a null from the adapter callback out of the non-null Listener
                // parameter by mapping it to row 0.
                listener?.onNavigate(position ?: 0)
                dismiss()
            }
            R.id.btnDelete -> {
                listener?.onDelete(position ?: 0)
                dismiss()
            }
            R.id.imageViewClose -> dismiss()
            else -> { }
        }
    }

    /**
     * This adapter callback is an overload separate from the View click handler above. It only
     * records the tap; nothing reaches the outer Listener until a button is pressed.
     */
    override fun onClick(position: Int?) {
        this.position = position
    }

    interface Listener {

        fun onNavigate(position: Int)

        fun onDelete(position: Int)
    }
}
