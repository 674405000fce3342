/*
 * Lists activities (Kegiatan) from the local DAO, filters them by typed text, tracks which rows
 * are expanded, and records the tapped row before opening SubKegiatanScreen. State holds the async
 * list, per-row expansion flags, the selections and the filter text. Actions changes that state,
 * and Fragment renders it through an Epoxy controller. The view model is activity-scoped, so the
 * selection made before navigating outlives this fragment's view. Fragment clears the filter and
 * refetches each time its view is created.
 */
package com.ixvitec.spectrum.screen.general

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.PersistState
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.args
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.createTextWatcher
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.data.local.Entities.Kegiatan
import com.ixvitec.spectrum.data.local.Entities.KegiatanDisplay
import com.ixvitec.spectrum.data.local.Entities.SubKegiatan
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.buildLoading
import com.ixvitec.spectrum.extension.navigateTo
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.view.general.EmptyStateItemView
import com.ixvitec.spectrum.view.general.SearchBarView
import com.ixvitec.spectrum.view.specific.KegiatanItemView

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class KegiatanScreen {
    @Parcelize
    data class Args(val filterDraft: Boolean) : Parcelable

    data class State(
        val kegiatan: Async<List<KegiatanDisplay>> = Uninitialized,
        val expanded: Map<Int, Boolean> = emptyMap(),
        @PersistState val _selectedKegatan: KegiatanDisplay? = null,
        @PersistState val _selectedSubKegiatan: SubKegiatan? = null,
        val filter: String = "",
        @PersistState val filterDraft: Boolean = false,
        val finishAsync: Async<Unit> = Uninitialized
    ) : MvRxState {
        /**
         * Lets MvRx build the first state from the fragment arguments. Every other field keeps its
         * default.
         */
        constructor(args: Args) : this(filterDraft = args.filterDraft)

        /**
         * Throws Error, not Exception, when nothing is selected, so a catch of Exception will not
         * stop it. Read this only after setSelected has run.
         */
        val selectedKegiatan: Kegiatan
            get() = _selectedKegatan?.kegiatan ?: throw Error("No Kegiatan")

        val selectedKegiatanDisplay: KegiatanDisplay
            get() = _selectedKegatan ?: throw Error("No Kegiatan")

        val selectedSubKegiatan: SubKegiatan
            get() = _selectedSubKegiatan ?: throw Error("No Sub Kegiatan")
    }

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        private var subKegiatanDisposable: Disposable? = null

        @SuppressLint("CheckResult")
        fun fetchKegiatan(filterDraft: Boolean) = withState {
            if (filterDraft) {
                PengusulRepository.kegiatanDao.allDraft().execute { copy(kegiatan = it) }
            } else {
                PengusulRepository.kegiatanDao.all().execute { copy(kegiatan = it) }
            }
        }

        @SuppressLint("CheckResult")
        fun refetchSubKegiatan() = withState {
            // Throws if setSelectedSubKegiatan has not been called first.
            val subKegiatan = it._selectedSubKegiatan!!

            // Only the last selected sub-kegiatan is followed.
            subKegiatanDisposable?.dispose()
            // Each emission from the DAO replaces the stored sub-kegiatan, so the selection stays
            // in step with later database changes.
            val disposable = PengusulRepository.subKegiatanDao.getById(subKegiatan.id)
                .subscribeOn(Schedulers.io())
                .subscribe { sub ->
                    setState {
                        copy(_selectedSubKegiatan = sub)
                    }
                }
            subKegiatanDisposable = disposable
            // Keeps the subscription alive until the view model is cleared, even if it is not
            // replaced before then.
            disposable.disposeOnClear()
        }

        @SuppressLint("CheckResult")
        fun refetchSelectedKegiatan() = withState {
            // With no selection this queries id 0 instead of failing.
            val idAksi = it._selectedKegatan?.kegiatan?.idAksi ?: 0

            val disposable = PengusulRepository.kegiatanDao.getDisplayById(idAksi)
                .subscribeOn(Schedulers.io())
                .subscribe { kegiatan ->
                    setState {
                        copy(_selectedKegatan = kegiatan)
                    }
                }
            disposable.disposeOnClear()
        }

        fun setSelected(kegiatan: KegiatanDisplay) {
            setState {
                copy(_selectedKegatan = kegiatan)
            }
        }

        fun setSelectedSubKegiatan(entity: SubKegiatan) {
            setState {
                copy(_selectedSubKegiatan = entity)
            }
        }

        fun setFilter(filter:String) {
            setState {
                // Expansion is cleared because indices shift when the filter changes. For example,
                // if row 2 was open under one filter, whatever row lands at index 2 under the new
                // filter would otherwise open.
                copy(filter = filter, expanded = mutableMapOf())
            }
        }

        // Matches the filter against name, account number and location, ignoring case
        fun getKegiatan(state: State): List<KegiatanDisplay> {
            // invoke() gives null until the list has loaded, so this returns an empty list
            // instead. A blank filter keeps every row. A filter of "ab" keeps a row whose name is
            // "Abc", and a null location counts as an empty string.
            return state.kegiatan.invoke()?.filter {
                if (state.filter.isBlank()) {
                    true
                } else {
                    listOf(
                        it.kegiatan.nama,
                        it.kegiatan.akunNumber,
                        it.kegiatan.lokasi ?: ""
                    ).any { field -> field.contains(state.filter, ignoreCase = true) }
                }
            } ?: listOf()
        }

        fun setExpand(idx: Int, expand: Boolean) = setState {
            // Adding a pair to the map replaces any earlier flag for the same index and leaves the
            // other indices unchanged.
            copy(expanded = this.expanded + (idx to expand))
        }

        /**
         * Runs finishAksi on the IO dispatcher. finishAsync moves to Loading and then to Success
         * or Fail. The returned Job lets the caller cancel the call.
         */
        fun finishKegiatan(kegiatan: Kegiatan): Job = execute ({
            withContext(Dispatchers.IO) {
                VerificatorRepository.finishAksi(kegiatan)
            }
        }) {
            copy(finishAsync = it)
        }
    }

    class Fragment : BaseFragmentToolbar() {
        val viewModel: Actions by activityViewModel()
        val filterArgs: Args by args()

        init {
            fragmentLayout = R.layout.fragment_base_mvrx_search
            toolbarTitle = "Kegiatan"
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Every keystroke goes through setFilter, so typing also collapses all rows.
            requireView().findViewById<SearchBarView>(R.id.searchBarView)
                .getView()
                .addTextChangedListener(createTextWatcher { viewModel.setFilter(it.toString())})

            // The view model outlives this view (activity scope); the new search bar starts empty.
            viewModel.setFilter("")
            // Runs on every view creation, so returning to this screen reloads the list.
            viewModel.fetchKegiatan(
                filterDraft = filterArgs.filterDraft
            )
        }

        private fun renderEmpty(controller: EpoxyController) {
            controller.addModel("empty", EmptyStateItemView())
        }

        private fun renderContent(controller: EpoxyController, kegiatan: List<KegiatanDisplay>?) {
            kegiatan?.forEachIndexed { idx, kegiatan ->
                val key = kegiatan.kegiatan.akunNumber
                // Reads the current state synchronously. An index with no entry renders collapsed.
                val expand = withState(viewModel) {
                    it.expanded[idx] ?: false
                }

                val onExpand = keyValue { isExpanded: Boolean ->
                    viewModel.setExpand(idx, isExpanded)
                }

                val onClick = keyValue {
                    viewModel.setSelected(kegiatan)
                    // The selection is stored before navigating so that the next screen finds it
                    // in the shared view model.
                    navigateTo(SubKegiatanScreen.Fragment().withArgs(filterArgs))
                }
                controller.addModel(key, KegiatanItemView(kegiatan, onClick = onClick, expanded = expand, expandListener = onExpand))
            }
        }

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
            if (state.kegiatan is Uninitialized || state.kegiatan is Loading) {
                buildLoading()
            } else {
                val kegiatan = viewModel.getKegiatan(state)
                if (kegiatan.isEmpty()) {
                    renderEmpty(this)
                } else {
                    renderContent(this, kegiatan)
                }
            }
        }
    }
}
