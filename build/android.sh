#!/bin/bash
# Puts the AARs' classes on the classpath (test-scope ones in test-aar-classes, which surefire adds),
# makes R with aapt and the resource apk, and tells Robolectric where they are.
set -e
out=$1; fw=$2
ex="$out/aars/x"; rm -rf "$ex"
mkdir -p "$ex" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for a in "$out"/aars/all/*.aar; do
    n=$(basename "$a" .aar); mkdir -p "$ex/$n"; unzip -qo "$a" -d "$ex/$n"
    dest="$out/test-aar-classes"; [ -f "$out/aars/main/$n.aar" ] && dest="$out/classes"
    [ -f "$ex/$n/classes.jar" ] && unzip -qo "$ex/$n/classes.jar" -d "$dest" -x 'META-INF/*'
done
res=(-S src/main/res)
for d in "$ex"/glide-*/res "$ex"/android-gif-drawable-*/res; do [ -d "$d" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
    --extra-packages com.renlefen.adsdk:com.renlefen.adsdk.toutiao:com.bumptech.glide:pl.droidsonroids.gif \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=jallemex.com.nbashow
PROPS
