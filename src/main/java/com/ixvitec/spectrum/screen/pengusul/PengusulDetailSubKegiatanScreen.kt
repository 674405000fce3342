/*
 * Builds the detail screen for the selected sub-kegiatan: a summary row, three checklist rows
 * (area and photo, survey, funding) and a send button. The Fragment takes the selection from the
 * activity-scoped KegiatanScreen.Actions. On view creation and on every resume it asks that view
 * model to refetch, then passes the current selection to Actions.validate. validate fills the four
 * completeness flags in State. The Epoxy controller renders from both states, so each flag change
 * updates the row subtitles and whether the send button is enabled.
 */
package com.ixvitec.spectrum.screen.pengusul

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.mvrx.MvRx
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.buildDivider
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.screen.general.AreaPhotoActivity
import com.ixvitec.spectrum.screen.general.KegiatanScreen
import com.ixvitec.spectrum.screen.general.SurveyScreen
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.SimpleItemView
import com.ixvitec.spectrum.view.general.SimpleItemViewModel_
import com.ixvitec.spectrum.view.specific.SubKegiatanItemViewModel_
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst

class PengusulDetailSubKegiatanScreen {

    /**
     * Each flag records whether one section of the sub-kegiatan is complete; all default to false,
     * so every row shows its warning until validation sets a flag.
     */
    data class State(
        val areaValid: Boolean = false,
        val photoValid: Boolean = false,
        val surveyValid: Boolean = false,
        val fundingValid: Boolean = false
    ) : MvRxState

    /**
     * Holds the DAOs used to check completeness and writes the results into State; validate is its
     * only entry point.
     */
    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        private val areaDao = PengusulRepository.areaDao
        private val photoDao = PengusulRepository.photoDao
        private val answerDao = PengusulRepository.answerDao

        /**
         * Locked items are marked fully valid without any queries; unlocked items are checked
         * against stored areas, photos and answers.
         */
        fun validate(subKegiatan: Entities.SubKegiatan) {
            if (subKegiatan.locked) {
                // Positional copy in declaration order: areaValid, photoValid, surveyValid,
                // fundingValid.
                setState { copy(true, true, true, true) }
            } else {
                // Clears the flags before querying, so flags from a previous validation cannot
                // keep the send button enabled while the new queries run.
                setState { copy(false, false, false, false) }
                // The coroutine is not tied to the fragment's lifecycle. The four queries run one
                // after another, and each takes only the first list its stream emits.
                GlobalScope.launch {
                    val areas = areaDao.getBySubKegiatanAndDeleted(subKegiatan.id).awaitFirst()
                    val photos = photoDao.getBySubKegiatan(subKegiatan.id).awaitFirst()
                    // Survey answers are looked up by the sub-kegiatan's own survey type, while
                    // funding uses the shared FUNDING_TYPE_SURVEY type.
                    val surveyQuerySet = answerDao.allByKegiatanSurveyType(
                        subKegiatan.id,
                        subKegiatan.idTypeSurvey
                    ).awaitFirst()
                    // survey type holding the funding answers
                    val fundingQuerySet = answerDao.allByKegiatanSurveyType(
                        subKegiatan.id,
                        PengusulRepository.FUNDING_TYPE_SURVEY
                    ).awaitFirst()
                    // A survey counts as complete only when the last answer in the returned list
                    // has isLast set. For example, three answers whose third has isLast false give
                    // surveyValid false, and an empty list also gives false.
                    setState {
                        copy(
                            areaValid = areas.isNotEmpty(),
                            photoValid = photos.isNotEmpty(),
                            surveyValid = surveyQuerySet.isNotEmpty() && surveyQuerySet.last().isLast,
                            fundingValid = fundingQuerySet.isNotEmpty() && fundingQuerySet.last().isLast
                        )
                    }
                }
            }

        }

    }

    class Fragment : BaseFragmentToolbar() {
        /**
         * Shared across the activity; it supplies selectedSubKegiatan and the refetch used before
         * each validation.
         */
        private val kegiatanViewModel: KegiatanScreen.Actions by activityViewModel()
        val viewModel: Actions by fragmentViewModel()

        init {
            toolbarTitle = "Detail Sub Kegiatan"
        }

        /**
         * validate receives whatever selectedSubKegiatan holds at the moment withState runs, right
         * after the refetch call.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            kegiatanViewModel.refetchSubKegiatan()
            viewModel.validate(withState(kegiatanViewModel) {
                it.selectedSubKegiatan
            })
        }

        /**
         * Runs again after returning from AreaPhotoActivity or SurveyScreen, so the flags reflect
         * edits made there. On first display both this and onViewCreated run, so validate runs
         * twice.
         */
        override fun onResume() {
            super.onResume()
            kegiatanViewModel.refetchSubKegiatan()
            viewModel.validate(withState(kegiatanViewModel) {
                it.selectedSubKegiatan
            })
        }

        /**
         * The model list is rebuilt from both states whenever either one changes.
         */
        override fun epoxyController(): MvRxEpoxyController {
            return simpleController(kegiatanViewModel, viewModel) { kegiatanState, state ->

                val valid = state.photoValid
                        && state.areaValid
                        && state.surveyValid
                        && state.fundingValid
                val item = kegiatanState.selectedSubKegiatan

                // Transparent 8dp divider used as spacing; the light grey ones separate the
                // checklist rows.
                buildDivider(8.dpToPx, resColor(R.color.trans))

                val detailModel = SubKegiatanItemViewModel_()
                detailModel.id("itemDetail")
                detailModel.entities(item)
                detailModel.showArrow(false)
                detailModel.addTo(this)

                buildDivider(8.dpToPx, resColor(R.color.trans))
                buildDivider(8.dpToPx, resColor(R.color.light_grey))

                val areaPhotoModel = SimpleItemViewModel_()
                areaPhotoModel.id("areaPhoto")
                areaPhotoModel.state(SimpleItemView.State().apply {
                    title = "Area dan Foto"
                    subtitle = when {
                        // A null subtitle marks the row complete; it needs both an area and a
                        // photo, otherwise the warning text is shown.
                        state.areaValid && state.photoValid -> null
                        else -> "Area atau Foto belum diisi"
                    }
                    textSizeSp = 20
                    bold = true
                    // The non-null assertion on _selectedSubKegiatan throws if it is null when the
                    // row is tapped. The whole entity is passed under MvRx.KEY_ARG.
                    clickListener.value = {
                        val item = kegiatanState._selectedSubKegiatan!!

                        Intent(context, AreaPhotoActivity::class.java).also {
                            // MvRx.KEY_ARG is the extra key MvRx reads fragment and view model
                            // arguments from, so AreaPhotoActivity's screens receive this
                            // sub-kegiatan.
                            it.putExtra(MvRx.KEY_ARG, item)
                            startActivity(it)
                        }
                    }
                })
                areaPhotoModel.addTo(this)

                buildDivider(8.dpToPx, resColor(R.color.light_grey))

                val surveyModel = SimpleItemViewModel_()
                surveyModel.id("survey")
                surveyModel.state(SimpleItemView.State().apply {
                    title = "Survey"
                    subtitle = when {
                        state.surveyValid -> null
                        else -> "Survey belum diisi"
                    }
                    textSizeSp = 20
                    bold = true
                    clickListener.value = {
                        with(ActivityFactory) {
                            // Opens the same SurveyScreen fragment as the funding row; only the
                            // second ScreenArgs argument differs, false here and true there.
                            InnerFactory(SurveyScreen.Fragment::class.toString()) {
                                SurveyScreen.Fragment::class.java.newInstance()
                            }.start(
                                this@Fragment,
                                SurveyScreen.ScreenArgs(kegiatanState.selectedSubKegiatan, false)
                            )
                        }
                    }
                })
                surveyModel.addTo(this)

                buildDivider(8.dpToPx, resColor(R.color.light_grey))

                val fundingModel = SimpleItemViewModel_()
                fundingModel.id("funding")
                fundingModel.state(SimpleItemView.State().apply {
                    title = "Pendanaan"
                    subtitle = when {
                        state.fundingValid -> null
                        else -> "Pendanaan belum diisi"
                    }
                    textSizeSp = 20
                    bold = true
                    clickListener.value = {
                        with(ActivityFactory) {
                            InnerFactory(SurveyScreen.Fragment::class.toString()) {
                                SurveyScreen.Fragment::class.java.newInstance()
                            }.start(
                                this@Fragment,
                                SurveyScreen.ScreenArgs(kegiatanState.selectedSubKegiatan, true)
                            )
                        }
                    }
                })
                fundingModel.addTo(this)

                buildDivider(8.dpToPx, resColor(R.color.light_grey))

                // Locked sub-kegiatan get no send button, even though validate marks all their
                // flags true. For unlocked ones the button is enabled only when all four flags are
                // true.
                if (!kegiatanState.selectedSubKegiatan.locked) {
                    addModel("sendButton", ButtonItemView.Model(
                        text = resString(R.string.send),
                        clickListener = keyValue { _: View ->
                            val sheet = PengusulSaveSheet.Fragment()
                            // The save sheet receives only the sub-kegiatan id, not the entity.
                            sheet.withArgs(PengusulSaveSheet.Args(kegiatanState.selectedSubKegiatan.id))
                            sheet.show(childFragmentManager, null)
                        },
                        enabled = valid,
                        layout = layout {
                            padding = Frame(16)
                        }
                    ))
                }
            }
        }

    }

}

/**
 * Converts a dp count to whole pixels using the application's display metrics and rounds to the
 * nearest integer; at density 1.5, 8 becomes 12, and at density 2.0, 8 becomes 16.
 */
private val Int.dpToPx: Int
    get() = Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            BaseApp.context.resources.displayMetrics
        )
    )
