package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of OnBoardingVideoActivity's ViewPager2 (missing from the first commit; written from its use there). */
class OnBoardingPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    var items: ArrayList<Fragment> = ArrayList()

    fun addFragment(fragment: Fragment) {
        items.add(fragment)
    }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position]
}
