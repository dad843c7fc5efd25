#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes (the test libraries' androidx.test ones to target/test-classes), their res/ and
# packages to aapt, which makes R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aar-x
rm -rf "$out" && mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
  classes=target/classes
  case "$aar" in */androidx.test.*) classes=target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "../../$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf target/classes/META-INF target/test-classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
