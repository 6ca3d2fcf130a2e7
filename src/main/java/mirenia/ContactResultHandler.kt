package mirenia

import android.app.Activity
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import org.json.JSONObject

/**
 * The contact picker's result for ContactServiceComponent (imported as resultcallbacks.ContactResultHandler(5, this);
 * missing from the first commit): answers the page that asked with the picked name and phone number.
 */
class ContactResultHandler(kind: Int, private val component: ContactServiceComponent) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val callback = component.selectedContact ?: return
        component.selectedContact = null
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) {
            callback.call(null)
            return
        }
        val columns = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        component.mActivity.contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                callback.call(JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)).toString())
                return
            }
        }
        callback.call(null)
    }
}

/**
 * READ_CONTACTS permission result for ContactServiceComponent (imported as permissioncallbacks.PermissionResultHandler(5,
 * this); missing from the first commit): opens the picker once granted.
 */
class PermissionResultHandler(kind: Int, private val component: ContactServiceComponent) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) component.pickContact() else component.selectedContact?.call(null)
    }
}
