/*
 * Hands out the photo DAO from the database held by VerificatorRepository.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.dao.PhotoDao

internal object PhotoDaoProvider : () -> PhotoDao {
    override fun invoke(): PhotoDao {
        return VerificatorRepository.database.photoDao()
    }
}
