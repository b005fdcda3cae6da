package com.sp.logger.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 自定义信任管理器工具类。
 * 提供创建和组合X509TrustManager的功能，以支持加载自定义CA证书或实现证书固定。
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * // 1. 创建一个信任特定CA证书的管理器
 * Context context = ...;
 * String caCertPath = "certificates/my_ca.crt"; // 假设证书在 assets 目录下
 * X509TrustManager customTm = CustomTrustManagerUtil.createCustomTrustManager(context, caCertPath);
 *
 * // 2. (可选) 获取系统默认的信任管理器
 * X509TrustManager systemTm = ...; // 通过其他方式获取
 *
 * // 3. (可选) 组合多个信任管理器
 * X509TrustManager combinedTm = CustomTrustManagerUtil.combineTrustManagers(systemTm, customTm);
 *
 * // 4. 使用创建的 TrustManager 来初始化 SSLContext
 * SSLContext sslContext = SSLContext.getInstance("TLS");
 * sslContext.init(null, new TrustManager[]{combinedTm}, null);
 * }</pre>
 */
public class CustomTrustManagerUtil {

    private static final String TAG = "CustomTrustManagerUtil";

    /**
     * 创建一个自定义的X509TrustManager。
     * 该TrustManager信任一个从应用的 assets 文件夹中加载的特定CA证书。
     *
     * @param context       应用的上下文，用于访问assets。
     * @param caCertAssetName CA证书文件在assets目录中的名称 (例如 "my_ca.crt")。
     * @return 一个信任指定CA证书的X509TrustManager实例。
     * @throws RuntimeException 如果创建过程中出现任何异常。
     */
    public static X509TrustManager createCustomTrustManager(Context context, String caCertAssetName) {
        try {
            // 获取默认的信任库管理器。
            TrustManagerFactory defaultTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            defaultTmf.init((KeyStore) null);

            // 从 assets 加载 CA 证书的逻辑。
            Certificate ca = loadCACertFromAssets(context, caCertAssetName);

            // 创建一个包含该CA证书的 KeyStore。
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", ca);

            // 为新的KeyStore创建一个TrustManager。
            TrustManagerFactory customTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            customTmf.init(keyStore);

            // 从工厂中找到并返回第一个有效的X509TrustManager实例。
            for (TrustManager tm : customTmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509TrustManager found in custom trust manager.");

        } catch (Exception e) {
            Log.e(TAG, "Failed to create custom trust manager", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 从应用的 assets 目录中加载并解析一个X.509 CA证书。
     *
     * @param context       应用的上下文。
     * @param certAssetPath 证书文件在assets中的路径。
     * @return 解析后的 Certificate 对象。
     * @throws Exception 如果文件读取或证书解析失败。
     */
    private static Certificate loadCACertFromAssets(Context context, String certAssetPath) throws Exception {
        try (InputStream caInput = context.getAssets().open(certAssetPath)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return cf.generateCertificate(caInput);
        }
    }

    /**
     * 组合多个 X509TrustManager 实例。
     * <p>
     * 该方法会依次尝试列表中的每一个 TrustManager。只要有一个 TrustManager 成功验证了证书链，
     * 就认为整个过程是成功的。
     *
     * @param trustManagers 要组合的TrustManager列表。
     * @return 一个新的、组合了 trustManagers 功能的 X509TrustManager 实例。
     */
    public static X509TrustManager combineTrustManagers(X509TrustManager... trustManagers) {
        return new X509TrustManager() {
            // 使用固定大小的列表存储委托的 manager。
            private final List<X509TrustManager> managers = Arrays.asList(trustManagers);

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // 遍历所有 manager，只要有一个能成功验证，就认为是可信的。
                for (X509TrustManager tm : managers) {
                    try {
                        tm.checkClientTrusted(chain, authType);
                        return; // 找到信任的 manager，直接返回。
                    } catch (CertificateException ce) {
                        // 忽略异常，继续尝试下一个 manager。
                    }
                }
                throw new CertificateException("checkClientTrusted failed");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // 遍历所有 manager，只要有一个能成功验证，就认为是可信的。
                for (X509TrustManager tm : managers) {
                    try {
                        tm.checkServerTrusted(chain, authType);
                        return; // 找到信任的 manager，直接返回。
                    } catch (CertificateException ce) {
                        // 忽略异常，继续尝试下一个 manager。
                    }
                }
                throw new CertificateException("checkServerTrusted failed");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // 返回一个空数组，因为组合的 manager 的颁发者可能各不相同。
                return new X509Certificate[0];
            }
        };
    }
}
