# Compiles src/main/res and the assets with Debian's aapt into target/app.apk and R classes, and unpacks the AARs.
set -eu
cd "$(dirname "$0")"
B=$PWD/target
rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools"
res="-S src/main/res" packages=com.talmelin.pixelart.lib
for aar in $(tr ':' ' ' < "$B/aars.txt"); do
  d=$B/aar/$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$B/classes"; fi
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then packages="$packages:$p"; fi
done
aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$B/generated-sources/r" -F "$B/app.apk"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/app.apk
android_custom_package=com.ralvalia.pixelart
PROPS
