/*
 * Shows a three-page onboarding pager. onCreate inflates the binding, sets it as content and calls
 * setup. setup installs an insets listener, fills a pager adapter with three fragments built from
 * raw resources and captions, and wires up the page-change callback and the start button. Other
 * code can reach the binding through viewBinding, which goes through handle and gets it only when
 * the call key lands on branch 1.
 */
package com.belrelor.shopping.view

import adapter.OnBoardingPagerAdapter
import android.os.Bundle
import android.view.View
import bindings.OnBoardingVideoBinding
import com.belrelor.shopping.R
import listeners.ActionClickListener
import app.prefs.AppPrefs
import app.startup.OnBoardingBackgroundAction
import app.startup.SettingsFragmentFactory as OnBoardingFragmentFactory
import app.startup.MersenneRandom
import ui.BaseOnBoardingActivity
import app.ui.callbacks.OnBoardingPageChangeListener
import app.util.ViewInsetsUtil
import java.util.ArrayList

class OnBoardingVideoActivity : BaseOnBoardingActivity() {

    lateinit var binding: OnBoardingVideoBinding

    lateinit var appPrefs: AppPrefs

    // Picks the member body from the call key and a runtime seed.
    private fun handle(id: Int, vararg args: Any?): Any? {
        // The divisor mixes a fixed constant with MersenneRandom.nextInt(). Remainder 1 returns
        // the binding, and every other remainder gives null.
        when (id % (0x6d7d84b9 xor MersenneRandom.nextInt())) {
            1 -> return binding
        }
        return null
    }

    fun dispatch(id: Int, vararg args: Any?): Any? = handle(id, *args)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before setup, which reads binding throughout.
        binding = OnBoardingVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setup()
    }

    private fun setup() {
        ViewInsetsUtil.setInsetsListener(binding.root, OnBoardingBackgroundAction(this@OnBoardingVideoActivity))
        // Keeps up to three pages on each side of the current one, so all three pages stay created
        // while swiping.
        binding.vpOnBoarding.offscreenPageLimit = 3
        OnBoardingPagerAdapter(this@OnBoardingVideoActivity).apply {
            items = ArrayList()
            // The boolean argument is true only for this first page.
            val firstPage = OnBoardingFragmentFactory.newInstance(
                R.raw.shopping_1,
                "\ub354\uc6b1 \ub2e4\uc591\ud558\uace0\n\ud48d\uc131\ud574\uc9c4 \uc0c1\ud488",
                true
            )
            val secondPage = OnBoardingFragmentFactory.newInstance(
                R.raw.shopping_2,
                "\ub9e4\uc77c \ub2ec\ub77c\uc9c0\ub294\n\ud2b9\uac00\uc0c1\ud488",
                false
            )
            val thirdPage = OnBoardingFragmentFactory.newInstance(
                R.raw.shopping_3,
                "\ud2b9\ubcc4\ud55c \ub0a0\uc5d0\ub294\n\ud2b9\ubcc4\ud55c \uc120\ubb3c",
                false
            )
            // Pages appear in the pager in the order they are added.
            addFragment(firstPage)
            addFragment(secondPage)
            addFragment(thirdPage)
        }
            .also {
                binding.vpOnBoarding.adapter = it
                binding.vpOnBoarding.registerOnPageChangeCallback(
                    OnBoardingPageChangeListener(this@OnBoardingVideoActivity)
                )
                // The pager's first child is its inner scrolling view. Turning off overscroll
                // there removes the edge effect at the first and last page.
                binding.vpOnBoarding.getChildAt(0).overScrollMode =
                    View.OVER_SCROLL_NEVER
            }

        binding.btnOnBoardingStart.setOnClickListener(ActionClickListener(11, this))
    }

    /**
     * Returns null whenever the key misses branch 1, so callers must handle null even after
     * onCreate.
     */
    fun viewBinding(): OnBoardingVideoBinding? = handle(57667) as OnBoardingVideoBinding?

    companion object {
        const val DEFAULT = 0
    }
}
