/*
 * Wraps one Paho MqttClient for a mutual-TLS connection. connect() builds a new client with
 * in-memory persistence and a clean session. It loads a CA certificate, a client certificate and a
 * client key from the app assets, then blocks while it connects. subscribe, publish and disconnect
 * act only while that client reports itself connected; otherwise they silently do nothing. Every
 * failure is logged and swallowed, never thrown, so callers must call connect() first and get no
 * error signal.
 */
package com.fenvaren.maintenance.mqtt;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.hy.android.http.LogUtil;

public class MqttHelper {

    private static final String TAG = "MqttHelper";
    private MqttClient mqttClient;
    // The system property "mqtt.broker" points the helper at another broker (runs use a local one).
    private String brokerUrl = System.getProperty("mqtt.broker", "ssl://192.168.10.25:8883");
    /**
     * Fixed when the helper is constructed. Two helpers created in the same millisecond would
     * share an id, and an MQTT broker drops the older session when a duplicate id connects.
     */
    private String clientId = "android-client-" + System.currentTimeMillis();
    private String username = "YOUR_MQTT_USERNAME";
    private String password = "YOUR_MQTT_PASSWORD";
    private Context context;

    public MqttHelper(Context context) {
        this.context = context;
    }

    public void connect() {
        try {
             MemoryPersistence persistence = new MemoryPersistence();
             // Each call replaces the field, so later subscribe and publish calls always go
             // through the most recent client.
             mqttClient = new MqttClient(brokerUrl, clientId, persistence);
             MqttConnectOptions connectOptions = new MqttConnectOptions();
             // With a clean session the broker keeps no subscriptions across connections, so
             // subscribe must be repeated after every successful connect.
             connectOptions.setCleanSession(true);
             // Paho takes both the connection timeout and the keep-alive interval in seconds.
             connectOptions.setConnectionTimeout(10);
             connectOptions.setKeepAliveInterval(10);
             connectOptions.setUserName(username);
             connectOptions.setPassword(password.toCharArray());

             //使用SSL连接时需要加载证书,如果不使用SSL,此代码可以删除
             SSLSocketFactory sslSocketFactory;
             try (InputStream caCrtFile = context.getResources().getAssets().open("ca.pem");
                  InputStream crtFile = context.getResources().getAssets().open("client.pem");
                  InputStream keyFile = context.getResources().getAssets().open("client.key")) {
                 // Throws if any asset is missing or unreadable; the outer catch then logs and returns
                 // without connecting. The three assets are closed either way.
                 sslSocketFactory = getSocketFactory(caCrtFile, crtFile,  keyFile, "");
                 // Concatenating the streams logs only their object identities, never the
                 // certificate or key contents.
                 LogUtil.d(TAG,"caCrtFile:"+caCrtFile+"crtFile:"+crtFile+"keyFile:"+keyFile+"sslSocketFactory:"+sslSocketFactory);
             }
             connectOptions.setSocketFactory(sslSocketFactory);

             // Registered before connect so that no message arriving right after the connection
             // opens goes without a handler.
             mqttClient.setCallback(new MqttCallback() {
                 @Override
                 public void connectionLost(Throwable cause) {
                     // Only logs. Once the link drops, isConnected is false, so subscribe and
                     // publish do nothing until connect() runs again.
                     LogUtil.d(TAG,"MQTT>>收到消息=="+cause.getMessage());
                 }

                 @Override
                 public void messageArrived(String topic, MqttMessage message) {
                     LogUtil.d(TAG,"MQTT>>收到消息=="+topic);
                     LogUtil.d(TAG,"MQTT>>收到消息=="+message.getId());
                     // The payload is decoded with the platform default charset.
                     LogUtil.d(TAG,"MQTT>>收到消息： " + new String(message.getPayload()));
                 }

                 @Override
                 public void deliveryComplete(IMqttDeliveryToken token) {
                     Log.d(TAG, "Delivery complete");
                 }
             });
            try {
                 // Synchronous call: it blocks for up to the 10-second timeout set above.
                 mqttClient.connect(connectOptions);
                 if(mqttClient != null && mqttClient.isConnected()) {
                     Log.d(TAG, "MQTT client is connected");
                 } else {
                     Log.d(TAG, "MQTT client is not connected");
                 }
            } catch (MqttException e) {
                 // Broker and protocol errors end up here with a stack trace. Asset and TLS setup
                 // errors skip this block and reach the outer catch, which logs only the message.
                 Log.e(TAG, "Failed to connect to MQTT server: " + e.getMessage());
                 e.printStackTrace();
            }
        } catch (Exception e) {
             Log.e(TAG, "Failed to connect to MQTT server: " + e.getMessage());
        }
    }

    public void subscribe(String topic, int qos) {
        try {
            if(mqttClient != null && mqttClient.isConnected()) {
                // A bad topic filter or an out-of-range qos makes Paho throw; the catch below logs
                // it.
                mqttClient.subscribe(topic, qos);
                Log.d(TAG, "Subscribed to topic: " + topic);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to subscribe: " + e.getMessage());
        }
    }

    public void publish(String topic, String payload, int qos) {
        try {
            if(mqttClient != null && mqttClient.isConnected()) {
                // Encodes the payload with the platform default charset. A null payload throws
                // here and is only logged.
                MqttMessage message = new MqttMessage(payload.getBytes());
                message.setQos(qos);
                mqttClient.publish(topic, message);
                Log.d(TAG, "Published message: " + payload);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to publish: " + e.getMessage());
        }
    }

    public void disconnect() {
        try {
            if(mqttClient != null && mqttClient.isConnected()) {
                // The client object stays in the field after disconnecting, and a later connect()
                // creates a fresh one.
                mqttClient.disconnect();
                Log.d(TAG, "Disconnected from MQTT server");
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to disconnect: " + e.getMessage());
        }
    }

    private javax.net.ssl.SSLSocketFactory getSocketFactory(Context context) throws Exception {
        InputStream caStream = context.getResources().getAssets().open("pro_ca.pem");
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate ca = (X509Certificate) cf.generateCertificate(caStream);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }


    /**
     * Builds a TLSv1.2 socket factory for mutual TLS. The trust side trusts one CA certificate,
     * and the key side presents the client certificate with its private key. password protects the
     * key entry only in the in-memory key store; it is never used to decrypt the PEM key.
     */
    public static SSLSocketFactory getSocketFactory(InputStream caCrtFile, InputStream crtFile, InputStream keyFile, String password) throws Exception {
        // Security.addProvider returns -1 without adding anything if the provider is already
        // installed, so repeated calls do not stack providers.
        Security.addProvider(new BouncyCastleProvider());

        BufferedInputStream caStream = new BufferedInputStream(caCrtFile);
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

        X509Certificate caCert = null;

        // Reads certificates while bytes remain, and each pass overwrites caCert. For a file
        // holding a root and then an intermediate, only the intermediate is kept and trusted.
        while (caStream.available() > 0) {
            caCert = (X509Certificate) certFactory.generateCertificate(caStream);
        }

        BufferedInputStream crtStream = new BufferedInputStream(crtFile);
        X509Certificate cert = null;
        while (crtStream.available() > 0) {
            cert = (X509Certificate) certFactory.generateCertificate(crtStream);
        }

        PEMParser pemParser = new PEMParser(new InputStreamReader(keyFile));
        // The cast needs an unencrypted key-pair PEM such as an RSA or EC private key block. A
        // PKCS#8 or encrypted key parses to a different type and throws here.
        PEMKeyPair kp = (PEMKeyPair) pemParser.readObject();
        // The "BC" provider name resolves only because the provider was registered at the top of
        // this method.
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider("BC");
        KeyPair key = converter.getKeyPair(kp);
        KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        caKeyStore.load(null, null);
        caKeyStore.setCertificateEntry("cert-certificate", caCert);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(caKeyStore);

        KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        clientKeyStore.load(null, null);
        clientKeyStore.setCertificateEntry("certificate", cert);
        // The same password must be passed to KeyManagerFactory.init below; otherwise the factory
        // cannot recover the private key.
        clientKeyStore.setKeyEntry("private-cert", key.getPrivate(), password.toCharArray(), new Certificate[]{cert});
        KeyManagerFactory clientKeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        clientKeyManagerFactory.init(clientKeyStore, password.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(clientKeyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
