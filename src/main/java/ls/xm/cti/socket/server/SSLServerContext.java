/*
 * Builds a TLS SSLContext from the server-side key store, trust store and their passwords held in
 * an SSLVo; load errors come back as IllegalStateException from SSLContextUtil.
 */
package ls.xm.cti.socket.server;

import javax.net.ssl.SSLContext;

import ls.xm.cti.socket.util.SSLContextUtil;
import ls.xm.cti.socket.util.SSLVo;

/**
 * 服务端的 SSLContext，使用 SSLVo 中服务端的秘钥文件和证书文件
 */
public class SSLServerContext {
    private SSLVo ssl;

    public SSLServerContext(SSLVo ssl) {
        this.ssl = ssl;
    }

    public SSLContext getSSLContext() {
        return SSLContextUtil.getSSLContext(ssl, ssl.getServerKeyStore(), ssl.getServerKeyStorePassword(),
                ssl.getServerTrustKeyStore(), ssl.getServerTrustKeyStorePassword());
    }
}
