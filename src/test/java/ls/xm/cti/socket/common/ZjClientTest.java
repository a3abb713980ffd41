/*
 * Runs ZjClient against a real TCPServer on loopback. It covers round trips with and without
 * waiting for the reply, TLS started through both main methods, connect and bind failures, and the
 * connect-result listener. HeartbeatTest also uses the static helpers defined here.
 */
package ls.xm.cti.socket.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ls.xm.cti.socket.client.TCPClient;
import ls.xm.cti.socket.server.TCPServer;
import ls.xm.cti.socket.util.SSLVo;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Test;

public class ZjClientTest {
    static final String MSG = "{\"CmdID\":\"10001\",\"name\":\"坐席\"}";

    static int freePort() throws Exception {
        // Binding port 0 and then closing it gives a port that is free at that moment for the
        // caller.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    static TCPServer startServer(int port) {
        TCPServer server = new TCPServer();
        // A PackageUtil is set before startUp, and a false result from startUp fails the test.
        server.setPak(new PackageUtil());
        assertTrue(server.startUp(port));
        return server;
    }

    @Test
    public void sendWaitsForTheEchoAndTheListenerReceivesEveryFrame() throws Exception {
        int port = freePort();
        TCPServer server = startServer(port);
        Recorder rec = new Recorder();
        ZjClient client = new ZjClient(null, "127.0.0.1", port, rec);
        try {
            assertTrue(client.connection());
            // Send with a timeout returns the reply body, here the server's echo, and the listener
            // also receives the same frame.
            assertEquals(MSG, client.send(MSG, 5));
            assertEquals(MSG, rec.received.poll(5, TimeUnit.SECONDS));
            // The one-argument send returns a boolean, so the echo is checked through the listener
            // instead.
            assertTrue(client.send(MSG));
            assertEquals(MSG, rec.received.poll(5, TimeUnit.SECONDS));
            // Both forms of send reject a null body: one returns false and the other returns null.
            assertFalse(client.send(null));
            assertNull(client.send(null, 1));
        } finally {
            client.close();
            server.close();
        }
        assertFalse(client.send(MSG));
    }

    /**
     * 两个 main 按用户的方式启动：TLS 服务端在 700 端口，使用 keystores.sh 生成的 target/cer
     */
    @Test
    public void mainsRunAndTlsClientGetsTheEcho() throws Exception {
        String dir = "target/cer";
        TCPServer.main(new String[] {dir});
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is replaced by a buffer to capture what TCPClient.main prints, and it is
        // restored in finally so a failure cannot leave output redirected.
        System.setOut(new PrintStream(printed, true, "utf-8"));
        try {
            TCPClient.main(new String[] {"127.0.0.1"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("utf-8").contains("连接成功"));

        // Only the client-side paths and passwords are set, since these are the fields
        // SSLClientContext passes on; type and algorithm stay as SSLVo supplies them.
        SSLVo ssl = new SSLVo();
        ssl.setClientKeyStore(dir + "/kclient.keystore");
        ssl.setClientKeyStorePassword("KEYSTORE_PASSWORD");
        ssl.setClientTrustKeyStore(dir + "/tclient.keystore");
        ssl.setClientTrustKeyStorePassword("KEYSTORE_PASSWORD");
        ZjClient client = new ZjClient(ssl, "127.0.0.1", 700);
        try {
            assertTrue(client.connection());
            assertEquals(MSG, client.send(MSG, 5));
        } finally {
            client.close();
        }
    }

    @Test
    public void connectFailsWhereNothingListensAndStartUpFailsOnABoundPort() throws Exception {
        int port = freePort();
        ZjClient client = new ZjClient(null, "127.0.0.1", port);
        // With nothing bound to the port, connection fails, and a later send fails as well instead
        // of throwing.
        assertFalse(client.connection());
        assertFalse(client.send(MSG));
        client.close();

        TCPServer server = startServer(port);
        TCPServer second = new TCPServer();
        // The first server already holds the port, so startUp returns false here; close must still
        // be callable afterwards.
        assertFalse(second.startUp(port));
        second.close();
        // 有客户端连着时 close()，端口也立即释放
        client = new ZjClient(null, "127.0.0.1", port);
        assertTrue(client.connection());
        server.close();
        client.close();
        // startServer asserts that startUp succeeds, so this fails if the port is still held.
        startServer(port).close();
    }

    @Test
    public void ioFutureListenerReportsWhetherItConnected() throws Exception {
        ServerSocket listening = new ServerSocket(0);
        int closedPort = freePort();
        NioSocketConnector connector = new NioSocketConnector();
        // MINA will not connect until a handler is set, so a no-op adapter is supplied.
        connector.setHandler(new IoHandlerAdapter());
        final LinkedBlockingQueue<Boolean> results = new LinkedBlockingQueue<Boolean>();
        IClientSendResult isr = new IClientSendResult() {
            public void sendResult(boolean connected) {
                results.add(connected);
            }
        };
        try {
            // Nothing listens on the port that was picked, so this connect is refused and the
            // listener should report false.
            ConnectFuture refused = connector.connect(new InetSocketAddress("127.0.0.1", closedPort));
            refused.addListener(new IoFutureListenerImpl(isr));
            assertEquals(Boolean.FALSE, results.poll(10, TimeUnit.SECONDS));
            // The ServerSocket never calls accept, yet the OS completes the handshake from its
            // backlog, so the listener reports true.
            ConnectFuture accepted = connector.connect(new InetSocketAddress("127.0.0.1", listening.getLocalPort()));
            accepted.addListener(new IoFutureListenerImpl(isr));
            assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));
        } finally {
            connector.dispose();
            listening.close();
        }
    }
}
