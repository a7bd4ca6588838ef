#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven copied to target/aar, puts their classes on the class path, links res/ with
# Debian's aapt into R.java (for the app and every package that reads R) and the resource APK, and writes Robolectric's test config.
set -e
T=${1:-$(pwd)/target}; ROOT=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=(-S src/main/res); PKGS=com.lanberix.assistant:com.joke.shahe:com.zhangkongapp.basecommonlib:com.zhangkongapp.usercenter
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  case $(basename "$d") in monitor|espresso-idling-resource) out=$T/test-classes;; *) out=$T/classes;; esac
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  fi
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res"); PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I $FW -J "$T/generated-sources/r" \
  --extra-packages "$PKGS" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_resources=$ROOT/src/main/res
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.apk
android_custom_package=com.renyu.czymflvse
P
