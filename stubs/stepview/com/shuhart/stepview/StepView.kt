// Stand-in for the StepView library (com.shuhart.stepview), which is not served: a row of
// numbered step labels; the current step is selected and bold, steps before it (or all, once done)
// are ticked, and tapping a step reports its index. Only the members the app calls.
package com.shuhart.stepview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class StepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnStepClickListener {
        fun onStepClick(step: Int)
    }

    /** Collects the steps; commit() shows them, starting at the first. */
    inner class State {
        private var pending: List<String> = emptyList()

        fun steps(steps: List<String>) = apply { pending = steps.toList() }

        fun commit() {
            steps = pending
            currentStep = 0
            done = false
            render()
        }
    }

    val state: State
        get() = State()

    private var steps: List<String> = emptyList()
    private var currentStep = 0
    private var done = false
    private var listener: OnStepClickListener? = null

    init {
        orientation = HORIZONTAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setOnStepClickListener(listener: OnStepClickListener?) {
        this.listener = listener
    }

    fun go(step: Int, animate: Boolean) {
        if (step !in steps.indices) return
        currentStep = step
        render()
    }

    fun done(done: Boolean) {
        this.done = done
        render()
    }

    private fun render() {
        removeAllViews()
        steps.forEachIndexed { index, name ->
            val passed = done || index < currentStep
            addView(TextView(context).apply {
                text = "${if (passed) "✓" else "${index + 1}"}  $name"
                gravity = Gravity.CENTER
                isSelected = index == currentStep
                setTypeface(typeface, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(if (isSelected || passed) Color.BLACK else Color.GRAY)
                setOnClickListener { listener?.onStepClick(index) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
