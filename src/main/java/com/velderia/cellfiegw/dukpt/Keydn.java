/*
 * Requests random-key seal data and copies the reply into an output object the caller supplies.
 * sendMessage serializes InData's public fields to JSON with Gson and sends them through the
 * inherited postMessage. It then parses the JSON reply into a ResData and copies its code, message
 * and three byte payloads into OutData. The calling order and error handling are the same as in
 * Ipek. The difference is that missing payload fields leave the matching OutData arrays untouched.
 */
package com.velderia.cellfiegw.dukpt;

import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.network.HttpPostHandler;

/**
 * 난수생성키 봉인정보 요청
 */
public class Keydn extends HttpPostHandler {
    public final String DUKPT = "dukpt";
    public final String KEYDN = "keydn";

    public Keydn(boolean isOutputLog) {
        outLog = isOutputLog;
    }

    public void sendMessage(InData inData, OutData outData) {
        try {
            String request = gson.toJson(inData);
            // The name parts here are dukpt and keydn, passed with the JSON body.
            String response = postMessage(request, new String[] { DUKPT, KEYDN });

            ResData resData = gson.fromJson(response, ResData.class);
            outData.outResultCode = resData.getOutResultCode();
            outData.outDukptRespCode = resData.getOutDukptRespCode();
            outData.outDukptRespMsg = resData.getOutDukptRespMsg();
            // Each of the three strings is checked on its own. A field absent from the reply keeps
            // whatever OutData already held: null on a new OutData, or the 0x00 arrays after
            // clearBuffer. A present field is converted with the platform default charset.
            if (resData.getOutRandomData() != null)
                outData.outRandomData = resData.getOutRandomData().getBytes();
            if (resData.getOutHashData() != null)
                outData.outHashData = resData.getOutHashData().getBytes();
            if (resData.getOutSignValue() != null)
                outData.outSignValue = resData.getOutSignValue().getBytes();

        } catch (Exception e) {
            // 공통 라이브러리 내부 에러
            outData.outResultCode = HostMessage.C199;
        }
    }

    public static class InData {
        public String inStoreNum;
        public String inCatID;
        /**
         * Taken from PayData.Info when the InData is created, so Info must be set before the
         * object is built, or these fields start as null.
         */
        public String inTermName = PayData.Info.termName;
        public String inTermOS = PayData.Info.termOS;

        public void setInStoreNum(String inStoreNum) {
            this.inStoreNum = inStoreNum;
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
        public byte[] outRandomData;
        public byte[] outHashData;
        public byte[] outSignValue;

        public OutData() {
        }

        public OutData(HostMessage hostMessage) {
            outResultCode = hostMessage;
        }

        /**
         * Gives all three arrays a single 0x00 byte, so getters return that instead of null until
         * a reply replaces them.
         */
        public void clearBuffer() {
            outRandomData = new byte[] { (byte) 0x00 };
            outHashData = new byte[] { (byte) 0x00 };
            outSignValue = new byte[] { (byte) 0x00 };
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

        public byte[] getOutRandomData() {
            return outRandomData;
        }

        public byte[] getOutHashData() {
            return outHashData;
        }

        public byte[] getOutSignValue() {
            return outSignValue;
        }
    }

    /**
     * Holds the reply as Gson parses it, with the three payloads still as strings.
     */
    public class ResData {
        public HostMessage outResultCode;
        public int outDukptRespCode;
        public String outDukptRespMsg;
        public String outRandomData;
        public String outHashData;
        public String outSignValue;

        public HostMessage getOutResultCode() {
            return outResultCode;
        }

        public int getOutDukptRespCode() {
            return outDukptRespCode;
        }

        public String getOutDukptRespMsg() {
            return outDukptRespMsg;
        }

        public String getOutRandomData() {
            return outRandomData;
        }

        public String getOutHashData() {
            return outHashData;
        }

        public String getOutSignValue() {
            return outSignValue;
        }
    }
}
