/*
 * Reads the sub-kegiatan once and passes that same record to each repository upload call and to
 * the final update.
 */
package com.ixvitec.spectrum.data

import android.content.ContentResolver
import com.ixvitec.spectrum.data.local.Entities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.awaitFirst

/**
 * Uploads area, photos and answers of the sub-kegiatan, then marks it as synced.
 */
internal suspend fun CoroutineScope.saveToRemote(
    subKegiatanId: Int, contentResolver: ContentResolver
) {
    // awaitFirst suspends until the Rx source emits, and throws NoSuchElementException if the
    // source completes empty.
    val subKegiatan = VerificatorRepository.subKegiatanDao
        .getById(subKegiatanId).awaitFirst()

    VerificatorRepository.saveArea(subKegiatan)

    VerificatorRepository.savePhoto(contentResolver, subKegiatan)

    VerificatorRepository.saveQuestion(subKegiatan)

    // Runs only after all three uploads return, so an exception from any of them leaves the record
    // as it was.
    VerificatorRepository.subKegiatanDao.update(subKegiatan.copy(draft = false, locked = true))
}
