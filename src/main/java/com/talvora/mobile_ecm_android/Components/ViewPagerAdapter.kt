/*
 * Fragment pager adapter whose pages are features mapped to fragments in insertion order; a
 * position indexes both the fragments and the titles. It also tracks, weakly, the fragments the
 * pager creates, so callers can reach the live fragment at a position.
 */
package com.talvora.mobile_ecm_android.Components

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import java.lang.ref.WeakReference

class ViewPagerAdapter : FragmentPagerAdapter {
    constructor(manager: FragmentManager) : super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        instantiatedFragments = SparseArray()
        features = LinkedHashMap()
    }

    /**
     * Entries are removed in destroyItem; weak references let a fragment be collected without this
     * map holding it.
     */
    private val instantiatedFragments: SparseArray<WeakReference<Fragment>>
    /**
     * Adding an equal feature again replaces its fragment but keeps its original position.
     */
    private val features: LinkedHashMap<Feature, Fragment>

    override fun getItem(position: Int): Fragment {
        return features.values.elementAt(position)
    }

    override fun getCount(): Int {
        return features.size
    }

    fun addFeature(fragment: Fragment, feature: Feature) {
        features[feature] = fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        instantiatedFragments.put(position, WeakReference(fragment))
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        instantiatedFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getFragment(position: Int) : Fragment?
    {
        return instantiatedFragments.get(position)?.get()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return features.keys.elementAt(position).title
    }

    /**
     * Throws NoSuchElementException when no feature has this id.
     */
    fun getFeature(id: String): Feature {
        return features.keys.first { item -> item.id == id }
    }

    /**
     * Returns -1 when no feature matches; a null id matches only features with a null id.
     */
    fun getIndex(id: String?): Int {
        var index = 0

        for (item in features.keys) {
            if (item.id == id)
                return index

            index++
        }

        return -1
    }
}
