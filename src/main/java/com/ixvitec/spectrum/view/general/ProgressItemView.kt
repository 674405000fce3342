/*
 * Shows a progress row whose layout is inflated at construction; labelText writes the given text
 * into its label and may be called repeatedly.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.extension.contentRes

class ProgressItemView(context: Context) : FrameLayout(context) {

  init {
    contentRes(R.layout.item_progress)
  }

  fun labelText(text: CharSequence) {
    findViewById<TextView>(R.id.textLabel).run {
      setText(text)
    }
  }


}
