package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.core.utils.retryAwait
import com.ixvitec.spectrum.data.local.Entities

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
    // No local path is set; the image reference goes into uri.
    answerSaved.data.fotos.forEach { answerPhoto ->
        PengusulRepository.photoDao.insert(
            Entities.Photo(
                idSubkegiatan = subkeg.id,
                nama = answerPhoto.nama,
                path = null,
                uri = answerPhoto.image,
                lt = answerPhoto.coordinate.lt.toDouble(),
                lg = answerPhoto.coordinate.lg.toDouble(),
                accuracy = answerPhoto.accuracy.toFloat(),
                isUploaded = false,
                isChanged = false
            )
        )
    }

    answerSaved.data.areas.forEach { answerArea ->
        PengusulRepository.areaDao.insert(
            Entities.Area(
                idSubkegiatan = subkeg.id,
                nama = answerArea.nama,
                area = answerArea.area,
                isUploaded = false,
                isChanged = false
            )
        )
    }

    answerSaved.data.answers.forEachIndexed { _, answerSurvey ->
        PengusulRepository.answerDao.insert(
            Entities.Answer(
                idQuestion = answerSurvey.id_question,
                idSubkegiatan = subkeg.id,
                idTypeSurvey = answerSurvey.id_type_survey,
                answer = answerSurvey.answer
            )
        )
    }

    // Funding entries share the answer table with survey answers, but only answers decides
    // isVerified.
    answerSaved.data.pendanaan.forEachIndexed { _, answerSurvey ->
        PengusulRepository.answerDao.insert(
            Entities.Answer(
                idQuestion = answerSurvey.id_question,
                idSubkegiatan = subkeg.id,
                idTypeSurvey = answerSurvey.id_type_survey,
                answer = answerSurvey.answer
            )
        )
    }

    // Mark the sub-activity as done when the server already holds answers or the activity is finished
    PengusulRepository.subKegiatanDao.update(
        subkeg.copy(
            isVerified = answerSaved.data.answers.isNotEmpty() || kegiatan.isFinished
        )
    )
}
