/*
 * Variant whose layout adds a toolbar: it wires the recycler view as the base does and installs
 * the toolbar as the activity's action bar, with toolbarTitle and an up button.
 */
package com.ixvitec.spectrum.core.integrator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ixvitec.spectrum.R

abstract class BaseFragmentToolbar: BaseFragment() {

    //region Toolbar
    var toolbarTitle: CharSequence? = null
    protected lateinit var toolbar: Toolbar
    //endregion

    init {
        // Set in init so the layout is replaced before onCreateView inflates it.
        fragmentLayout = R.layout.fragment_base_mvrx_toolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(fragmentLayout, container, false).apply {
            recyclerView = findViewById(R.id.recycler_view)
            coordinatorLayout = findViewById(R.id.coordinator_layout)
            toolbar = findViewById(R.id.toolbar)
            recyclerView.setController(epoxyController)

            (activity as AppCompatActivity).let {
                it.setSupportActionBar(toolbar)
                it.supportActionBar?.title = toolbarTitle
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                it.supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }
    }
}
