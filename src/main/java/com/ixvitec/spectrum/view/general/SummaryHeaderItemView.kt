/*
 * Binds a summary header: binder runs title through parseHtml and shows the result in the
 * questionTitle view of item_summary_header.
 */
package com.ixvitec.spectrum.view.general

import android.view.View
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.extension.parseHtml
import kotlinx.android.synthetic.main.item_summary_header.view.*

data class SummaryHeaderItemView(
  val title: String
) : LayoutItemModel(R.layout.item_summary_header) {
  override fun binder(view: View) {
    view.apply {
      questionTitle.text = title.parseHtml()
    }
  }
}
