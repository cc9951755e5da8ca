#!/usr/bin/env bash
# Compiles the app's resources with those of every unpacked AAR (android-libs/target/aar) into
# target/app.ap_, and writes R for the app and for each AAR's package.
set -euo pipefail
aars=android-libs/target/aar
mkdir -p target/generated-sources/r
args=()
for d in "$aars"/*/res; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r \
  --extra-packages "$(sort -u "$aars/packages.txt" | paste -sd:)" \
  -F target/app.ap_
