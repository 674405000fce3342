/*
 * Fetches the proklim list through the repository's shared spectrum service.
 */
package com.ixvitec.spectrum.data

internal suspend fun fetchProklims() =
    PengusulRepository.spectrumService.getProklim()
