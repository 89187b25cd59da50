package com.fenvaren.maintenance.utils;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Apache HttpClient 4.5 for the multipart uploads (HttpMultipartPost, HttpMultipartPostDealft).
 */
public final class HttpUtils {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int SOCKET_TIMEOUT_MS = 20000;

    private HttpUtils() {
    }

    /**
     * A new client with its own connection manager (the caller shuts it down after the upload)
     * and the same timeouts as BaseOkHttp's client (15 s connect, 20 s read). https goes through
     * the platform's default SSLSocketFactory and trusted certificates, with the host name checked
     * against the certificate. The context is not needed for that.
     */
    public static HttpClient getNewHttpClient(Context context) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT_MS)
                .setSocketTimeout(SOCKET_TIMEOUT_MS)
                .build();
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory())
                        .build());
        return HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
    }

    /**
     * TLS over the platform's SSLSocketFactory. HttpClient's own SSLConnectionSocketFactory is not
     * used: it needs org.apache.http.conn.ssl classes that Android's framework carries in older
     * versions, which win over the library's and break it.
     */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        private final HostnameVerifier verifier = new DefaultHostnameVerifier();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!verifier.verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLPeerUnverifiedException("Certificate does not match host name " + target);
            }
            return ssl;
        }
    }
}
