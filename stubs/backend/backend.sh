#!/usr/bin/env bash
# Starts and stops the stand-in for the app's backend servers (backend.py) on ports 80 and 443.
# Its TLS certificate (for every host in the hosts file) and trust store are made here at start,
# with its pid and log, under target/backend/.
set -euo pipefail
cd "$(dirname "$0")/../.."
DIR=target/backend
PID=$DIR/backend.pid

case "${1:-}" in
start)
  mkdir -p "$DIR"
  if [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; then "$0" stop; fi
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
    if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
      echo "backend stand-in running (pid $(cat "$PID"))"; exit 0
    fi
    kill -0 "$(cat "$PID")" 2>/dev/null || break
    sleep 0.2
  done
  cat "$DIR/backend.log" >&2; echo "backend stand-in did not start" >&2; exit 1
  ;;
stop)
  if [ -f "$PID" ]; then
    kill "$(cat "$PID")" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$(cat "$PID")" 2>/dev/null || break; sleep 0.1; done
    rm -f "$PID"
  fi
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
