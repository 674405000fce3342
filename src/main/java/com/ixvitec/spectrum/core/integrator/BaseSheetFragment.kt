/*
 * Builds bottom-sheet screens on the MvRx sheet base. Each subclass supplies an Epoxy controller,
 * which is attached to a vertical RecyclerView inflated from a replaceable layout, and every
 * invalidation asks that view to rebuild its models. A view id is created or restored before the
 * parent restores view models, and it is written back with the controller's state on save. Results
 * reach the host activity only when it implements SheetResult.
 */
package com.ixvitec.spectrum.core.integrator

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ixvitec.spectrum.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.UUID

private const val PERSISTED_VIEW_ID_KEY = "mvrx:persisted_view_id"

abstract class BaseSheetFragment : BaseMvRxSheetFragment() {
    /** This is set during onCreate. It is consistent across process death for the lifetime of the view. */
    private lateinit var mvrxPersistedViewId: String
    final override val mvrxViewId: String by lazy { mvrxPersistedViewId }
    protected lateinit var recyclerView: EpoxyRecyclerView
    protected val epoxyController: MvRxEpoxyController by lazy {
        epoxyController()
    }
    /**
     * Any replacement layout must still contain an EpoxyRecyclerView with id recycler_view, or the
     * cast in onCreateView fails.
     */
    var fragmentLayout = R.layout.fragment_base_mvrx_sheet

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, because mvrxViewId lazily reads this lateinit field and
        // would throw if read earlier. A fresh id is the class's simple name, an underscore and a
        // random UUID.
        mvrxPersistedViewId = savedInstanceState?.getString(PERSISTED_VIEW_ID_KEY)
            ?: javaClass.simpleName + "_" + UUID.randomUUID().toString()
        super.onCreate(savedInstanceState)
        epoxyController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme() = R.style.BottomSheetTheme

    abstract fun epoxyController(): MvRxEpoxyController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val myView = inflater.inflate(fragmentLayout, container, false)
        (myView.findViewById<View>(R.id.recycler_view) as EpoxyRecyclerView).also { recyclerView = it }
            .run {
                setController(epoxyController)
                layoutManager = LinearLayoutManager(myView.context, RecyclerView.VERTICAL, false)
            }

        // remove default toolbar
        val toolBar = myView.findViewById<Toolbar?>(R.id.toolbar)
        toolBar?.let {
            val parent = it.parent as ViewGroup
            parent.removeView(it)
        }

        return myView
    }

    /**
     * Rebuilds the epoxy models when the state changes.
     */
    override fun invalidate() {
        // Needs onCreateView to have set recyclerView first, otherwise the lateinit access throws.
        recyclerView.requestModelBuild()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PERSISTED_VIEW_ID_KEY, mvrxViewId)
        epoxyController.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Canceling the build here ensures that model building won't happen after our views have been destroyed.
        epoxyController.cancelPendingModelBuild()

        super.onDestroyView()
    }

    /**
     * Does nothing when the host activity does not implement SheetResult.
     */
    fun sendResult(identifier: Long, bundle: Bundle) {
        (activity as? SheetResult)?.onSheetResult(identifier, bundle)
    }

    /**
     * The result is delivered before dismissing, so the activity receives it while the sheet is
     * still attached.
     */
    fun dismissResult(identifier: Long, bundle: Bundle) {
        sendResult(identifier, bundle)
        dismiss()
    }
}
