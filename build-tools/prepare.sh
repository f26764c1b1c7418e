#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Material AARs that Maven copied to
# target/aars (classes into target/classes, res/ for aapt), makes R and the binary resource package
# with Debian's aapt, and copies src/main/java less the exclude list (pom.xml) to target/src-build.
set -euo pipefail
base=$1; excludes=$2
cd "$base"
t=target; mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $fw ]; then
  echo "prepare.sh: aapt and $fw are needed: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
res=(-S src/main/res); pkgs=de.almelor.project.android.smingo_valvono
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "$OLDPWD/$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd $t/classes && jar xf "$OLDPWD/$j"); done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
rm -rf $t/classes/META-INF/*.kotlin_module.aar 2>/dev/null || true
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -I $fw \
  --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=de.foxdox.postbox
PROPS
rm -rf $t/src-build; mkdir -p $t/src-build
cp -r src/main/java/. $t/src-build/
for e in $excludes; do rm -rf ${t:?}/src-build/$e; done
