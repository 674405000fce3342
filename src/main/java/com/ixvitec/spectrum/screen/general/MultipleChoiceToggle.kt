/*
 * Handles a checkbox toggle for one choice of a multiple-choice question. It reads the current
 * answer from the view model, adds or removes this choice, and writes back the comma-joined
 * result.
 */
package com.ixvitec.spectrum.screen.general

internal class MultipleChoiceToggle(
    private val choice: String,
    private val owner: RenderQuestionStateHandler,
    private val questionText: String,
    private val answerValue: String?
) : Function1<Boolean, Unit> {
    override operator fun invoke(checked: Boolean) {
        owner.fragment.viewModel.withAnswer(ToggleChoice(checked))
    }

    private inner class ToggleChoice(private val isChecked: Boolean) : Function1<String?, Unit> {
        override operator fun invoke(answer: String?) {
        // A null answer starts an empty set. The set keeps first-seen order and drops repeats, so
        // "A,A" with B checked becomes "A,B".
        val answers = answer?.split(",")?.toMutableSet() ?: mutableSetOf()
        if (isChecked) {
            answers.add(choice)
        } else {
            answers.remove(choice)
        }
        owner.fragment.viewModel.setAnswer(answers.toList().joinToString(","))
    }
}
}
