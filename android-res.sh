#!/usr/bin/env bash
# android-res.sh BASEDIR [TARGETDIR]   -- run by exec-maven-plugin in generate-sources
# Needs: Debian packages aapt (1:10.0.0) + android-framework-res, unzip, java 17.
#  1. unzips the AARs that maven-dependency-plugin copied to target/aars/{main,test};
#     their classes.jar (+ libs/*.jar) are merged into target/classes resp. target/test-classes
#  2. patches aapt2-only syntax in library values XML so aapt v1 accepts it
#  3. aapt: app res + all library res -> target/resources.ap_ (binary resources for Robolectric),
#     R.java for the manifest package, for $EXTRA_R_PACKAGES and for every library package with
#     resources -> target/generated-sources/aapt. Packages whose R.java is committed under
#     src/main/java get no generated R (the committed file is compiled unchanged, ids not pinned).
#  4. writes target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
shopt -s nullglob
B=$(cd "${1:-.}" && pwd)
T=${2:-$B/target}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
SRC_MAN=$B/src/main/AndroidManifest.xml
MAN=$T/AndroidManifest.xml      # "merged" manifest: the app's, plus <uses-sdk> when it has none (Gradle-style)
RES=$B/src/main/res
ASSETS=$B/src/main/assets
SRC=$B/src/main/java
X=$T/aar
GEN=$T/generated-sources/aapt
RAW=$T/aapt-r
APK=$T/resources.ap_
rm -rf "$X" "$GEN" "$RAW" "$T/aapt-ids"
mkdir -p "$X" "$GEN" "$RAW" "$T/aapt-ids/values" "$T/classes" "$T/test-classes/com/android/tools"
cp "$SRC_MAN" "$MAN"
# AGP projects keep minSdk/targetSdk (and often the package = namespace) in build.gradle, not in the manifest;
# Robolectric reads them from this manifest, aapt from the same file
if ! grep -q '<uses-sdk' "$MAN"; then
  perl -0pi -e 's#(<manifest\b[^>]*>)#$1\n    <uses-sdk android:minSdkVersion="'"${MIN_SDK:-21}"'" android:targetSdkVersion="'"${TARGET_SDK:-34}"'" />#s' "$MAN"
fi
if ! perl -0ne 'exit(/<manifest\b[^>]*\bpackage=/s ? 0 : 1)' "$MAN"; then
  perl -0pi -e 's#<manifest\b#<manifest package="'"${APP_PACKAGE:?no package= in the manifest: set APP_PACKAGE}"'"#s' "$MAN"
fi

unpack() { # $1=aar $2=directory receiving the classes
  local d=$X/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do unzip -q -o "$j" -d "$2"; done
}

committed() { [ -f "$SRC/${1//.//}/R.java" ]; }   # $1=package

lib_res=(); pkgs=()
for p in ${EXTRA_R_PACKAGES//[:,]/ }; do
  if ! committed "$p"; then pkgs+=("$p"); fi
done
for aar in "$T"/aars/main/*.aar; do
  unpack "$aar" "$T/classes"
  d=$X/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax that aapt v1 rejects:
    #   <id name="x"/>                                   -> <item type="id" name="x"/>
    #   <attr format="float" name="android:alpha"/> in a declare-styleable -> drop the format
    for v in "$d"/res/values*/*.xml; do
      sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$v"
    done
    lib_res+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # a library whose R.java is committed in src/main/java must not get a generated one
    if ! committed "$pkg"; then pkgs+=("$pkg"); fi
  fi
  if [ -d "$d/assets" ]; then lib_res+=(-A "$d/assets"); fi
done
for aar in "$T"/aars/test/*.aar; do unpack "$aar" "$T/test-classes"; done
# Kotlin 1.7 can't read the module metadata of the newer AARs; the program calls none of their
# top-level functions
rm -f "$T"/classes/META-INF/*_release.kotlin_module "$T"/test-classes/META-INF/*.kotlin_module

# aapt v1 cannot resolve forward references (@id/x used before android:id="@+id/x" in the same
# file, e.g. material's timepicker layouts): declare every @+id of app + libraries up front
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$RES" "$X"/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"

asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MAN" \
  -S "$RES" "${lib_res[@]}" -S "$T/aapt-ids" "${asset_args[@]}" -I "$FW" \
  ${extra:+--extra-packages "$extra"} -F "$APK" -J "$RAW"

# keep the generated R.java files that are not committed (here: com.gardetix.astronomy_events.R and
# androidx.cardview.R are committed and are compiled as they are)
(cd "$RAW" && find . -name R.java) | while read -r f; do
  if [ ! -f "$SRC/$f" ]; then mkdir -p "$GEN/$(dirname "$f")"; cp "$RAW/$f" "$GEN/$f"; fi
done

app_pkg=$(grep -o 'package="[^"]*"' "$MAN" | head -1 | cut -d'"' -f2)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAN
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
echo "android-res: $(ls "$T"/aars/main/*.aar | wc -l) AARs, R for $app_pkg + ${#pkgs[@]} extra packages, $(stat -c %s "$APK") byte APK"
