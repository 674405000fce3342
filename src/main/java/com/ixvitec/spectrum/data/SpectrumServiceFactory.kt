package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.remote.SpectrumRemoteService

/**
 * Find out usage in [VerificatorRepository]
 */
@Suppress("unused")
internal object SpectrumServiceFactory: () -> SpectrumRemoteService {
    /**
     * Every call runs SpectrumRemoteService.create() again; nothing here caches it.
     */
    override fun invoke() = SpectrumRemoteService.create()
}
