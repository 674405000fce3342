/*
 * Loads one survey type's questions and two answer lists for a SubKegiatan id. It awaits the first
 * emission of each query, one after another, and bundles the three results into a SurveyWrapper.
 */
package com.ixvitec.spectrum.data

import kotlinx.coroutines.rx2.awaitFirst

suspend fun PengusulRepository.loadSurvey(
	surveyType: Int,
	subKegiatanId: Int): PengusulRepository.SurveyWrapper
{
	val questions = questionDao.allByType(surveyType).awaitFirst()
	val answer = answerDao.allByKegiatanSurveyType(subKegiatanId, surveyType).awaitFirst()
	// This is the same answer query with an extra false argument, and its result fills the
	// verificator slot of the wrapper.
	val verificatorAnswer =
		answerDao.allByKegiatanSurveyType(subKegiatanId, surveyType, false).awaitFirst()
	return PengusulRepository.SurveyWrapper(questions, answer, verificatorAnswer)
}
