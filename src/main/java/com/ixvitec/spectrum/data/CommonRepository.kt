/*
 * Loads the questions for a survey type and two answer lists for a given subKegiatanId on the IO
 * dispatcher, then bundles them into one wrapper.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.AnswerDao
import com.ixvitec.spectrum.data.local.dao.QuestionDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CommonRepository {
    /**
     * Both DAOs are obtained lazily, so the database instance is only fetched on first use.
     */
    private val questionDao: QuestionDao by lazy { SpectrumDatabase.getInstance().questionDao() }
    private val answerDao: AnswerDao by lazy { SpectrumDatabase.getInstance().answerDao() }

    /**
     * withContext runs all three queries off the caller's thread and returns the wrapper built
     * last.
     */
    suspend fun loadSurvey(subKegiatanId: Int, surveyType: Int) = withContext(Dispatchers.IO) {
        val questions = questionDao.allByTypeC(surveyType)
        // First lookup relies on the DAO's default for the third parameter, second passes false explicitly
        val answers = answerDao.allByKegiatanSurveyTypeC(subKegiatanId, surveyType)
        val verificatorAnswer = answerDao.allByKegiatanSurveyTypeC(subKegiatanId, surveyType, false)
        PengusulRepository.SurveyWrapper(questions, answers, verificatorAnswer)
    }
}
