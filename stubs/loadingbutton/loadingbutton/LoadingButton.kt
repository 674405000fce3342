// Stand-in for the loading button library that fragment_login's btnLogin names (not served): a
// MaterialButton that, while busy, is disabled and shows "…" in place of its text; revertAnimation
// gives the text back and enables it again. Only the members the app calls.
package loadingbutton

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.R
import com.google.android.material.button.MaterialButton

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    /** The text shown before startAnimation; null while not busy. */
    private var idleText: CharSequence? = null

    fun startAnimation() {
        if (idleText != null) return
        idleText = text
        isEnabled = false
        text = BUSY_TEXT
    }

    fun revertAnimation() {
        val previous = idleText ?: return
        idleText = null
        text = previous
        isEnabled = true
    }

    companion object {
        const val BUSY_TEXT = "…"
    }
}
