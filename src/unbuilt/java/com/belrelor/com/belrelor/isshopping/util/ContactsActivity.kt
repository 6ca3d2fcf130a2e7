package com.belrelor.com.belrelor.isshopping.util

import activityutil.ActivityPermissions
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import cipher.MessageDecoder
import cipher.MessageKeySource
import cipher.PermissionKeySource
import cipher.TextDecoder
import com.belrelor.shopping.R
import contextutil.ContextPermissions
import screenbinding.ContactsBinding
import support.ArgumentChecks
import unnamed.r

class ContactsActivity : BaseActivity()
{
    lateinit var binding: ContactsBinding
    var contactPickerLauncher: androidx.activity.result.d? = null

    final override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its views, failing with the id of a missing one
        val view = layoutInflater.inflate(R.layout.activity_contacts, null, false)
        var missingId = R.id.btn_get_contact
        val button = ArgumentChecks.findChildView(R.id.btn_get_contact, view) as Button?
        if (button != null) {
            missingId = R.id.tv_example
            val exampleView = ArgumentChecks.findChildView(R.id.tv_example, view) as TextView?
            if (exampleView != null) {
                val layout = view as ConstraintLayout
                binding = ContactsBinding(7, layout, button, exampleView)
                setContentView(layout)

                val permission = TextDecoder.decode("", (PermissionKeySource.value() xor 0x35b).toShort())
                if (ContextPermissions.check(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityPermissions.request(this, arrayOf(permission), PERMISSION_REQUEST_CODE)
                }

                (binding.primaryView as Button).setOnClickListener {
                    val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    contactPickerLauncher?.a(intent)
                }
                contactPickerLauncher = registerResultHandler({ result: ActivityResult ->
                    if (result.resultCode == RESULT_OK) {
                        val contactUri = result.data?.data
                        val columns = arrayOf(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        )
                        val cursor = contactUri?.let { _uri ->
                            contentResolver.query(_uri, columns, null, null, null)
                        }
                        cursor?.let { _cursor ->
                            if (_cursor.moveToFirst()) {
                                val numberIndex = _cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                val nameIndex = _cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

                                val number = _cursor.getString(numberIndex)
                                val name = _cursor.getString(nameIndex)
                            }
                            _cursor.close()
                        }

                    }
                }, r.g()) as androidx.activity.result.d
                return
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(
            MessageDecoder.decode(
                "",
                (MessageKeySource.value() xor 0x2ec0).inv().toShort(),
                (MessageKeySource.value() xor 0xffff8cf8.toInt()).toShort()
            ) + resourceName
        )
    }

    companion object
    {
        const val PERMISSION_REQUEST_CODE = 0
    }
}
