/*
 * Binds one selectable activity row into item_kegiatan_selection. The row's background shows
 * whether its id_aksi is checked in the shared Checkable. The expand button fires the optional
 * detail callback, and tapping the row asks the optional CheckableModifier to flip that id's
 * state.
 */
package com.ixvitec.spectrum.view.specific

import android.view.View
import android.widget.TextView

import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.core.utils.Checkable
import com.ixvitec.spectrum.core.utils.CheckableModifier
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.extension.resColor

data class KegiatanSelectionItem(
    val kegiatan: ResponseModel.Kegiatan,
    val checkable: Checkable = Checkable(),
    val onDetailClick: KeyValue<out (() -> Unit)?> = KeyValue(null),
    val onSelect: KeyValue<out CheckableModifier?> = KeyValue(null),
) : LayoutItemModel(R.layout.item_kegiatan_selection) {
    override fun binder(view: View) {
        // The same Long id both reads the check state and requests its change, so the two stay
        // keyed alike.
        val id = kegiatan.id_aksi.toLong()
        val selected = checkable.isChecked(id)
        view.findViewById<View>(R.id.selectionView).setBackgroundColor(
            if (selected) resColor(R.color.secondaryColor) else resColor(
                R.color.white
            )
        )
        view.findViewById<TextView>(R.id.textJudulKegiatan).apply {
            text = kegiatan.nama
        }
        view.findViewById<TextView>(R.id.textNoAkun).apply {
            text = "No akun: ${kegiatan.akun_number}"
        }
        view.findViewById<TextView>(R.id.buttonExpand).setOnClickListener {
            // A null callback makes the expand tap do nothing.
            onDetailClick()?.invoke()
        }
        view.setOnClickListener {
            // selected is captured when binder runs, so the request is the opposite of the state
            // at the last bind; e.g. id 7 shown checked sends updateCheckable(7, false). A null
            // modifier makes the tap do nothing.
            onSelect()?.updateCheckable(id, !selected)
        }
    }
}
