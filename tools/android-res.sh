#!/bin/sh
# Android resource step of the Maven build, run by exec-maven-plugin in generate-sources
# after maven-dependency-plugin has copied every AAR and apklib to target/aar/. It
#  - explodes each AAR and unzips its classes.jar (and libs/*.jar) into target/classes,
#    which puts them on the compile, test-compile and surefire class paths;
#  - unpacks each apklib (PullToRefresh): its src/ joins the generated sources, its res/ the link;
#  - compiles the libraries' res/ and src/main/res with aapt2 and links them, with
#    src/main/assets, into target/resources.ap_ (the apk Robolectric loads);
#  - writes R.java for the app, for every library package with resources and for the own
#    packages named in src/main/r-packages.txt into target/generated-sources/r.
# Resources listed in src/main/res-ids.txt keep exactly those ids (aapt2 --stable-ids).
set -eu
T=${1:-target}
AAR=$T/aar FLAT=$T/res-flat GEN=$T/generated-sources/r LIB=$T/generated-sources/lib
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$FLAT" "$GEN" "$LIB"
mkdir -p "$FLAT" "$GEN" "$LIB" "$T/classes"
set --   # collects the aapt2 link options for the libraries
packages=""
for aar in "$AAR"/*.aar "$AAR"/*.apklib; do
  [ -f "$aar" ] || continue
  d=${aar%.*}
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/src" ]; then cp -r "$d/src/." "$LIB/"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/${d##*/}.zip"
    set -- "$@" -R "$FLAT/${d##*/}.zip"
    if [ -s "$d/R.txt" ] || [ "${aar##*.}" = apklib ]; then
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  fi
done
aapt2 compile --dir src/main/res -o "$FLAT/app.zip"
# Every input is an overlay (-R): plain inputs clash on resources that several support
# libraries define alike. The app comes last, so it wins over the libraries.
set -- "$@" -R "$FLAT/app.zip"
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
if [ -f src/main/res-ids.txt ]; then set -- "$@" --stable-ids src/main/res-ids.txt; fi
if [ -f src/main/r-packages.txt ]; then packages="$packages:$(grep -v '^#' src/main/r-packages.txt | paste -sd: -)"; fi
if [ -n "$packages" ]; then set -- "$@" --extra-packages "${packages#:}"; fi
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --java "$GEN" "$@"
