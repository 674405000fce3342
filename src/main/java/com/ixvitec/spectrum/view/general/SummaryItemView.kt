/*
 * Binds one summary row of item_summary: a question title and two optional answers, each passed
 * through parseHtml before display.
 */
package com.ixvitec.spectrum.view.general

import android.view.View
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.extension.parseHtml
import kotlinx.android.synthetic.main.item_summary.view.*

data class SummaryItemView(
  val title: String,
  val pAnswer: String?,
  val vAnswer: String?,
) : LayoutItemModel(R.layout.item_summary) {
  override fun binder(view: View) {
    view.apply {
      questionTitle.text = title.parseHtml()
      // A null answer yields null through the safe call, which empties the text view.
      pengusulAnswer.text = pAnswer?.parseHtml()
      verifikatorAnswer.text = vAnswer?.parseHtml()
    }
  }
}
