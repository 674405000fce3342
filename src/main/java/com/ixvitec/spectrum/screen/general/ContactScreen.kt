/*
 * Shows a help screen as a list of rows: a message, an email contact and two phone numbers, taken
 * from the fields of State. Tapping a row opens the email composer or the phone dialer. Actions is
 * a view model that only holds State. Fragment gets it through fragmentViewModel, and
 * epoxyController rebuilds every row from the current state, passed to the builder block as `it`.
 * Email taps go through composeEmail, which checks that some app can handle the intent before
 * starting it. Phone taps start the dial intent directly.
 */
package com.ixvitec.spectrum.screen.general

import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.view.general.SimpleItemView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.simpleItemView
import com.ixvitec.spectrum.view.general.textViewItemView

class ContactScreen {
    // Default help text and contact details shown on the screen.
    data class State(
        val message: String = "Untuk bantuan anda dapat menghubungi kontak berikut: ",
        val email: String = "bantuan@contact.example",
        val cc: String = "cc@contact.example",
        val bcc: String = "bcc@contact.example",
        val phone1: String = "+62(21)5550100",
        val phone2: String = "0215550199"
    ) : MvRxState

    /**
     * Declares no methods of its own, so nothing in this file changes the state once the view
     * model holds it.
     */
    class Actions(initialState: State) : MvRxViewModel<State>(initialState)

    class Fragment : BaseFragmentToolbar() {
        /**
         * Created lazily on first access and scoped to this fragment, so the controller reads the
         * same instance every time it rebuilds.
         */
        val viewModel: Actions by fragmentViewModel()

        init {
            // Set in the initializer, so the title is assigned at construction, before any
            // lifecycle callback of the fragment runs.
            toolbarTitle = "Bantuan"
        }

        /**
         * ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps. The
         * recipients therefore travel in the extras, not in the URI. Each extra takes an array, so
         * several addresses can be passed per field.
         */
        fun composeEmail(addresses: Array<String>, subject: String, cc: Array<String>, bcc: Array<String>) {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, addresses)
                putExtra(Intent.EXTRA_CC, cc)
                putExtra(Intent.EXTRA_BCC, bcc)
                putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            // The intent starts only when an activity resolves it. If the fragment has no
            // activity, packageManager is null and the whole condition is null. If no app matches,
            // resolveActivity returns null. In both cases the tap does nothing, and startActivity
            // is never reached, since it would otherwise throw when no handler exists.
            if (activity?.packageManager?.let { intent.resolveActivity(it) } != null) {
                startActivity(intent)
            }
        }

        /**
         * The block runs again on each state change. The string ids must stay unique and stable
         * across runs so Epoxy can diff the rows and keep them in place.
         */
        override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) {
            textViewItemView {
                id("message")
                state(
                    TextViewItemView.State().apply {
                        text = it.message
                        textSizeSp = 16
                    }
                )
                // Both values are converted from dp to pixels for the current display density and
                // then rounded. For example, at density 2.0, 16dp becomes 32 px and 8dp becomes 16
                // px. The other three rows repeat the same conversion.
                padding(
                    Frame(
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16F,
                                BaseApp.context.resources.displayMetrics
                            )
                        ),
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8F,
                                BaseApp.context.resources.displayMetrics
                            )
                        )
                    )
                )
            }
            simpleItemView {
                id("email")
                state(
                    SimpleItemView.State().apply {
                        title = "Email: ${it.email}"
                        // Only this row turns the card style off; the two phone rows leave it at
                        // the SimpleItemView default.
                        applyCardStyle = false
                        leftDrawable = R.drawable.ic_email_black_24dp
                        // The address, copy and blind copy go to their own fields; the subject keeps
                        // its angle-bracket placeholder for the user to replace.
                        clickListener.value = { _ ->
                            composeEmail(
                                arrayOf(it.email),
                                "Laporan Spectrum - <Subject Anda>",
                                arrayOf(it.cc),
                                arrayOf(it.bcc)
                            )
                        }
                    }
                )
                padding(
                    Frame(
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16F,
                                BaseApp.context.resources.displayMetrics
                            )
                        ),
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8F,
                                BaseApp.context.resources.displayMetrics
                            )
                        )
                    )
                )
            }
            simpleItemView {
                id("phone1")
                state(
                    SimpleItemView.State().apply {
                        title = "Kantor Pusat: ${it.phone1}"
                        leftDrawable = R.drawable.ic_phone_black_24dp
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. The number text goes into the tel: URI exactly as stored
                        // in State.
                        clickListener.value = { _ ->
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${it.phone1}")
                            )
                            startActivity(intent)
                        }
                    }
                )
                padding(
                    Frame(
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16F,
                                BaseApp.context.resources.displayMetrics
                            )
                        ),
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8F,
                                BaseApp.context.resources.displayMetrics
                            )
                        )
                    )
                )
            }
            simpleItemView {
                id("phone2")
                state(
                    SimpleItemView.State().apply {
                        title = "Kantor Layanan: ${it.phone2}"
                        leftDrawable = R.drawable.ic_phone_black_24dp
                        // Works the same way as the phone1 row, but with phone2.
                        clickListener.value = { _ ->
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${it.phone2}")
                            )
                            startActivity(intent)
                        }
                    }
                )
                padding(
                    Frame(
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16F,
                                BaseApp.context.resources.displayMetrics
                            )
                        ),
                        Math.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8F,
                                BaseApp.context.resources.displayMetrics
                            )
                        )
                    )
                )
            }
        }

    }
}
