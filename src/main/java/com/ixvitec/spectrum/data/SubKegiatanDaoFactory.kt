/*
 * Exposes the repository database's sub-kegiatan DAO as a function object that takes no arguments.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao

@Suppress("unused")
internal object SubKegiatanDaoFactory : () -> SubKegiatanDao {
    override fun invoke() = VerificatorRepository.database.subKegiatanDao()
}
