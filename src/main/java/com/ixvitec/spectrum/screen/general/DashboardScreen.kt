/*
 * Shows a dashboard with counts of kegiatan records and drafts, the last sync text, the user's
 * name and role, and cards that open other screens. State holds the three displayed values.
 * Actions loads every kegiatan row and derives those values. Fragment asks for that load on each
 * resume and after a successful sync, and MvRx calls invalidate on state changes to redraw the
 * texts. Logging out from the toolbar menu finishes the activity and starts the login screen in a
 * new task.
 */
package com.ixvitec.spectrum.screen.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.ActivityFactory
import com.ixvitec.spectrum.core.integrator.MvRxViewModel
import com.ixvitec.spectrum.core.utils.Authenticator
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.PengusulRepository
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.navigateTo
import com.ixvitec.spectrum.extension.withArgs
import com.ixvitec.spectrum.screen.general.auth.LoginScreen
import com.ixvitec.spectrum.screen.general.map.OfflineMapScreen

import io.reactivex.schedulers.Schedulers

class DashboardScreen {

    /**
     * These defaults are what the cards show until the first load finishes.
     */
    data class State(
        val kegiatanCount: Int = 0,
        val draftCount: Int = 0,
        val lastSync: String = "-"
    ): MvRxState

    class Actions(initialState: State) : MvRxViewModel<State>(initialState) {

        /**
         * Reads all rows on the io scheduler; for example, three rows with draft_count values 0, 2
         * and 5 give kegiatanCount 3 and draftCount 2. The subscription is disposed when the view
         * model is cleared.
         */
        fun getKegiatanCount() {
            PengusulRepository.kegiatanDao.all()
                    .subscribeOn(Schedulers.io())
                    .subscribe {

                        // A null UserPrefs.lastSync is shown as "-", the same as the default.
                        setState {
                            copy(

                                    kegiatanCount = it.size,
                                    draftCount = it.count { it.draft_count > 0 },
                                    lastSync = UserPrefs.lastSync ?: "-"
                            )
                        }
                    }
                    .disposeOnClear()
        }
    }

    class Fragment : BaseMvRxFragment() {

        val viewModel: Actions by fragmentViewModel()

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            setHasOptionsMenu(true)
            return inflater.inflate(R.layout.fragment_base_dashboard, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.logout_actions)
            // Returns true for every item, so each click counts as handled, but only actionLogout
            // does anything.
            requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {

                if (it.itemId == R.id.actionLogout) logout()
                return@setOnMenuItemClickListener true
            }
        }

        /**
         * Reloading here refreshes the counts whenever the user comes back from a screen this
         * dashboard opened.
         */
        override fun onResume() {
            super.onResume()

            viewModel.getKegiatanCount()
        }

        private fun logout() {

            // The session is cleared and the current activity finished before login is started,
            // and newTask true launches login as a standalone task.
            Authenticator.logout()
            activity?.finish()

            // Start the login screen as a standalone activity
            ActivityFactory.InnerFactory(LoginScreen.Fragment::class.toString()) {
                LoginScreen.Fragment::class.java.newInstance()
            }.start(this, newTask = true)
        }

        /**
         * Runs again on every state change, so each click listener below is set anew and replaces
         * the one set before.
         */
        override fun invalidate() {
            requireView().findViewById<ConstraintLayout>(R.id.cardKegiatan).setOnClickListener {

                // Args(false) opens the kegiatan list, while the draft card passes Args(true).
                navigateTo(KegiatanScreen.Fragment().withArgs(KegiatanScreen.Args(false)))
            }
            requireView().findViewById<ConstraintLayout>(R.id.cardSync).setOnClickListener {

                SyncSheet.Fragment().apply {

                    // Reloads the counts after a successful sync so the cards show the synced data
                    // without waiting for the next resume.
                    onSuccess = {

                        viewModel.getKegiatanCount()
                    }
                }.show(childFragmentManager, null)
            }
            requireView().findViewById<ConstraintLayout>(R.id.cardMap).setOnClickListener {

                navigateTo(OfflineMapScreen.Fragment())
            }
            requireView().findViewById<ConstraintLayout>(R.id.cardDraft).setOnClickListener {

                navigateTo(KegiatanScreen.Fragment().withArgs(KegiatanScreen.Args(true)))
            }
            requireView().findViewById<TextView>(R.id.textLastSync).text = "Sinkronisasi Terakhir: ${withState(viewModel) { it.lastSync }}"
            requireView().findViewById<TextView>(R.id.textDraft).text = "${withState(viewModel) { it.draftCount }} Draft"
            requireView().findViewById<TextView>(R.id.textKegiatan).text = "${withState(viewModel) { it.kegiatanCount }} Kegiatan"

            val user = Authenticator.user
            requireView().findViewById<TextView>(R.id.textPersonName).text = user?.cp_name
            requireView().findViewById<TextView>(R.id.textBantuan).setOnClickListener {

                navigateTo(ContactScreen.Fragment())
            }
            // The role label and the sync card both depend on UserPrefs.isVerifikator, which is
            // read again on each redraw.
            requireView().findViewById<TextView>(R.id.textRole).text = if (UserPrefs.isVerifikator) "Verifikator" else "Pengusul"
            requireView().findViewById<TextView>(R.id.textVersionName).text =  "Version: 1.0.5"

            // Verifikator users get no sync card.
            if (UserPrefs.isVerifikator) requireView().findViewById<ConstraintLayout>(R.id.cardSync).gone()
        }
    }
}
