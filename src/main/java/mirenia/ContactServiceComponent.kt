/*
 * Lets web page code ask the user to pick a phone contact. startContacts stores the page's
 * JsCallback on the main thread and calls pickContact, which either requests READ_CONTACTS or
 * opens the phone-contact picker. The results of both launchers go to handler objects that are
 * given this component, and selectedContact is public for them to reach.
 */
package mirenia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import app.dvkyun.flexhybridand.JsArguments
import app.dvkyun.flexhybridand.JsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactServiceComponent(val mActivity: AppCompatActivity) {
    var selectedContact: JsCallback? = null
    /**
     * Both launchers are registered during construction, so the component must be created before
     * the activity reaches STARTED, or registration throws.
     */
    private val pickContactLauncher = mActivity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ContactResultHandler(5, this))
    private val permissionLauncher = mActivity.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultHandler(5, this))
    
    fun pickContact() {
        // Any exception is swallowed, so on failure the stored callback gets nothing from this
        // method.
        try {
            val permissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS)
            // When the permission is missing, only the permission request is made and the picker
            // is not opened in this call.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            } else {
                mActivity.packageManager
                val pickIntent = Intent(Intent.ACTION_PICK).apply {
                    setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                }
                pickContactLauncher.launch(pickIntent)
            }
        } catch (e: Exception) {
        }
    }
    
    /**
     * A second call before a result arrives replaces the earlier callback, so only the latest page
     * request can be answered.
     */
    val startContacts: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { jsCallback, _ ->
        withContext(Dispatchers.Main) {
            selectedContact = jsCallback
            pickContact()
        }
    }
}
