/*
 * Gathers one survey type's questions and both answer sets for a sub-activity into a
 * SummaryWrapper; it is not suspend, so the DAO calls run on the caller's thread.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.VerificatorRepository.SummaryWrapper

fun getSurveySummary(idTypeSurvey: Int, subKegiatanId: Int): SummaryWrapper {
    val question = VerificatorRepository.questionDao.allByTypeC(idTypeSurvey)
    // The flag picks the set: true gives the user's original answers, false the verifier's.
    val answerUserOriginal = VerificatorRepository.answerDao.allByKegiatanSurveyTypeC(subKegiatanId, idTypeSurvey, true)
    val answerVerifikator = VerificatorRepository.answerDao.allByKegiatanSurveyTypeC(subKegiatanId, idTypeSurvey, false)
    return SummaryWrapper(question, answerUserOriginal, answerVerifikator)
}
