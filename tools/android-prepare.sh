#!/bin/bash
# Android part of the Maven build (generate-sources), with Debian's aapt and framework-res.apk, no Android SDK.
#   $1 = project base dir, $2 = build dir; in: $2/aar/{main,test}/*.aar, copied by maven-dependency-plugin.
# Out: the AARs' classes in $2/classes and $2/test-classes; R.java for the app and the library packages whose
# classes use their R in $2/generated-sources/r; resources in $2/resources.ap_; Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
jar=${JAVA_HOME:+$JAVA_HOME/bin/}jar

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-prepare: needs Debian's aapt and $framework: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

unpack_aars() { # $1 = folder of .aar files, $2 = class folder
  local aar dir j
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir/classes"
    (cd "$dir" && "$jar" xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$dir/classes" && "$jar" xf "$j"); fi
    done
    rm -f "$dir/classes/META-INF/MANIFEST.MF"
    cp -R "$dir/classes/." "$2/"
  done
}
unpack_aars "$target/aar/main" "$target/classes"
unpack_aars "$target/aar/test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if grep -rqF "${pkg//.//}/R\$" "$dir/classes"; then packages+=("$pkg"); fi
  fi
done

rdir=$target/generated-sources/r
rm -rf "$rdir"
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -M "$manifest" -I "$framework" "${res_args[@]}" -J "$rdir" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
cat > "$config" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$(manifest_package "$manifest")
PROPS
