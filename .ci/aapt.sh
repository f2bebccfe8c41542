#!/bin/bash
# Build step (run by pom.xml): unpacks the AARs that Maven copied to <build dir>/aar, puts their
# classes into <build dir>/classes, and makes R for the app and for each AAR package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
b="${1:-target}"
fw="${2:-/usr/share/android-framework-res/framework-res.apk}"
t="$b/aar"
mkdir -p "$b/classes" "$b/generated-sources/r" "$b/res"
res=(-S src/main/res)
pkgs=""
for a in "$t"/*.aar; do
  n=$(basename "$a" .aar)
  if [ ! -d "$t/$n" ]; then unzip -qo "$a" -d "$t/$n"; fi
  if [ "${n#androidx.test}" = "$n" ] && [ -f "$t/$n/classes.jar" ]; then unzip -qo "$t/$n/classes.jar" -d "$b/classes"; fi
  if [ -d "$t/$n/res" ] && [ -n "$(ls -A "$t/$n/res")" ]; then res+=(-S "$t/$n/res"); fi
  if [ -s "$t/$n/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/$n/AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$p"
  fi
done
for j in "$t"/*.jar; do
  case "$j" in *support-annotations*) ;; *) unzip -qo "$j" -d "$b/classes" ;; esac
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages "$pkgs"} -J "$b/generated-sources/r" \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$fw" -F "$b/res/resources.ap_"
