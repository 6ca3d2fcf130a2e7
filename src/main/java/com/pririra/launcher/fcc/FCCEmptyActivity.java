/*
 * Holds a pending request in an otherwise empty activity while phone-state broadcasts are watched.
 * onCreate reads the launch intent, request and start time from its own intent, works out whether
 * the request is mandatory, records CALL and LOCK requests in CurrentRequest, and registers an
 * EmptyActivityReceiver for phone-state changes. When no receiver was registered it finishes at
 * once. The static accessors let the receiver, which is given this activity at construction, read
 * the stored state and unregister itself. onDestroy unregisters as well.
 */
package com.pririra.launcher.fcc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import ocs.FccRequest;
import ocs.RequestFlags;
import ocs.EmptyActivityReceiver;
import ocs.TextDecoder;
import ocs.KeypadConfig;
import ocs.CurrentRequest;

public class FCCEmptyActivity extends Activity
{
    private FccRequest request		= null;
    private Intent launchIntent	= null;
    private long   startTime;
    private EmptyActivityReceiver receiver	      = null;
    private boolean mandatory;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.releaseReceiver();

        Intent intent = this.getIntent();
        if (intent != null) {

            this.launchIntent = (Intent)intent.getParcelableExtra(KeypadConfig.decode("launchIntent"));

            this.request = (FccRequest)intent.getSerializableExtra(TextDecoder.decode("request"));
            // A missing start time reads as 0.
            this.startTime = intent.getLongExtra(KeypadConfig.decode("startTime"), 0);
            if(request != null) {

                // Only the low eight bits of the flags survive the byte cast. The request is
                // mandatory when any of the LOCK, FORCE or URGENT bits is set among them; for
                // example, flags carrying only the FORCE bit give true.
                byte type = (byte) request.getFlags();
                if (       (byte)( type & RequestFlags.LOCK.byteValue()) == 0
                        && (byte)( type & RequestFlags.FORCE.byteValue()) == 0
                        && (byte)( type & RequestFlags.URGENT.byteValue()) == 0 ) {
                    this.mandatory = false;
                }
                else {
                    this.mandatory = true;
                }


                String requestKey = request.getRequestKey();

                // Keys are compared without regard to case. Requests with other keys are still
                // watched, but they are not recorded as current.
                if (requestKey.equalsIgnoreCase(TextDecoder.decode("CALL")) ||
                        requestKey.equalsIgnoreCase(KeypadConfig.decode("LOCK")) ) {

                    CurrentRequest.set(request);
                }

                this.receiver = new EmptyActivityReceiver(this, null);
                this.registerReceiver(this.receiver, new IntentFilter(TextDecoder.decode("android.intent.action.PHONE_STATE")));
            }
        }

        // The receiver is still null when the intent or the request was missing, so the activity
        // closes without doing anything.
        if (this.receiver == null) {
            this.finish();
        }
    }

    @Override
    public void onDestroy()
    {
        this.releaseReceiver();
        super.onDestroy();
    }

    public static long getStartTime(FCCEmptyActivity object)
    {
        return object.startTime;
    }

    public static Intent getLaunchIntent(FCCEmptyActivity object)
    {
        return object.launchIntent;
    }

    public static FccRequest getRequest(FCCEmptyActivity object)
    {
        return object.request;
    }

    public static void releaseReceiverOf(FCCEmptyActivity object)
    {
        object.releaseReceiver();
    }

    public static boolean isMandatory(FCCEmptyActivity object)
    {
        return object.mandatory;
    }

    /**
     * Unregister errors are swallowed. The field is cleared only after a successful unregister, so
     * a second call does nothing.
     */
    private void releaseReceiver()
    {
        try
        {
            if (this.receiver != null)
            {
                this.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        }
        catch (Exception e)
        {
        }
    }
}
