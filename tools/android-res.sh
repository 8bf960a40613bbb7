#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml), after maven-dependency-plugin
# copied the resolved AARs to target/aar/*.aar (compile scope) and target/aar-test/*.aar (test scope).
#  1. unzips each AAR to target/aar/<name>/ and puts its classes.jar (+ libs/*.jar) into
#     target/classes (test-scope AARs: target/test-classes), so javac and surefire see them
#     (target/aar-classes/*.aar: classes only)
#  2. runs Debian's aapt over src/main/res + every AAR's res/ (and src/main/assets + AAR assets/) ->
#     R.java for the app package and every library package (--extra-packages) into
#     target/generated-sources/aapt, and the resource apk target/resources.ap_
#  3. writes com/android/tools/test_config.properties (Robolectric binary resources) into target/test-classes
set -euo pipefail
basedir=$1; build=$2; classes=$3; test_classes=$4
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt  >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

manifest=$basedir/src/main/AndroidManifest.xml
gen=$build/generated-sources/aapt
mkdir -p "$classes" "$test_classes"

# explode <aar> <classes-dir>: unzip the AAR next to itself, then its jars into <classes-dir>
explode() {
  local aar=$1 dest=$2 dir=${1%.aar} j
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

res_args=(-S "$basedir/src/main/res")
asset_args=()
if [ -d "$basedir/src/main/assets" ]; then asset_args+=(-A "$basedir/src/main/assets"); fi
# com.torrevan.library: the app's own library classes (ZTabLayout) import com.torrevan.library.R
pkgs=(com.torrevan.library)
shopt -s nullglob
for aar in "$build"/aar/*.aar; do
  explode "$aar" "$classes"
  d=${aar%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# the support library (for Glide 3.7.0's instanceof checks): classes only, its res/ stays out of aapt
for aar in "$build"/aar-classes/*.aar; do
  explode "$aar" "$classes"
done
for aar in "$build"/aar-test/*.aar; do
  explode "$aar" "$test_classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$build/resources.ap_"

props=$test_classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
cat > "$props" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
