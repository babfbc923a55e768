#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the build copied to target/aar, puts their
# classes on the class path (target/classes; those of target/aar/test on the test class path), links
# the app's resources with theirs through Debian's aapt into R (one for the app and one for each
# library package that has resources) and a resource apk, and tells Robolectric where that apk and
# the manifest are.
set -euo pipefail

base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar "$target"/aar/test/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case $aar in
        */test/*) unzip -qq -o "$dir/classes.jar" -d "$target/test-classes" ;;
        *)
            unzip -qq -o "$dir/classes.jar" -d "$target/classes"
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
            fi
            ;;
    esac
done

mkdir -p "$gen" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.solsaza
EOF
