#!/usr/bin/env bash
# Android resource step of the Maven build (maven-antrun-plugin, phase generate-sources), run after
# maven-dependency-plugin:copy-dependencies put the AARs in target/aar (main) and target/aar-test (test only).
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (test AARs -> target/test-classes)
#  2. aapt (v1) links app res + all AAR res -> app R.java + target/resources.ap_ ; one small R.java per AAR package
#     (from the AAR's R.txt with the final ids from the app's R.txt)
#  3. com/android/tools/test_config.properties for Robolectric's binary resources mode
# Usage: android-res.sh <project basedir> <build directory>
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "android-res.sh: needs Debian's aapt and $fw: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
base=$1 out=$2
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/r
mkdir -p "$out/no-sources"  # the pom's empty second source root when pending/ is not compiled
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(pkg_of "$manifest")

for a in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
  if [ -f "$a" ]; then rm -rf "${a%.aar}" && unzip -qo "$a" -d "${a%.aar}"; fi
done
for d in "$out"/aar/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi; done
done
mkdir -p "$out/test-classes/com/android/tools"
for j in "$out"/aar-test/*/classes.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out/test-classes"; fi; done

# aapt v1 does not know some aapt2-era syntax found in newer AARs
find "$out"/aar/*/res -path '*/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
# ... and rejects forward references (@id/x before @+id/x): declare every id up front
mkdir -p "$out/ids/res/values"
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' --include='*.xml' "$base/src/main/res" "$out"/aar/*/res | sed 's#.*id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$out/ids/res/values/ids.xml"

res=()
for d in "$out"/aar/*/; do if [ -d "$d"res ]; then res+=(-S "$d"res); fi; done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$base/src/main/res" -S "$out/ids/res" "${res[@]}" \
  -I "$fw" \
  -J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_"

# R class of every library package: the symbols of its R.txt, with the app's final values
rm -rf "$out/rtxt" && mkdir -p "$out/rtxt"
for d in "$out"/aar/*/; do
  p=$(pkg_of "$d"AndroidManifest.xml)
  if [ -s "$d"R.txt ] && [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then cat "$d"R.txt >> "$out/rtxt/$p"; fi
done
for f in "$out"/rtxt/*; do
  [ -f "$f" ] || continue
  p=$(basename "$f"); mkdir -p "$gen/${p//.//}"
  awk -v pkg="$p" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ {
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$out/R.txt" "$f" > "$gen/${p//.//}/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
