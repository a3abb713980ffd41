/*
 * Builds a TLS SSLContext from the client-side key store, trust store and their passwords held in
 * an SSLVo, leaving all file loading to SSLContextUtil.
 */
package ls.xm.cti.socket.client;

import javax.net.ssl.SSLContext;

import ls.xm.cti.socket.util.SSLContextUtil;
import ls.xm.cti.socket.util.SSLVo;

/**
 * 客户端的 SSLContext，使用 SSLVo 中客户端的秘钥文件和证书文件
 */
public class SSLClientContext {
    private SSLVo ssl;

    public SSLClientContext(SSLVo ssl) {
        this.ssl = ssl;
    }

    public SSLContext getSSLContext() {
        return SSLContextUtil.getSSLContext(ssl, ssl.getClientKeyStore(), ssl.getClientKeyStorePassword(),
                ssl.getClientTrustKeyStore(), ssl.getClientTrustKeyStorePassword());
    }
}
