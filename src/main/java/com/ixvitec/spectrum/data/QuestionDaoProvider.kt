/*
 * Hands out the question DAO from the database held by VerificatorRepository.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.dao.QuestionDao

internal object QuestionDaoProvider : () -> QuestionDao {
    override fun invoke(): QuestionDao {
        return VerificatorRepository.database.questionDao()
    }
}
