/*
 * Base fragment for screens that list areas: it renders the areas as Epoxy items and opens a
 * screen to view or edit one. Subclasses call buildAreaItems from their controller, and both item
 * clicks and the add button go through pickArea. pickArea picks a read-only screen, the verifier's
 * tabbed activity, or the normal picker. Results that come back under RC_EDIT_AREA are passed to
 * the abstract onAreaPickResult or onAreaDelete.
 */
package com.ixvitec.spectrum.screen.general.area

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.BaseFragment
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.view.general.EmptyItemView
import com.ixvitec.spectrum.view.general.EmptyStateItemView
import com.ixvitec.spectrum.view.specific.AreaItemViewModel_
import com.google.android.material.button.MaterialButton

abstract class BaseAreaListFragment : BaseFragment() {

    /**
     * Must be set before onViewCreated, because it is handed there to the gone extension for the
     * add button; it also selects the read-only branch in pickArea.
     */
    var viewOnly = false

    companion object {
        /**
         * Only the two editing branches of pickArea pass this code, and onActivityResult reacts to
         * nothing else, so the read-only branch never reports a result.
         */
        const val RC_EDIT_AREA = 1000
    }

    init {
        fragmentLayout = R.layout.fragment_base_mvrx_floating_action
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.btnAction).gone(viewOnly)
        requireView().findViewById<MaterialButton>(R.id.btnAction).text = getString(R.string.add_area)
    }

    /**
     * An index of -1 with a null area comes from the add button and means a new area; a list click
     * passes the item's position and area.
     */
    fun pickArea(index: Int, area: Area?) {
        if (viewOnly) {
            ActivityFactory.InnerFactory(AreaShowScreen.Fragment::class.toString()) {
                AreaShowScreen.Fragment::class.java.newInstance()
            }.start(
                this,
                AreaPickerScreen.Args(index, area, true),
                requestCode = null
            )
        } else if (UserPrefs.user?.isVerifikator() == true) {
            // Verifiers get the tabbed activity, which reads these args back from MvRx.KEY_ARG.
            startActivityForResult(
                Intent(context, VerificatorAreaPickerScreen::class.java).apply {
                    putExtra(MvRx.KEY_ARG, AreaPickerScreen.Args(index, area))
                },
                RC_EDIT_AREA
            )
        } else {
            ActivityFactory.InnerFactory(AreaPickerScreen.Fragment::class.toString()) {
                AreaPickerScreen.Fragment::class.java.newInstance()
            }.start(
                this,
                AreaPickerScreen.Args(index, area),
                requestCode = RC_EDIT_AREA
            )
        }
    }

    fun EpoxyController.buildAreaItems(
        areas: List<Area>
    ) {

        // all() is true for an empty list, so the empty-state models appear both with no areas and
        // when every area is deleted.
        if (areas.all { it.deleted }) {
            addModel("empty", EmptyItemView.Model())
            addModel("emptyState", EmptyStateItemView())
        }

        areas.forEachIndexed { i, item ->
            if (!item.deleted) {
                AreaItemViewModel_().apply {
                    // The id and index are the position in the full list, deleted entries
                    // included, so they stay aligned with the caller's list; for [deleted, A], A
                    // gets index 1.
                    id(i)
                    area(item)
                    index(i)
                    clickListener { model, _, _, _ ->
                        pickArea(model.index(), model.area())
                    }
                }.addTo(this@buildAreaItems)
            }
        }

        // The listener is set again on each build and needs the fragment's view to exist.
        requireView().findViewById<MaterialButton>(R.id.btnAction).setOnClickListener {
            pickArea(-1, null)
        }

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing intent or missing RESULT_KEY extra is ignored silently.
        if (requestCode == RC_EDIT_AREA && resultCode == Activity.RESULT_OK) {
            // The returned args carry the index, so a subclass can tell an edit (index of an
            // existing item) from an add (-1).
            data?.getParcelableExtra<AreaPickerScreen.Args>(AreaPickerScreen.RESULT_KEY)?.let(::onAreaPickResult)
        }

        // RESULT_DELETE reports that the picked area was deleted
        if (requestCode == RC_EDIT_AREA && resultCode == AreaPickerScreen.RESULT_DELETE) {
            data?.getParcelableExtra<AreaPickerScreen.Args>(AreaPickerScreen.RESULT_KEY)?.let(::onAreaDelete)
        }
    }

    abstract fun onAreaDelete(args: AreaPickerScreen.Args)

    abstract fun onAreaPickResult(args: AreaPickerScreen.Args)

}
