package ls.xm.cti.socket.common;

/**
 * Receives the outcome of a non-blocking connect.
 */
public interface IClientSendResult {
	/**
	 * 连结发送的结果
	 * 
	 * @param connected
	 */
	public void sendResult(boolean connected);
}
