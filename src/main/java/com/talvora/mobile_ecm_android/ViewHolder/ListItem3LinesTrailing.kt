/*
 * Holds a list row's leading image, three text lines and trailing icon. RecyclerView builds each
 * holder once and then reuses it, so the views are looked up only once and later binds just set
 * content.
 */
package com.talvora.mobile_ecm_android.ViewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvora.mobile_ecm_android.R

// Non Inner class
class ListItem3LinesTrailing(itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * Each of these ids must exist in the inflated layout, or building the holder fails.
     */
    val leading: ImageView = itemView.findViewById(R.id.listleadingImage)
    val title : TextView = itemView.findViewById(R.id.listtitle)
    val caption : TextView = itemView.findViewById(R.id.listcaption)
    val subtitle : TextView = itemView.findViewById(R.id.listsubtitle)
    val trailing : ImageView = itemView.findViewById(R.id.listtrailingicon)

}
