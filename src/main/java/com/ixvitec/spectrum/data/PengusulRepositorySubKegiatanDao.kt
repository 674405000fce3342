/*
 * Supplies a SubKegiatanDao on demand by reading SpectrumDatabase.instance again on each
 * invocation and asking it for subKegiatanDao().
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.SubKegiatanDao

object PengusulRepositorySubKegiatanDao : () -> SubKegiatanDao
{
	override fun invoke() = SpectrumDatabase.instance.subKegiatanDao()
}
