/*
 * Shows one line of text from the item_alert layout: binder puts the text into the alertText view,
 * then applies the layout option to the whole item view.
 */
package com.ixvitec.spectrum.view.general

import android.view.View
import android.widget.TextView
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.extension.LayoutOption
import com.ixvitec.spectrum.extension.applyLayoutOption

class AlertItemView(
    val text: CharSequence = "",
    val layout: LayoutOption = LayoutOption()
) : LayoutItemModel(R.layout.item_alert) {

    override fun binder(view: View) {
        view.findViewById<TextView>(R.id.alertText).text = text
        view.applyLayoutOption(layout)
    }
}
