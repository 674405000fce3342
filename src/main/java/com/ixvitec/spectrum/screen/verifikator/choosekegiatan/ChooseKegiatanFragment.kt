/*
 * Connects a ChooseKegiatanViewModel to the screen. Each change in the search bar's text goes to
 * setFilter, the two async state fields are watched for failure and, for the sync, completion, and
 * the Epoxy controller rebuilds the list from state. While either request is loading, only a
 * spinner row is built. Otherwise a selected section, an available section and a sync button
 * follow, in that order.
 */
package com.ixvitec.spectrum.screen.verifikator.choosekegiatan

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.fragmentViewModel
import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.integrator.BaseFragmentToolbar
import com.ixvitec.spectrum.core.integrator.MvRxEpoxyController
import com.ixvitec.spectrum.core.integrator.simpleController
import com.ixvitec.spectrum.core.utils.Frame
import com.ixvitec.spectrum.core.utils.createTextWatcher
import com.ixvitec.spectrum.core.utils.keyValue
import com.ixvitec.spectrum.core.utils.command.subscribeCommand
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.extension.addModel
import com.ixvitec.spectrum.extension.buildLoading
import com.ixvitec.spectrum.extension.errorAlert
import com.ixvitec.spectrum.extension.errorMessage
import com.ixvitec.spectrum.extension.layout
import com.ixvitec.spectrum.extension.navigateTo
import com.ixvitec.spectrum.extension.resString
import com.ixvitec.spectrum.screen.general.DashboardScreen
import com.ixvitec.spectrum.view.general.ButtonItemView
import com.ixvitec.spectrum.view.general.SearchBarView
import com.ixvitec.spectrum.view.general.TextViewItemView
import com.ixvitec.spectrum.view.general.textViewItemView
import com.ixvitec.spectrum.view.specific.KegiatanSelectionItem

/**
 * The verifier's first screen until a sync: the selected and the available activities of the
 * server, filtered by the search bar; the sync button takes up the ticked ones, downloads the
 * selected activities and opens the dashboard.
 */
class ChooseKegiatanFragment : BaseFragmentToolbar() {

    /**
     * The view model is scoped to this fragment.
     */
    private val viewModel: ChooseKegiatanViewModel by fragmentViewModel()

    init {
        fragmentLayout = R.layout.fragment_base_mvrx_search
        toolbarTitle = "Pilih Kegiatan"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeCommand(viewModel, ChooseKegiatanState::command)

        // Every change in the search text is passed on as a String copy, so the filter follows
        // each keystroke.
        view.findViewById<SearchBarView>(R.id.searchBarView)
            .getView()
            .addTextChangedListener(createTextWatcher { viewModel.setFilter(it.toString()) })

        // Only failures of the list request are shown, as an alert. Its success needs no action
        // here, because the controller rebuilds from state.
        viewModel.asyncSubscribe(ChooseKegiatanState::kegiatanAsync,
            onFail = { errorAlert(it.errorMessage()) })
        // The dashboard replaces this screen once the download is done.
        viewModel.asyncSubscribe(ChooseKegiatanState::syncAsync,
            onFail = { errorAlert(it.errorMessage()) }) {
            navigateTo(DashboardScreen.Fragment(), false)
        }
    }

    /**
     * Builds a bold title row and then one selection item per activity. Ids are prefixed with key,
     * so an activity with id_aksi 5 that appears in both sections becomes "selected5" and
     * "available5" and the ids never clash.
     */
    private fun EpoxyController.renderKegiatan(
        key: String, title: Int, list: List<ResponseModel.Kegiatan>, state: ChooseKegiatanState
    ) {
        textViewItemView {
            id(key)
            state(TextViewItemView.State().apply {
                text = resString(title)
                textSizeSp = 18
                isBold = true
            })
            // Frame(16.dp, 8.dp) gives 16 dp on the left and right and 8 dp on the top and bottom.
            padding(Frame(16.dp, 8.dp))
        }
        list.forEach {
            addModel("$key${it.id_aksi}", KegiatanSelectionItem(
                it,
                state.kegiatanCheckable,
                keyValue { viewModel.openDetail(it) },
                keyValue(viewModel.kegiatanCheckableModifier)
            ))
        }
    }

    override fun epoxyController(): MvRxEpoxyController = simpleController(viewModel) { state ->
        if (state.kegiatanAsync is Loading || state.syncAsync is Loading) {
            buildLoading()
            return@simpleController
        }
        renderKegiatan("selected", R.string.kegiatan_selected, state.getFilteredSelectedKegiatan(), state)
        renderKegiatan("available", R.string.kegiatan_available, state.getFilteredAvailableKegiatan(), state)
        // The sync button always comes after both sections.
        addModel("sync", ButtonItemView.Model(
            resString(R.string.sync),
            keyValue { _: View -> viewModel.doSync() },
            layout = layout { padding = Frame(16.dp, 8.dp) }
        ))
    }

    /**
     * Converts dp to whole pixels with the display's density and rounds the result, so at density
     * 2.0, 16.dp is 32 and 8.dp is 16.
     */
    private val Int.dp: Int
        get() = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), BaseApp.context.resources.displayMetrics))
}
