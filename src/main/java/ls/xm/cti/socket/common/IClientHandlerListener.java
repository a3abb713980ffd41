/*
 * Callback contract through which TCPClient passes decoded message bodies and disconnect events to
 * application code.
 */
package ls.xm.cti.socket.common;

public interface IClientHandlerListener {
    /**
     * 返回得到的信息
     *
     * @param msg
     */
    public void receive(String msg);

    /**
     * 当进行心跳检测，发现session已经断开时回调
     */
    public void disconnected();
}
