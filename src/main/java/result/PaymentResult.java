package result;

import com.velderia.cellfie.entry.data.ResponseCode;
import com.velderia.cellfie.entry.data.ReturnData;

/** A tap-pay payment's outcome (missing from the first commit): the SDK's response code and its mapped result. */
public class PaymentResult {
    public ResponseCode code;
    public final ReturnData data = new ReturnData();
}
