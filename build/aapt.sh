#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aars: its classes (and jars in libs/) go into
# target/classes, its resources and package name go to Debian's aapt, which writes R for the app
# and for every library into target/generated-sources/r and packs the resources into
# target/resources.ap_ for Robolectric. Test AARs only give their classes to target/test-classes.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res -S stubs/res)
packages=com.lapism.searchview

unpack() {
    d=$t/aar/$(basename "$1" .aar)
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

for aar in $t/aars/*.aar; do
    unpack "$aar" $t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
done
for aar in $t/test-aars/*.aar; do
    unpack "$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J $t/generated-sources/r -F $t/resources.ap_
