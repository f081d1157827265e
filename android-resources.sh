#!/bin/sh
# Builds the app's Android resources for the Maven build (run by exec-maven-plugin in
# generate-sources, from the project's root): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the classpath, links all resources with Debian's aapt2 into
# target/resources.apk, generates R for the app and every library package, and tells Robolectric
# where the manifest and the resources are.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/compiled $T/generated-sources/r
mkdir -p $T/aar $T/compiled $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
links=""
packages=""
for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes
        fi
    done
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o $T/compiled/$name.zip
        links="$links -R $T/compiled/$name.zip"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$pkg"
    fi
done
aapt2 compile --dir src/main/res -o $T/compiled/app.zip
target_sdk=$(sed -n 's/.*android:targetSdkVersion="\([0-9]*\)".*/\1/p' src/main/AndroidManifest.xml)
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    $links -R $T/compiled/app.zip --java $T/generated-sources/r --extra-packages "$packages" \
    --stable-ids stable-ids.txt --min-sdk-version 21 --target-sdk-version "$target_sdk" \
    -o $T/resources.apk
base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.apk
android_custom_package=evrodor.com.bittrackglobaleye
EOF
