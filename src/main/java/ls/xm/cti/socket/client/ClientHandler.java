/*
 * Hands each inbound message from its MINA session to the TCPClient passed in at construction.
 */
package ls.xm.cti.socket.client;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 客户端的 IoHandler，把收到的每一帧（byte[]）交给 TCPClient.rcv
 */
public class ClientHandler extends IoHandlerAdapter {
    private TCPClient client;

    public ClientHandler(TCPClient client) {
        this.client = client;
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The cast assumes the codec delivers byte arrays.
        client.rcv((byte[]) message);
    }
}
