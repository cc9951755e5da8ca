/*
 * Shows repository names in a RecyclerView, one single-line row each, and passes a tapped row's
 * repository to the callback given at construction. setRepositories swaps in a new list,
 * getItemCount sizes the list from it, and onBindViewHolder fills each recycled row by position.
 */
package com.talvora.mobile_ecm_android.Login.RepositorySelection.View

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvora.mobile_ecm_android.R
import com.talvora.mobile_ecm_android.Repository.Repository
import com.talvora.mobile_ecm_android.ViewHolder.ListItemsSingleLineViewHolder

/**
 * RecyclerView adapter for repository model objects
 *
 * @param context Context of the activity
 */
class RepositoryListAdapter internal constructor(context: Context, private val clickListener: (Repository) -> Unit) : RecyclerView.Adapter<ListItemsSingleLineViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts empty, so nothing is shown until setRepositories is first called.
     */
    private var repositories = emptyList<Repository>() // Cached copy of repositories

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemsSingleLineViewHolder {
        val itemView = inflater.inflate(R.layout.listitem1line, parent, false)
        return ListItemsSingleLineViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ListItemsSingleLineViewHolder, position: Int) {
        val current = repositories[position]
        holder.title.text = current.name
        // Each bind replaces the listener, so a recycled row reports the repository it currently
        // shows.
        holder.itemView.setOnClickListener{
            this.clickListener(current)
        }
    }

    internal fun setRepositories(repositories: List<Repository>) {
        this.repositories = repositories
        // No diffing is done, so every visible row is rebound after any change.
        notifyDataSetChanged()
    }

    override fun getItemCount() = repositories.size
}
