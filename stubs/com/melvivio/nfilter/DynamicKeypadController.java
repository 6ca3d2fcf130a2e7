package com.melvivio.nfilter;

import android.content.Context;

/**
 * Stand-in for the nFilter secure-keypad SDK's controller of an inflated keypad view (vendor code, missing from the
 * first commit; NFilter's deprecated dynamic view mode creates it): the same keypad as KeypadController.
 */
public class DynamicKeypadController extends KeypadController {
    public DynamicKeypadController(Context context, KeypadConfig config) {
        super(context, config);
    }
}
