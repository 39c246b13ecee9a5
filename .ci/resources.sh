#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into target/classes
# and makes R and the resource package with Debian's aapt, then writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
base="$PWD"
target="$base/target"
mkdir -p "$target/classes" "$target/aars" "$target/generated-sources/r"
res_args=()
packages=()
i=0
IFS=":" read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
    i=$((i + 1))
    name=$(basename "$aar" .aar)
    dir="$target/aars/$(printf '%02d' $i)-$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" >/dev/null || true
        done
        touch "$dir/.done"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$pkg")
        # androidx.core's attrs clash with support-compat 27's: its R comes from --extra-packages only
        [ "$pkg" = "androidx.core" ] || res_args+=(-S "$dir/res")
    fi
done
packages+=(com.quasanix.flutter.quicklook.gy_flutter_quicklook)
mkdir -p src/main/assets
extra=$(IFS=':'; echo "${packages[*]}")
[ -f src/main/AndroidManifest.xml ] && [ -d src/main/res ] || exit 0
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.quasanix.jiyun
PROPS
