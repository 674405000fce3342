/*
 * Renders one survey question from a SurveyScreen.State into an Epoxy controller: a title, an
 * original-answer line when UserPrefs.isVerifikator is set, an input widget picked by the
 * question's field type, and previous/next buttons. For a repeated question (repeat_from neither
 * null nor 0), the stored answers are JSON arrays of RepeatedAnswer. Only the entry whose choice
 * equals state.repeatFor[state.repeatIdx] is shown. The handler passes itself to every change
 * listener and click handler it builds. An empty repeatFor skips the question through the view
 * model.
 */
package com.ixvitec.spectrum.screen.general

import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyController
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.model.FieldType
import com.ixvitec.spectrum.data.model.RepeatedAnswer
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.parseHtml
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.CheckboxItemView
import com.ixvitec.spectrum.view.general.CheckboxItemViewModel_
import com.ixvitec.spectrum.view.general.DoubleButtonItemView
import com.ixvitec.spectrum.view.general.EditItemView
import com.ixvitec.spectrum.view.general.EditItemViewModel_
import com.ixvitec.spectrum.view.general.RadioGroupItemView
import com.ixvitec.spectrum.view.general.RadioGroupItemViewModel_
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.TextViewItemViewModel_
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class RenderQuestionStateHandler(
    val fragment: SurveyScreen.Fragment,
    val controller: EpoxyController
    ) : Function1<SurveyScreen.State, Unit> {

    // converts a dp value to pixels
    private fun dps(value: Int): Int = Math.round(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            BaseApp.context.resources.displayMetrics
        )
    )

    override fun invoke(state: SurveyScreen.State) {
        // state.questionIdx must be a valid index into state.questions, or this lookup throws.
        val question = state.questions[state.questionIdx]
        // A repeat_from of 0 counts as no repeat, the same as null.
        val isRepeat = (question.repeat_from != null && question.repeat_from != 0)

        // With nothing to repeat over, the question is skipped and nothing is added to the
        // controller. Returning here also keeps repeatFor[repeatIdx] below from indexing an empty
        // list.
        if (isRepeat && state.repeatFor.isEmpty()) {
            fragment.viewModel.nextQuestion()
            return
        }

        // For a repeated question, the for_question string formatted with the current repeat item
        // is appended after a space. The title also goes into the model ids below, so each repeat
        // iteration gets its own ids.
        val qTitle =
            "${question.label}${if (isRepeat) " ${resString(R.string.for_question, state.repeatFor[state.repeatIdx])}" else ""}"

        val answer =
            if (isRepeat) fragment.viewModel.getAnswer(
                state,
                question.id_question
            )?.let {
                // The stored value is parsed as a JSON list of RepeatedAnswer, and the first entry
                // whose choice matches the current repeat item is used. No match gives a null
                // answer, and malformed JSON makes Gson throw.
                Gson().fromJson<List<RepeatedAnswer>>(
                    it,
                    object : TypeToken<List<RepeatedAnswer>>() {}.type
                )?.find {
                    it.choice == state.repeatFor[state.repeatIdx]
                }?.value
            } else {
                // A plain question uses the stored string as is.
                fragment.viewModel.getAnswer(
                    state,
                    question.id_question
                )
            }

        val originalAnswer =
            (if (isRepeat) fragment.viewModel.getOriginalAnswer(
                state,
                question.id_question
            )?.let {
                Gson().fromJson<List<RepeatedAnswer>>(
                    it,
                    object : TypeToken<List<RepeatedAnswer>>() {}.type
                )?.find {
                    it.choice == state.repeatFor[state.repeatIdx]
                }?.value
            } else {
                fragment.viewModel.getOriginalAnswer(
                    state,
                    question.id_question
                )
            })?.let {

                // Stored yes/no constants are shown as localized words. If the value equals
                // NO_VALUE, index 1 selects the R.string.no text. Any other value passes through
                // unchanged.
                val oAnsIdx =
                    listOf(SurveyScreen.YES_VALUE, SurveyScreen.NO_VALUE).indexOf(it)
                if (oAnsIdx != -1) {
                    listOf(resString(R.string.yes).toString(), resString(R.string.no).toString())[oAnsIdx]
                } else {
                    it
                }
            }

        // The initial answer gets the same per-repeat extraction. Only the text and number
        // listeners receive it.
        val initVal = if (isRepeat) {
            state.initialAnswer?.let {
                Gson().fromJson<List<RepeatedAnswer>>(
                    it,
                    object : TypeToken<List<RepeatedAnswer>>() {}.type
                )?.find {
                    it.choice == state.repeatFor[state.repeatIdx]
                }?.value
            }
        } else {
            state.initialAnswer
        }

        // title
        TextViewItemViewModel_()
            .id("question")
            .state(TextViewItemView.State().apply {
                text = qTitle.parseHtml()
                textSizeSp = 20
            })
            .margin(Frame(dps(16)))
            .addTo(controller)

        // Shows the original answer, or "-" when there is none.
        if (UserPrefs.isVerifikator) {
            TextViewItemViewModel_()
                .id("originalAnswer")
                .state(TextViewItemView.State().apply {
                    text = "Jawaban Pengusul: ${(originalAnswer ?: "-").parseHtml()}"
                    textSizeSp = 15
                })
                .margin(Frame(dps(16)))
                .addTo(controller)
        }

        // Every model id embeds qTitle. Epoxy diffs by id, so a different question or repeat item
        // yields new ids instead of rebinding the old views.
        when (question.fieldType()) {
            FieldType.TEXT -> {
                EditItemViewModel_()
                    .id("textAns$qTitle")
                    .state(EditItemView.State().apply {
                        label = resString(R.string.answer_unit, question.unit ?: "")
                        defaultText.value = answer ?: ""
                        textChange.value = TextAnswerChange(this@RenderQuestionStateHandler,
                            qTitle,
                            question,
                            initVal)
                    })
                    .margin(Frame(dps(16)))
                    .addTo(controller)
            }

            FieldType.NUMBER -> {
                EditItemViewModel_()
                    .id("numberAns$qTitle")
                    .state(EditItemView.State().apply {
                        label = resString(R.string.answer_unit, question.unit ?: "")
                        numberOnly = true
                        defaultText.value = answer ?: ""
                        textChange.value = NumberAnswerChange(this@RenderQuestionStateHandler,
                            qTitle,
                            question,
                            initVal)
                    })
                    .margin(Frame(dps(16)))
                    .addTo(controller)
            }

            // Adds one checkbox per comma-separated choice, with no trimming, so "A, B" yields "
            // B". Each toggle listener receives the answer as it was when this state was rendered.
            FieldType.MULTIPLE -> question.choices?.split(",")?.forEach {
                CheckboxItemViewModel_()
                    .id("check$qTitle$it")
                    .state(CheckboxItemView.State().apply {
                        text = it
                        // A box is checked when the choice appears exactly in the comma-split
                        // answer. With answer "A,C" and choices "A,B,C", A and C are checked.
                        checked = (answer?.split(",")?.indexOf(it) ?: -1) != -1
                        layoutGravity = Gravity.LEFT
                        onCheckedChange.value =
                            MultipleChoiceToggle(it, this@RenderQuestionStateHandler, qTitle, answer)
                    })
                    .margin(Frame(dps(16), 0))
                    .addTo(controller)
            }

            FieldType.SELECT -> RadioGroupItemViewModel_()
                .id("selectAns$qTitle")
                .state(RadioGroupItemView.State().apply {
                    radioItem = question.choices?.split(",") ?: listOf()
                    // The index is -1 when the answer is null or not among the choices.
                    checked = question.choices?.split(",")?.indexOf(answer) ?: -1
                    orientation = LinearLayout.VERTICAL
                    layoutGravity = Gravity.LEFT
                    checkedChangeListener.value = SelectChoiceListener(this@RenderQuestionStateHandler,
                        qTitle,
                        question,
                        answer)
                })
                .margin(Frame(dps(16)))
                .addTo(controller)

            FieldType.BOOLEAN -> RadioGroupItemViewModel_()
                .id("selectAns$qTitle")
                .state(RadioGroupItemView.State().apply {
                    radioItem = listOf(resString(R.string.yes).toString(), resString(R.string.no).toString())
                    // The radio labels are localized, but the match is made against the stored
                    // constants: YES_VALUE gives 0, NO_VALUE gives 1, anything else gives -1.
                    checked = listOf(SurveyScreen.YES_VALUE, SurveyScreen.NO_VALUE).indexOf(answer)
                    checkedChangeListener.value =
                        BooleanChoiceListener(this@RenderQuestionStateHandler,
                            qTitle,
                            answer)
                })
                .margin(Frame(dps(16)))
                .addTo(controller)

            // A question whose type is FieldType.UNKNOWN shows only a message and no input.
            FieldType.UNKNOWN -> TextViewItemViewModel_()
                .id("unknows$qTitle")
                .state(TextViewItemView.State().apply {
                    text = resString(R.string.unknown_type)
                })
                .margin(Frame(dps(16), dps(0)))
                .addTo(controller)

            else -> {
            }
        }


        // actions
        controller.addModel(
            "actions$qTitle",
            DoubleButtonItemView.Model(
                ButtonItemView.Model(resString(R.string.previous), keyValue(PrevQuestionClick(this)), bordered = true),
                ButtonItemView.Model(resString(R.string.next), keyValue(NextQuestionClick(this)))
            )
        )
    }
}
