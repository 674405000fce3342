/*
 * Shows a bottom sheet that asks the user to confirm sending data for one sub-activity ID, then
 * runs the save. The fragment reads the ID from its arguments, and its Epoxy controller rebuilds
 * the sheet from State each time saveState changes. Pressing the confirm button calls
 * Actions.save, which writes every Async step of PengusulRepository.saveToRemote into saveState.
 * Loading shows a progress row and blocks dismissal, and Success alerts, calls onSuccess and
 * closes the sheet. Any other state shows the confirmation UI, so after a failure the user can
 * retry.
 */
package com.ixvitec.spectrum.screen.pengusul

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
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.data.PengusulRepository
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
import com.ixvitec.spectrum.view.general.SheetHeaderItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.progressItemView
import com.ixvitec.spectrum.view.general.sheetHeaderItemView
import com.ixvitec.spectrum.view.general.textViewItemView
import io.reactivex.schedulers.Schedulers
import kotlinx.android.parcel.Parcelize

class PengusulSaveSheet {
    /**
     * Carries the sub-activity ID through the fragment arguments so that the confirm button can
     * pass it to save.
     */
    @Parcelize
    data class Args(val subKegiatanId: Int) : Parcelable

    /**
     * Starts as Uninitialized, which renders the confirmation UI, and is replaced by each Async
     * value that save emits.
     */
    data class State(val saveState: Async<Unit> = Uninitialized) : MvRxState

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {
        /**
         * Subscribes on the io scheduler; execute maps the stream's progress to Loading, Success
         * or Fail and copies each value into saveState.
         */
        fun save(contentResolver: ContentResolver, subKegiatanId: Int) {
            PengusulRepository.saveToRemote(contentResolver, subKegiatanId)
                .subscribeOn(Schedulers.io())
                .execute { copy(saveState = it) }
        }
    }

    class Fragment : BaseSheetFragment() {
        private val viewModel: Actions by fragmentViewModel()
        private val saveArgs: Args by args()
        /**
         * No-op by default; the host assigns it to react after a successful save, and it is called
         * just before the sheet dismisses itself.
         */
        var onSuccess: () -> Unit = {}

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Failures are reported here rather than in the controller, because the else branch
            // draws the same UI for Fail as for Uninitialized.
            viewModel.asyncSubscribe(State::saveState, onFail = { errorMessage(it).apply { errorAlert(this) } })
        }

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
            sheetHeaderItemView {
                id("header")
                state(SheetHeaderItemView.State().apply {
                    textSizeSp = 20
                    textDisplay = resString(R.string.save)
                    // Checks isCancelable, so the close icon does nothing while a save is Loading.
                    closeClickListener.value = { if (isCancelable) dismiss() }
                })
            }

            when (state.saveState) {
                is Loading -> {
                    // Stops back-press and outside-touch dismissal while the save request is
                    // running.
                    isCancelable = false

                    progressItemView {
                        id("progress")
                        labelText(resString(R.string.save_progress))
                        padding(Frame(16.dpToPx))
                    }
                }

                is Success -> {
                    // Runs when the controller builds for Success: alert first, then the host
                    // callback, then the sheet closes.
                    successAlert(resString(R.string.save_success))
                    onSuccess()
                    dismiss()
                }

                else -> {
                    // Also reached after Fail, so cancelling is allowed again after the Loading
                    // branch switched it off.
                    isCancelable = true

                    addModel(
                        "alert", AlertItemView(
                            parseHtml(resString(R.string.send_data_alert)),
                            layout { padding = Frame(16.dpToPx, 8.dpToPx) })
                    )

                    textViewItemView {
                        id("text")
                        state(TextViewItemView.State().apply {
                            textSizeSp = 15
                            text = resString(R.string.send_data_message)
                        })
                        padding(Frame(16.dpToPx, 0))
                    }

                    // Left button only dismisses; right button starts save with this fragment's
                    // ContentResolver and the ID from Args.
                    addModel(
                        "action", DoubleButtonItemView.Model(
                            ButtonItemView.Model(resString(R.string.batal),
                                keyValue { dismiss() }, bordered = true),
                            ButtonItemView.Model(resString(R.string.oke),
                                keyValue { viewModel.save(requireContext().contentResolver, saveArgs.subKegiatanId) }),
                            layout { padding = Frame(16.dpToPx, 8.dpToPx) })
                    )
                }
            }
        }
    }
}

// Converts a dp value to pixels, rounded to the nearest integer
private val Int.dpToPx: Int
    get() = Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            BaseApp.context.resources.displayMetrics
        )
    )
