#!/bin/bash
# Stops the content server stand-in started by start.sh.
cd "$(dirname "$0")/../.."
[ -f target/server.pid ] && kill "$(cat target/server.pid)" 2>/dev/null
rm -f target/server.pid
