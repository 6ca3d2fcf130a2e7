package app.zalreren;

import android.content.Context;

import com.google.android.gms.internal.measurement.j5_2;

public final class ApiLogger extends j5_2 {
    public ApiLogger(Context context) {
        super(context);
    }
}
