/*
 * Service base that refuses binding, because onBind always returns null.
 */
package app.notification2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SlideServiceBase extends Service {
    @Override
    public final IBinder onBind(Intent intent) {

        return null;
    }
}
