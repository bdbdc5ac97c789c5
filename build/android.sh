#!/usr/bin/env bash
# Android part of the Maven build: unpacks the AARs that the pom copied into target/aars
# (their classes into target/classes, the test ones into target/test-aar-classes), runs Debian's
# aapt over src/main/res and each AAR's res to make R and target/resources.ap_, and writes the
# file through which Robolectric finds them.
set -e
T=target
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools
unpack() { # aar-folder classes-folder
    for a in "$1"/*.aar; do
        n=$T/aar/$(basename "$a" .aar)
        rm -rf "$n" && mkdir -p "$n" && unzip -qo "$a" -d "$n"
        for j in "$n"/classes.jar "$n"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
        done
        [ -d "$n/res" ] && RES="$RES -S $n/res"
        if [ -f "$n/R.txt" ]; then
            PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
        fi
    done
}
RES=; PKGS=
unpack $T/test-aars $T/test-aar-classes
RES=; PKGS=
unpack $T/aars $T/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
    $([ -d src/main/assets ] && echo -A src/main/assets) -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.obdedex.shici
END
