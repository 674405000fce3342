/*
 * Shows one SubKegiatan as a card inflated from item_subkegiatan_pengusul. Callers set entities,
 * clickListener, showArrow and rounded, then call bind. bind sets the arrow, the corner radius and
 * the title, and adds a status badge for draft or sent rows. It also sets a required-marker icon
 * and rebuilds a list of Sektor, Komponen and Kegiatan label/value pairs made by buildInfo. The
 * click listener goes on the card, not on this frame.
 */
package com.ixvitec.spectrum.view.specific

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.extension.contentRes
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.setMargin

class SubKegiatanItemView : FrameLayout {
    companion object {
        const val SHOW_ARROW = true
        const val ROUNDED = true
    }

    var clickListener: OnClickListener? = null
    /**
     * bind reads this, so it must be set before bind is called.
     */
    lateinit var entities: Entities.SubKegiatan
    var showArrow = SHOW_ARROW
    var rounded = ROUNDED

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        contentRes(R.layout.item_subkegiatan_pengusul)
    }

    /**
     * Returns a vertical pair with a bold label above its value, full width and wrap height, with
     * its margins converted from dp to pixels.
     */
    fun buildInfo(label: String, value: String): LinearLayout {
        val child = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = label
                setTypeface(null, Typeface.BOLD)
            })
            addView(TextView(context).apply {
                text = value
            })
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // 0dp converts to 0px at any density, so the horizontal margin is always zero.
        val marginHorizontal = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0f,
                BaseApp.context.resources.displayMetrics
            )
        )
        // 4dp is rounded to whole pixels; e.g. density 2.625 gives 10.5, which rounds to 11px.
        val marginVertical = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                BaseApp.context.resources.displayMetrics
            )
        )
        child.setMargin(marginHorizontal, marginVertical)
        return child
    }

    fun bind() {
        findViewById<ImageView>(R.id.arrow).gone(!showArrow)
        if (rounded) {
            findViewById<CardView>(R.id.container).apply {
                // The radius is 6dp rounded to whole pixels; e.g. density 1.5 gives 9px.
                radius = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6f,
                        BaseApp.context.resources.displayMetrics
                    )
                ).toFloat()
            }
        } else {
            findViewById<CardView>(R.id.container).apply {
                // 0dp yields a radius of 0, giving square corners.
                radius = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        BaseApp.context.resources.displayMetrics
                    )
                ).toFloat()
            }
        }
        findViewById<TextView>(R.id.textJudulKegiatan).apply {
            text = entities.sub_kegiatan
        }
        // The argument is true only when the row is neither draft nor locked; the blocks below set
        // the badge text and colour in the other cases.
        findViewById<TextView>(R.id.textIsDraft).gone(
            !entities.draft && !entities.locked
        )
        if (entities.locked) {
            findViewById<TextView>(R.id.textIsDraft).apply {
                text = "Sudah di kirim"
            }
            findViewById<TextView>(R.id.textIsDraft).setTextColor(resColor(R.color.primaryColor))
        }
        // This runs after the locked branch, so a row that is both locked and draft ends with the
        // Draft text and secondaryColor.
        if (entities.draft) {
            findViewById<TextView>(R.id.textIsDraft).apply {
                text = "Draft"
            }
            findViewById<TextView>(R.id.textIsDraft).setTextColor(resColor(R.color.secondaryColor))
        }

        //require
        if (entities.is_required == 1) {
            if (entities.locked) {
                findViewById<ImageView>(R.id.require).setImageDrawable(
                    resources.getDrawable(
                        R.drawable.ic_require_complete
                    )
                )
            } else {
                findViewById<ImageView>(R.id.require).setImageDrawable(
                    resources.getDrawable(
                        R.drawable.ic_require
                    )
                )
            }
            findViewById<ImageView>(R.id.require).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.require).visibility = View.GONE
        }
        //end require
        findViewById<LinearLayout>(R.id.expandableContainer).apply {
            // Clearing first keeps a rebound, reused view from stacking duplicate info rows.
            removeAllViews()
            addView(buildInfo("Sektor", entities.sektor))
            addView(buildInfo("Komponen", entities.komponen))
            addView(buildInfo("Kegiatan", entities.kegiatan))
        }
        // The listener is attached to the card; a null value clears any earlier one.
        findViewById<CardView>(R.id.container).setOnClickListener(clickListener)
    }
}
