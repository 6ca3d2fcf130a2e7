/*
 * Base activity for screens that use a ViewDataBinding. It refreshes pending bindings on every
 * resume, slides the screen out to the right on back, and records raw vertical touch positions
 * while passing every touch event on unchanged. Subclasses must assign binding before the first
 * onResume.
 */
package com.belrelor.com.belrelor.isshopping

import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.databinding.ViewDataBinding
import com.belrelor.shopping.R
import common.ActivityHelper
import e.d
import kotlin.math.abs

abstract class LauncherBaseActivity<B : ViewDataBinding> : d() {

    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    /**
     * The 150dp is scaled by the system display density, so at density 2.0 it becomes 300 px.
     */
    private val swipeThresholdPx =
        (150 * Resources.getSystem().displayMetrics.density).toInt() // 터치 이벤트 구분용. 150dp

    private var downY = 0f

    private var swipeDistance = 0

    private var touchSlop = 0

    private val activityHelper = ActivityHelper(this)

    protected lateinit var binding: B


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // touchSlop is read here, so it stays 0 until onCreate runs.
        touchSlop = ViewConfiguration.get(this).scaledTouchSlop

    }

    override fun onResume() {
        super.onResume()
        binding.executePendingBindings()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This is called after super.onBackPressed, so the slide animation applies to the
        // transition that call starts.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY // 터치의 Y축 값 기록
            }


            MotionEvent.ACTION_UP -> {
                // deltaY is positive when the finger moved up, because rawY grows downward. Only
                // its absolute size is compared with touchSlop.
                val deltaY = downY - ev.rawY

                if(abs(deltaY) <= touchSlop) {

                    if (swipeDistance > swipeThresholdPx) {
                    }

                }
            }
        }

        // The event is always forwarded, so watching touches never consumes them.
        return super.dispatchTouchEvent(ev)
    }

}
