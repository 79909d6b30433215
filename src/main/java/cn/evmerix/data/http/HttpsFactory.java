/*
 * Builds an SSLSocketFactory that trusts one X.509 certificate read from a raw resource, by
 * placing it alone in an empty KeyStore and initialising a TrustManagerFactory and SSLContext from
 * that store. Any failure along the way prints the stack trace and yields null, so callers must
 * check the result.
 */
package cn.evmerix.data.http;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class HttpsFactory {

    static SSLSocketFactory getSSLConfig(Context context, int certificateId) {
        try {
            // 1. 获取证书类型
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = null;
            // 2. 使用本地证书作为公钥
            // 3. 获取资源流
            try (InputStream inputStream = context.getResources().openRawResource(certificateId)) {
                // If reading or parsing the resource fails, the error is only printed and
                // certificate stays null while the later steps still run.
                certificate = certificateFactory.generateCertificate(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 4. 获取KeyStore类型
            String keyStoreType = KeyStore.getDefaultType();
            // 5. 构造KeyStore
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // 6. 初始化空的KeyStore
            keyStore.load(null, null);
            // 7. 把证书保存在keyStore中
            keyStore.setCertificateEntry("ca", certificate);
            // 8. 获取默认算法
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            // 9. 创建TrustManagerFactory
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            // 10. 加载证书
            trustManagerFactory.init(keyStore);
            // 11. 获取SSLContext
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // 12. 加载TrustManager
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            // Only server chains that lead to the certificate loaded above pass the handshake with
            // this factory.
            return sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any caught failure above, such as a missing resource id.
        return null;
    }
}
