/*
 * Shows a read-only list of photos for one sub-activity and role, read from the local photo table.
 * The fragment's Args reach State through its secondary constructor, and the view model queries
 * with those values as soon as it is created. The query result is stored as an Async in state. The
 * fragment builds the list only once that Async holds a value.
 */
package com.ixvitec.spectrum.screen.verifikator

import android.os.Parcelable
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.screen.general.photo.BasePhotoListFragment
import com.ixvitec.spectrum.screen.general.photo.PhotoPickerScreen
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PhotoListChildScreen {

    @Parcelize
    data class Args(
        val subKegId: Int = 0,
        val isPengusul: Boolean = false
    ) : Parcelable

    data class State(
        val photoAsync: Async<List<Entities.Photo>> = Uninitialized,
        val args: Args = Args()
    ) : MvRxState {
        /**
         * Lets the state be built from the Args alone, with photoAsync starting as Uninitialized.
         */
        constructor(stateArgs: Args) : this(args = stateArgs)
    }

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {

        init {
            // The query runs on creation, so no caller has to trigger the first load.
            load()
        }

        fun load() {
            withStateExecute(
                block = { state ->
                    withContext(Dispatchers.IO) {
                        VerificatorRepository.photoDao
                            .getBySubKegiatanAndRole(state.args.subKegId, state.args.isPengusul)
                    }
                },
                stateReducer = { copy(photoAsync = it) }
            )
        }
    }

    class Fragment : BasePhotoListFragment() {
        /**
         * Both overrides are empty, so pick and delete results are ignored here.
         */
        override fun onPhotoPickResult(args: PhotoPickerScreen.Args) {}
        override fun onPhotoDelete(args: PhotoPickerScreen.Args) {}

        init {
            viewOnly = true
        }

        val viewModel: Actions by fragmentViewModel()

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
            state.photoAsync()?.let { list ->
                buildPhotoList(list.map { Photo.fromEntity(it) })
            }
        }
    }
}
