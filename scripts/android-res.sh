#!/bin/bash
# Build step for the Maven build (called by maven-antrun-plugin in generate-sources):
# unpacks the resolved AARs, puts their classes where javac and surefire see them,
# and makes R and the resource APK with Debian's aapt.
#   android-res.sh <basedir> <build dir> <framework-res.apk>
# Reads <build dir>/aar/main.list and test.list (one AAR path a line).
set -e
base=$1; out=$2; framework=$3
aar=$out/aar
cd "$base"
for kind in main test; do
  dest=$out/classes; [ $kind = test ] && dest=$out/test-classes
  mkdir -p "$aar/$kind" "$dest"
  while read -r f; do
    [ -n "$f" ] || continue
    ver=$(dirname "$f"); art=$(dirname "$ver"); grp=$(dirname "$art")
    name=$(basename "$grp").$(basename "$art")
    d=$aar/$kind/$name
    [ -f "$d/.done" ] && continue
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    touch "$d/.done"
  done < "$aar/$kind.list"
done
res="-S src/main/res"; pk=""
for d in "$aar"/main/*/; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml $res $assets \
  --extra-packages "$(echo "$pk" | sed 's/^://')" -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ixrotro.android.tapai
CONF
