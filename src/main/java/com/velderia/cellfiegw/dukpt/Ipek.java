/*
 * Sends an IPEK key request and copies the reply into an output object the caller supplies. The
 * caller fills an InData and passes it to sendMessage with an OutData. Gson turns InData's public
 * fields into a JSON request, and the inherited postMessage returns the JSON reply. That reply is
 * parsed into a ResData, whose values are then copied into OutData. No failure is thrown to the
 * caller; it shows up only as the C199 result code.
 */
package com.velderia.cellfiegw.dukpt;

import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.network.HttpPostHandler;

/**
 * IPEK 서버키 전송
 */
public class Ipek extends HttpPostHandler {
    public final String DUKPT = "dukpt";
    public final String IPEK = "ipek";

    public Ipek(boolean isOutputLog) {
        outLog = isOutputLog;
    }

    public void sendMessage(InData inData, OutData outData) {
        try {
            String request = gson.toJson(inData);
            // The two name parts dukpt and ipek go to postMessage together with the JSON body.
            String response = postMessage(request, new String[] { DUKPT, IPEK });

            ResData resData = gson.fromJson(response, ResData.class);
            outData.outResultCode = resData.getOutResultCode();
            outData.outDukptRespCode = resData.getOutDukptRespCode();
            outData.outDukptRespMsg = resData.getOutDukptRespMsg();
            // A reply without outEnc resets the array to null. A present value is turned into
            // bytes with the platform default charset.
            outData.outEnc = resData.getOutEnc() != null ? resData.getOutEnc().getBytes() : null;

        } catch (Exception e) {
            // 공통 라이브러리 내부 에러
            outData.outResultCode = HostMessage.C199;
        }
    }

    public static class InData {
        public String inEnc;
        public String inKsn;
        public String inCatID;
        /**
         * Read from the static PayData.Info fields when each InData is built. Later changes to
         * Info do not reach an existing instance, and the value is null if Info was never set.
         */
        public String inTermName = PayData.Info.termName;
        public String inTermOS = PayData.Info.termOS;

        public void setInEnc(String inEnc) {
            this.inEnc = inEnc;
        }

        public void setInKsn(String inKsn) {
            this.inKsn = inKsn;
        }

        public void setInCatID(String inCatID) {
            this.inCatID = inCatID;
        }

        public void setInTermName(String inTermName) {
            this.inTermName = inTermName;
        }

        public void setInTermOS(String inTermOS) {
            this.inTermOS = inTermOS;
        }
    }

    public static class OutData {
        public HostMessage outResultCode;
        public int outDukptRespCode;
        public String outDukptRespMsg;
        public byte[] outEnc;

        public OutData() {
        }

        public OutData(HostMessage hostMessage) {
            outResultCode = hostMessage;
        }

        /**
         * Afterwards getOutEnc returns a one-byte array holding 0x00, not null.
         */
        public void clearBuffer() {
            outEnc = new byte[] { (byte) 0x00 };
        }

        public HostMessage getOutResultCode() {
            return outResultCode;
        }

        public int getOutDukptRespCode() {
            return outDukptRespCode;
        }

        public String getOutDukptRespMsg() {
            return outDukptRespMsg;
        }

        public byte[] getOutEnc() {
            return outEnc;
        }
    }

    public class ResData {
        public HostMessage outResultCode;
        public int outDukptRespCode;
        public String outDukptRespMsg;
        public String outEnc;

        private ResData() {
        }

        public HostMessage getOutResultCode() {
            return outResultCode;
        }

        public void setOutResultCode(HostMessage outResultCode) {
            this.outResultCode = outResultCode;
        }

        public int getOutDukptRespCode() {
            return outDukptRespCode;
        }

        public String getOutDukptRespMsg() {
            return outDukptRespMsg;
        }

        public String getOutEnc() {
            return outEnc;
        }
    }
}
