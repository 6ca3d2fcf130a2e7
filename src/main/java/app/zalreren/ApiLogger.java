/*
 * A BaseRequest subtype that adds nothing beyond passing its Context up.
 */
package app.zalreren;

import android.content.Context;

import app.zalreren.BaseRequest;

public final class ApiLogger extends BaseRequest {
    public ApiLogger(Context context) {
        super(context);
    }
}
