/*
 * Tells MINA's KeepAliveFilter how to build and recognise heartbeat frames for the client. It
 * sends a framed request carrying CmdID 05000 and accepts only the exact frame carrying CmdID
 * 15000 as the reply. It never answers requests itself. Frames are matched whole, header included,
 * so any change to the header format in ZjMsgUtil must be made here as well.
 */
package ls.xm.cti.socket.common;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class ClientKeepActive implements KeepAliveMessageFactory {
    /**
     * 判断是否响应成功，如果收到 "11.0000000017{\"CmdID\":\"15000\"}"则判断对方客户端正常
     *
     * @param session
     * @param message
     * @return
     */
    public boolean isResponse(IoSession session, Object message) {
        if (message instanceof byte[]) {
            String s = new String((byte[]) message);
            // Header "11.00" plus "00000017": 17 is the UTF-8 byte length of the JSON body, so
            // this string equals createBody output for that body.
            if ("11.0000000017{\"CmdID\":\"15000\"}".equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否请求成功,如果收到 "11.0000000017{\"CmdID\":\"05000\"}"则判断客户端发送正常
     *
     * @param session
     * @param message
     * @return
     */
    public boolean isRequest(IoSession session, Object message) {
        if (message instanceof byte[]) {
            String s = new String((byte[]) message);
            if ("11.0000000017{\"CmdID\":\"05000\"}".equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 不返回心跳回复
     *
     * @param session
     * @param request
     * @return
     */
    public Object getResponse(IoSession session, Object request) {
        // Returning null means the filter sends no reply when a 05000 request comes in.
        return null;
    }

    /**
     * 心跳请求
     *
     * @param session
     * @return
     */
    public Object getRequest(IoSession session) {
        return ZjMsgUtil.createBody("{\"CmdID\":\"05000\"}");
    }
}
