#!/usr/bin/env bash
# Build steps that Maven has no plugin for, run by the pom in the initialize phase:
# the classes of the AAR dependencies, R from Debian's aapt, Robolectric's test config,
# and the stand-in codec library from stubs/.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target

# 1. AARs: classes.jar and libs/*.jar unpacked into the class folders (test-only AARs into test-classes).
mkdir -p "$t/aar" "$t/classes" "$t/test-classes"
for aar in "$t"/aars/all/*.aar; do
  n=$(basename "$aar" .aar) d="$t/aar/$(basename "$aar" .aar)"
  [ -f "$d/.done" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  out="$t/test-classes"; [ -f "$t/aars/main/$n.aar" ] && out="$t/classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$d/res" ]; then
    # aapt v1 reads neither aapt2's <id name=".."/> nor the API 31 attribute android:lStar.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' \
      -e 's|android:lStar|android_lStar|g' {} +
    grep -q 'name="android_lStar"' "$d/res/values/values.xml" 2>/dev/null \
      && sed -i 's|<attr name="android_lStar"/>|<attr name="android_lStar" format="float"/>|' "$d/res/values/values.xml"
  fi
  touch "$d/.done"
done

# 2. R for the app and for every library package, made by Debian's aapt.
res=() pkgs=()
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
# aapt's framework-res (API 29) lacks the foregroundServiceType "microphone" (API 30, flag 0x80):
# aapt gets a copy of the manifest that gives it as an integer resource of that value, which the
# package parser (Robolectric's, reading resources.ap_) resolves.
mkdir -p "$t/manifest-res/values"
echo '<resources><integer name="foreground_service_type_microphone">128</integer></resources>' > "$t/manifest-res/values/values.xml"
sed 's|android:foregroundServiceType="microphone"|android:foregroundServiceType="@integer/foreground_service_type_microphone"|' \
  src/main/AndroidManifest.xml > "$t/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$t/AndroidManifest.xml" -S src/main/res -S "$t/manifest-res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# 3. Robolectric reads the manifest and resources from this file on the test class path.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=mimedex.tetralink
PROPS

# The tests' JVM looks names up in this file (surefire's -Djdk.net.hosts.file), so that the DMR
# user lookup's host reaches the stand-in in stubs/ on this machine.
printf '127.0.0.1 localhost\n127.0.0.1 radioid.net\n' > "$t/hosts"

# 4. The stand-in for the native codec library (stubs/tetra_codec), built for this machine.
if [ -f stubs/tetra_codec/tetra_codec.c ]; then
  jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  mkdir -p "$t/native"
  gcc -O2 -Wall -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
    stubs/tetra_codec/tetra_codec.c -o "$t/native/libtetra_codec.so" -lm
fi
