package com.ixvitec.spectrum.core.integrator

import android.os.Bundle

interface SheetResult {

    /**
     * Callback with the return identifier and bundle
     * of your "dialog"
     */
    fun onSheetResult(
        identifier: Long,
        bundle: Bundle
    )
}
