/*
 * Supplies an AnswerDao on demand by reading SpectrumDatabase.instance again on each invocation
 * and asking it for answerDao().
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.AnswerDao

object PengusulRepositoryAnswerDao : () -> AnswerDao
{
	override fun invoke() = SpectrumDatabase.instance.answerDao()
}
