#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that the build copied, puts its
# classes.jar and libs/*.jar into target/classes, and links src/main/res with the AARs' res/
# (Debian's aapt, against framework-res.apk) into the resource package that Robolectric loads and
# the R classes of the app and of each AAR package.
# Arguments: framework-res.apk, the folder of copied AARs, the build's target folder.
set -euo pipefail
fw=$1; aars=$2; out=$3
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res"); pkgs=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out/classes" && jar xf "$j" && rm -rf META-INF); fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# A class that stubs/ stands in for (see its file) replaces the AAR's own.
for f in $(cd "$base/stubs" && find . -name '*.java'); do rm -f "$out/classes/${f%.java}.class" "$out/classes/${f%.java}"\$*.class; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  -F "$out/resources.ap_" -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.xy.qwyymct
PROPS
