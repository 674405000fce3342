/*
 * Shows a header row: its layout is inflated once at construction, and each setState call copies
 * the state's text into the header TextView.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.contentRes

class HeaderItemView(context: Context) : FrameLayout(context) {

  data class State(
    var text: CharSequence = ""
  )

  init {
    contentRes(R.layout.item_header)
  }

  fun setState(state: State) {
    findViewById<TextView>(R.id.headerText).run {
      text = state.text
    }
  }

}
