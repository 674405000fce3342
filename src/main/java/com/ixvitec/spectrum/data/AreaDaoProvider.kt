/*
 * Hands out the area DAO from the database held by VerificatorRepository.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.dao.AreaDao

internal object AreaDaoProvider : () -> AreaDao {
    override fun invoke(): AreaDao {
        return VerificatorRepository.database.areaDao()
    }
}
