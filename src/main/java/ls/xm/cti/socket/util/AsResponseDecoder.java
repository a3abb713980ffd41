/*
 * Cuts the bytes MINA accumulates for a session into byte[] messages sized by the IPackage rule.
 * MINA keeps unread bytes for the next call and calls doDecode again while it returns true.
 */
package ls.xm.cti.socket.util;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class AsResponseDecoder extends CumulativeProtocolDecoder{
	
	private IPackage pak;
	
	public AsResponseDecoder(IPackage pak) {
		this.pak = pak;
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		// With no rule, every buffered byte goes out as a single message.
		if(pak == null) {
			int len = in.remaining();
			byte[] bytes = new byte[len];
			in.get(bytes);
			out.write(bytes);
			return true;
		}
		
		int len = in.remaining();
		if (len >= pak.getMinLen()) {
			// Mark first, so the length probe, which reads everything buffered, can be rolled
			// back.
			in.mark();
	        byte[] sizeBytes = new byte[len];
	        in.get(sizeBytes);
	        int pkgLen = pak.getPackLen(sizeBytes);
	        if (len < pkgLen) {
	        	in.reset();
	            return false;
	        } else {
	        	in.reset();
	        	byte[] bytes = new byte[pkgLen];
	        	in.get(bytes, 0, pkgLen);
	        	out.write(bytes);
	        	// For example, with 30 bytes buffered and a frame of 12, it emits 12 and returns
	        	// true to decode the remaining 18.
	        	if (in.remaining() > 0) {
	        		return true;
	        	}
	        }
		}
		return false;
	}
}
