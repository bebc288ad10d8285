#!/usr/bin/env bash
# The resource step: Debian's aapt (linked against Debian's framework-res.apk) makes R for the app and
# for every library package into the selected sources, and the resource package that Robolectric
# reads through com/android/tools/test_config.properties on the test class path.
# Usage: resources.sh APP_MODULE_DIR TARGET_DIR
set -euo pipefail
app=$(cd "$1" && pwd); target=$2
src=$app/../src/main
res=(-S "$src/res"); pkgs=()
for lib in "$app"/../android-libs/target/aar/*/; do
  if [ -d "$lib/res" ]; then res+=(-S "$lib/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m -J "$target/selected-sources" -M "$src/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$src/AndroidManifest.xml
android_custom_package=pl.com.evvevel.opst.androidterminal
PROPS
