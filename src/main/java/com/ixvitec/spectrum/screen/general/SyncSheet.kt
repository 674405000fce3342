/*
 * Shows a bottom sheet that asks the user to confirm a data sync, runs the sync and reports the
 * result. State holds a single Async value. Actions.sync runs PengusulRepository.syncData on the
 * io scheduler and copies each emitted Async into syncState, and each copy makes the controller
 * rebuild. For Loading, Fragment shows a progress row and blocks cancelling. For Success, it shows
 * a success alert, calls onSuccess and dismisses. For any other state, it shows the alert, message
 * and cancel/ok buttons. A failure also raises an error alert through the subscription made in
 * onViewCreated.
 */
package com.ixvitec.spectrum.screen.general

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseSheetFragment
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.errorAlert
import com.ixvitec.spectrum.extension.errorMessage
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.extension.successAlert
import com.ixvitec.spectrum.view.general.AlertItemView
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.DoubleButtonItemView
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.progressItemView
import com.ixvitec.spectrum.view.general.sheetHeaderItemView
import com.ixvitec.spectrum.view.general.textViewItemView
import io.reactivex.schedulers.Schedulers

class SyncSheet {

    /**
     * These ids keep each Epoxy row's identity the same across controller rebuilds.
     */
    companion object {
        const val HEADER_ITEM_ID = "header"
        const val PROGRESS_ITEM_ID = "progress"
        const val ALERT_ITEM_ID = "alert"
        const val INFO_TEXT_ID = "infoText"
        const val ACTION_ID = "action"
    }

    /**
     * syncState starts as Uninitialized, so the first render falls into the else branch and shows
     * the confirmation rows.
     */
    data class State(
            val syncState: Async<Unit> = Uninitialized
    ): MvRxState

    class Actions(initialState: State): MvRxViewModel<State>(initialState) {

        /**
         * execute wraps the stream as Loading, then Success or Fail, and writes each value into
         * syncState.
         */
        fun sync() {
            PengusulRepository
                    .syncData()
                    .subscribeOn(Schedulers.io()).execute {
                copy(syncState = it)
            }
        }
    }

    class Fragment: BaseSheetFragment() {

        private val viewModel: Actions by fragmentViewModel()
        /**
         * The controller build calls this when it sees Success. It does nothing by default, so it
         * must be set before the sync finishes.
         */
        var onSuccess: () -> Unit = {  }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Only the failure case is handled here, and its text comes from errorMessage on the
            // throwable. The controller draws the Loading and Success states.
            viewModel.asyncSubscribe(State::syncState,
                    onFail = { errorAlert(it.errorMessage()) })
        }

        override fun epoxyController() = simpleController(viewModel) { state ->
            sheetHeaderItemView {
                id(HEADER_ITEM_ID)
                state(SheetHeaderItemView.State().apply {
                    textSizeSp = 20
                    textDisplay = resString(R.string.sync)
                    // The close button checks the cancelable flag, so it does nothing while the
                    // Loading branch has cancelling turned off.
                    closeClickListener.value = {
                        if (isCancelable) dismiss()
                    }
                })
            }

            if (state.syncState is Loading) {
                // This blocks back-press and outside-tap dismissal while the sync is running.
                setCancelable(false)

                progressItemView {
                    id(PROGRESS_ITEM_ID)

                    labelText(resString(R.string.sync_progress))

                    // 16dp is converted to pixels and rounded. For example, at a density of 2.0
                    // this gives 32px.
                    padding(Frame(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                            BaseApp.context.resources.displayMetrics))))
                }
            } else if (state.syncState is Success) {
                // These side effects run inside the model build, so they happen on every rebuild
                // that sees Success.
                successAlert(resString(R.string.sync_success))
                onSuccess.invoke()

                // close bottom sheet
                dismiss()
            } else {
                // After a failure, this turns cancelling back on, because the Loading branch
                // turned it off.
                setCancelable(true)

                addModel(ALERT_ITEM_ID, AlertItemView(resString(R.string.sync_alert), layout {
                    padding = Frame(
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                                    BaseApp.context.resources.displayMetrics)),
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                                    BaseApp.context.resources.displayMetrics)))
                }))

                textViewItemView {
                    id(INFO_TEXT_ID)
                    state(TextViewItemView.State().apply {
                        textSizeSp = 15
                        text = resString(R.string.sync_message)
                    })

                    padding(Frame(
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                                    BaseApp.context.resources.displayMetrics)),
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
                                    BaseApp.context.resources.displayMetrics))))
                }

                // Cancel dismisses the sheet. OK calls sync, which sets the state to Loading, and
                // the progress row then replaces these rows.
                addModel(ACTION_ID, DoubleButtonItemView.Model(
                        ButtonItemView.Model(
                                resString(R.string.batal),
                                keyValue { _: View -> dismiss() },
                                bordered = true
                        ),
                        ButtonItemView.Model(
                                resString(R.string.oke),
                                keyValue { _: View -> viewModel.sync() }
                        ),
                        layout {
                            padding = Frame(
                                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                                            BaseApp.context.resources.displayMetrics)),
                                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                                            BaseApp.context.resources.displayMetrics)))
                        }
                ))
            }
        }
    }
}
