/*
 * Holds a response header and a body chunk, and tracks how many body bytes are still due. setBody
 * reads the total length from the header through getBodyLength, then derives remaining from the
 * chunk it is given.
 */
package u4;

import app.launcher.StringDecoder;
import app.launcher.util.Logger;

/**
 * 헤더와 본문 데이터 버퍼를 담는 클래스
 */
public final class WVResponseBuffer {

    public byte[] header = null;
    public byte[] body = null;
    public int contentLength = 0;
    public int remaining = 0;
    public int pendingOffset = 0;

    static {
        StringDecoder.decode("");
    }

    public final int getBodyLength() {
        if (header == null) {
            return 0;
        }

        try {
            // The header bytes become text in the platform charset, matches of the decoded pattern
            // are removed, and the rest must parse as an int. A null header or any exception gives
            // 0. Example: header text 109 gives parsedLength 109 and length 100.
            int parsedLength = Integer.parseInt(new String(header).replaceAll(StringDecoder.decode(" "), ""));
            // 고정 길이(9) 제외
            int length = parsedLength - 9;

            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + parsedLength + StringDecoder.decode("") + length);
            return length;
        } catch (Exception exception) {
            return 0;
        }
    }

    public final void setBody(byte[] body) {
        this.body = body;
        this.contentLength = getBodyLength();
        // body must be non-null. Example: contentLength 100 and a 40-byte chunk leave remaining
        // 60; a chunk longer than contentLength makes remaining negative.
        this.remaining = contentLength - body.length;

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") +  this.contentLength + StringDecoder.decode("") + body.length + StringDecoder.decode("") + remaining);
    }
}
