package com.talvora.mobile_ecm_android.Components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.R

open class FeatureFilter{
    /**
     * Keeps only features with id, title and url, carrying profileId and featureid over from the
     * oldFeatures entry with the same id. Never returns an empty list: if nothing is valid, the built-in
     * fallback set is returned.
     */
    fun filterFeatures(oldFeatures: ArrayList<Feature>, features: ArrayList<Feature>): ArrayList<Feature> {
        val featuresFiltered = arrayListOf<Feature>()
        for (item in features) {
            val oldItem = oldFeatures.firstOrNull { old -> old.id == item.id }
            if (oldItem != null) {
                item.profileId = oldItem.profileId
                item.featureid = oldItem.featureid
            }

            if (item.id.isNullOrEmpty() || item.title.isNullOrEmpty() || item.url.isNullOrEmpty()) {
                Log.d("Feature", "Can not add Feature because of invalid properties id: ${item.id} title: ${item.title} url: ${item.url}")
            } else {
                // Drawable resource names cannot contain '-', so "dv-task" becomes "dv_task" to
                // match the R.drawable field.
                item.iconname = item.iconname?.replace("dv-", "dv_")
                featuresFiltered.add(item)
            }
        }

        if (featuresFiltered.isEmpty()) {
            featuresFiltered.addAll(addFallbackFeatures())
        }

        return featuresFiltered
    }

    fun getIcon(context: Context, feature: Feature): Drawable
    {
        // Without an icon name, or with one that names no drawable, the uppercased first letter of
        // the title is drawn instead, so title must be non-empty here.
        if (feature.iconname.isNullOrEmpty() || getResId(feature.iconname!!, R.drawable::class.java) == -1) {
            val char = feature.title!!.first().uppercaseChar()
            return TextDrawable(char.toString(), ContextCompat.getColor(context, R.color.colorOnPrimary))
        }

        val icon = getResId(feature.iconname!!, R.drawable::class.java)

        val d = context.resources.getDrawable(icon, null)
        d.setBounds(0, 0, 4, 4)

        return d
    }

    private fun addFallbackFeatures(): ArrayList<Feature> {
        val fallbackFeatures = ArrayList<Feature>()
        fallbackFeatures.add(Feature("dms-dms-new", "Ablage", "/dms/new", "dv_zoomin", "#3498db"))
        fallbackFeatures.add(Feature("task-task-tasks", "Aufgaben", "/task/tasks", "dv_task", "#e74c3c"))
        fallbackFeatures.add(Feature("dms-dms-s", "Suche", "/dms/s/", "dv_search", "#2ecc71"))
        fallbackFeatures.add(Feature("dms-dms-f", "Favoriten", "/dms/fav/", "dv_removefav", "#f1c40f"))
        return fallbackFeatures
    }

    /**
     * Looks the resource id up by field name via reflection; returns -1 when no field has that
     * name.
     */
    private fun getResId(resName: String, c: Class<*>): Int {
        return try {
            val idField = c.getDeclaredField(resName)
            idField.getInt(idField)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }
}
