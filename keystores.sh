#!/bin/sh
# 用 JDK 的 keytool 在目录 $1 生成 TCPServer.main 使用的四个 JKS 文件，密码均为 KEYSTORE_PASSWORD：
# kserver.keystore、kclient.keystore 各含一对密钥，tserver.keystore 信任客户端证书，tclient.keystore 信任服务端证书
set -e
dir=${1:?usage: keystores.sh DIR}
pass=KEYSTORE_PASSWORD
mkdir -p "$dir"
cd "$dir"
rm -f kserver.keystore kclient.keystore tserver.keystore tclient.keystore
for side in server client; do
    keytool -genkeypair -alias $side -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$side" \
        -storetype JKS -keystore k$side.keystore -storepass $pass -keypass $pass
    keytool -exportcert -alias $side -keystore k$side.keystore -storepass $pass -file $side.cer
done
keytool -importcert -noprompt -alias client -file client.cer -storetype JKS -keystore tserver.keystore -storepass $pass
keytool -importcert -noprompt -alias server -file server.cer -storetype JKS -keystore tclient.keystore -storepass $pass
rm -f server.cer client.cer
