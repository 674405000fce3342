/*
 * Supplies a PhotoDao on demand by reading SpectrumDatabase.instance again on each invocation and
 * asking it for photoDao().
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.local.SpectrumDatabase
import com.ixvitec.spectrum.data.local.dao.PhotoDao

object PengusulRepositoryPhotoDao : () -> PhotoDao
{
	override fun invoke() = SpectrumDatabase.instance.photoDao()
}
