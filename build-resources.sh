#!/usr/bin/env bash
# Unpacks the AARs that Maven copied and, for "main", runs Debian's aapt to make R and the
# resources apk that Robolectric reads. Usage: build-resources.sh main|test <build dir>
set -euo pipefail
mode=$1
out=$2
unpack() { # $1 aar, $2 class output dir
    local d="$out/aar/$(basename "$1" .aar)"
    mkdir -p "$d" "$2"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    # Debian's aapt does not read the aapt2 shorthand <id name="x"/>.
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
}
if [ "$mode" = test ]; then
    for aar in "$out"/test-aars/*.aar; do
        [ -f "$out/aars/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
    done
    exit 0
fi
res=(-S src/main/res)
packages=()
for aar in "$out"/aars/*.aar; do
    unpack "$aar" "$out/classes"
    d="$out/aar/$(basename "$aar" .aar)"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$out/generated-sources/r" "$out/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$out/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
