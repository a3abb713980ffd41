/*
 * Feeds hand-built byte slices straight into AsResponseDecoder through MINA's
 * ProtocolCodecSession, whose output queue collects each decoded object. This checks that frames
 * arriving together are split apart and frames arriving in pieces are put back together.
 */
package ls.xm.cti.socket.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Queue;

import ls.xm.cti.socket.common.PackageUtil;
import ls.xm.cti.socket.common.ZjMsgUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.junit.Before;
import org.junit.Test;

public class AsResponseDecoderTest {
    /**
     * JUnit creates a new instance for each test, so the session, decoder and queue start empty
     * every time and no leftover bytes carry over.
     */
    private ProtocolCodecSession session = new ProtocolCodecSession();
    private AsResponseDecoder decoder = new AsResponseDecoder(new PackageUtil());
    private Queue<Object> out = session.getDecoderOutputQueue();

    /**
     * 与 TCP 一样会分片，解码器才会累积不完整的帧
     */
    @Before
    public void fragmentingTransport() {
        // The false argument marks the transport as connection-oriented, and the true argument
        // marks it as fragmenting.
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, SocketSessionConfig.class, Object.class));
    }

    private void read(byte[] b, int from, int to) throws Exception {
        // The slice is copied into its own buffer, so each call delivers exactly the bytes from
        // index from up to to-1 as one read.
        decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(b, from, to)), session.getDecoderOutput());
    }

    @Test
    public void twoFramesInOneReadComeOutAsTwo() throws Exception {
        byte[] a = ZjMsgUtil.createBody("{\"CmdID\":\"1\"}");
        byte[] b = ZjMsgUtil.createBody("{\"CmdID\":\"坐席\"}");
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        read(both, 0, both.length);
        assertArrayEquals(a, (byte[]) out.poll());
        assertArrayEquals(b, (byte[]) out.poll());
        assertEquals(0, out.size());
    }

    @Test
    public void aFrameInTwoReadsComesOutWhole() throws Exception {
        byte[] a = ZjMsgUtil.createBody("{\"CmdID\":\"坐席\"}");
        // After only the first 20 bytes the frame is still incomplete, so nothing may come out
        // until the rest arrives.
        read(a, 0, 20);
        assertEquals(0, out.size());
        read(a, 20, a.length);
        assertArrayEquals(a, (byte[]) out.poll());
    }
}
