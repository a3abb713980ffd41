/*
 * Gives MINA a new decoder and a new encoder on every request, each holding the IPackage passed to
 * the constructor. With a null rule, the decoder emits whatever bytes arrive as they come.
 */
package ls.xm.cti.socket.util;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class AsResponseCodecFactory implements ProtocolCodecFactory {
	
	private AsResponseDecoder decoder;
    
    private AsResponseEncoder encoder;
    
    private IPackage pak;
    
    public AsResponseCodecFactory(IPackage pak) {
		this.pak = pak;
	}
 
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new AsResponseDecoder(pak);
    }
 
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
    	return new AsResponseEncoder(pak);
    }
}
