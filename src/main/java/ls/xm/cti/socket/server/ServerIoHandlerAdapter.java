/*
 * One handler instance serves every session, so the single ClientKeepActive below is shared by all
 * connections and decides, message by message, whether to answer a heartbeat or echo.
 */
package ls.xm.cti.socket.server;

import ls.xm.cti.socket.common.ClientKeepActive;
import ls.xm.cti.socket.common.ZjMsgUtil;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 服务端的 IoHandler：心跳请求 05000 回复 15000，空闲的连接关闭，其它报文打印后原样发回给发送方
 */
public class ServerIoHandlerAdapter extends IoHandlerAdapter {
    private ClientKeepActive keepActive = new ClientKeepActive();

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        if (keepActive.isRequest(session, message)) {
            // The heartbeat reply is a newly framed body, while the echo path writes back the
            // received object unchanged.
            session.write(ZjMsgUtil.createBody("{\"CmdID\":\"15000\"}"));
        } else {
            System.out.println(new String((byte[]) message, "utf-8"));
            session.write(message);
        }
    }

    /**
     * 超过 TCPServer 设置的空闲时间（40s）未收到心跳，关闭连接
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        // close(true) drops the session at once instead of waiting for queued writes to flush.
        session.close(true);
    }
}
