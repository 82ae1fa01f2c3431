#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): puts the classes of the unpacked AARs on the class path
# and links the app's resources with theirs through Debian's aapt, into R classes for the app and
# for every library package, and into the resource package that Robolectric loads.
# Usage: link-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
app=$(pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # AAR file, class folder; prints the folder that the AAR is unpacked into
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
  echo "$dir"
}

res_dirs=()
packages=()
for file in "$target"/aars/main/*.aar; do
  aar=$(unpack "$file" "$target/classes")
  if [ -d "$aar/res" ]; then res_dirs+=(-S "$aar/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
# The test scope repeats the main AARs; only those that the tests add go to the test classes.
for file in "$target"/aars/test/*.aar; do
  if [ ! -f "$target/aars/main/$(basename "$file")" ]; then unpack "$file" "$target/test-classes" > /dev/null; fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_merged_assets=$app/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=ch.melvelia.nineteendegrees
PROPS
