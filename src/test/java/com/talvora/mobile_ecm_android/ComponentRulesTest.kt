/*
 * Drives three view components directly, without navigating between screens: ViewPagerAdapter's
 * lookup by feature id, CustomViewPager's paging switch, and LoadingComponent's visibility states.
 * Only the adapter test needs an activity, for its FragmentManager.
 */
package com.talvora.mobile_ecm_android

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.talvora.mobile_ecm_android.Components.CustomViewPager
import com.talvora.mobile_ecm_android.Components.LoadingComponent
import com.talvora.mobile_ecm_android.Components.ViewPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the view components the screens are built from. */
class ComponentRulesTest : AppTest() {
    @Test
    fun pagerAdapterFindsPagesByFeatureId() {
        // A real NavigationActivity with a stored profile supplies the FragmentManager that the
        // adapter needs.
        val activity = navigationActivity(storeProfile("idp-anna", "Anna Berger", "Contracts", emptyList()))
        val adapter = ViewPagerAdapter(activity.supportFragmentManager)
        val tasks = feature("task-task-tasks", "Tasks", "/task/tasks", "dv_task")
        val search = feature("dms-dms-s", "Search", "/dms/s/", "dv_search")
        val replacement = Fragment()
        adapter.addFeature(Fragment(), tasks)
        adapter.addFeature(Fragment(), search)
        // This copy is equal to tasks and has the same id, so the adapter replaces the first
        // page's fragment instead of appending, and the count stays 2.
        adapter.addFeature(replacement, tasks.copy())

        assertEquals(2, adapter.count)
        // An unknown id yields -1 from getIndex, while getFeature for the same id throws
        // NoSuchElementException.
        assertEquals(listOf(0, 1, -1), listOf("task-task-tasks", "dms-dms-s", "other").map { adapter.getIndex(it) })
        assertSame(replacement, adapter.getItem(0))
        assertEquals("Search", adapter.getPageTitle(1))
        assertSame(search, adapter.getFeature("dms-dms-s"))
        assertThrows(NoSuchElementException::class.java) { adapter.getFeature("other") }
        // getItem returns the replacement, yet getFragment for position 0 is expected to be null
        // here.
        assertNull(adapter.getFragment(0))
    }

    @Test
    fun pagingSwitchStopsTouchAndKeyPaging() {
        val pager = CustomViewPager(app)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int) = View(app).also { container.addView(it) }
        }
        // A down event at (5, 5) with no modifier keys, reused for both the touch check and the
        // intercept check.
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, 5f, 0)
        val right = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        // Baseline: with paging on, the pager consumes the touch.
        assertTrue(pager.onTouchEvent(down))

        pager.setPagingEnabled(false)
        assertFalse(pager.onTouchEvent(down))
        assertFalse(pager.onInterceptTouchEvent(down))
        assertFalse(pager.executeKeyEvent(right))
        // The right-arrow key was refused, so the pager stays on page 0 of 2.
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun loadingComponentShowsProgressErrorAndHides() {
        val loading = LoadingComponent(app)
        val progress = loading.findViewById<ProgressBar>(R.id.progressLoading)
        val retry = loading.findViewById<Button>(R.id.loadingRetryButton)
        val info = loading.findViewById<TextView>(R.id.txtLoadingProgressInfo)
        var retried = 0
        loading.setRetryClickListener { retried++ }

        // setError shows the component, hides the spinner, and shows the retry button along with
        // the message.
        loading.setError("Failed")
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(loading.visibility, progress.visibility, retry.visibility))
        assertEquals("Failed", info.text.toString())
        retry.performClick()
        assertEquals(1, retried)

        loading.start("Loading")
        // start reverses the two: the spinner is visible and retry is hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(loading.visibility, progress.visibility, retry.visibility))
        assertEquals("Loading", info.text.toString())
        loading.finish()
        assertEquals(View.GONE, loading.visibility)
        // Calling setError after finish makes the whole component visible again, so an error that
        // comes after finish is still shown.
        loading.setError("Again")
        assertEquals(View.VISIBLE, loading.visibility)
    }
}
