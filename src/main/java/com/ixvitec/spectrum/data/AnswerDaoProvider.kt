/*
 * Hands out the answer DAO from the database held by VerificatorRepository.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.dao.AnswerDao

internal object AnswerDaoProvider : () -> AnswerDao {
    override fun invoke(): AnswerDao {
        return VerificatorRepository.database.answerDao()
    }
}
