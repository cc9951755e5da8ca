/*
 * Holds a two-line row's leading image, title, subtitle and trailing icon, each looked up once
 * when the holder is built.
 */
package com.talvora.mobile_ecm_android.ViewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvora.mobile_ecm_android.R

class ListItemsTwoLinesTrailing(itemView: View): RecyclerView.ViewHolder(itemView){

    /**
     * These twoLine ids differ from the list ids of the other holders, so the inflated layout must
     * define them.
     */
    val leading: ImageView = itemView.findViewById(R.id.twoLineLeading)
    val title : TextView = itemView.findViewById(R.id.twoLineTitle)
    val subtitle : TextView = itemView.findViewById(R.id.twoLineSubtitle)
    val trailing : ImageView = itemView.findViewById(R.id.twoLineTrailing)

}
