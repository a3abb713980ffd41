/*
 * Turns a key store file and a trust store file into a TLS SSLContext. Each file is loaded as a
 * KeyStore of the type SSLVo names. The key store feeds a KeyManagerFactory and the trust store
 * feeds a TrustManagerFactory, both built with SSLVo's algorithm.
 */
package ls.xm.cti.socket.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 由秘钥文件和证书文件生成 SSLContext，类型和算法取自 SSLVo；客户端和服务端共用
 */
public class SSLContextUtil {

	/**
	 * 生成 SSLContext，文件读取或证书错误时抛出 IllegalStateException
	 *
	 * @param ssl 提供秘钥类型和算法
	 * @param keyStore 秘钥文件
	 * @param keyStorePassword 秘钥文件密码
	 * @param trustStore 证书文件
	 * @param trustStorePassword 证书文件密码
	 * @return
	 */
	public static SSLContext getSSLContext(SSLVo ssl, String keyStore, String keyStorePassword,
			String trustStore, String trustStorePassword) {
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(ssl.getAlgorithm());
			// The same password opens the key store file and unlocks its private keys, so both
			// must match.
			kmf.init(load(ssl, keyStore, keyStorePassword), keyStorePassword.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(ssl.getAlgorithm());
			tmf.init(load(ssl, trustStore, trustStorePassword));
			SSLContext context = SSLContext.getInstance("TLS");
			// Passing null for the SecureRandom lets the JDK use its default source.
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException e) {
			// Checked failures are rethrown unchecked, which is why the client and server context
			// classes declare no throws clause.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static KeyStore load(SSLVo ssl, String file, String password)
			throws GeneralSecurityException, IOException {
		KeyStore ks = KeyStore.getInstance(ssl.getKeyStore());
		FileInputStream in = new FileInputStream(file);
		try {
			ks.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		return ks;
	}
}
