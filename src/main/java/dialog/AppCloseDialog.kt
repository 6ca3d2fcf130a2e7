/*
 * Builds a close-confirmation bottom sheet with a text action, a positive button and up to five
 * tappable images taken from ShpApplication.extraImageItems. onCreateDialog prepares a
 * transparent, title-less dialog that back presses and outside taps cannot cancel. It also hands
 * this fragment to SheetShowListener, which reads heightPercent once the sheet is shown.
 * onCreateView binds the layout, wires the click listeners and places each item's image into the
 * slot chosen by its type code. isShowing is set when the dialog is created and cleared in
 * onDismiss.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import app.base.LoginButtonClickListener as CloseClickListener
import app.base.WindowInsetsHelper as EventProcessor
import app.binding.DialogAppCloseBinding
import app.startup.AppContextProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belrelor.shopping.R
import com.belrelor.shopping.application.ShpApplication
import app.util.ImageUrlUtil

class AppCloseDialog : BottomSheetDialogFragment() {
    lateinit var binding: DialogAppCloseBinding
    /**
     * Read by SheetShowListener as the sheet height in percent of the display height, for example
     * 60 of a 2400 px screen gives 1440 px.
     */
    val heightPercent = 60

    /**
     * Slot order matters: index 0 to 4 are appCloseImage1 to appCloseImage5, matching codes "11"
     * to "15"; assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var arrImgView: ArrayList<AppCompatImageView>

    var onDismissCallback: CancelListener? = null
    @JvmField var bottomSheetCallback: ConfirmListener? = null

    var isShowing: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isShowing = true
        super.onCreateDialog(savedInstanceState).apply {
            // The sheet container only exists once the dialog is shown, so sizing is deferred to
            // the show listener.
            setOnShowListener(SheetShowListener(this@AppCloseDialog))

            this.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            this.window?.requestFeature(Window.FEATURE_NO_TITLE)
            // Runs only on API 35 and above, and only when the decor view exposes an insets
            // controller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                window?.decorView?.windowInsetsController?.let{
                    EventProcessor.setLightSystemBars(it)
                }
            }

            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Returns from onCreateDialog itself, not just from the apply block.
            return this
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        isShowing = false
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_app_close,  null, false)
        binding = DialogAppCloseBinding.bind(view)

        binding.tvAppClose.setOnClickListener(CloseSheetClickListener(3, this))

        binding.btnAppClosePositive.setOnClickListener(CloseClickListener(1, this))

        //처음엔 list 모두 후보군으로 하고 목록에 있는 코드의 이미지만 VISIBLE로 변경
        arrImgView = arrayListOf(binding.appCloseImage1, binding.appCloseImage2, binding.appCloseImage3, binding.appCloseImage4, binding.appCloseImage5)
        // Each item maps to one slot: "13" gives index 2 (appCloseImage3), while an unknown code
        // such as "99" falls to slot 0. When two items share a slot, the later one replaces the
        // earlier image load and click listener.
        for (item in ShpApplication.extraImageItems) {
            val index = when (item.getMblSappImgTpC()) {
                "11" -> 0
                "12" -> 1
                "13" -> 2
                "14" -> 3
                "15" -> 4
                else -> 0
            }
            val imageView = arrImgView[index]
            imageView.visibility = View.VISIBLE
            // The application context ties the Glide request to the app's lifecycle rather than
            // this fragment's.
            val context = AppContextProvider.getAppContext()
            val imageUrl = item.getApnImgResizeUrl().toString()
            // With an empty URL the slot is still made visible and clickable, but no image is
            // loaded.
            if (imageUrl.isNotEmpty()) {
                val requestManager = Glide.with(context)
                val options = RequestOptions()
                synchronized(requestManager) {
                    requestManager.applyDefaultRequestOptions(options)
                }
                val loadUrl = ImageUrlUtil.toLoadUrl(imageUrl)
                // fitCenter scales the image to fit inside the slot, and DiskCacheStrategy.ALL
                // caches both the source and the transformed result.
                requestManager.asDrawable().load(loadUrl)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)
            }
            imageView.setOnClickListener(AppCloseImageClickListener(this, item))
        }

        return view
    }
}
