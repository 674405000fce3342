/*
 * Orders SubKegiatan responses by id_kegiatan, smallest first, for any sort that takes a
 * Comparator.
 */
package com.ixvitec.spectrum.data

import com.ixvitec.spectrum.data.model.ResponseModel

class SubKegiatanIdComparator : java.util.Comparator<ResponseModel.SubKegiatan> {
    override fun compare(o1: ResponseModel.SubKegiatan, o2: ResponseModel.SubKegiatan): Int {
        return compareValues(o1.id_kegiatan, o2.id_kegiatan)
    }
}
