/*
 * Adapts a MINA connect future to IClientSendResult: when a non-blocking connect finishes, its
 * success or failure is passed to the callback, and with a null callback completion does nothing.
 */
package ls.xm.cti.socket.common;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;

/**
 * 非阻塞连接的监听器
 * 
 */
public class IoFutureListenerImpl implements
		IoFutureListener<ConnectFuture> {
	private IClientSendResult isr = null;

	public IoFutureListenerImpl(IClientSendResult isr) {
		this.isr = isr;
	}

	public void operationComplete(ConnectFuture future) {
		if (isr != null) {
			isr.sendResult(future.isConnected());
		}
	}
}
