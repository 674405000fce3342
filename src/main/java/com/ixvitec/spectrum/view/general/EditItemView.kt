/*
 * Fills a text input from the `item_edit_text` layout with a label, a single-line text or
 * decimal-number mode and a default text. It reports each edit to a callback held in the state.
 * `setState` may be called again, and each call swaps in a fresh watcher for the new state.
 */
package com.ixvitec.spectrum.view.general

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.extension.contentRes
import com.google.android.material.textfield.TextInputLayout

class EditItemView(context: Context) : FrameLayout(context) {

    data class State(
        var textChange: KeyValue<((CharSequence) -> Unit)?> = KeyValue(null),
        var label: CharSequence? = null,
        var defaultText: KeyValue<CharSequence?> = KeyValue(null),
        var numberOnly: Boolean = false
    )

    // The watcher of the state bound last, removed when the view is bound again.
    private var textWatcher: TextWatcher? = null

    init {
        contentRes(R.layout.item_edit_text)
    }

    /**
     * The `editText` block is skipped when the input layout has no edit text, so only the hint is
     * set then.
     */
    fun setState(state: State) {
        findViewById<TextInputLayout>(R.id.textInputLayout).apply {
            hint = state.label
            editText?.apply {
                setSingleLine(true)
                imeOptions = EditorInfo.IME_ACTION_DONE
                // With `numberOnly` true the keyboard accepts digits with a decimal point;
                // otherwise it takes plain text.
                inputType = if (state.numberOnly)
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                else InputType.TYPE_CLASS_TEXT
                removeTextChangedListener(textWatcher)
                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        // The watcher reads `state.textChange` on every edit, so assigning a new
                        // callback to that field of the same state takes effect without rebinding.
                        state.textChange.value?.invoke(s.toString())
                    }
                }
                addTextChangedListener(textWatcher)
                // This comes after the watcher is added, so setting the default text itself fires
                // the callback once with that text.
                setText(state.defaultText.value)
            }
        }
    }

}
