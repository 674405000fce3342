/*
 * Sends an aksi update request that carries the given id and always sets status to 1.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.model.RequestModel

internal suspend fun updateAksi(id: Int) = VerificatorRepository.spectrumService.aktivitasUpdateV(
    RequestModel.UpdateAksiReq(
        id_aksi = id,
        status = 1
    )
)
