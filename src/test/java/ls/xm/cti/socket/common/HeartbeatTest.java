/*
 * Tests heartbeats end to end with two ZjClients running at once. One talks to a real TCPServer
 * that answers heartbeats and must stay connected. The other talks to a bare socket that never
 * replies, so it must be disconnected and must then reconnect after closing its old connection.
 */
package ls.xm.cti.socket.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ls.xm.cti.socket.server.TCPServer;

import org.junit.Test;

/**
 * 用真实的计时器：30s 发心跳，10s 内无 15000 回复则断开。两个客户端同时运行，共约 41s
 */
public class HeartbeatTest {

    @Test
    public void serverKeepsTheClientAndASilentPeerDisconnectsIt() throws Exception {
        int port = ZjClientTest.freePort();
        TCPServer server = ZjClientTest.startServer(port);
        // Port 0 lets the OS pick a free port for the silent peer.
        final ServerSocket silent = new ServerSocket(0);
        final CountDownLatch firstClosed = new CountDownLatch(1);
        // 只读不回复的对端，第一个连接被关闭时记下
        new Thread() {
            public void run() {
                try {
                    // Only one connection is accepted, so firstClosed follows droppedClient's
                    // first session alone.
                    Socket s = silent.accept();
                    InputStream in = s.getInputStream();
                    // read returns -1 once the client closes its end, which ends the loop and
                    // counts the latch down.
                    while (in.read() >= 0) {
                    }
                    firstClosed.countDown();
                } catch (Exception e) {
                }
            }
        }.start();
        Recorder kept = new Recorder();
        Recorder dropped = new Recorder();
        ZjClient keptClient = new ZjClient(null, "127.0.0.1", port, kept);
        ZjClient droppedClient = new ZjClient(null, "127.0.0.1", silent.getLocalPort(), dropped);
        try {
            assertTrue(keptClient.connection());
            assertTrue(droppedClient.connection());
            // Fifty seconds leaves margin over the heartbeat interval plus the reply timeout.
            assertTrue(dropped.disconnected.await(50, TimeUnit.SECONDS));
            assertFalse(droppedClient.send(ZjClientTest.MSG));
            // 重连时旧的会话要关掉
            assertTrue(droppedClient.connection());
            assertTrue(firstClosed.await(5, TimeUnit.SECONDS));

            // A count still at 1 means the kept client's disconnected callback never ran.
            assertEquals(1, kept.disconnected.getCount());
            assertTrue(keptClient.send(ZjClientTest.MSG));
            assertEquals(ZjClientTest.MSG, kept.received.poll(5, TimeUnit.SECONDS));
        } finally {
            keptClient.close();
            droppedClient.close();
            server.close();
            silent.close();
        }
    }
}
