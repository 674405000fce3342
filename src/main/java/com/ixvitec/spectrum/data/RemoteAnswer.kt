/*
 * Both requests start on Dispatchers.IO before either is awaited, so they overlap, and the result
 * always holds the proposer's data first and the verifier's second.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.model.ResponseModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Loads the proposer's and the verifier's answers in parallel.
suspend fun CoroutineScope.getRemoteAnswer(idAksi: Int, idSubKegiatan: Int): List<ResponseModel.AllAnswer> {
    val pengusulData = async(Dispatchers.IO) {
        VerificatorRepository.spectrumService.getAnswerSubkegiatanP(idAksi, idSubKegiatan)
    }

    val verifikatorData = async(Dispatchers.IO) {
        VerificatorRepository.spectrumService.getAnswerSubkegiatanV(idAksi, idSubKegiatan)
    }

    // If either request throws, await rethrows it and no list is returned.
    return listOf(pengusulData.await().data, verifikatorData.await().data)
}
