/*
 * Shows a bottom sheet that asks the user to confirm sending one sub-activity's data to the remote
 * side, then runs that upload and shows how it went. Args carries the subKegiatanId, Actions keeps
 * the upload's progress in State.saveState, and Fragment rebuilds its Epoxy models from that state
 * on every change. Pressing OK calls Actions.save, which moves saveState through Loading to
 * Success or Fail. A failure shows an error alert and brings the form back, because the last
 * branch covers both Uninitialized and Fail. Success shows a success alert, runs onSuccess and
 * closes the sheet.
 */
package com.ixvitec.spectrum.screen.verifikator

import android.content.ContentResolver
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseSheetFragment
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.VerificatorRepository
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.errorAlert
import com.ixvitec.spectrum.extension.errorMessage
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.parseHtml
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.extension.successAlert
import com.ixvitec.spectrum.view.general.AlertItemView
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.DoubleButtonItemView
import com.ixvitec.spectrum.view.general.ProgressItemViewModel_
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.SheetHeaderItemViewModel_
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.TextViewItemViewModel_

import io.reactivex.schedulers.Schedulers

import kotlinx.android.parcel.Parcelize

/**
 * Groups the sheet's arguments, state, view model and fragment as nested classes.
 */
class VerifikatorSaveSheet {

    @Parcelize
    data class Args(
        val subKegiatanId: Int
    ) : Parcelable

    /**
     * saveState starts as Uninitialized, which renders the confirmation form.
     */
    data class State(
        val saveState: Async<Unit> = Uninitialized
    ) : MvRxState

    class Actions(
        initialState: State
    ) : MvRxViewModel<State>(initialState) {

        /**
         * Runs saveToRemote on the io scheduler; MvRx execute turns the stream into Loading, then
         * Success or Fail, copying each into saveState so the controller rebuilds.
         */
        fun save(contentResolver: ContentResolver, subKegiatanId: Int) {
            VerificatorRepository.saveToRemote(contentResolver, subKegiatanId)
                .subscribeOn(Schedulers.io())
                .execute { copy(saveState = it) }
        }
    }

    class Fragment : BaseSheetFragment() {

        /**
         * fragmentViewModel scopes Actions to this fragment, so saveState lasts as long as the
         * fragment does.
         */
        internal val viewModel: Actions by fragmentViewModel()
        internal val saveArgs: Args by args()
        /**
         * Runs after a successful save, just before the sheet dismisses itself; it does nothing by
         * default.
         */
        var onSuccess: () -> Unit = {}

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Only failures are handled here, as an error alert built from the throwable's
            // errorMessage; Loading and Success are handled while building models.
            viewModel.asyncSubscribe(
                State::saveState,
                onFail = {
                    errorAlert(it.errorMessage())
                }
            )
        }

        override fun epoxyController() = simpleController(viewModel) { state ->

            SheetHeaderItemViewModel_()
                .id("header")
                .state(SheetHeaderItemView.State().apply {
                    textSizeSp = 20
                    textDisplay = resString(R.string.save)
                    // Checks isCancelable so the header close button does nothing while the upload
                    // is running.
                    closeClickListener.value = { _: View ->
                        if (isCancelable) dismiss()
                    }
                })
                .addTo(this)

            if (state.saveState is Loading) {

                // Blocks back-press and outside-tap dismissal while saveState is Loading, so the
                // sheet stays open until the upload finishes or fails.
                isCancelable = false

                ProgressItemViewModel_()
                    .id("progress")
                    .labelText(resString(R.string.save_progress))
                    .padding(Frame(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics))))
                    .addTo(this)

            } else if (state.saveState is Success) {

                // These side effects run during model building whenever the state is Success; this
                // branch adds no models, and the alert, callback and dismissal run in that order.
                successAlert(resString(R.string.save_success))

                onSuccess.invoke()

                dismiss()

            } else {

                // Makes the sheet dismissable again, both at the start and after a Fail returns to
                // this form.
                isCancelable = true

                addModel(
                    "alert",
                    AlertItemView(
                        parseHtml(resString(R.string.send_data_alert)),
                        layout {
                            padding = Frame(
                                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics))
                            )
                        }
                    )
                )

                TextViewItemViewModel_()
                    .id("text")
                    .state(TextViewItemView.State().apply {
                        textSizeSp = 15
                        text = resString(R.string.send_data_message)
                    })
                    .padding(
                        Frame(
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, BaseApp.context.resources.displayMetrics))
                        )
                    )
                    .addTo(this)

                // Cancel closes the sheet without saving; OK starts the save with the context's
                // content resolver and the subKegiatanId from the arguments.
                addModel(
                    "action",
                    DoubleButtonItemView.Model(
                        ButtonItemView.Model(
                            resString(R.string.batal),
                            keyValue { _: View -> dismiss() },
                            bordered = true
                        ),
                        ButtonItemView.Model(
                            resString(R.string.oke),
                            keyValue { _: View -> viewModel.save(requireContext().contentResolver, saveArgs.subKegiatanId) }
                        ),
                        layout {
                            padding = Frame(
                                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)),
                                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics))
                            )
                        }
                    )
                )
            }
        }
    }
}
