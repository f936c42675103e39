#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied into $1 (their classes go
# to target/classes, where javac and surefire see them) and makes R into $2 with Debian's aapt.
set -euo pipefail
aars=$1 gen=$2
top=$(cd "$(dirname "$0")" && pwd)
out=$top/target
mkdir -p "$out/classes" "$gen"
res=() pkgs=()
for aar in "$aars"/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 wants <item type="id"> where newer AARs write <id>.
        find "$dir/res" -name '*.xml' -exec sed -Ei 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/dialer.ap_"
