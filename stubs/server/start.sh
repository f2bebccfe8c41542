#!/bin/bash
# Stand-in for the app's content server: serves target/server/ on 127.0.0.1:$CHRONICA_PORT (8765 if unset) with Python's
# http.server (HEAD with the length, GET); the demo build's files are in target/server/demo/.
# Builds the served files first if they are missing (ServedContentBuilder under Robolectric, own build dir).
cd "$(dirname "$0")/../.."
mkdir -p target/server
exec 9>target/server.lock
flock 9
PORT=${CHRONICA_PORT:-8765}
answers() { python3 -c "import urllib.request; urllib.request.urlopen('http://127.0.0.1:$PORT/', timeout=2)" 2>/dev/null; }
for f in demoversionsmaps.txt demoversionsmaps_en.txt demoversionsmaps_es.txt demoversionsmaps_fr.txt; do
  if [ ! -f target/server/demo/$f ]; then
    mvn -B -q test -DbuildDir="$PWD/target/content-build" -Dtest=ServedContentBuilder || exit 1
    break
  fi
done
answers && exit 0
nohup python3 -m http.server $PORT --bind 127.0.0.1 --directory target/server >target/server.log 2>&1 9>&- &
echo $! >target/server.pid
for i in $(seq 50); do answers && exit 0; sleep 0.2; done
echo "server stand-in did not start, see target/server.log" >&2
exit 1
