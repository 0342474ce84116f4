# Stand-in for the app's backend servers (skeleton).
import http.server, ssl, sys, threading, json

class H(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        body = json.dumps({"result": True, "host": self.headers.get("Host"), "path": self.path,
                           "tls": isinstance(self.connection, ssl.SSLSocket)}).encode()
        self.send_response(200); self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body))); self.end_headers(); self.wfile.write(body)

def main():
    cert, key = sys.argv[1], sys.argv[2]
    plain = http.server.ThreadingHTTPServer(("127.0.0.1", 80), H)
    tls = http.server.ThreadingHTTPServer(("127.0.0.1", 443), H)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER); ctx.load_cert_chain(cert, key)
    tls.socket = ctx.wrap_socket(tls.socket, server_side=True)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    tls.serve_forever()

main()
