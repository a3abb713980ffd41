/*
 * Wraps a TCPClient that already has PackageUtil framing, the given SSL settings and an optional
 * listener, and converts between Java strings and framed bytes through ZjMsgUtil. Call
 * connection() before sending. send(String) returns as soon as the frame is queued. send(String,
 * int) blocks for a reply and returns its body without the header.
 */
package ls.xm.cti.socket.common;

import ls.xm.cti.socket.client.TCPClient;
import ls.xm.cti.socket.util.SSLVo;

public class ZjClient {

    private SSLVo ssl;
    private String ip;
    private int port;
    private IClientHandlerListener rcv;
    private TCPClient tc = null;

    /**
     * 构造函数，不设置接收消息的监听
     *
     * @param ssl
     * @param ip
     * @param port
     */
    public ZjClient(SSLVo ssl, String ip, int port) {
        // No listener is set here, so incoming messages are seen only as replies to send(msg,
        // timeout).
        this.ssl = ssl;
        this.ip = ip;
        this.port = port;
        tc = new TCPClient(ip, port);
        tc.setSSL(ssl);
        tc.setPak(new PackageUtil());
    }

    /**
     * 构造函数，设置接收消息的监听
     *
     * @param ssl
     * @param ip
     * @param port
     * @param rcv
     */
    public ZjClient(SSLVo ssl, String ip, int port, IClientHandlerListener rcv) {
        this.ssl = ssl;
        this.ip = ip;
        this.port = port;
        this.rcv = rcv;
        tc = new TCPClient(ip, port);
        tc.setSSL(ssl);
        tc.setPak(new PackageUtil());
        tc.addRcvListner(rcv);
    }

    /**
     * 开启连接
     *
     * @return
     */
    public boolean connection() {
        return tc.connetcion();
    }

    /**
     * 发送消息，立即发送，无等待
     *
     * @param msg
     * @return
     */
    public boolean send(String msg) {
        return tc.send(ZjMsgUtil.createBody(msg));
    }

    /**
     * 发送消息，立即发送，等待回复，无回复，则返回为空
     *
     * @param msg
     * @param timeout ，阻塞直到收到信息或者超时
     * @return
     */
    public String send(String msg, int timeout) {
        // A missing reply, missing session or header-only frame all come back as null, because
        // getBody returns null for those.
        return ZjMsgUtil.getBody(tc.send(ZjMsgUtil.createBody(msg), timeout));
    }

    /**
     * 客户端关闭
     */
    public void close() {
        tc.close();
    }
}
