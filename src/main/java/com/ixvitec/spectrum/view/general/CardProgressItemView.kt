/*
 * Inflates item_card_progress into this FrameLayout on construction; labelText then sets the text
 * of that layout's textLabel view.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.contentRes

class CardProgressItemView(context: Context) : FrameLayout(context) {

    init {
        contentRes(R.layout.item_card_progress)
    }

    fun labelText(text: CharSequence) {
        findViewById<TextView>(R.id.textLabel).text = text
    }

}
