package com.ixvitec.spectrum.data

import android.util.Log
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.core.utils.retryAwait
import com.ixvitec.spectrum.core.utils.retryIO
import com.ixvitec.spectrum.data.model.RequestModel
import com.ixvitec.spectrum.data.model.toEntity
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.syncDataBody() {
    // Five threads cap the concurrent detail syncs.
    val executorService = Executors.newFixedThreadPool(5)
    val dispatcherIO = executorService.asCoroutineDispatcher()

    // Fetch all kegiatan and input to local DB.
    val proklims = retryIO { fetchProklims() }
    val list = proklims.data.map { it.toEntity() }
    // Runs only after fetchProklims() has succeeded, so a failed fetch leaves the old rows in
    // place.
    PengusulRepository.kegiatanDao.deleteAll()
    PengusulRepository.kegiatanDao.insertAll(list)

    val questions: LinkedHashMap<Int, Any?> = linkedMapOf()
    val surveyTypeVerikasi: Int = 7

    // Get list question template 1000
    val responseGetSurvey = PengusulRepository.spectrumService
        .getSurvey(PengusulRepository.FUNDING_TYPE_SURVEY).retryAwait()

    // Insert question template list to local db
    PengusulRepository.questionDao.insertAll(responseGetSurvey.data)

    // Fetch detail sub kegiatan and its survey if exits.
    list.forEach { kegiatan ->
        try {
            // Reset for each kegiatan, so every kegiatan keeps its own first survey-type sub
            // kegiatan.
            var isFirstVerikasi = true
            val response = PengusulRepository.spectrumService
                .getSubKegiatan(RequestModel.SubKegiatanReq(kegiatan.idAksi))

            // Only the first sub kegiatan of the survey type is kept.
            val subKegiatan = response.data.sortedBy { it.id_type_survey }
                .filter {
                    // Sub kegiatan of other types all pass; of type surveyTypeVerikasi only the
                    // first after sorting passes.
                    if (it.id_type_survey == surveyTypeVerikasi) {
                        if (isFirstVerikasi) {
                            isFirstVerikasi = false
                            return@filter true
                        } else {
                            return@filter false
                        }
                    }

                    return@filter true
                }.map {
                    it.toEntity(kegiatan.idAksi)
                }

            PengusulRepository.subKegiatanDao.insertAll(subKegiatan)

            // Details are synced from the rows stored for this idAksi, not from the fetched list.
            val localSubKegiatan = PengusulRepository.subKegiatanDao.getByIdAksi(kegiatan.idAksi)

            localSubKegiatan.map {
                async(dispatcherIO) {
                    syncSubKegiatanDetail(
                        subKegiatan = it,
                        kegiatan = kegiatan,
                        scopeBody = this@syncDataBody,
                        surveyTypeVerikasi = surveyTypeVerikasi,
                        dispatcherIO = dispatcherIO,
                        questions = questions
                    )
                }
            }.forEach {
                // Awaiting all jobs keeps one kegiatan in flight at a time; any failure goes to
                // the catch below, and the loop goes on to the next kegiatan.
                it.await()
            }
        } catch (e: Exception) {
            Log.d("SYNCH ERROR", e.message ?: "")
            e.printStackTrace()
        }
    }

    val df = DateFormat.getDateTimeInstance()
    // The time is stamped in Jakarta time with the device's default date-time format.
    df.timeZone = TimeZone.getTimeZone("Asia/Jakarta")
    UserPrefs.lastSync = df.format(Calendar.getInstance().time)

    dispatcherIO.close()
}
