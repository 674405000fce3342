/*
 * ImageView helpers that load a Uri or URL string into the view through Glide, or set a grey
 * placeholder drawable.
 */
package com.ixvitec.spectrum.extension

import android.net.Uri
import android.widget.ImageView
import com.ixvitec.spectrum.R
import com.bumptech.glide.Glide

fun ImageView.loadUri(uri: Uri?) {
    // A null input leaves whatever image is already shown.
    uri?.run {
        Glide.with(this@loadUri)
            .load(this)
            .into(this@loadUri)
    }
}

fun ImageView.loadUrl(location: String?) {
    location?.run {
        Glide.with(this@loadUrl)
            .load(this)
            .into(this@loadUrl)
    }
}

fun ImageView.showPlaceHolder() {
    setImageResource(R.drawable.ic_photo_grey_24dp)
}
