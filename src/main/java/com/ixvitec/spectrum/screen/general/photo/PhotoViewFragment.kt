/*
 * Shows one Photo full-screen. The view is built in code as a black LinearLayout holding a
 * PhotoView. Once the view exists, the Photo read from the MvRx argument bundle decides which
 * loader runs on that PhotoView. onCreateView must run before onViewCreated, because photoView is
 * lateinit and is only assigned there.
 */
package com.ixvitec.spectrum.screen.general.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.MvRx
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.extension.loadUri
import com.ixvitec.spectrum.extension.loadUrl
import com.ixvitec.spectrum.extension.lparams
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.showPlaceHolder
import com.github.chrisbanes.photoview.PhotoView

class PhotoViewFragment : Fragment() {
    lateinit var photoView: PhotoView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        photoView = PhotoView(context).lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return LinearLayout(context).apply {
            setBackgroundColor(resColor(R.color.black))
            addView(photoView)
        }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or a missing parcel falls back to Photo() built with no
        // arguments, so the branch below still runs.
        val data = arguments?.getParcelable<Photo>(MvRx.KEY_ARG) ?: Photo()

        with(photoView) {
            when {
                // A local location wins over any remote one; a Photo with both set goes through
                // loadUri, and remoteLocation is ignored.
                data.localLocation != null -> data.localLocation?.let { loadUri(it) }
                // Null and empty remote strings both end here, so loadUrl is reached only with a
                // non-empty value.
                data.remoteLocation.isNullOrEmpty() -> showPlaceHolder()
                else -> loadUrl(data.remoteLocation)
            }
        }
    }
}
