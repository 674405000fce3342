package com.ixvitec.spectrum.data

/**
 * Find out usage in [VerificatorRepository]
 */
@Suppress("unused")
internal suspend fun fetchSelectedProklim() = VerificatorRepository.spectrumService.getSelectedProklimV()
