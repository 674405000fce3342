/*
 * Robolectric tests that rebinding a reused row view undoes what the previous item set, using a
 * real AppCompatActivity as context. One test compares a button rebound from bordered to plain
 * with a freshly bound plain one. The other replaces the text-change listener and checks that
 * typing reaches only the newest one.
 */
package com.ixvitec.spectrum.view.general

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.KeyValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** List rows that Epoxy binds again to another item when it recycles them. */
@RunWith(RobolectricTestRunner::class)
class ItemViewsTest {
    private val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun aButtonBoundAgainWithoutABorderLooksLikeAPlainOne() {
        // A freshly bound plain button gives the reference stroke width, text colour and tint.
        val plain = ButtonItemView(context).apply { bind(ButtonItemView.Model(text = "Simpan")) }.button
        val view = ButtonItemView(context)
        view.bind(ButtonItemView.Model(text = "Ganti Foto", bordered = true))
        view.bind(ButtonItemView.Model(text = "Simpan"))
        assertEquals(listOf(plain.strokeWidth, plain.currentTextColor, plain.backgroundTintList?.defaultColor),
            listOf(view.button.strokeWidth, view.button.currentTextColor, view.button.backgroundTintList?.defaultColor))
    }

    @Test
    fun aTextFieldBoundAgainTellsOnlyItsNewItemOfAnEdit() {
        val edits = mutableListOf<String>()
        val view = EditItemView(context)
        view.setState(EditItemView.State(textChange = KeyValue({ text: CharSequence -> edits += "first: $text" })))
        view.setState(EditItemView.State(textChange = KeyValue({ text: CharSequence -> edits += "second: $text" })))
        // Cleared so that any call made while setting the states does not count, and only the
        // typed text is checked.
        edits.clear()
        view.findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setText("Sawah")
        assertEquals(listOf("second: Sawah"), edits)
    }
}
