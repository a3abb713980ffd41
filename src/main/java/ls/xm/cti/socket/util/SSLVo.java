/*
 * Holds SSL settings: a key-management algorithm and a keystore type with defaults, plus key file
 * and certificate file locations and passwords, kept separately for the client side and the server
 * side. It only stores strings. Nothing here opens files, checks passwords or builds an SSL
 * context, so whatever reads these values decides how they are used. Each field has one getter and
 * one setter, with no validation.
 */
package ls.xm.cti.socket.util;

public class SSLVo {
	
	/**
	 * 算法,默认为 SunX509
	 */
	private String algorithm = "SunX509";
	
	/**
	 * 秘钥类型,默认为 JKS
	 */
	private String keyStore = "JKS";
	
	/**
	 * 客户端 - 秘钥文件
	 */
	private String clientKeyStore;
	
	/**
	 * 客户端 - 证书文件
	 */
	private String clientTrustKeyStore;
	
	/**
	 * 客户端 - 秘钥文件密码
	 */
	private String clientKeyStorePassword;
	
	/**
	 * 客户端 - 证书文件密码
	 */
	private String clientTrustKeyStorePassword;
	
	/**
	 * 服务端 - 秘钥文件
	 */
	private String serverKeyStore;
	
	/**
	 * 服务端 - 证书文件
	 */
	private String serverTrustKeyStore;
	
	/**
	 * 服务端 - 秘钥文件密码
	 */
	private String serverKeyStorePassword;
	
	/**
	 * 服务端 - 证书文件密码
	 */
	private String serverTrustKeyStorePassword;

	/**
	 * Starts as SunX509; setAlgorithm(null) stores null rather than falling back to that default.
	 */
	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * Starts as JKS and, like the algorithm, has no fallback once overwritten, even with null.
	 */
	public String getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(String keyStore) {
		this.keyStore = keyStore;
	}

	/**
	 * Null until setClientKeyStore runs, since no default is given; the same holds for every other
	 * file and password field.
	 */
	public String getClientKeyStore() {
		return clientKeyStore;
	}

	public void setClientKeyStore(String clientKeyStore) {
		this.clientKeyStore = clientKeyStore;
	}

	public String getClientTrustKeyStore() {
		return clientTrustKeyStore;
	}

	public void setClientTrustKeyStore(String clientTrustKeyStore) {
		this.clientTrustKeyStore = clientTrustKeyStore;
	}

	public String getClientKeyStorePassword() {
		return clientKeyStorePassword;
	}

	public void setClientKeyStorePassword(String clientKeyStorePassword) {
		this.clientKeyStorePassword = clientKeyStorePassword;
	}

	public String getClientTrustKeyStorePassword() {
		return clientTrustKeyStorePassword;
	}

	public void setClientTrustKeyStorePassword(String clientTrustKeyStorePassword) {
		this.clientTrustKeyStorePassword = clientTrustKeyStorePassword;
	}

	public String getServerKeyStore() {
		return serverKeyStore;
	}

	public void setServerKeyStore(String serverKeyStore) {
		this.serverKeyStore = serverKeyStore;
	}

	public String getServerTrustKeyStore() {
		return serverTrustKeyStore;
	}

	public void setServerTrustKeyStore(String serverTrustKeyStore) {
		this.serverTrustKeyStore = serverTrustKeyStore;
	}

	/**
	 * Server-side values mirror the client-side ones field for field, so a setup fills in
	 * whichever side it plays.
	 */
	public String getServerKeyStorePassword() {
		return serverKeyStorePassword;
	}

	public void setServerKeyStorePassword(String serverKeyStorePassword) {
		this.serverKeyStorePassword = serverKeyStorePassword;
	}

	public String getServerTrustKeyStorePassword() {
		return serverTrustKeyStorePassword;
	}

	public void setServerTrustKeyStorePassword(String serverTrustKeyStorePassword) {
		this.serverTrustKeyStorePassword = serverTrustKeyStorePassword;
	}
	
}
