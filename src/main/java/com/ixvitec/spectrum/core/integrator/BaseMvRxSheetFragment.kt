/*
 * Bottom-sheet dialog base that acts as an MvRx view. Its MvRx store wraps the fragment's own
 * view-model store, restoring view models in onCreate and saving them with the instance state.
 */
package com.ixvitec.spectrum.core.integrator

import android.os.Bundle
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewModelStore
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseMvRxSheetFragment : BottomSheetDialogFragment(), MvRxView {
    override val mvrxViewModelStore: MvRxViewModelStore by lazy {
        MvRxViewModelStore(viewModelStore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvrxViewModelStore.restoreViewModels(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvrxViewModelStore.saveViewModels(outState)
    }

    override fun onStart() {
        super.onStart()
        // Posts an invalidate on each start so the sheet redraws from the current state.
        postInvalidate()
    }
}
