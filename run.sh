#!/usr/bin/env bash
# Starts the demo: the database schema and demo data, the SunEdge API stand-in (stubs/), then the
# service. Ctrl-C or SIGTERM stops the service through its shutdown hook, then the stand-in.
set -eu
cd "$(dirname "$0")"
mysql -h127.0.0.1 -uroot < src/main/sql/schema.sql
mysql -h127.0.0.1 -uroot < stubs/demo-data.sql
[ -f target/sunedge-datafetch.jar ] || mvn -q -B package -DskipTests
python3 stubs/sunedge_stub.py & stub=$!
trap 'kill $stub' EXIT
sleep 2
until [ -f target/sunedge-stub/truststore.p12 ]; do sleep 1; done
java -Duser.timezone=Asia/Taipei -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/sunedge-stub/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit -jar target/sunedge-datafetch.jar & app=$!
trap 'kill -TERM $app' INT TERM
wait $app || wait $app
