/*
 * Framing rule that AsResponseDecoder uses to split received bytes into messages.
 */
package ls.xm.cti.socket.util;

public interface IPackage {
	public int getMinLen();
	public int getPackLen(byte[] start);
}
