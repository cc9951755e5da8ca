/*
 * Supplies rows for a list of Feature items, each showing the feature's title beside an icon on a
 * circle filled with the feature's own color. The caller fills the public items list, which
 * getCount, getItem and getView all read by position.
 */
package com.talvora.mobile_ecm_android.MainApplication.More

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talvora.mobile_ecm_android.Components.FeatureFilter
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.R

class AppListAdapter(
        val context: Context,
        private val _clickListener: (Feature) -> Unit
) : BaseAdapter() {

    var items = ArrayList<Feature>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call, because convertView is never reused.
        val rowView = LayoutInflater.from(context).inflate(
                R.layout.listitem1line, parent, false)
        val title = rowView.findViewById<TextView>(R.id.listtitle)
        title.text = items[position].title
        val image = rowView.findViewById<ImageView>(R.id.listleadingImage)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        image.setImageDrawable(FeatureFilter().getIcon(context, items[position]))
        image.setColorFilter(ContextCompat.getColor(context, R.color.iconBubbleColor))
        Log.i("TAG", "color is " + items[position].color)
        // Falls back to colorPrimary when Color.parseColor throws on the feature's color string,
        // for example one that is not like "#RRGGBB"; the failure is only logged.
        var color = ContextCompat.getColor(context, R.color.colorPrimary)
        try {
            color = Color.parseColor(items[position].color)
        } catch (e: Exception) {
            Log.e("FeatureList", "Cannot parse color from feature " + items[position].title + " color " + items[position].color)
        }

        // The circle is tinted with the chosen color and set as the background, so it shows behind
        // the icon's own fixed tint.
        val backgroundImage = ContextCompat.getDrawable(context, R.drawable.circle)
        backgroundImage?.setTint(color)
        image.background = backgroundImage
        return rowView
    }

    override fun getItem(position: Int): Feature {
        return items[position]
    }

    /**
     * Row ids are just positions, so they change whenever items are reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
}
