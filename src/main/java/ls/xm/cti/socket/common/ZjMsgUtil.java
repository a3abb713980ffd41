/*
 * Builds and reads the wire frame: "11.00", the UTF-8 body length zero-padded to eight digits,
 * then the UTF-8 body.
 */
package ls.xm.cti.socket.common;

import java.io.UnsupportedEncodingException;

public class ZjMsgUtil {
    public static String getBody(byte[] b) {
        // A frame of 13 bytes or fewer yields null, so an empty body returns null rather than "".
        if (b != null && b.length > 13) {
            byte[] msg = new byte[b.length - 13];
            System.arraycopy(b, 13, msg, 0, msg.length);
            try {
                return new String(msg, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    public static byte[] createBody(String str) {
        if (str != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("11.00");
            // 长度总共为8位
            try {
                // Counts UTF-8 bytes, not chars: "你好" is 6 bytes, so the loop pads to "00000006"
                // and the frame is "11.0000000006你好".
                int len = str.getBytes("utf-8").length;
                int msgLen = String.valueOf(len).length();
                for (int i = msgLen; i < 8; i++) {
                    sb.append("0");
                }
                sb.append(len);
                sb.append(str);
                return sb.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    /**
     * Builds both heartbeat frames and discards them.
     */
    public static void main(String[] args) {
        byte[] b = ZjMsgUtil.createBody("{\"CmdID\":\"15000\"}");
        b = ZjMsgUtil.createBody("{\"CmdID\":\"05000\"}");
    }
}
