/*
 * Fetches the available proklim list from the remote service and returns only its data field.
 */
package com.ixvitec.spectrum.data

suspend fun availableProklims() = VerificatorRepository.spectrumService.getProklimV().data
