/*
 * Shows a single photo read-only. The Fragment reads PhotoPickerScreen.Args and passes them to the
 * Actions view model, then renders State as an Epoxy list: the image, then name, coordinates and
 * accuracy rows. Actions fills State directly from the arguments. When the photo has an editOfDbId
 * other than -1, it instead loads the database row with that id on the IO dispatcher. Each
 * setState rebuilds the list, so a finished database load simply replaces the defaults.
 */
package com.ixvitec.spectrum.screen.general.photo

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.textViewItemView
import com.ixvitec.spectrum.view.specific.photoItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoShowScreen {

    /**
     * The defaults of index -1 and an empty Photo stay on screen until setByArgs or a database
     * load replaces them.
     */
    data class State(
        val index: Int = -1,
        val currentPhoto: Photo = Photo()
    ) : MvRxState {
        /**
         * A null photo in the arguments falls back to an empty Photo, so the text rows never read
         * from null.
         */
        fun setByArgs(args: PhotoPickerScreen.Args): State =
            copy(
                index = args.index,
                currentPhoto = args.photo ?: Photo()
            )
    }

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        fun setByArgs(args: PhotoPickerScreen.Args) {
            // A null photo and a photo without a database id both end in the same State.setByArgs
            // copy.
            args.photo?.let { photo ->
                if (photo.editOfDbId != -1) {
                    // An edited photo is reloaded from the local database
                    viewModelScope.launch(Dispatchers.IO) {
                        val entity = VerificatorRepository.photoDao.getById(photo.editOfDbId)
                        // If no row exists for that id, the coroutine returns without calling
                        // setState, so the default State stays on screen.
                        val model = Photo.fromEntity(entity ?: return@launch)
                        setState {
                            copy(index = args.index, currentPhoto = model)
                        }
                    }
                } else {
                    setState {
                        setByArgs(args)
                    }
                }
            } ?: setState {
                setByArgs(args)
            }

        }
    }

    class Fragment :
        BaseFragmentToolbar() {

        val viewModel: Actions by fragmentViewModel(Actions::class)
        val photoArgs: PhotoPickerScreen.Args by args()

        init {
            toolbarTitle = "Lihat Foto"
        }

        /**
         * Converts density-independent pixels to whole pixels using the current display metrics;
         * at a density of 2.0, 16 dp gives 32 px and 12 dp gives 24 px.
         */
        private fun dpToPx(value: Float): Int =
            Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value,
                    BaseApp.context.resources.displayMetrics
                )
            )

        override fun epoxyController() = simpleController(viewModel) { state ->
            photoItemView {
                // Fixed ids let Epoxy match these four rows across rebuilds instead of recreating
                // them.
                id("image")
                photo(state.currentPhoto)
                styleBuilder { it.paddingDp(16).layoutHeightDp(200) }
                // Opens PhotoViewFragment through ActivityFactory, passing the photo bound to the
                // clicked model rather than reading State again.
                clickListener { model, _, _, _ ->
                    ActivityFactory.InnerFactory(PhotoViewFragment::class.toString()) {
                        PhotoViewFragment::class.java.newInstance()
                    }.start(this@Fragment, model.photo())
                }
            }

            textViewItemView {
                id("name")
                state(
                    TextViewItemView.State().apply {
                        text = "Nama: ${state.currentPhoto.name}"
                    }
                )
                padding(Frame(dpToPx(16f), dpToPx(12f)))
            }
            textViewItemView {
                id("location")
                state(
                    TextViewItemView.State().apply {
                        text = "Lat: ${state.currentPhoto.lat} Lng: ${state.currentPhoto.lng}"
                    }
                )
                padding(Frame(dpToPx(16f), dpToPx(12f)))
            }
            textViewItemView {
                id("accuracy")
                state(
                    TextViewItemView.State().apply {
                        text = "Accuracy: ${state.currentPhoto.accuracy} Meter"
                    }
                )
                padding(Frame(dpToPx(16f), dpToPx(12f)))
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // This runs on every view creation, so after the view is recreated the arguments, and
            // any database read, are applied again.
            viewModel.setByArgs(photoArgs)
            // gone receives true exactly when showToolbar is false.
            toolbar.gone(photoArgs.showToolbar.not())
        }
    }
}
