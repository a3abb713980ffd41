/*
 * Listens for TCP clients on a port with MINA. The SSL, IPackage framing and byte-array codec
 * chain mirrors TCPClient, so frames are read the same way on both ends. Sessions are handled by
 * ServerIoHandlerAdapter. setSSL and setPak must be called before startUp, which builds the chain,
 * and close() unbinds the acceptor and releases it.
 */
package ls.xm.cti.socket.server;

import java.io.IOException;
import java.net.InetSocketAddress;

import ls.xm.cti.socket.util.AsResponseCodecFactory;
import ls.xm.cti.socket.util.ByteArrayCodecFactory;
import ls.xm.cti.socket.util.IPackage;
import ls.xm.cti.socket.util.SSLVo;

import org.apache.mina.core.service.IoAcceptor;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class TCPServer {
    private SSLVo ssl;
    private IPackage pak;
    private IoAcceptor acceptor = null;

    /**
     * 设置SSL
     *
     * @param ssl
     */
    public void setSSL(SSLVo ssl) {
        this.ssl = ssl;
    }

    /**
     * 设置拆包方式
     *
     * @param pak
     */
    public void setPak(IPackage pak) {
        this.pak = pak;
    }

    /**
     * 开启
     *
     * @param port
     * @return
     */
    public boolean startUp(int port) {
        // Each call creates a new acceptor and replaces the reference held in the field.
        acceptor = new NioSocketAcceptor();
        // close() 后端口可立即重新绑定，不受已关闭连接的 TIME_WAIT 影响
        ((NioSocketAcceptor) acceptor).setReuseAddress(true);
        acceptor.getSessionConfig().setReadBufferSize(2048);
        // 注意服务端的超时时间，必须大于30后，即每次心跳包（30s）之后超过一段时间
        acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 40);
        // 如果需要加密，则设置加密属性
        if (ssl != null) {
            SslFilter sslFilter = new SslFilter(new SSLServerContext(ssl).getSSLContext());
            // Clients must present a certificate the server's trust store accepts, in addition to
            // the client-mode handshake TCPClient performs.
            sslFilter.setNeedClientAuth(true);
            acceptor.getFilterChain().addLast("sslFilter", sslFilter);
        }
        // Same order as the client: decrypted bytes are split into whole packets before the
        // byte-array codec sees them.
        acceptor.getFilterChain().addLast("frame", new ProtocolCodecFilter(new AsResponseCodecFactory(pak))); // 按自定义报文格式拆包
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ByteArrayCodecFactory())); // 设置编码过滤器
        acceptor.setHandler(new ServerIoHandlerAdapter());
        try {
            acceptor.bind(new InetSocketAddress(port));
            return true;
        } catch (IOException e) {
            // On bind failure the acceptor stays created but unbound.
            return false;
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // Does nothing if startUp was never called.
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    /**
     * 第一个参数可指定四个秘钥文件所在的目录，默认为 c:/cer
     *
     * @param args
     */
    public static void main(String[] args) {
        // The directory holds the four keystores and is also set as the JVM trust store; the
        // server listens on port 700, the port TCPClient.main connects to.
        String dir = args.length > 0 ? args[0] : "c:/cer";
        System.setProperty("javax.net.ssl.trustStore", dir);
        SSLVo ssl = new SSLVo();
        ssl.setClientKeyStore(dir + "/kclient.keystore");
        ssl.setClientKeyStorePassword("KEYSTORE_PASSWORD");
        ssl.setClientTrustKeyStore(dir + "/tclient.keystore");
        ssl.setClientTrustKeyStorePassword("KEYSTORE_PASSWORD");
        ssl.setServerKeyStore(dir + "/kserver.keystore");
        ssl.setServerKeyStorePassword("KEYSTORE_PASSWORD");
        ssl.setServerTrustKeyStore(dir + "/tserver.keystore");
        ssl.setServerTrustKeyStorePassword("KEYSTORE_PASSWORD");
        TCPServer ts = new TCPServer();
        ts.setSSL(ssl);
        ts.startUp(700);
    }
}
