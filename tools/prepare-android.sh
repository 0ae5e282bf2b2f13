#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the classpath and makes R and the resource APK with aapt,
# since plain Maven reads neither. Run by the build in generate-sources: prepare-android.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/aars" "$out/generated-sources/aapt"

res_args=()
packages=()
# unpack LIST DEST [SKIP]: each AAR of LIST into DEST, leaving out those named in SKIP
unpack() {
    local aar name dir jar pkg
    for aar in $(tr ':' ' ' < "$1"); do
        if [ -n "${3:-}" ] && tr ':' '\n' < "$3" | grep -qxF "$aar"; then continue; fi
        name=$(basename "$aar" .aar)
        dir="$out/aars/$name"
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "$2" = "$out/classes" ]; then
            if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
            if [ -s "$dir/R.txt" ]; then
                pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
                packages+=("$pkg")
            fi
        fi
    done
}
unpack "$out/aar-main.txt" "$out/classes"
unpack "$out/aar-test.txt" "$out/test-classes" "$out/aar-main.txt"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$framework" \
    -F "$out/resources.ap_" -J "$out/generated-sources/aapt" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
