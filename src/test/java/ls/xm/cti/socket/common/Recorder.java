/*
 * Test listener: queues each received body and releases a one-shot latch on the first disconnect,
 * so tests can poll or await these fields.
 */
package ls.xm.cti.socket.common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 测试用监听：记录收到的报文体和断开的回调
 */
class Recorder implements IClientHandlerListener {
    final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
    final CountDownLatch disconnected = new CountDownLatch(1);

    public void receive(String msg) {
        received.add(msg);
    }

    public void disconnected() {
        disconnected.countDown();
    }
}
