#!/bin/sh
# Run by maven-antrun-plugin in generate-sources, from a module's base directory.
# 1. unpack every AAR that maven-dependency-plugin copied to target/aar (main) and
#    target/aar-test (test): classes.jar contents -> target/classes / target/test-classes
# 2. in an app module (one with src/main/AndroidManifest.xml): aapt makes R.java for the app, every
#    AAR package and $EXTRA_PACKAGES, and target/resources.ap_ for Robolectric; then Robolectric's
#    com/android/tools/test_config.properties goes to target/test-classes
set -e
T="$PWD/target"
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
S=""; P=""
for a in "$T"/aar/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && "$JAR" xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && "$JAR" xf "$j"); done
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$a" classes.jar)
  (cd "$T/test-classes" && "$JAR" xf "$d/classes.jar")
done
[ -f src/main/AndroidManifest.xml ] || exit 0
FW=$(dpkg -L android-framework-res | grep 'framework-res\.apk$' | head -n1)
[ -n "$EXTRA_PACKAGES" ] && P="$P:$EXTRA_PACKAGES"
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S $A -I "$FW" \
  --extra-packages "${P#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
PROPS
