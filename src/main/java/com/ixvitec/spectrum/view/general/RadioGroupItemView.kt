/*
 * Builds a radio group row from a state object and rebuilds all of its buttons on every setState
 * call. Each string in the state becomes a button whose id is its list index, so the checked id
 * and the listener's ids refer to positions in that list.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.lparams
import com.ixvitec.spectrum.extension.parseHtml

class RadioGroupItemView(context: Context) : FrameLayout(context) {

  data class State(
    var radioItem: List<String> = listOf(),
    var checkedChangeListener: KeyValue<RadioGroup.OnCheckedChangeListener?> = KeyValue(null),
    var checked: Int? = null,
    var orientation: Int = LinearLayout.HORIZONTAL,
    var layoutGravity: Int = Gravity.CENTER
  )

  fun setState(state: State) {
    /**
     * Clearing first keeps repeated setState calls from stacking several groups.
     */
    removeAllViews()
    val radioGroup = RadioGroup(context)
    radioGroup.orientation = state.orientation
    state.radioItem.forEachIndexed { index, string ->
      val radioButton = RadioButton(radioGroup.context)
      radioButton.id = index
      radioButton.text = string.parseHtml()
      val params = RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
      with(params) {
        width = WRAP_CONTENT
        height = WRAP_CONTENT
        gravity = state.layoutGravity
      }
      radioButton.layoutParams = params
      radioGroup.addView(radioButton)
    }
    /**
     * The listener is attached before check runs, so applying state.checked also notifies it.
     */
    radioGroup.setOnCheckedChangeListener(state.checkedChangeListener.value)
    radioGroup.apply {
      lparams(MATCH_PARENT, WRAP_CONTENT)
      this@RadioGroupItemView.addView(this)
    }
    /**
     * A null value leaves no button selected; for example, checked = 1 selects the second string.
     */
    state.checked?.let {
      radioGroup.check(it)
    }
  }

}
