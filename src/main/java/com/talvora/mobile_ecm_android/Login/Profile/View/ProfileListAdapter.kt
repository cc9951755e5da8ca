/*
 * Displays profiles as a scrolling list, with each row showing username, repository name, URL and
 * an optional locally stored photo. Rows are built from the cached list that setProfile replaces,
 * and every change redraws all rows. Taps on a row and on its trailing icon are passed, with that
 * row's profile, to the two lambdas the caller supplies.
 */
package com.talvora.mobile_ecm_android.Login.Profile.View

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.R
import com.talvora.mobile_ecm_android.ViewHolder.ListItem3LinesTrailing

class ProfileListAdapter(
        private val context: Context,
        private val _clickListener: (ProfileWithFeatures) -> Unit,
        private val _menuClickListener: (MenuItem, ProfileWithFeatures) -> Boolean)
    : RecyclerView.Adapter<ListItem3LinesTrailing>()
{
    private val logTag = this.toString()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Stays empty until setProfile is called, so getItemCount returns 0 and no rows are bound
     * before then.
     */
    private var profiles = emptyList<ProfileWithFeatures>() // Cached copy of profiles

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItem3LinesTrailing {
        val itemView = inflater.inflate(R.layout.listitem3linestrailing, parent, false)
        return ListItem3LinesTrailing(itemView)
    }

    override fun onBindViewHolder(holder: ListItem3LinesTrailing, position: Int) {
        val current = profiles[position]
        holder.title.text = current.profile.username
        holder.caption.text = current.profile.reponame
        holder.subtitle.text = current.profile.ecmurl

        //Show the locally stored Profile-Photo, if there is one
        val photoLocalUri = current.profile.photoLocalUri
        // Holders are recycled, so the image is cleared when there is no photo; otherwise a row
        // could keep the photo of the profile it showed before.
        if(photoLocalUri != null)
            holder.leading.setImageURI(Uri.parse(photoLocalUri))
        else
            holder.leading.setImageDrawable(null)

        //Set Click Listener for List Item
        holder.itemView.setOnClickListener{ _clickListener(current) }

        //Open Options Menu for current List-Item
        holder.trailing.setOnClickListener {  v -> _openOptionsMenu(v, current) }

    }

    /**
     * Builds a new popup menu on each tap, and its listener returns whatever _menuClickListener
     * returns, which tells PopupMenu whether the click was handled.
     */
    private fun _openOptionsMenu(v: View, profile: ProfileWithFeatures)
    {
        PopupMenu(context, v).also { menu ->
            menu.menuInflater.inflate(R.xml.profile_actions, menu.menu)
            menu.show()
            menu.setOnMenuItemClickListener { item: MenuItem -> _menuClickListener(item, profile) }
        }
    }

    override fun getItemCount() = profiles.size


    /**
     * Swaps in the whole new list and rebinds every visible row, rather than working out which
     * items changed.
     */
    internal fun setProfile(profiles: List<ProfileWithFeatures>) {
        this.profiles = profiles
        notifyDataSetChanged()
    }
}
