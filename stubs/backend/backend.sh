#!/usr/bin/env bash
# Starts and stops the stand-in for the app's backend servers (backend.py) on ports 80 and 443.
# Its TLS certificate (for every host in the hosts file) and trust store are made at start, with
# its pid and log, under target/backend/. "run CMD..." starts it, runs CMD, stops it and exits
# with CMD's status.
set -euo pipefail
cd "$(dirname "$0")/../.."
DIR=target/backend
PID=$DIR/backend.pid

answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

start() {
  mkdir -p "$DIR"
  stop
  if answers 80 || answers 443; then
    echo "ports 80/443 are taken (another backend stand-in running?)" >&2; return 1
  fi
  hosts=$(grep -v '^#' stubs/backend/hosts | awk '{print $2}' | grep -vx localhost)
  san=$(printf 'DNS:%s,' $hosts); san=${san%,}
  rm -f "$DIR/cert.pem" "$DIR/key.pem" "$DIR/truststore.jks"
  openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj "/CN=backend stand-in" \
    -addext "subjectAltName=$san" -keyout "$DIR/key.pem" -out "$DIR/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias backend -file "$DIR/cert.pem" \
    -keystore "$DIR/truststore.jks" -storepass changeit >/dev/null 2>&1
  nohup python3 stubs/backend/backend.py "$DIR/cert.pem" "$DIR/key.pem" >"$DIR/backend.log" 2>&1 &
  echo $! >"$PID"
  for _ in $(seq 100); do
    if answers 80 && answers 443; then echo "backend stand-in running (pid $(cat "$PID"))"; return 0; fi
    kill -0 "$(cat "$PID")" 2>/dev/null || break
    sleep 0.2
  done
  cat "$DIR/backend.log" >&2; echo "backend stand-in did not start" >&2; return 1
}

stop() {
  if [ -f "$PID" ]; then
    kill "$(cat "$PID")" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$(cat "$PID")" 2>/dev/null || break; sleep 0.1; done
    rm -f "$PID"
  fi
}

case "${1:-}" in
start) start ;;
stop) stop ;;
run)
  shift; start; trap stop EXIT
  "$@" ;;
*) echo "usage: $0 start|stop|run CMD..." >&2; exit 2 ;;
esac
