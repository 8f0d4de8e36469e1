#!/usr/bin/env bash
# Android resources for a Maven build without the Android SDK or Gradle.
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the
# AAR dependencies to target/aars (compile+runtime scope) and target/test-aars (test scope).
#  1. unzips every AAR and puts its classes.jar (+ libs/*.jar) into target/classes
#     (test AARs: target/test-classes), so javac, kotlinc and surefire see them;
#  2. rewrites the aapt2-only syntax of the AAR resources for Debian's aapt (v1, API 29);
#  3. compiles src/main/res + every AAR's res against Debian's framework-res.apk into
#     target/resources.ap_ (Robolectric reads it through com/android/tools/test_config.properties)
#     and R.java for the app package, then for every AAR package the symbols of its R.txt, all
#     with the same ids.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=${1:?basedir}; out=${2:?build dir}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip perl; do
  command -v "$tool" >/dev/null || { echo "aapt.sh: $tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "aapt.sh: $fw missing: apt-get install android-framework-res" >&2; exit 1; }

res_args=(); packages=()
unpack() {  # $1 = folder of .aar files, $2 = classes folder, $3 = "res" to collect resources
  local aar dir jar pkg
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    [ "$3" = res ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.viewpager's R is given in src/main/java with its own ids
    [ "$pkg" = androidx.viewpager ] || [ ! -f "$dir/R.txt" ] || packages+=("$pkg=$dir/R.txt")
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  done
}
unpack "$out/aars" "$out/classes" res
unpack "$out/test-aars" "$out/test-classes" no

# aapt2-only syntax -> aapt (v1); folders for API 30 and up use framework attributes API 29 lacks
find "$out/aars" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
  -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
perl "$base/tools/aapt-fix.pl" $(find "$out/aars" -path '*/res/*' -name '*.xml')

# Framework attributes newer than API 29 that AndroidX resources use (android:lStar, API 31),
# compiled as a tiny extra "android" package (aapt -x = package id 0x01) with their public ids.
aapt package -f -x -M "$base/src/main/android-ext/AndroidManifest.xml" \
  -S "$base/src/main/android-ext/res" -F "$out/android-ext.apk"

gen="$out/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# App resources first: with several -S, aapt gives the leftmost the precedence.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" -I "$out/android-ext.apk" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" -F "$out/resources.ap_" \
  2> >(grep -v 'entry count inconsistent\|entry index' >&2)
perl "$base/tools/r-split.pl" "$gen" "$gen/mic/app/gastosdiarios/R.java" "${packages[@]}"
echo "aapt.sh: $out/resources.ap_ and R.java for the app + ${#packages[@]} AAR packages"
