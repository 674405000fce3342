/*
 * Fetches the selected proklim from the repository's remote service as a suspending call.
 */
package com.ixvitec.spectrum.data

@Suppress("unused")
internal suspend fun fetchSelectedProklim() = VerificatorRepository.spectrumService.getSelectedProklimV()
