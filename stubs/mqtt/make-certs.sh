#!/bin/sh
# Stand-in for the MQTT broker's certificates: makes once the CA, the local broker's key store (stubs/mqtt/broker.jks) and the app's client assets (src/main/assets: ca.pem, client.pem, client.key).
# The broker is io.moquette:moquette-broker on 127.0.0.1, started by the tests; it uses broker.jks
# as key store and, for the client certificate, as trust store (store and key password: changeit).
set -e
cd "$(dirname "$0")"
assets=../../src/main/assets
tmp=$(mktemp -d)
days=36500
openssl req -x509 -newkey rsa:2048 -nodes -days $days -subj "/CN=Local MQTT CA" \
    -keyout $tmp/ca.key -out $assets/ca.pem
openssl req -newkey rsa:2048 -nodes -subj "/CN=localhost" -keyout $tmp/server.key -out $tmp/server.csr
printf 'subjectAltName=IP:127.0.0.1,DNS:localhost\nextendedKeyUsage=serverAuth\n' > $tmp/server.ext
openssl x509 -req -in $tmp/server.csr -CA $assets/ca.pem -CAkey $tmp/ca.key -CAserial $tmp/ca.srl -CAcreateserial -days $days \
    -extfile $tmp/server.ext -out $tmp/server.pem
# the app reads client.key as a traditional PEM key pair ("BEGIN RSA PRIVATE KEY")
openssl genrsa -traditional -out $assets/client.key 2048
openssl req -new -key $assets/client.key -subj "/CN=android-client" -out $tmp/client.csr
printf 'extendedKeyUsage=clientAuth\n' > $tmp/client.ext
openssl x509 -req -in $tmp/client.csr -CA $assets/ca.pem -CAkey $tmp/ca.key -CAserial $tmp/ca.srl -CAcreateserial -days $days \
    -extfile $tmp/client.ext -out $assets/client.pem
openssl pkcs12 -export -in $tmp/server.pem -certfile $assets/ca.pem -inkey $tmp/server.key -name broker \
    -passout pass:changeit -out $tmp/server.p12
rm -f broker.jks
keytool -importkeystore -srckeystore $tmp/server.p12 -srcstoretype PKCS12 -srcstorepass changeit \
    -destkeystore broker.jks -deststoretype JKS -deststorepass changeit -destkeypass changeit -noprompt
keytool -importcert -keystore broker.jks -storepass changeit -alias ca -file $assets/ca.pem -noprompt
chmod 644 $assets/client.key
rm -rf $tmp
