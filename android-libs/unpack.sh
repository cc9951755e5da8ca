#!/usr/bin/env bash
# Unzips every AAR in target/aars: classes into target/classes, the rest to target/aar/<name>/.
# Patches the resource forms that Debian's aapt 1 cannot read, and lists each AAR's package.
set -euo pipefail
cd target
rm -rf aar && mkdir -p aar classes
: > aar/packages.txt
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  unzip -q -o "$f" -d "aar/$name"
  if [ -f "aar/$name/classes.jar" ]; then unzip -q -o "aar/$name/classes.jar" -d classes; fi
  if [ -d "aar/$name/res" ]; then
    find "aar/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "aar/$name/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1 >> aar/packages.txt
  fi
done
