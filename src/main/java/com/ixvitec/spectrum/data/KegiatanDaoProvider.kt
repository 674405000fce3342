/*
 * Hands out the kegiatan DAO from the database held by VerificatorRepository.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.dao.KegiatanDao

internal object KegiatanDaoProvider : () -> KegiatanDao {
    override fun invoke(): KegiatanDao {
        return VerificatorRepository.database.kegiatanDao()
    }
}
