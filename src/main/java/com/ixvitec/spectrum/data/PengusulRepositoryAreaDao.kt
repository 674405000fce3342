/*
 * Supplies an AreaDao on demand by reading SpectrumDatabase.instance again on each invocation and
 * asking it for areaDao().
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.AreaDao

object PengusulRepositoryAreaDao : () -> AreaDao
{
	override fun invoke() = SpectrumDatabase.instance.areaDao()
}
