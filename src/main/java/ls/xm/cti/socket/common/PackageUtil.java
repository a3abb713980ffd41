/*
 * Framing rules for the header written by ZjMsgUtil.createBody: five prefix bytes, then an
 * eight-digit decimal body length.
 */
package ls.xm.cti.socket.common;

import ls.xm.cti.socket.util.IPackage;

public class PackageUtil implements IPackage {
    // 报文头共13位："11.00" 加 8位长度
    public int getMinLen() {
        return 13;
    }

    // 从第5位起读取8位长度，加上报文头长度
    public int getPackLen(byte[] b) {
        byte[] b1 = new byte[8];
        System.arraycopy(b, 5, b1, 0, b1.length);
        int ret = 0;
        try {
            // "11.0000000017..." parses "00000017" as 17 and returns 30; unreadable digits leave
            // ret at 0, so the result is just the 13-byte header.
            ret = Integer.parseInt(new String(b1));
        } catch (NumberFormatException e) {
        }
        return ret + 13;
    }
}
