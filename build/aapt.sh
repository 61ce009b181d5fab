#!/usr/bin/env bash
# Unpacks the library AARs onto the class paths and links every resource with Debian's aapt:
# R.java for the app and each library, and the resource package Robolectric reads.
# Arguments: the framework apk, then the AAR paths joined by ':' (maven-dependency-plugin).
set -euo pipefail
fw=$1
IFS=: read -ra aars <<< "${2:-}"
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
assets=()
pkgs=()
for a in "${aars[@]}"; do
    d=$t/aars/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        dest=$t/classes
        case "$a" in */androidx/test/*) dest=$t/test-classes ;; esac
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
        done
    fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    --extra-packages "$extra" -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=best.app.tool.videoplayer\n' "$t/resources.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
