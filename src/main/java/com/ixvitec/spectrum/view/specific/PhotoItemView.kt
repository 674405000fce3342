/*
 * Shows one Photo as a frame inflated from item_photo. Callers set photo, clickListener and
 * square, then call bind, which picks the image source, fills the caption and attaches the
 * listener. onMeasure can force a square cell. The Paris default style zeroes padding and fills
 * the parent in both directions.
 */
package com.ixvitec.spectrum.view.specific

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.paris.annotations.Style
import com.airbnb.paris.annotations.Styleable
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.model.Photo
import com.ixvitec.spectrum.extension.contentRes
import com.ixvitec.spectrum.extension.loadUri
import com.ixvitec.spectrum.extension.loadUrl
import com.ixvitec.spectrum.extension.showPlaceHolder

@Styleable
class PhotoItemView : FrameLayout {
    companion object {
        const val SQUARE_DEFAULT = true

        @JvmField
        @Style(isDefault = true)
        val STYLE = PhotoItemViewStyleApplier.StyleBuilder()
            .paddingDp(0)
            .layoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .layoutHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .build()
    }

    var clickListener: OnClickListener? = null
    /**
     * bind reads this, so it must be assigned before bind; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photo: Photo
    /**
     * When true, onMeasure makes the height follow the width.
     */
    var square = false
    var index: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        contentRes(R.layout.item_photo)
    }

    fun bind() {
        val imageView = findViewById<ImageView>(R.id.imagePhoto)
        // The branches are checked in order, so a local file wins over a remote URL. The
        // placeholder appears only when the local location is null and the remote string is null
        // or empty.
        when {
            photo.localLocation == null && photo.remoteLocation.isNullOrEmpty() -> {
                imageView.showPlaceHolder()
            }
            photo.localLocation != null -> {
                imageView.loadUri(photo.localLocation)
            }
            else -> {
                imageView.loadUrl(photo.remoteLocation)
            }
        }
        // The scale type is set on every bind, whichever source was chosen.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<TextView>(R.id.textPhoto).apply {
            text = photo.name
        }
        // The listener is read at bind time, so one assigned after bind is not attached until the
        // next bind; a null value clears any earlier listener.
        setOnClickListener(clickListener)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when {
            square -> {
                // Passing the width spec as the height spec makes the height follow the width;
                // e.g. an exact 300px width measures 300x300.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            }
            else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
