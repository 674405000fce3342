/*
 * Uploads one SubKegiatan. It loads the record, sends its areas, photos and answers in that order,
 * then calls aktivitasUpdateV and finally rewrites the local row.
 */
package com.ixvitec.spectrum.data

import android.content.ContentResolver
import com.ixvitec.spectrum.data.model.RequestModel
import kotlinx.coroutines.rx2.awaitFirst

suspend fun PengusulRepository.saveToRemote(
	subKegiatanId: Int,
	contentResolver: ContentResolver)
{
	val subKegiatan = subKegiatanDao.getById(subKegiatanId).awaitFirst()
	saveArea(subKegiatan)
	savePhoto(contentResolver, subKegiatan)
	saveQuestion(subKegiatan)
	// This runs only after all three save steps return. If any earlier step throws, this call and
	// the local update are skipped.
	spectrumService.aktivitasUpdateV(RequestModel.UpdateAksiReq(subKegiatan.idAksi, 1))
	// Mark the local record as uploaded once everything reached the server
	subKegiatanDao.update(subKegiatan.copy(draft = false, locked = true))
}
