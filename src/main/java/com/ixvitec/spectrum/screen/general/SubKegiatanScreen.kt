/*
 * Shows the sub-activities of the selected activity (kegiatan) as a paged, searchable Epoxy list,
 * and lets the user confirm finishing that activity. The Actions view model loads rows from the
 * sub-kegiatan DAO one page of LIMIT at a time. When filterDraft is set it uses the draft query,
 * and it wraps the keyword in percent signs. The Fragment reads the selected activity from a
 * KegiatanScreen view model shared at activity scope. It reloads page one on resume and after a
 * finish succeeds, and it requests the next page whenever the progress row binds. Finishing goes
 * through a confirmation sheet and then the shared view model's finishAsync, which drives a
 * loading sheet.
 */
package com.ixvitec.spectrum.screen.general

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.SheetResult
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.core.utils.command.CommandState
import com.ixvitec.spectrum.core.utils.command.CommonCommand
import com.ixvitec.spectrum.core.utils.command.subscribeCommand
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.errorAlert
import com.ixvitec.spectrum.extension.navigateTo
import com.ixvitec.spectrum.extension.notNull
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.screen.general.sheet.ConfirmationSheet
import com.ixvitec.spectrum.screen.general.sheet.LoadingSheet
import com.ixvitec.spectrum.view.general.EditItemView
import com.ixvitec.spectrum.view.general.EmptyItemView
import com.ixvitec.spectrum.view.general.EmptyStateItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.editItemView
import com.ixvitec.spectrum.view.general.progressItemView
import com.ixvitec.spectrum.view.general.textViewItemView
import com.ixvitec.spectrum.view.specific.KegiatanItemView
import com.ixvitec.spectrum.view.specific.subKegiatanItemView
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.screen.pengusul.PengusulDetailSubKegiatanScreen
import com.ixvitec.spectrum.screen.verifikator.VerifikatorDetailSubKegiatanScreen

class SubKegiatanScreen {
    /**
     * hasNext starts true, so the first render shows the progress row, whose binding triggers the
     * first load. command carries a one-off action that subscribeCommand runs with the fragment.
     */
    data class State(
        val subKegiatans: List<Entities.SubKegiatan> = listOf(),
        val kegiatanExpanded: Boolean = false,
        val hasNext: Boolean = true,
        val searchKeyword: String = "",

        override val command: Any = Any()
    ) : MvRxState, CommandState

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        private val subKegiatanDao = PengusulRepository.subKegiatanDao

        fun setKegiatanExpand(expand: Boolean) {
            setState { copy(kegiatanExpanded = expand) }
        }

        /**
         * An unchanged keyword returns early and triggers no query. A new keyword is stored and
         * page one is reloaded with reset. MvRx runs pending setState reducers before withState
         * blocks, so loadEntities reads the new keyword.
         */
        fun setKeyword(idKegiatan: Int, filterDraft: Boolean, keyword: String) = withState {
            if (it.searchKeyword == keyword) {
                return@withState
            }
            setState { copy(searchKeyword = keyword) }
            loadEntities(idKegiatan, filterDraft, reset = true)
        }

        /**
         * With reset the rows are replaced from offset 0. Otherwise the next page is appended:
         * after two full pages (20 rows) the offset is 20. hasNext stays true only for a full
         * page, so a page of 7 ends paging. A last page of exactly 10 needs one more, empty load
         * to clear hasNext.
         */
        fun loadEntities(id: Int, filterDraft: Boolean, reset: Boolean = false) = withState {
            // Offset is rounded down to a whole page
            val offset = if(reset) 0 else (it.subKegiatans.size / LIMIT) * LIMIT
            val single = if(filterDraft) subKegiatanDao.getByKegiatanDraft(id, LIMIT, offset, keyword = "%" + it.searchKeyword + "%") else subKegiatanDao.getByKegiatan(id, LIMIT, offset, keyword = "%" + it.searchKeyword + "%")
            single.execute {
                // it() is null until the query has succeeded, so loading and failed states change
                // nothing here.
                notNull(it()) { val list = this
                    // A page is appended only where it starts, so a page loaded twice (the reset
                    // on resume and the progress row both load page one) is not added twice.
                    if (!reset && subKegiatans.size != offset) return@notNull null
                    copy(
                        subKegiatans = if (reset) list else subKegiatans + list,
                        hasNext = list.size == LIMIT
                    )
                }
            }
        }


        /**
         * The command wraps a lambda that runs with the fragment, so the view model never touches
         * a fragment manager. The user's answer comes back through Fragment.onSheetResult under
         * CONFIRMATION_IDENTIFIER.
         */
        fun finishConfirmation() {
            setState {
                copy(
                        command = CommonCommand.WithFragment {
                            ConfirmationSheet().withArgs(
                                    ConfirmationSheet.Args(
                                            identifier = CONFIRMATION_IDENTIFIER,
                                            content = "Apakan anda yakin untuk menyelesaikan kegiatan ini?"
                                    )
                            ).show(childFragmentManager, null)
                        }
                )
            }
        }

        companion object {
            /**
             * Page size, used both for the offset and for deciding hasNext.
             */
            const val LIMIT = 10
        }
    }

    class Fragment : BaseFragmentToolbar(), SheetResult {
        val viewModel: Actions by fragmentViewModel()
        private val kegiatanViewModel: KegiatanScreen.Actions by activityViewModel()
        val filterArgs: KegiatanScreen.Args by args()
        /**
         * Kept so that each later finishAsync state can dismiss the sheet that is currently shown.
         */
        var loadingSheet: LoadingSheet? = null

        init {
            toolbarTitle = "Sub Kegiatan"
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            subscribeCommand(viewModel, State::command)
            // Loading replaces any open loading sheet with a new one. Success refetches the
            // selected activity and the activity list, then reloads page one of its
            // sub-activities. Fail shows the error message.
            kegiatanViewModel.selectSubscribe(this, KegiatanScreen.State::finishAsync) {
                if (it is Loading) {
                    loadingSheet?.dismiss()
                    loadingSheet = LoadingSheet().withArgs(LoadingSheet.Args()).also { sheet ->
                        sheet.show(childFragmentManager, null)
                    }
                } else if (it is Success) {
                    loadingSheet?.dismiss()
                    kegiatanViewModel.refetchSelectedKegiatan()
                    kegiatanViewModel.fetchKegiatan(filterArgs.filterDraft)
                    viewModel.loadEntities(withState(kegiatanViewModel) { it.selectedKegiatan }.idAksi, filterArgs.filterDraft, true)
                } else if (it is Fail) {
                    loadingSheet?.dismiss()
                    errorAlert(it.error.message.toString())
                }
            }

        }

        /**
         * A reset load on every resume shows changes made on the detail screens, replacing the
         * rows instead of appending.
         */
        override fun onResume() {
            super.onResume()
            viewModel.loadEntities(withState(kegiatanViewModel) { it.selectedKegiatan }.idAksi, filterArgs.filterDraft, true)
        }

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel, kegiatanViewModel) { state, kegiatanState ->
            kegiatanState._selectedKegatan?.let { renderKegiatan(it) }
            renderContent(state.subKegiatans, state.hasNext)
        }

        /**
         * The expanded flag is read straight from the view model state, and the card's listeners
         * write back to it.
         */
        fun EpoxyController.renderKegiatan(kegiatan: Entities.KegiatanDisplay) {
            addModel("empty", EmptyItemView.Model())

            addModel(
                "kegiatan",
                KegiatanItemView(
                    kegiatan,
                    expanded = withState(viewModel) { it.kegiatanExpanded },
                    expandListener = keyValue { expand: Boolean -> viewModel.setKegiatanExpand(expand) },
                    onFinishClick = keyValue { viewModel.finishConfirmation() }
                )
            )
        }

        fun EpoxyController.renderContent(entities: List<Entities.SubKegiatan>, hasNext: Boolean) {
            textViewItemView {
                id("text")
                state(TextViewItemView.State().apply {
                    text = resString(R.string.sub_kegiatan)
                    textSizeSp = 18
                    isBold = true
                })
                padding(Frame(16.dp, 4.dp))
            }

            editItemView {
                id("searchText")
                state(EditItemView.State().apply {
                    label = resString(R.string.find_sub_kegiatan)
                    // Seeded from the stored keyword, so a rebuild of the list keeps the text
                    // already typed.
                    defaultText.value = withState(viewModel) { it.searchKeyword }
                    textChange.value = { text: CharSequence ->
                        viewModel.setKeyword(withState(kegiatanViewModel) { it.selectedKegiatan }.idAksi, filterArgs.filterDraft, text.toString())
                    }
                })
                padding(Frame(16.dp, 4.dp))
            }

            // Shown only once paging has ended with no rows. This keeps it from appearing before
            // the first page arrives.
            if (entities.isEmpty() && !hasNext) {
                addModel("emptyState", EmptyStateItemView())
            }
            entities.forEach { ent ->
                subKegiatanItemView {
                    // Ids based on the entity id keep Epoxy diffing stable across page appends and
                    // reloads.
                    id("ent${ent.id}")
                    entities(ent)
                    padding(Frame(0.dp, 4.dp))
                    clickListener { _ ->
                        kegiatanViewModel.setSelectedSubKegiatan(ent)
                        // The verifikator role opens the verifikator detail screen. Any other
                        // user, or no stored user, opens the pengusul detail screen.
                        UserPrefs.user?.let {
                            if (it.isVerifikator()) {
                                navigateTo(VerifikatorDetailSubKegiatanScreen.Fragment())
                            } else {
                                navigateTo(PengusulDetailSubKegiatanScreen.Fragment())
                            }
                        } ?: navigateTo(PengusulDetailSubKegiatanScreen.Fragment())

                    }
                }
            }

            // Binding this row is what fetches the next page, so it is added only while more pages
            // may exist.
            if (hasNext) {
                progressItemView {
                    id("loading")
                    labelText(resString(R.string.loading))
                    // Loads the next page once the progress row is shown
                    onBind { _, _, _ ->
                        viewModel.loadEntities(
                            withState(kegiatanViewModel) { it.selectedKegiatan }.idAksi,
                            filterArgs.filterDraft
                        )
                    }
                }
            }

            // Trailing spacer after the list.
            addModel("space", EmptyItemView.Model())
        }

        override fun onSheetResult(identifier: Long, bundle: Bundle) {
            // Only a yes answer to this screen's own confirmation finishes the activity. Any other
            // identifier or answer is ignored.
            if (identifier == CONFIRMATION_IDENTIFIER && bundle.getString(ConfirmationSheet.RESULT_KEY) == ConfirmationSheet.RESULT_YES) {
                withState(kegiatanViewModel) { it._selectedKegatan?.kegiatan }?.let {
                    kegiatanViewModel.finishKegiatan(it)
                }
            }
        }

        /**
         * Converts dp to whole pixels with the app's display density. For example, 16 at density
         * 2.0 becomes 32.
         */
        private val Int.dp: Int
            get() = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), BaseApp.context.resources.displayMetrics))
    }

    companion object {
        /**
         * Passed to the confirmation sheet and matched in onSheetResult to recognise its answer.
         */
        const val CONFIRMATION_IDENTIFIER = 1000L
    }
}
