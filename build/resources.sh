#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as a step of the Maven build (generate-sources):
# puts each AAR's classes on the class path (target/classes, and androidx.test:monitor's on the
# test class path), copies each AAR's res in the form
# that aapt v1 reads, writes R.java for the app and for every other R package that the code
# imports (all with the same ids), the resource APK, and the config that hands both to Robolectric.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/aapt
rm -rf "$target/aars" "$target/aar-res" "$gen"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$gen" \
    "$target/generated-test-resources/com/android/tools"
mkdir -p "$target/aars"
for file in "$target"/aar-files/*.aar; do
    unzip -qo "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$target/aars/$(basename "$file" .aar)" 2>/dev/null || [ $? = 11 ]
done
# Robolectric needs androidx.test:monitor, an AAR, on the test class path.
for file in "$target"/test-aar-files/*.aar; do
    unzip -p "$file" classes.jar > "$target/test-aar-classes.jar"
    unzip -qqo "$target/test-aar-classes.jar" -d "$target/test-classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
done

# The R packages that the code imports besides the app's own (the two R classes of the first
# commit, com.galdafen.droid.mp4composition and com.galdafen.imagetovideo, stay as they are).
packages=com.galdafen.welvatix:com.galdafen.genericdialog:com.galdafen.videotimeline
packages=$packages:com.galdafen.colorpickerlibrary:com.dorsavia.droid.filepicker
packages=$packages:com.dorsavia.droid.bclcoverage:wenhui.com.library
packages=$packages:androidx.navigation.ui.ktx:androidx.legacy.v4

resources=(-S src/main/res)
for aar in "$target"/aars/*/; do
    name=$(basename "$aar")
    if [ -f "$aar/classes.jar" ]; then
        unzip -qqo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ]; then
        packages=$packages:$package
    fi
    if [ -d "$aar/res" ]; then
        cp -r "$aar/res" "$target/aar-res/$name"
        resources+=(-S "$target/aar-res/$name")
    fi
done

# aapt v1 reads no resources written for aapt2 until these three things are changed.
find "$target/aar-res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
find "$target/aar-res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$gen" -M src/main/AndroidManifest.xml -A src/main/assets "${resources[@]}" \
    -I "$framework" -F "$target/resources.ap_" --extra-packages "$packages" >/dev/null

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galdafen.addmusictovideo
PROPERTIES
