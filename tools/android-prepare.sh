#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied into
# target/aars-main and target/aars-test, puts their classes on the class path and makes R.java
# and target/resources.ap_ with Debian's aapt against framework-res.apk.
set -euo pipefail
base=$1
out=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=()
packages=()
for scope in main test; do
  for aar in "$out/aars-$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] && continue   # the test scope repeats the main AARs
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest=$out/classes
    [ "$scope" = test ] && dest=$out/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I "$framework" -F "$out/resources.ap_"
