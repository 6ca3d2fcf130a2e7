package fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher

/**
 * WebChromeClient subclass handles video views and file uploading.
 */
class FullscreenChromeClient(
    private val activity: Activity,
) : WebChromeClient() {
    // This is a video view shown in full screen.
    private var customView: View? = null

    // View representing the video when playing in full screen.
    private var fullscreenContainer: TouchBlockingFrameLayout? = null

    // Callback passed in this callback you can get back to the page.
    private var customViewCallback: CustomViewCallback? = null

    // This is the original orientation of the activity before going into full screen.
    private var originalOrientation = 0

    private val containerParams =
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )

    var filePathCallback: ValueCallback<Array<Uri>>? = null
    lateinit var mResultLauncher: ActivityResultLauncher<Intent>

    internal class TouchBlockingFrameLayout(context: Context) :
        FrameLayout(context) {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    private fun setFullscreen(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (enabled) {
                activity.window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                activity.window.insetsController?.show(WindowInsets.Type.statusBars())
            }
        } else {
            @Suppress("DEPRECATION")
            activity.run {
                val attrs = window.attributes

                if (enabled) {
                    attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                } else {
                    attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    customView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }

                window.attributes = attrs
            }
        }
    }

    /**
     * Notify the host application that the current page has entered full screen mode.
     * The host application must show the custom View which contains the web content—such as a video—in full screen.
     * While the custom View is shown, the content view must be hidden.
     * The provided CustomViewCallback can be used to inform the WebChromeClient that the custom View has been dismissed.
     * The client should implement this method and add the custom View to the containing ViewGroup.
     * @param view: View is the View object to be shown
     * @param callback: CustomViewCallback is the WebChromeClient.CustomViewCallback object which the application calls when the custom View is dismissed.
     */
    override fun onShowCustomView(
        view: View?,
        callback: CustomViewCallback,
    ) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        activity.apply {
            originalOrientation = requestedOrientation

            val decorView =
                (window.decorView as FrameLayout).also {
                    fullscreenContainer =
                        TouchBlockingFrameLayout(this)
                            .apply { setBackgroundColor(getColor(android.R.color.black)) }
                            .also { container ->
                                container.addView(view, containerParams)
                                it.addView(container, containerParams)
                            }
                }
        }

        customView = view.also { setFullscreen(true) }
        customViewCallback = callback
        super.onShowCustomView(view, callback)
    }

    /**
     * Notify the host application that the current page has exited full screen mode.
     * The host application must hide the custom View, ie. the View passed to WebChromeClient.onShowCustomView(View, CustomViewCallback).
     * The View to be hidden is no longer referenced on return; the host application should keep references to it if needed
     * for use with CustomViewCallback.onCustomViewHidden().
     * While the custom View is hidden, the previously hidden content view—that is, the view passed to setContentView(View) or setContentView(int), must be shown again.
     */
    override fun onHideCustomView() {
        if (customView == null) return

        setFullscreen(false)

        activity.apply {
            (window.decorView as FrameLayout).removeView(fullscreenContainer)
            fullscreenContainer = null

            customView = null
            customViewCallback!!.onCustomViewHidden()
            requestedOrientation = originalOrientation
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: CustomViewCallback,
    ) {
        onShowCustomView(view, callback)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        this.filePathCallback = filePathCallback
        val fileChooserIntent =
            Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
        mResultLauncher.launch(fileChooserIntent)
        return true
    }
}
