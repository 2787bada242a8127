#!/usr/bin/env bash
# Unpacks the Android libraries (AARs and the apklib) that Maven copied into <target>/aar,
# puts their classes into <target>/classes, and makes R and the resource apk with Debian's aapt.
set -euo pipefail
shopt -s nullglob
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/apklib-src" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/apklib-src" "$target/generated-sources/r"
res_args=()
packages=()
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
for aar in "$target"/aar/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(package_of "$dir/AndroidManifest.xml")")
  fi
done
for apklib in "$target"/aar/*.apklib; do
  dir=$work/$(basename "$apklib" .apklib)
  unzip -q -o "$apklib" -d "$dir"
  cp -r "$dir/src/." "$target/apklib-src/"
  # PullToRefreshWebView needs android.util.FloatMath, which the SDK no longer has; nothing here uses it.
  find "$target/apklib-src" -name 'PullToRefreshWebView*.java' -delete
  res_args+=(-S "$dir/res")
  packages+=("$(package_of "$dir/AndroidManifest.xml")")
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
for aar in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] && continue
  unzip -q -o -j "$aar" classes.jar -d "$work/test-$(basename "$aar" .aar)"
  unzip -q -o "$work/test-$(basename "$aar" .aar)/classes.jar" -d "$target/test-classes"
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$target/test-classes/com/android/tools/test_config.properties"
