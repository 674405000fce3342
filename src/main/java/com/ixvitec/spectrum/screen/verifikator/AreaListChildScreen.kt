/*
 * Shows a list of areas for one sub-activity and role using MvRx. Fragment arguments become Args,
 * which seed State; Actions loads the matching area rows from the repository on the IO dispatcher
 * and stores the result in State as an Async. The Fragment's controller then turns the loaded rows
 * into Area models and builds list items from them.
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
import com.ixvitec.spectrum.data.model.Area
import com.ixvitec.spectrum.screen.general.area.AreaPickerScreen
import com.ixvitec.spectrum.screen.general.area.BaseAreaListFragment
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AreaListChildScreen {

    @Parcelize
    data class Args(
        val subKegId: Int = 0,
        val isPengusul: Boolean = false
    ) : Parcelable

    data class State(
        val areaAsync: Async<List<Entities.Area>> = Uninitialized,
        val args: Args = Args()
    ) : MvRxState {
        /**
         * MvRx builds the initial state from the fragment arguments through this constructor, so
         * load can read subKegId and isPengusul.
         */
        constructor(stateArgs: Args) : this(args = stateArgs)
    }

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        init {
            // Loading starts once, when the view model is created; if no arguments were given, the
            // query uses subKegId 0 and isPengusul false.
            load()
        }

        fun load() = withStateExecute(
            { state ->
                withContext(Dispatchers.IO) {
                    VerificatorRepository.areaDao.getBySubKegiatanAndRole(
                        state.args.subKegId,
                        state.args.isPengusul
                    )
                }
            },
            { copy(areaAsync = it) }
        )
    }

    class Fragment : BaseAreaListFragment() {

        init {
            viewOnly = true
        }

        val viewModel: Actions by fragmentViewModel()

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) {
            // While areaAsync is Uninitialized or still loading, invoking it returns null, so no
            // items are built.
            it.areaAsync()?.map { Area.fromEntity(it) }?.also { buildAreaItems(it) }
        }

        override fun onAreaPickResult(args: AreaPickerScreen.Args) {

        }

        override fun onAreaDelete(args: AreaPickerScreen.Args) {
        }
    }
}
