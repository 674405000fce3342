/*
 * List item model for a kegiatan card, bound by binder onto the layout given to LayoutItemModel.
 * binder styles the card and fills in the title and account number. It also fills an expandable
 * block of three label/value rows and wires the expand, card and finish clicks to callbacks
 * wrapped in KeyValue. The mutable expanded flag is shared by the toggle listener and expand, and
 * binder calls expand last so the view matches that flag.
 */
package com.ixvitec.spectrum.view.specific

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ixvitec.spectrum.BaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.item.LayoutItemModel
import com.ixvitec.spectrum.core.utils.KeyValue
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.data.local.Entities
import com.ixvitec.spectrum.data.model.ResponseModel
import com.ixvitec.spectrum.extension.gone
import com.ixvitec.spectrum.extension.resColor
import com.ixvitec.spectrum.extension.setMargin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import timber.log.Timber

data class KegiatanItemView(
        val kegiatan: Entities.KegiatanDisplay,
        val onClick: KeyValue<out (() -> Unit)?> = KeyValue(null),
        val showArrow: Boolean = true,
        val rounded: Boolean = true,
        var expanded: Boolean = true,
        var expandListener: KeyValue<out ((Boolean) -> Unit)?> = KeyValue(null),
        var onFinishClick: KeyValue<(() -> Unit)?> = KeyValue(null)
) : LayoutItemModel(R.layout.item_kegiatan_pengusul) {
    /**
     * Builds one vertical info block: a bold label TextView above a plain value TextView, full
     * width and wrap height.
     */
    fun buildInfo(context: Context, label: String, value: String): LinearLayout {
        val expandLayout = LinearLayout(context)
        expandLayout.orientation = LinearLayout.VERTICAL

        // label
        expandLayout.addView(TextView(context).apply {
            text = label
            setTypeface(null, Typeface.BOLD)
        })

        // value
        expandLayout.addView(TextView(context).apply {
            text = value
        })

        expandLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The dp values use the app context's display metrics, not the context argument; at
        // density 2.0, 4dp becomes 8px.
        expandLayout.setMargin(
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, BaseApp.context.resources.displayMetrics)),
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseApp.context.resources.displayMetrics))
        )

        return expandLayout
    }

    /**
     * Applies the current expanded state: gone receives true when collapsed, and the toggle text
     * switches between "Sembunyikan" and "Selengkapnya". The end of binder and the toggle listener
     * both call it.
     */
    fun expand(view: View) {
        view.findViewById<LinearLayout>(R.id.expandableContainer).apply {
            gone(expanded.not())
        }

        view.findViewById<TextView>(R.id.buttonExpand).apply {
            text = if (expanded) "Sembunyikan" else "Selengkapnya"
        }
    }

    override fun binder(view: View) {
        view.findViewById<ImageView>(R.id.arrow).apply {
            gone(showArrow.not())
        }

        // Radius is 6dp converted to pixels and rounded, e.g. 12px at density 2.0; otherwise it is
        // 0.
        if (rounded) {
            view.findViewById<CardView>(R.id.container).setRadius(
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, BaseApp.context.resources.displayMetrics)).toFloat())
        } else {
            view.findViewById<CardView>(R.id.container).setRadius(
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, BaseApp.context.resources.displayMetrics)).toFloat())
        }

        val currentKegiatan = kegiatan.kegiatan
        currentKegiatan.lokasi?.let {
            val listType = LokasiListType().type
            val list = Gson().fromJson<List<ResponseModel.Lokasi>>(it, listType)
        }

        view.findViewById<TextView>(R.id.textJudulKegiatan).text = currentKegiatan.nama
        view.findViewById<TextView>(R.id.textNoAkun).text = "No akun: ${currentKegiatan.akunNumber}"

        view.findViewById<LinearLayout>(R.id.expandableContainer).apply {
            // A recycled view would otherwise gain three more rows on every bind.
            removeAllViews();
            addView(buildInfo(context, "Status Pelaksanaan", currentKegiatan.statusPelaksanaan))
            addView(buildInfo(context, "Tanggal Mulai", currentKegiatan.tglMulai))
            addView(buildInfo(context, "Tanggal Akhir", currentKegiatan.tglAkhir))
        }

        // trigger a show/hide on element
        view.findViewById<TextView>(R.id.buttonExpand).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is flipped first so that expand and expandListener both see the new
                // state.
                expanded = !expanded
                expand(view)
                expandListener.invoke()?.invoke(expanded)
            }

        })

        // if not set the draft count, than hide it
        view.findViewById<TextView>(R.id.isDraft).apply {
            // gone receives true only when draft_count is exactly 0.
            gone(kegiatan.draft_count == 0)
        }

        // item click action
        view.findViewById<CardView>(R.id.container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The wrapped callback runs only if one is set.
                onClick.invoke()?.invoke()
            }
        })

        Timber.d("hitungannya = ${kegiatan.require_count} = ${kegiatan.locked_require}")
        // Computed once per bind and captured by the finish listener below; e.g. require_count 3
        // with locked_require 3 gives true, while 3 with 2 gives false.
        var enable = kegiatan.require_count == kegiatan.locked_require
        // Pengusul users get the active or disabled style depending on enable, and verifikator
        // users always get the active style. Any other user keeps whatever style the view already
        // had.
        if ((UserPrefs.user != null && UserPrefs.user!!.isPengusul())) {
            if (enable) {
                view.findViewById<TextView>(R.id.btnFinish).apply {
                    setTextColor(resColor(R.color.primaryColor))
                    setBackgroundResource(R.drawable.rounded_primary)
                }
            } else {
                view.findViewById<TextView>(R.id.btnFinish).apply {
                    setTextColor(resColor(R.color.grey))
                    setBackgroundResource(R.drawable.rounded_disable)
                }
            }
        } else if (UserPrefs.isVerifikator) {
            view.findViewById<TextView>(R.id.btnFinish).apply {
                setTextColor(resColor(R.color.primaryColor))
                setBackgroundResource(R.drawable.rounded_primary)
            }
        }
        // finishText follows isFinished directly, while btnFinish is hidden when it is set.
        view.findViewById<TextView>(R.id.finishText).apply {
            gone(!currentKegiatan.isFinished)
        }
        view.findViewById<TextView>(R.id.btnFinish).apply {
            // Hidden when the kegiatan is finished or when no finish callback is wrapped.
            gone(kegiatan.kegiatan.isFinished || onFinishClick.invoke() == null)
        }
        view.findViewById<TextView>(R.id.btnFinish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A pengusul click runs the callback only when enable is true and otherwise shows
                // a Snackbar; a verifikator click always runs it; other users' clicks do nothing.
                if (UserPrefs.user != null && UserPrefs.user!!.isPengusul()) {
                    if (enable) onFinishClick.invoke()?.invoke()
                    else Snackbar.make(view, "Please Complete The Mandatory Sub activities", Snackbar.LENGTH_SHORT).show()
                } else if (UserPrefs.isVerifikator) {
                    onFinishClick.invoke()?.invoke()
                }
            }
        })

        // show/hide on expand element
        expand(view)
    }
}
