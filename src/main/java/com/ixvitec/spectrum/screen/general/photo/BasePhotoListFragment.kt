/*
 * Shows photos in a two-column grid, opens a picker or viewer screen when a photo or the action
 * button is tapped, and passes the picker's results on to subclasses. A subclass supplies the
 * Epoxy controller and calls buildPhotoList with its current photos. Each tap goes through
 * pickPhoto, which chooses the screen from viewOnly and the stored user's verifier check. Results
 * come back through onActivityResult under RC_PICK_PHOTO and go to onPhotoPickResult or
 * onPhotoDelete. viewOnly has to be set before onViewCreated, because the button visibility is
 * read only there.
 */
package com.ixvitec.spectrum.screen.general.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.BaseFragment
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.view.general.EmptyItemView
import com.ixvitec.spectrum.view.general.EmptyStateItemView
import com.ixvitec.spectrum.view.specific.PhotoItemViewModel_
import com.google.android.material.button.MaterialButton

abstract class BasePhotoListFragment : BaseFragment() {

    companion object {
        /**
         * Both picker launches use this request code, and onActivityResult ignores results that
         * carry any other code.
         */
        const val RC_PICK_PHOTO = 10000
    }

    /**
     * This flag is read once in onViewCreated for the action button and again on every pickPhoto
     * call to choose the screen to open.
     */
    var viewOnly = false

    init {
        fragmentLayout = R.layout.fragment_base_mvrx_floating_action
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The span count is 2 on both the layout manager and the controller, and the controller's
        // spanSizeLookup applies each model's spanSizeOverride. A photo therefore fills one of the
        // two columns, and the empty state fills a whole row.
        val layoutManager = GridLayoutManager(context, 2)
        epoxyController.setSpanCount(2)
        layoutManager.spanSizeLookup = epoxyController.spanSizeLookup
        recyclerView.layoutManager = layoutManager
        val button = requireView().findViewById<MaterialButton>(R.id.btnAction)
        button.gone(viewOnly)
        requireView().findViewById<MaterialButton>(R.id.btnAction).text = getString(R.string.add_photo)
    }


    protected fun pickPhoto(index: Int, photo: Photo?) {
        if (viewOnly) {
            // The view-only screen is started with a null request code, so it never returns a
            // result to onActivityResult.
            ActivityFactory.InnerFactory(PhotoShowScreen.Fragment::class.toString()) {
                PhotoShowScreen.Fragment::class.java.newInstance()
            }
                .start(
                    this,
                    PhotoPickerScreen.Args(index, photo, true),
                    requestCode = null
                )
            return
        }
        // When no user is stored, or the user is not a verifier, the code falls through to the
        // standard picker below.
        UserPrefs.user?.run {
            if (isVerifikator()) {
                startActivityForResult(
                    Intent(
                        context,
                        VerificatorPhotoPickerScreen::class.java
                    ).apply {
                        // This path builds its Intent directly, so the Args are put under
                        // MvRx.KEY_ARG by hand.
                        putExtra(
                            MvRx.KEY_ARG,
                            PhotoPickerScreen.Args(index, photo)
                        )
                    },
                    RC_PICK_PHOTO
                )
                return
            }
        }
        // The default path passes RC_PICK_PHOTO so that its RESULT_OK or RESULT_DELETE result
        // comes back to this fragment.
        ActivityFactory.InnerFactory(PhotoPickerScreen.Fragment::class.toString()) {
            PhotoPickerScreen.Fragment::class.java.newInstance()
        }
            .start(
                this,
                PhotoPickerScreen.Args(index, photo),
                requestCode = RC_PICK_PHOTO
            )
    }

    /**
     * Deleted photos are skipped but keep their positions, so ids and indexes refer to the full
     * list. For example, [a, deleted b, c] builds models with ids 0 and 2, and tapping c passes
     * index 2. An empty list also counts as all deleted and shows the empty state.
     */
    fun EpoxyController.buildPhotoList(photos: List<Photo>) {
        if (photos.all { it.deleted }) {
            addModel("empty", EmptyItemView.Model())
            addModel(
                "emptyState",
                EmptyStateItemView()
                    .spanSizeOverride { _, _, _ -> 2 }
            )
        }
        photos.forEachIndexed { index, photo ->
            if (!photo.deleted) {
                val model = PhotoItemViewModel_()
                model.id(index)
                model.photo(photo)
                model.index(index)
                model.clickListener { model, _, _, _ -> pickPhoto(model.index(), model.photo()) }
                model.spanSizeOverride { _, _, _ -> 1 }
                model.padding(Frame(2))
                model.addTo(this)
            }
        }
        // The button is updated on the UI thread, and nothing happens when the fragment has no
        // activity.
        activity?.runOnUiThread {
            val button = requireView().findViewById<MaterialButton>(R.id.btnAction)
            if (button != null) {
                // Adding is only allowed while fewer than two photos remain
                val remainingPhotos = photos.count { !it.deleted }
                button.isEnabled = remainingPhotos < 2
                // Index -1 with a null photo starts the picker for a new photo.
                button.setOnClickListener { pickPhoto(-1, null) }
            }
        }
    }

    /**
     * Receives the Args parsed from a RESULT_DELETE result.
     */
    abstract fun onPhotoDelete(args: PhotoPickerScreen.Args)

    /**
     * Receives the Args parsed from a RESULT_OK result.
     */
    abstract fun onPhotoPickResult(args: PhotoPickerScreen.Args)

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_PICK_PHOTO
            && resultCode == Activity.RESULT_OK
        ) {
            // If the intent or its RESULT_KEY extra is missing, the result is dropped silently.
            data
                ?.getParcelableExtra<PhotoPickerScreen.Args>(PhotoPickerScreen.RESULT_KEY)
                ?.run(this@BasePhotoListFragment::onPhotoPickResult)
        }
        // RESULT_DELETE signals that the picked photo was deleted
        if (requestCode == RC_PICK_PHOTO
            && resultCode == PhotoPickerScreen.RESULT_DELETE
        ) {
            data
                ?.getParcelableExtra<PhotoPickerScreen.Args>(PhotoPickerScreen.RESULT_KEY)
                ?.run(this@BasePhotoListFragment::onPhotoDelete)
        }
    }
}
