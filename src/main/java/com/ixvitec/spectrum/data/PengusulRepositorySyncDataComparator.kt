/*
 * Orders ResponseModel.SubKegiatan items by id_kegiatan using compareValues.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.model.ResponseModel

class PengusulRepositorySyncDataComparator<T> : Comparator<T>
{
	/**
	 * Both arguments are cast, so comparing any element that is not a ResponseModel.SubKegiatan
	 * throws ClassCastException.
	 */
	override fun compare(o1: T, o2: T) =
		compareValues(
			(o1 as ResponseModel.SubKegiatan).id_kegiatan,
			(o2 as ResponseModel.SubKegiatan).id_kegiatan
		)
}
