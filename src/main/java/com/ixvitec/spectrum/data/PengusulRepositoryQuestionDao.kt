/*
 * Supplies a QuestionDao on demand by reading SpectrumDatabase.instance again on each invocation
 * and asking it for questionDao().
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.QuestionDao

object PengusulRepositoryQuestionDao : () -> QuestionDao
{
	override fun invoke() = SpectrumDatabase.instance.questionDao()
}
