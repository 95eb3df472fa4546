#!/usr/bin/env bash
# Run by the build (pom.xml) before compiling: unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes, and has Debian's aapt make R for the app and for each
# AAR's package, and the resources file target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
