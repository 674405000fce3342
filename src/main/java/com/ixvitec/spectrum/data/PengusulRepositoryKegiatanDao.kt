/*
 * Supplies a KegiatanDao on demand by reading SpectrumDatabase.instance again on each invocation
 * and asking it for kegiatanDao().
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.KegiatanDao

object PengusulRepositoryKegiatanDao : () -> KegiatanDao
{
	override fun invoke() = SpectrumDatabase.instance.kegiatanDao()
}
