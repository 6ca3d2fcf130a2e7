/*
 * Builds the contacts screen by binding its layout by hand, asks for a permission whose name is
 * decoded at runtime, and registers a handler that reads a number and a display name from the
 * returned contact. onCreate runs these steps in order: bind the views, check the permission, set
 * the click listener, then register the launcher. If either child view is absent, the method
 * throws with the resource name of the missing one and does none of the later steps.
 * requestLauncher stays null until onCreate registers it.
 */
package com.belrelor.shopping.util

import androidx.core.app.ActivityCompat as ActivityPermissions
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import app.base.ClickDispatcher
import app.startup.MessageDecoder
import app.startup.MaskSource as MessageKeySource
import app.startup.KeyBase as PermissionKeySource
import app.startup.TextDecoder
import com.belrelor.shopping.R
import androidx.core.content.ContextCompat as ContextPermissions
import app.binding.ContactsBinding
import androidx.viewbinding.ViewBindings as ArgumentChecks

class ContactsActivity : BaseActivity()
{
    lateinit var binding: ContactsBinding
    @JvmField var requestLauncher: ActivityResultLauncher<Intent>? = null

    final override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its views, failing with the id of a missing one
        val view = layoutInflater.inflate(R.layout.activity_contacts, null, false)
        // missingId holds the id being looked up, so a null lookup makes the exception below name
        // that view. It moves on to tv_example only after the button is found.
        var missingId = R.id.btn_get_contact
        val button = ArgumentChecks.findChildViewById<Button>(view, R.id.btn_get_contact)
        if (button != null) {
            missingId = R.id.tv_example
            val exampleView = ArgumentChecks.findChildViewById<TextView>(view, R.id.tv_example)
            if (exampleView != null) {
                // The inflated root is cast to ConstraintLayout, so a layout whose root is another
                // type fails here with a ClassCastException.
                val layout = view as ConstraintLayout
                binding = ContactsBinding(7, layout, button, exampleView)
                setContentView(layout)

                val permission = TextDecoder.decode("9:a\u000e\u0016c9V9\u0015'\u007f0;H\u001bTd[\u000eBoGa&\u001d}L\u000a}iE", (PermissionKeySource.value() xor 0x35b).toShort())
                // The request is made only when the permission is not already granted, and it is
                // tagged with PERMISSION_REQUEST_CODE (0).
                if (ContextPermissions.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityPermissions.requestPermissions(this, arrayOf(permission), PERMISSION_REQUEST_CODE)
                }

                // picks a phone entry (ContactsContract.CommonDataKinds.Phone), whose NUMBER/DISPLAY_NAME are read below
                (binding.primaryView as Button).setOnClickListener(ClickDispatcher(3, this))
                // registerForActivityResult runs inside onCreate because the AndroidX result API
                // requires registration before the activity reaches STARTED. A later call throws
                // IllegalStateException.
                requestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                    if (result.resultCode == RESULT_OK) {
                        // A cancelled pick, or a result with no data URI, leaves contactUri null,
                        // so the query and the cursor steps are skipped.
                        val contactUri = result.data?.data
                        val columns = arrayOf(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        )
                        val cursor = contactUri?.let { _uri ->
                            contentResolver.query(_uri, columns, null, null, null)
                        }
                        // A null cursor from query skips the reading step. A non-null cursor is
                        // closed whether or not it had a first row.
                        cursor?.let { _cursor ->
                            if (_cursor.moveToFirst()) {
                                // Both indexes are looked up by column name, so the reads do not
                                // depend on the order of the columns array.
                                val numberIndex = _cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                val nameIndex = _cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

                                val number = _cursor.getString(numberIndex)
                                val name = _cursor.getString(nameIndex)
                            }
                            _cursor.close()
                        }

                    }
                }
                // Returning here after a successful setup keeps control away from the throw below.
                return
            }
        }
        // getResourceName turns the missing id into its full "package:type/entry" name, which is
        // appended to the decoded message.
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
        // STATE shares this value, so both constants equal 0.
        const val PERMISSION_REQUEST_CODE = 0
        const val STATE = PERMISSION_REQUEST_CODE
    }
}
