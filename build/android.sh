#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run from the poms through exec-maven-plugin.
#   android.sh classes TARGET            unpack each AAR's classes.jar and libs/*.jar (copied to
#                                        TARGET/aars) into TARGET/classes
#   android.sh resources TARGET ROOT     compile the AARs' res/ and ROOT/src/main/res with Debian's
#                                        aapt2, link them against the API-29 framework into
#                                        TARGET/normelia.ap_ with the numbers of the hand-written
#                                        R.java kept (stable ids), write the library R classes to
#                                        TARGET/generated-sources/r and the Robolectric
#                                        test_config.properties to TARGET/test-classes
set -euo pipefail

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
step=$1
target=$(realpath "$2")

unpack() { # unpack AAR entries into a directory named after the AAR
    local aar=$1 dir=$2; shift 2
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" "$@" 2>/dev/null || true)
}

case "$step" in
classes)
    mkdir -p "$target/classes"
    for aar in "$target"/aars/*.aar; do
        dir="$target/aar-jars/$(basename "$aar" .aar)"
        unpack "$aar" "$dir" classes.jar libs/
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
        done
    done
    ;;
resources)
    root=$(realpath "$3")
    work="$target/android-res"
    rm -rf "$work" "$target/generated-sources/r"
    mkdir -p "$work/compiled" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
    links=()
    packages=()
    for aar in "$target"/aars/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$work/aars/$name"
        unpack "$aar" "$dir" AndroidManifest.xml res/
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages+=("$pkg")
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$work/compiled/$name.zip"
            links+=(-R "$work/compiled/$name.zip")
        fi
    done
    aapt2 compile --dir "$root/src/main/res" -o "$work/compiled/app.zip"
    links+=(-R "$work/compiled/app.zip")

    # Every field of the hand-written R.java keeps its number: one stable-id line per field,
    # style names with dots for underscores.
    awk '
        /static final class [a-z]+ *\{/ { type = $0; sub(/.*class /, "", type); sub(/ *\{.*/, "", type) }
        /public static int [A-Za-z0-9_]+ *= *0x/ {
            name = $0; sub(/.*static int /, "", name); sub(/ *=.*/, "", name)
            id = $0; sub(/.*= */, "", id); sub(/;.*/, "", id)
            if (type == "style") gsub(/_/, ".", name)
            print "com.normelia:" type "/" name " = " tolower(id)
        }' "$root/src/main/java/com/normelia/R.java" > "$work/stable-ids.txt"

    extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
    aapt2 link -I "$FRAMEWORK" --manifest "$root/src/main/AndroidManifest.xml" \
        --auto-add-overlay --no-version-vectors --stable-ids "$work/stable-ids.txt" \
        --java "$target/generated-sources/r" --extra-packages "$extra" \
        -o "$target/normelia.ap_" "${links[@]}"
    # The app's own R is the hand-written one.
    rm -f "$target/generated-sources/r/com/normelia/R.java"

    cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/normelia.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.normelia
EOF
    ;;
*)
    echo "unknown step $step" >&2
    exit 2
    ;;
esac
