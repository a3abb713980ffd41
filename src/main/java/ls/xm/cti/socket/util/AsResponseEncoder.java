/*
 * Hands each outgoing message to MINA as the same byte array, adding no framing or length.
 */
package ls.xm.cti.socket.util;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class AsResponseEncoder extends ProtocolEncoderAdapter {
	
	private IPackage pak;
	
	public AsResponseEncoder(IPackage pak) {
		this.pak = pak;
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		// A message that is not a byte[] throws ClassCastException here.
		byte[] msg = (byte[])message;
		out.write(msg);
	}

}
