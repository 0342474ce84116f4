#!/usr/bin/env bash
# Android resource step for the Maven build (called by exec-maven-plugin in generate-sources).
#  1. explodes every AAR that maven-dependency-plugin copied to target/android/aar-{main,test}
#  2. puts each AAR's classes.jar (+ libs/*.jar) on the class path by extracting it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. rewrites the few aapt2-only constructs (in AAR and app resources) that Debian's aapt v1 rejects
#  4. runs aapt v1 once: R.java for the app + every library whose classes use their R, and
#     target/android/resources.ap_ (binary resources + manifest + assets) for Robolectric
# Usage: android-res.sh <project basedir> <build directory> [extra R packages, colon-separated]
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FRAMEWORK_API=${FRAMEWORK_API:-29}          # API level of FRAMEWORK_RES
AND=$OUT/android
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$AND/exploded" "$GEN"
mkdir -p "$AND/exploded" "$GEN" "$OUT/classes" "$OUT/test-classes"

# --- 1+2: explode AARs, extract their classes -------------------------------------------
# unzip is much faster than starting the JDK's jar tool once per archive
if command -v unzip >/dev/null; then xzip() { unzip -qo "$1" -d "$2"; }
else xzip() { (cd "$2" && jar xf "$1"); }
fi
explode() { # $1 = dir with *.aar, $2 = class output dir, $3 = where to explode
  local aar name d lib
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$3/$name
    mkdir -p "$d"
    xzip "$aar" "$d"
    if [ -f "$d/classes.jar" ]; then xzip "$d/classes.jar" "$2"; fi
    for lib in "$d"/libs/*.jar; do
      if [ -e "$lib" ]; then xzip "$lib" "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$AND/aar-main" "$OUT/classes" "$AND/exploded/main"
explode "$AND/aar-test" "$OUT/test-classes" "$AND/exploded/test"   # classes only, no resources

# --- 3: make resources digestible for aapt v1 ------------------------------------------------
# The app's res/ is copied to target/android/res-app and gets the same treatment as the AARs'
# (aapt2 accepted them, aapt v1 does not). Error messages from aapt therefore name the copies.
rm -rf "$AND/res-app"; cp -r "$BASE/src/main/res" "$AND/res-app"
sanitize() { # $@ = res directories
  [ $# -gt 0 ] || return 0
  # a) drop resource dirs qualified for an API newer than framework-res (-v30, -v31, ...):
  #    they reference android:attr/color/style ids that the API-29 framework-res.apk lacks
  find "$@" -mindepth 1 -maxdepth 1 -type d -name '*-v[0-9]*' | while read -r dir; do
    v=$(basename "$dir" | sed -E 's/.*-v([0-9]+).*/\1/')
    if [ "$v" -gt "$FRAMEWORK_API" ]; then rm -rf "$dir"; fi
  done
  # b) <id name="x"/>  (aapt2 short form)            -> <item type="id" name="x"/>
  #    <attr name="android:foo" format="..."/> in a styleable (aapt v1: "already defined") -> no format
  #    <dimen name="x">30%</dimen> (aapt v1: "Fraction types not allowed") -> <item type="dimen" format="fraction">
  { grep -rlE '<id name=|<attr [^>]*name="android:|<dimen name="[^"]*">[0-9.]+%' "$@" --include='*.xml' || true; } \
   | while read -r f; do
    sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)" *></id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
      "$f"
  done
  # c) forward references "@id/x" in layouts etc. (aapt2 resolves them, aapt v1 wants "@+id/x")
  { grep -rl '="@id/' "$@" --include='*.xml' || true; } | { grep -v '/values[^/]*/[^/]*$' || true; } \
   | while read -r f; do sed -i 's#="@id/#="@+id/#g' "$f"; done
}
shopt -s nullglob
sanitize "$AND/res-app" "$AND"/exploded/main/*/res
shopt -u nullglob

# --- 4: aapt v1 -----------------------------------------------------------------------------
args=(package -f -m --auto-add-overlay --no-crunch
      -M "$BASE/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -S "$AND/res-app")
pkgs=()
for d in "$AND"/exploded/main/*; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  # an R class for each library whose own classes use it (R.txt non-empty and <pkg>/R$ referenced);
  # ANDROID_R_ALL=1 generates one for every library with resources
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    uses=1
    if [ "${ANDROID_R_ALL:-0}" != 1 ] && command -v unzip >/dev/null; then
      uses=0
      if [ -f "$d/classes.jar" ]; then
        uses=$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" || true)
      fi
    fi
    if [ "$uses" != 0 ]; then pkgs+=("$pkg"); fi
  fi
done
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
# R classes that the app's code imports under another package (e.g. com.umeng.R)
if [ -n "${3:-}" ]; then pkgs+=("$3"); fi
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
args+=(-J "$GEN" -F "$AND/resources.ap_")
printf '%q ' "$AAPT" "${args[@]}" > "$AND/aapt-command.txt"; echo >> "$AND/aapt-command.txt"
"$AAPT" "${args[@]}"
