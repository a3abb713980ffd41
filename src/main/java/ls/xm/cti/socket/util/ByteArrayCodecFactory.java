/*
 * Supplies a pass-through MINA codec: outgoing byte arrays are wrapped into buffers, and incoming
 * buffers are copied out as byte arrays. Every session gets the same encoder and decoder
 * instances, which works because neither keeps per-session state.
 */
package ls.xm.cti.socket.util;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 字节数组编解码：发送时把 byte[] 写成 IoBuffer，接收时把收到的字节作为 byte[] 向后传递
 */
public class ByteArrayCodecFactory implements ProtocolCodecFactory {

	private ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			// wrap shares the array instead of copying it, so the caller must not change the array
			// before it is written.
			out.write(IoBuffer.wrap((byte[]) message));
		}
	};

	private ProtocolDecoder decoder = new ProtocolDecoderAdapter() {
		public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			// Every remaining byte is read, so one decode call turns one received buffer into
			// exactly one array, whatever message boundaries it contains.
			byte[] b = new byte[in.remaining()];
			in.get(b);
			out.write(b);
		}
	};

	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}

	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}
}
