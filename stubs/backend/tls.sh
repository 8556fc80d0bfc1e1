#!/bin/bash
# Stand-in TLS for the magazine backend stand-in (MagazineServer): a self-signed key for every host name
# in stubs/backend/hosts, <target>/tls/server.p12, and a truststore holding its certificate for the
# app's JVM, <target>/tls/trust.p12 (both password changeit). Usage: tls.sh <target dir>. Idempotent.
set -e
dir="${1:?target dir}/tls"
[ -s "$dir/server.p12" ] && [ -s "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.cer"
san="dns:app.magazine.example,dns:app.example,dns:api.example,dns:auth.example,dns:api.reader.example"
san="$san,dns:app.reader-service.example,dns:app.reader.example,dns:localhost,ip:127.0.0.1"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=app.magazine.example" \
	-ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer"
keytool -importcert -noprompt -alias backend -file "$dir/server.cer" -keystore "$dir/trust.p12" \
	-storetype PKCS12 -storepass changeit
rm -f "$dir/server.cer"
