#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml):
#  1. copies the source files and folders named in build/sources*.txt into target/src;
#  2. unpacks every AAR, puts its classes on the class path (target/classes, test AARs in
#     target/test-classes) and makes its res/ linkable by Debian's aapt1;
#  3. runs aapt: R for com.belrero.gzgst and, with the same ids, for R_PACKAGES and each AAR package;
#     the binary resources go to target/resources.ap_;
#  4. writes the config from which Robolectric finds the manifest and the resources.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"

rm -rf "$T/src" && mkdir -p "$T/src"
while read -r line; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -n "$line" ] || continue
  for path in src/main/java/$line; do
    [ -e "$path" ] || { echo "build/sources*.txt: no such source: $line" >&2; exit 1; }
    (cd src/main/java && cp -r --parents "${path#src/main/java/}" "../../../$T/src/")
  done
done < <(cat build/sources*.txt)

unpack() { # $1 = aar file, $2 = classes dir
  local name dir
  name="$(basename "$1" .aar)"; dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    # aapt1 rejects a format on android: attributes redeclared inside declare-styleable.
    find "$dir/res" -name 'values*.xml' -exec sed -i -E 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/(<attr) format="[^"]*" (name="android:[^"]*")/\1 \2/g' {} + 2>/dev/null || true
  fi
  case "$name" in vlayout-*|jiaozivideoplayer-*) return 0 ;; esac # relocated to AndroidX by jarjar in pom.xml
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' || true; fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || true; }; done
  return 0
}

res_args=(); packages="$R_PACKAGES"
for aar in "$T"/aar-files/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
for aar in "$T"/aar-test-files/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$T/test-classes"
done

cp src/main/AndroidManifest.xml "$T/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S "$RES_DIR" "${res_args[@]}" ${ASSETS_DIR:+-A "$ASSETS_DIR"} \
  --custom-package com.belrero.gzgst --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belrero.gzgst
EOF
