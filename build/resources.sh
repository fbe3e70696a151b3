#!/usr/bin/env bash
# Unpacks each AAR (classes into target/classes, res for aapt2) and links the app's resources with
# Debian's aapt2 into target/resources.ap_ and R classes under target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/compiled $T/generated-sources/r
mkdir -p $T/aar $T/compiled $T/classes $T/generated-sources/r
packages=()
libs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o $T/compiled/$name.zip
    libs+=(-R $T/compiled/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Test-only AARs (Robolectric's androidx.test): classes for the test classpath.
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > $T/aar/test.jar
  unzip -q -o $T/aar/test.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
aapt2 compile --dir src/main/res -o $T/compiled/app.zip
# Debian's aapt2 and framework-res are API 29: build/attrs31 adds the manifest's API-31 attribute
# android:usesPermissionFlags, and <queries> (API 30) passes as a manifest warning.
aapt2 compile --dir build/attrs31/res -o $T/attrs31.zip
aapt2 link --manifest build/attrs31/AndroidManifest.xml $T/attrs31.zip -o $T/attrs31.apk
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I $FRAMEWORK -I $T/attrs31.apk --warn-manifest-validation --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  ${libs[@]+"${libs[@]}"} $T/compiled/app.zip \
  --java $T/generated-sources/r ${extra:+--extra-packages $extra} -o $T/resources.ap_
