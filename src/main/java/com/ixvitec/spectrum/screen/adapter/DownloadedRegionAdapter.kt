/*
 * Shows region names as single-choice radio rows in a RecyclerView and reports taps through
 * Listener. The adapter owns the selected index. Each bind checks only the row whose position
 * equals it. A tap moves the index and rebinds every row, so the previously checked button clears.
 */
package com.ixvitec.spectrum.screen.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.ixvitec.spectrum.R

class DownloadedRegionAdapter : RecyclerView.Adapter<DownloadedRegionAdapter.ViewHolder>() {

    var items: Array<CharSequence>? = null

    var listener: Listener? = null

    /**
     * Starts at 0, so the first row appears checked before any tap; null would leave every row
     * unchecked.
     */
    var selected: Int? = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.row_downloaded_region, parent, false)
            .let(::ViewHolder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(item = getItem(position), listener, position)
    }

    fun getItem(index: Int): CharSequence? {
        return items?.get(index)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun addItems(items: Array<CharSequence>?) {
        // Only swaps the reference and signals no change, so it is called before the list is laid
        // out, as the dialog does.
        this.items = items
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            item: CharSequence?,
            listener: Listener?,
            position: Int
        ) {

            itemView.findViewById<RadioButton>(R.id.radioButtonRegionName).text = item
            val isSelected = selected != null && position == selected
            itemView.findViewById<RadioButton>(R.id.radioButtonRegionName).isChecked = isSelected
            itemView.findViewById<RadioButton>(R.id.radioButtonRegionName).setOnClickListener {
                // The listener hears the tapped position before selected is updated;
                // notifyDataSetChanged then rebinds all rows so exactly one stays checked.
                listener?.onClick(position)

                selected = position
                notifyDataSetChanged()

            }
        }
    }

    interface Listener {

        fun onClick(position: Int?)

    }

}
