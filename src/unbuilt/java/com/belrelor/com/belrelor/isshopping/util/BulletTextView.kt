/*
 * Builds a ConstraintLayout that inflates its bullet layout into itself and shows one string. The
 * string comes from the first styled attribute at construction, or from setText later. binding is
 * assigned in init, so it is ready before any setText call.
 */
package com.belrelor.com.belrelor.isshopping.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import itembinding.ViewBulletTextviewBinding
import support.ArgumentChecks

@SuppressLint("Recycle")
class BulletTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0)
{
    var binding: ViewBulletTextviewBinding

    fun setText(content: String)
    {
        binding.textView.text = content
    }

    init
    {
        binding = ViewBulletTextviewBinding.inflate(LayoutInflater.from(getContext()), this, true)
        // The first styled attribute holds the initial text
        val typedArray = context.obtainStyledAttributes(attrs, ArgumentChecks.bulletTextViewAttrs)
        // A missing or unset attribute returns null, and then the inflated layout keeps its own
        // text.
        typedArray.getString(0)?.let { binding.textView.text = it }
    }
}
