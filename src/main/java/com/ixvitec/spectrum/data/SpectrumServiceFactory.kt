/*
 * Supplies the remote service by calling SpectrumRemoteService.create each time it is invoked.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.remote.SpectrumRemoteService

internal object SpectrumServiceFactory: () -> SpectrumRemoteService {
    override fun invoke() = SpectrumRemoteService.create()
}
