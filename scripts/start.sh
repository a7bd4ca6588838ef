#!/usr/bin/env bash
# Start: runs the app's first start (config list -> config -> protocol -> permission -> home) under Robolectric against the
# stand-in server and FTP (started inside the run), prints what each screen showed and writes its PNG to target/screens; ends by itself.
set -uo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
# Robolectric's native graphics (real pixels in the PNGs) ships for x86_64 Linux; elsewhere the PNGs come out blank.
MODE=LEGACY; [ "$(uname -m)" = x86_64 ] && MODE=NATIVE
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$MODE 2>&1 | grep "^\[start\]\|^    \|ERROR\|FAIL"
exit "${PIPESTATUS[0]}"
