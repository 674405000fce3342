/*
 * Fetches the selected proklim list from the remote service and returns only its data field.
 */
package com.ixvitec.spectrum.data

suspend fun selectedProklims() = VerificatorRepository.spectrumService.getSelectedProklimV().data
