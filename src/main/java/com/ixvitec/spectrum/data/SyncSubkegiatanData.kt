package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.retryAwait
import com.ixvitec.spectrum.data.local.Entities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Copies the server's saved answers for one sub-activity into local tables keyed by subkeg.id;
 * questions is a shared cache that this call adds to.
 */
internal suspend fun syncSubkegiatanData(
    subkeg: Entities.SubKegiatan,
    kegiatan: Entities.Kegiatan,
    questions: MutableMap<Int, Any?>
) {
    // Each survey type is fetched at most once per questions map, and type 0 is never fetched.
    if (!questions.containsKey(subkeg.idTypeSurvey) && subkeg.idTypeSurvey != 0) {
        val surveyQuestion =
            PengusulRepository.spectrumService.getSurvey(subkeg.idTypeSurvey).retryAwait()
        // Caching before the insert lets later sub-activities of the same type skip the fetch.
        questions[subkeg.idTypeSurvey] = surveyQuestion.data
        PengusulRepository.questionDao.insertAll(surveyQuestion.data)
    }

    val answerSaved =
        PengusulRepository.spectrumService.getAnswerSubkegiatanP(kegiatan.idAksi, subkeg.idRemote)
    // No local file is set; the image reference goes into remoteUrl.
    answerSaved.data.fotos.forEach { answerPhoto ->
        PengusulRepository.photoDao.insert(
            Entities.Photo(
                subKegiatanId = subkeg.id,
                name = answerPhoto.nama,
                uri = null,
                remoteUrl = answerPhoto.image,
                lat = answerPhoto.coordinate.lt.toDouble(),
                lng = answerPhoto.coordinate.lg.toDouble(),
                accuracy = answerPhoto.accuracy.toFloat(),
                deleted = false,
                updated = false
            )
        )
    }

    answerSaved.data.areas.forEach { answerArea ->
        PengusulRepository.areaDao.insert(
            Entities.Area(
                subKegiatanId = subkeg.id,
                name = answerArea.nama,
                polygon = answerArea.area,
                deleted = false,
                updated = false
            )
        )
    }

    answerSaved.data.answers.forEach { answerSurvey ->
        PengusulRepository.answerDao.insert(
            Entities.Answer(
                questionId = answerSurvey.id_question,
                subKegiatanId = subkeg.id,
                surveyTypeId = answerSurvey.id_type_survey,
                value = answerSurvey.answer
            )
        )
    }

    // Funding entries share the answer table with survey answers, but only answers decides
    // locked.
    answerSaved.data.pendanaan.forEach { answerSurvey ->
        PengusulRepository.answerDao.insert(
            Entities.Answer(
                questionId = answerSurvey.id_question,
                subKegiatanId = subkeg.id,
                surveyTypeId = answerSurvey.id_type_survey,
                value = answerSurvey.answer
            )
        )
    }

    // Mark the sub-activity as done when the server already holds answers or the activity is finished
    PengusulRepository.subKegiatanDao.update(
        subkeg.copy(
            locked = answerSaved.data.answers.isNotEmpty() || kegiatan.isFinished
        )
    )
}

private val detailLock = Mutex()

/**
 * One sub-activity's part of syncDataBody. The details run one at a time: two sub-activities of
 * one survey type fetching its questions at once would both insert them, and the second insert
 * (REPLACE) deletes the answers the first stored for them.
 */
internal suspend fun syncSubKegiatanDetail(
    subKegiatan: Entities.SubKegiatan,
    kegiatan: Entities.Kegiatan,
    scopeBody: CoroutineScope,
    surveyTypeVerikasi: Int,
    dispatcherIO: CoroutineDispatcher,
    questions: MutableMap<Int, Any?>
) = detailLock.withLock { syncSubkegiatanData(subKegiatan, kegiatan, questions) }
