/*
 * Fills an Epoxy controller with the survey intro page. It adds a text model showing the intro of
 * state.subKegiatan, rendered from HTML at 18 sp, and then a Next button that hands the fragment
 * to IntroNextClick. Models appear in the order they are added, so the text sits above the button.
 */
package com.ixvitec.spectrum.screen.general

import android.util.TypedValue
import com.airbnb.epoxy.EpoxyController
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.parseHtml
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.TextViewItemViewModel_
import kotlin.math.roundToInt

internal class IntroModelBuilder(
    private val fragment: SurveyScreen.Fragment,
    private val controller: EpoxyController
) : (SurveyScreen.State) -> Unit {

    override fun invoke(state: SurveyScreen.State) {

        // These inline 16 dp and 8 dp margins match what IntroMarginLayout gives the button. Keep
        // the ids "intro" and "introaction" distinct within the controller.
        TextViewItemViewModel_()
            .id("intro")
            .state(
                TextViewItemView.State().apply {
                    // The !! throws if subKegiatan is null, so build only once that state is
                    // loaded.
                    text = state.subKegiatan!!.intro.parseHtml()
                    textSizeSp = 18
                }
            )
            .margin(
                Frame(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, BaseApp.context.resources.displayMetrics).roundToInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, BaseApp.context.resources.displayMetrics).roundToInt()
                )
            )
            .addTo(controller)

        controller.addModel("introaction",
            ButtonItemView.Model(
                text = R.string.next.resString(),
                clickListener = keyValue(IntroNextClick(fragment)),
                layout = layout(IntroMarginLayout)
            )
        )
    }
}
