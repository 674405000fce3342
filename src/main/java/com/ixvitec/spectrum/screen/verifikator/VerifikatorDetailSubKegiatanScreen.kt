/*
 * Shows the detail page of the sub-kegiatan selected in an activity-scoped
 * `KegiatanScreen.Actions` view model, as an Epoxy list of a summary card and tappable rows. Each
 * build of the list reads `selectedSubKegiatan` from the current state. The `locked` flag decides
 * which rows appear: separate Area and Foto rows, or a single "Area dan Foto" row plus a send
 * button at the end. Each row starts another screen and passes it the sub-kegiatan or its id. The
 * fragment asks the view model to refetch the sub-kegiatan whenever the view is created or
 * resumed.
 */
package com.ixvitec.spectrum.screen.verifikator

import android.content.Intent
import android.util.TypedValue
import android.os.Bundle
import android.view.View
import com.airbnb.mvrx.MvRx
import com.airbnb.mvrx.activityViewModel
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.PengusulRepository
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
import com.ixvitec.spectrum.view.general.SimpleItemViewN
import com.ixvitec.spectrum.view.specific.SubKegiatanItemViewModel_

/**
 * Acts only as a namespace, so that the screen is referred to as
 * `VerifikatorDetailSubKegiatanScreen.Fragment`.
 */
class VerifikatorDetailSubKegiatanScreen {

    /**
     * Toolbar fragment whose whole content comes from `epoxyController`; it keeps no state of its
     * own beyond the shared view model.
     */
    class Fragment : BaseFragmentToolbar() {
        /**
         * Activity-scoped, so this fragment sees the same state instance as other fragments in the
         * hosting activity, including the selected sub-kegiatan it renders.
         */
        private val kegiatanViewModel: KegiatanScreen.Actions by activityViewModel()

        init {
            toolbarTitle = "Detail Sub Kegiatan"
        }

        /**
         * The first display runs this and then `onResume`, so two refetches are requested when the
         * screen opens.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            kegiatanViewModel.refetchSubKegiatan()
        }

        /**
         * Also runs when the user comes back from any screen started by the rows below, so changes
         * made there are fetched again.
         */
        override fun onResume() {
            super.onResume()
            kegiatanViewModel.refetchSubKegiatan()
        }

        /**
         * The lambda receives the view model state; every click listener built here captures the
         * `kegiatanState` of the build that created it.
         */
        override fun epoxyController() = simpleController(kegiatanViewModel) { kegiatanState ->
            val selectedSubKegiatan = kegiatanState.selectedSubKegiatan

            // Converts 8dp to whole pixels for the current density, e.g. a density of 2.625 gives
            // 21.0 and rounds to 21 px. The transparent color makes this divider act as spacing
            // only.
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.trans))

            // Summary card for the selected sub-kegiatan; `showArrow(false)` hides the arrow,
            // since tapping it leads nowhere on this screen.
            SubKegiatanItemViewModel_().apply {
                id("itemDetail")
                entities(selectedSubKegiatan)
                showArrow(false)
            }.addTo(this)

            // A transparent gap followed by a grey bar separates the card from the list of
            // actions.
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.trans))
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.light_grey))

            // A locked sub-kegiatan gets separate Area and Foto rows. Both pass only its id,
            // wrapped in their own `Args`, under `MvRx.KEY_ARG`.
            if (kegiatanState.selectedSubKegiatan.locked) {
                addModel("areaItem", SimpleItemViewN(
                        title = "Area",
                        bold = true,
                        textSizeSp = 20,
                        clickListener = keyValue { _ ->
                            startActivity(Intent(context, AreaListScreen::class.java).apply {
                                putExtra(MvRx.KEY_ARG, AreaListScreen.Args(kegiatanState.selectedSubKegiatan.id))
                            })
                        }))
                buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                        resColor(R.color.light_grey))

                addModel("fotoItem", SimpleItemViewN(
                        title = "Foto",
                        bold = true,
                        textSizeSp = 20,
                        clickListener = keyValue { _ ->
                            startActivity(Intent(context, PhotoListScreen::class.java).apply {
                                putExtra(MvRx.KEY_ARG, PhotoListScreen.Args(kegiatanState.selectedSubKegiatan.id))
                            })
                        }))
            } else {
                // When not locked, one combined row opens `AreaPhotoActivity` instead.
                SimpleItemViewModel_().apply {
                    id("areaPhoto")
                    state(SimpleItemView.State().apply {
                        title = "Area dan Foto"
                        textSizeSp = 20
                        bold = true
                        clickListener.value = {
                            val subKegiatan = kegiatanState._selectedSubKegiatan!!
                            startActivity(Intent(context, AreaPhotoActivity::class.java).apply {
                                putExtra(MvRx.KEY_ARG, subKegiatan)
                            })
                        }
                    })
                }.addTo(this)
            }
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.light_grey))

            // "Survey" and "Pendanaan" open the same `SurveyScreen.Fragment`. The only difference
            // is the boolean in `ScreenArgs`: false here and true for the funding row.
            SimpleItemViewModel_().apply {
                id("survey")
                state(SimpleItemView.State().apply {
                    title = "Survey"
                    textSizeSp = 20
                    bold = true
                    clickListener.value = {
                        ActivityFactory.InnerFactory(SurveyScreen.Fragment::class.toString()) {
                            SurveyScreen.Fragment::class.java.newInstance()
                        }.start(
                                this@Fragment,
                                SurveyScreen.ScreenArgs(kegiatanState.selectedSubKegiatan, false),
                                requestCode = null)
                    }
                })
            }.addTo(this)
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.light_grey))

            // Same launch as the Survey row with the flag set to true. This call does not pass
            // `requestCode`.
            SimpleItemViewModel_().apply {
                id("funding")
                state(SimpleItemView.State().apply {
                    title = "Pendanaan"
                    textSizeSp = 20
                    bold = true
                    clickListener.value = {
                        ActivityFactory.InnerFactory(SurveyScreen.Fragment::class.toString()) {
                            SurveyScreen.Fragment::class.java.newInstance()
                        }.start(
                                this@Fragment,
                                SurveyScreen.ScreenArgs(kegiatanState.selectedSubKegiatan, true))
                    }
                })
            }.addTo(this)
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.light_grey))

            // Both summary rows open `SurveySummaryScreen.Fragment` with the sub-kegiatan id. This
            // row passes the survey type stored on the sub-kegiatan (`idTypeSurvey`).
            SimpleItemViewModel_().apply {
                id("surveySummary")
                state(SimpleItemView.State().apply {
                    title = "Summary Survey"
                    textSizeSp = 20
                    bold = true
                    clickListener.value = {
                        ActivityFactory.InnerFactory(SurveySummaryScreen.Fragment::class.toString()) {
                            SurveySummaryScreen.Fragment::class.java.newInstance()
                        }.start(
                                this@Fragment,
                                SurveySummaryScreen.Args(kegiatanState.selectedSubKegiatan.id, kegiatanState.selectedSubKegiatan.idTypeSurvey),
                                requestCode = null)
                    }
                })
            }.addTo(this)
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.light_grey))

            // Passes the fixed `PengusulRepository.FUNDING_TYPE_SURVEY` in place of the
            // sub-kegiatan's own survey type, so the same screen shows the funding summary.
            SimpleItemViewModel_().apply {
                id("fundingSummary")
                state(SimpleItemView.State().apply {
                    title = "Summary Pendanaan"
                    textSizeSp = 20
                    bold = true
                    clickListener.value = {
                        ActivityFactory.InnerFactory(SurveySummaryScreen.Fragment::class.toString()) {
                            SurveySummaryScreen.Fragment::class.java.newInstance()
                        }.start(
                                this@Fragment,
                                SurveySummaryScreen.Args(kegiatanState.selectedSubKegiatan.id, PengusulRepository.FUNDING_TYPE_SURVEY),
                                requestCode = null)
                    }
                })
            }.addTo(this)
            buildDivider(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics)),
                    resColor(R.color.light_grey))

            // The send button is added last and only for a sub-kegiatan that is not locked, so a
            // locked one shows no way to send it.
            if (!kegiatanState.selectedSubKegiatan.locked) {
                addModel("sendButton", ButtonItemView.Model(
                        text = resString(R.string.send),
                        clickListener = keyValue { _ ->
                            val fragment = VerifikatorSaveSheet.Fragment()
                            fragment.withArgs(VerifikatorSaveSheet.Args(kegiatanState.selectedSubKegiatan.id))
                            // Shown through `childFragmentManager`, so the sheet belongs to this
                            // fragment; the tag is null.
                            fragment.show(childFragmentManager, null)
                        },
                        layout = layout { padding = Frame(16) }
                ))
            }
        }
    }
}
