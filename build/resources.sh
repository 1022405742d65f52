#!/usr/bin/env bash
# Unpacks the support library AARs (classes onto the class paths, resources for aapt) and runs
# Debian's aapt: R classes for the app and the libraries, and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
for kind in main test; do
    for aar in "$T"/aar/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ $kind = main ]; then out=$T/classes; else out=$T/test-classes; fi
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
        if [ $kind = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    done
done
packages=android.support.v7.appcompat:android.support.v4:android.support.compat:android.support.coreui
packages+=:android.support.coreutils:android.support.fragment:android.support.mediacompat
packages+=:android.support.graphics.drawable:android.support.graphics.drawable.animated
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
    --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.video.videotoimages
PROPS
