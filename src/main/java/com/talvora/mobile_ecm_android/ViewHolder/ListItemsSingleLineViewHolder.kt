/*
 * Holds the leading image and title of a one-line row, looked up once per holder with the same ids
 * as the three-line holder.
 */
package com.talvora.mobile_ecm_android.ViewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvora.mobile_ecm_android.R

class ListItemsSingleLineViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val leading: ImageView = itemView.findViewById(R.id.listleadingImage)
    val title : TextView = itemView.findViewById(R.id.listtitle)

}
