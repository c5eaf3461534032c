#!/usr/bin/env python3
"""Stand-in for the SunEdge cloud API, which cannot be reached here.

Serves the two endpoints that SunEdgeApi posts to, over HTTPS with a self-signed certificate
made at the first start (openssl) and kept in target/sunedge-stub/ beside a trust store holding it:
  /japi/api/token     {"username","password"} -> {"Result":true,"token":...} or Result false
  /japi/raw/datafor3  Bearer token; {"hid","inv_dint","temp_dint","r_dint"} -> each asked device's
                      readings later than its date_int, oldest first
The login it accepts, the sites' hids and their readings come from a data file (sunedge-data.json),
read again on every request so that edits take effect at once.
Point the service at it with -Djdk.net.hosts.file=stubs/hosts
-Djavax.net.ssl.trustStore=target/sunedge-stub/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
"""
import argparse
import json
import os
import ssl
import subprocess
import sys
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
CERTDIR = os.path.join(HERE, os.pardir, "target", "sunedge-stub")
TRUSTSTORE = os.path.join(CERTDIR, "truststore.p12")  # password changeit
# request key -> (data file key, reply key)
CATEGORIES = {"inv_dint": ("inverters", "inverter_data"),
              "temp_dint": ("thermometers", "temp_data"),
              "r_dint": ("radiators", "r_data")}


class Handler(BaseHTTPRequestHandler):
    tokens = {}  # token -> time it expires

    def reply(self, code, body):
        data = body.encode() if isinstance(body, str) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "text/plain" if isinstance(body, str) else "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        try:
            req = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.reply(400, "bad request")
        with open(self.server.data_file) as f:
            data = json.load(f)
        if self.path == "/japi/api/token":
            self.token(req, data["login"])
        elif self.path == "/japi/raw/datafor3":
            self.readings(req, data["sites"])
        else:
            self.reply(404, "not found")

    def token(self, req, login):
        if req.get("username") != login["username"] or req.get("password") != login["password"]:
            return self.reply(200, {"Result": False, "Message": "invalid username or password"})
        token = uuid.uuid4().hex
        self.tokens[token] = time.time() + self.server.token_lifetime
        self.reply(200, {"Result": True, "token": token})

    def readings(self, req, sites):
        auth = self.headers.get("Authorization", "")
        token = auth[len("Bearer "):] if auth.startswith("Bearer ") else None
        if token not in self.tokens:
            return self.reply(401, "unauthorized")
        if time.time() > self.tokens[token]:
            return self.reply(200, {"Message": "token expired."})
        site = sites.get(str(req.get("hid")))
        if site is None:
            return self.reply(200, "invalid hid")
        resp = {"hid": req.get("hid")}
        for asked, (held, answer) in CATEGORIES.items():
            if asked not in req:
                continue
            devices = site.get(held, {})
            resp[answer] = []
            for dev in req[asked]:
                later = [r for r in devices.get(dev["id"], []) if r["date_int"] > dev["date_int"]]
                later.sort(key=lambda r: r["date_int"])
                resp[answer].append({"id": dev["id"], "data": later})
        self.reply(200, resp)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--data", default=os.path.join(HERE, "sunedge-data.json"))
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=443)
    parser.add_argument("--token-lifetime", type=float, default=3600, help="seconds a token lasts")
    args = parser.parse_args()

    # The certificate is made once and kept, with a trust store that holds it, so that the
    # service's JVM can check the stand-in (-Djavax.net.ssl.trustStore, see README).
    os.makedirs(CERTDIR, exist_ok=True)
    cert, key = os.path.join(CERTDIR, "cert.pem"), os.path.join(CERTDIR, "key.pem")
    if not os.path.exists(TRUSTSTORE):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=sai.sunedge.com.tw", "-addext", "subjectAltName=DNS:sai.sunedge.com.tw",
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        made = TRUSTSTORE + ".new"
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "sunedge-stub", "-file", cert,
                        "-keystore", made, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
        os.replace(made, TRUSTSTORE)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)

    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.data_file = args.data
    server.token_lifetime = args.token_lifetime
    print("SunEdge API stand-in listening on https://%s:%d" % (args.host, args.port), file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
