/*
 * Keeps one Apache MINA TCP connection to a fixed host and port, with optional SSL, packet framing
 * from the supplied IPackage, a byte-array codec and a heartbeat filter. setSSL and setPak must be
 * called before connetcion(), because the filter chain is built there from those fields. Incoming
 * frames go to rcv(), which hands the body to the listener and stores the raw frame in rcvMsg.
 * send(msg, timeout) polls that field for a reply. connFlag tracks the link: connetcion() sets it,
 * while close() and a heartbeat timeout (through disconnected()) clear it.
 */
package ls.xm.cti.socket.client;

import java.net.InetSocketAddress;

import ls.xm.cti.socket.common.ClientKeepActive;
import ls.xm.cti.socket.common.IClientHandlerListener;
import ls.xm.cti.socket.common.ZjClient;
import ls.xm.cti.socket.common.ZjMsgUtil;
import ls.xm.cti.socket.util.AsResponseCodecFactory;
import ls.xm.cti.socket.util.ByteArrayCodecFactory;
import ls.xm.cti.socket.util.IPackage;
import ls.xm.cti.socket.util.SSLVo;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TCPClient {
    private SSLVo ssl;
    private IPackage pak;
    private String host;
    private int port;
    private IoConnector connector = null;
    /**
     * Set only by a successful connetcion() and cleared by close() and disconnected();
     * send(byte[]) refuses to write while it is false.
     */
    private boolean connFlag = false;
    private IoSession session = null;
    /**
     * Volatile so the polling loop in send(msg, timeout) sees a frame stored by rcv() on another
     * thread.
     */
    private volatile byte[] rcvMsg = null;
    private IClientHandlerListener rcvListener = null;

    public TCPClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * 设置SSL
     *
     * @param ssl
     */
    public void setSSL(SSLVo ssl) {
        this.ssl = ssl;
    }

    /**
     * 设置自定义报文解析
     *
     * @param pak
     */
    public void setPak(IPackage pak) {
        this.pak = pak;
    }

    /**
     * 添加接收消息的监听
     *
     * @param rcvListener
     */
    public void addRcvListner(IClientHandlerListener rcvListener) {
        this.rcvListener = rcvListener;
    }

    /**
     * 此方法接收数据，回调给 ClientHandler 使用
     *
     * @param msg
     */
    public void rcv(byte[] msg) {
        // The listener gets only the UTF-8 body after the 13-byte header, while rcvMsg keeps the
        // whole frame.
        if (rcvListener != null) {
            rcvListener.receive(ZjMsgUtil.getBody(msg));
        }
        // Stored after the listener returns, so a waiting send(msg, timeout) sees the frame only
        // once the listener has finished.
        rcvMsg = msg;
    }

    /**
     * 初始化连接
     *
     * @return
     */
    public synchronized boolean connetcion() {
        // If already connected, returns true without rebuilding anything; synchronized so two
        // callers cannot build two connectors at once.
        if (!connFlag) {
            // Releases the session and connector left by a failed connect or a heartbeat timeout.
            close();
            connector = new NioSocketConnector();
            // Bounds how long awaitUninterruptibly below can block when the host does not answer.
            connector.setConnectTimeoutMillis(30000);
            // ---------------------------心跳处理------------------------------ //
            KeepAliveFilter keepAliveFilter = new KeepAliveFilter(new ClientKeepActive());
            // 设置是否forward到下一个filter
            keepAliveFilter.setForwardEvent(false);
            // 设置心跳频率
            keepAliveFilter.setRequestInterval(30);// 30s 发送一次心跳
            // 设置心跳的超时时间
            keepAliveFilter.setRequestTimeout(10);
            // 当心跳的超时时处理
            keepAliveFilter.setRequestTimeoutHandler(new KeepAliveRequestTimeoutHandler() {
                public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {
                    // Only clears connFlag and notifies the listener; the session and connector
                    // stay open until close() or the next connetcion() is called.
                    disconnected();
                }
            });
            //---------------------------------------------------------------//
            // 如果需要加密，则设置加密属性
            if (ssl != null) {
                SslFilter sslFilter = new SslFilter(new SSLClientContext(ssl).getSSLContext());
                sslFilter.setUseClientMode(true);
                connector.getFilterChain().addLast("sslFilter", sslFilter);
            }
            // Order matters: SSL first so framing sees decrypted bytes, framing before the codec,
            // and KeepAlive last so ClientKeepActive receives whole byte[] frames. The current pak
            // is captured here, so a later setPak has no effect until the next reconnect.
            connector.getFilterChain().addLast("frame", new ProtocolCodecFilter(new AsResponseCodecFactory(pak))); // 按自定义报文格式拆包
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ByteArrayCodecFactory())); // 设置编码过滤器
            connector.getFilterChain().addLast("KeepAlive", keepAliveFilter);
            connector.setHandler(new ClientHandler(this));
            ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
            // Blocks until the connect succeeds, fails or hits the 30 s timeout.
            future.awaitUninterruptibly();// 等待连接创建完成
            connFlag = future.isConnected();
            if (connFlag) {
                session = future.getSession();
            }
        }
        return connFlag;
    }

    /**
     * 当进行心跳检测，发现已经断开时，将connFlag设置为false，
     * 并回调监听器的disconnected，以致业务端知道已经断开
     */
    public void disconnected() {
        connFlag = false;
        if (rcvListener != null) {
            rcvListener.disconnected();
        }
    }

    /**
     * 发送信息，并等待返回,timeout传入的是秒，直到结果返回或超时
     *
     * @param msg
     * @return
     */
    public byte[] send(byte[] msg, int timeout) {
        if (session != null && msg != null) {
            // Cleared before writing so a frame from an earlier exchange is not returned as this
            // reply.
            rcvMsg = null;
            session.write(msg);
            // 等待结果返回
            int num = timeout * 4;
            try {
                for (int i = 0; i < num; i++) {
                    Thread.sleep(250);
                    if (rcvMsg != null) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the loop stops and whatever rcvMsg
                // holds is returned.
                Thread.currentThread().interrupt();
            }
            return rcvMsg;
        }
        return null;
    }

    /**
     * 发送信息，无等待，仅立即返回成功，只代表发送成功，不代表已经收到回复
     *
     * @param msg
     * @return
     */
    public boolean send(byte[] msg) {
        // Unlike the timed send, this also needs connFlag; true only means the write was queued,
        // not that a reply came back.
        if (session != null && msg != null && connFlag) {
            session.write(msg);
            return true;
        }
        return false;
    }

    /**
     * 关闭连接
     */
    public void close() {
        connFlag = false;
        if (session != null) {
            // close(true) closes at once without waiting for queued writes to flush.
            session.close(true);
        }
        if (connector != null) {
            // The connector cannot be reused after dispose; connetcion() builds a fresh one.
            connector.dispose();
        }
    }

    /**
     * 测试，第一个参数可指定服务端地址
     *
     * @param args
     */
    public static void main(String[] args) {
        // Goes through ZjClient so the test uses PackageUtil framing; port 700 matches
        // TCPServer.main.
        String ip = args.length > 0 ? args[0] : "172.20.224.211";
        int port = 700;
        ZjClient client = new ZjClient(null,ip,port,null);
        if(client.connection()){
            System.out.println("连接成功");
        }else{
            System.out.println("连接失败");
        }
    }
}
