#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# wrote target/android/aars-main.txt and aars-test.txt (the AAR files, in class-path order).
#
#  1. unpacks every AAR: classes.jar (+ libs/*.jar) into target/classes (main) or
#     target/test-classes (test-only AARs such as androidx.test:monitor), res/ and the manifest
#     into target/android/aar/<name>/
#  2. runs aapt (v1, Debian package "aapt") over src/main/res + all AAR res folders:
#     R.java for the app package and for every library package -> target/generated-sources/aapt,
#     compiled resources + manifest -> target/android/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
#     (binary resources mode).
set -euo pipefail

BASEDIR=${1:?basedir}
APP_PACKAGE=${2:?app package}
# the app's other R packages (its former library modules), separated by ":"
APP_EXTRA_PACKAGES=${3:-}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

T=$BASEDIR/target
OUT=$T/android
GEN=$T/generated-sources/aapt
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
APK=$OUT/resources.ap_
STAMP=$OUT/.done

command -v aapt >/dev/null || { echo "android-resources.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources.sh: $FRAMEWORK_RES not found (apt-get install -y android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-resources.sh: unzip not found (apt-get install -y unzip)" >&2; exit 1; }

# Up to date? (nothing in pom.xml, the manifest, res/ or this script is newer than the last run)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$T/classes/androidx" ] \
   && [ -z "$(find "$BASEDIR/pom.xml" "$MANIFEST" "$RES" "${BASH_SOURCE[0]}" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-resources.sh: up to date"
  exit 0
fi

main_aars=$(tr ':' '\n' < "$OUT/aars-main.txt" | sed '/^$/d')
all_aars=$(tr ':' '\n' < "$OUT/aars-test.txt" | sed '/^$/d')

rm -rf "$OUT/aar" "$GEN"
mkdir -p "$OUT/aar" "$GEN" "$T/classes" "$T/test-classes"

res_args=()
lib_packages=()

unpack() { # $1 = aar file, $2 = where its classes go
  local aar=$1 classes_dir=$2 name d
  name=$(basename "$aar" .aar)
  d=$OUT/aar/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes_dir"
  for j in "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes_dir"
  done
  rm -f "$classes_dir/META-INF/MANIFEST.MF"
  return 0
}

for aar in $main_aars; do
  unpack "$aar" "$T/classes"
  d=$OUT/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # a library needs its own R class when it has resources (R.txt lists its symbols)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then lib_packages+=("$pkg"); fi
  fi
done

# AARs only the tests use (androidx.test:monitor, espresso-idling-resource, ...)
for aar in $all_aars; do
  grep -qxF "$aar" <<<"$main_aars" || unpack "$aar" "$T/test-classes"
done

extra=$(printf '%s\n' "${lib_packages[@]}" $(tr ':' ' ' <<<"$APP_EXTRA_PACKAGES") | sort -u | paste -sd: -)
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

# App res first: with several -S, aapt gives the left-most directory precedence.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK"

# Robolectric's "build system API": RobolectricTestRunner reads /com/android/tools/test_config.properties
mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$APK"
  [ -d "$ASSETS" ] && echo "android_merged_assets=$ASSETS"
  echo "android_custom_package=$APP_PACKAGE"
} > "$T/test-classes/com/android/tools/test_config.properties"

touch "$STAMP"
echo "android-resources.sh: $(echo "$main_aars" | wc -l) AARs, R for $APP_PACKAGE + ${#lib_packages[@]} library packages"
