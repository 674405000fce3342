/*
 * Builds the final step of the flow as an Epoxy list drawn from the shared view model's state. The
 * list shows a message, and shows a save button only when subKegiatan is not locked. Tapping the
 * button opens a confirmation sheet. Confirming the sheet either finishes the activity or starts
 * viewModel.save(). Each invalidate rebuilds the list and passes the current saveAsync to
 * saveProgress.
 */
package com.ixvitec.spectrum.screen.general

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.mvrx.existingViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.SaveProgress
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.screen.general.misc.ConfirmationSheetFragment
import com.ixvitec.spectrum.view.general.AlertItemView
import com.ixvitec.spectrum.view.general.ButtonItemView

class AreaPhotoResultScreen {
    class Fragment: BaseFragmentToolbar() {

        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
            if (state.subKegiatan!!.locked) {
                addModel("message", AlertItemView(
                    resString(R.string.usulan_locked_save_message),
                    layout {
                        // 16dp padding
                        padding = Frame(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)))
                    }
                ))
            } else {
                addModel("message", AlertItemView(
                    resString(R.string.usulan_akan_dikirim),
                    layout {
                        padding = Frame(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)))
                    }
                ))

                addModel("sendButton", ButtonItemView.Model(
                    resString(R.string.save),
                    keyValue { _: View ->
                        val sheetFragment = ConfirmationSheetFragment()
                        sheetFragment.confirmationContent = resString(R.string.save_confirm)
                        // Checks locked on the subKegiatan captured when this list was built. If
                        // it is set, the activity finishes with RESULT_OK; otherwise the shared
                        // view model is asked to save.
                        sheetFragment.resultCallback = {
                            if (state.subKegiatan.locked) {
                                activity?.setResult(Activity.RESULT_OK)
                                activity?.finish()
                            } else {
                                viewModel.save()
                            }
                        }
                        // The sheet is shown through childFragmentManager, so this fragment owns
                        // it, and it is shown without a tag.
                        sheetFragment.show(childFragmentManager, null)
                    },
                    layout = layout {
                        padding = Frame(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics)))
                    }
                ))
            }
        }

        /**
         * existingViewModel reuses the activity-scoped view model, which must already exist, so
         * this screen reads the state the data step edited.
         */
        val viewModel: AreaPhotoTabScreen.Actions by existingViewModel()
        private val saveProgress = SaveProgress(-1)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            toolbar.apply {
                title = getString(R.string.finish)
                setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
                setNavigationOnClickListener {
                    // Hands back navigation to the activity rather than handling it in this
                    // fragment.
                    activity?.onBackPressed()
                }
            }
        }

        override fun invalidate() {
            super.invalidate()
            // invalidate runs on each state change. After super rebuilds the list, the current
            // save request state is passed to saveProgress so it can react to loading, success or
            // failure.
            saveProgress.invalidate(this, withState(viewModel) { state ->
                state.saveAsync
            })
        }
    }
}
