#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars onto the class path;
#  2. makes R (every R package that the code imports) and target/resources.ap_ with Debian's aapt;
#  3. lays the compiled source tree target/generated-sources/app: every file of the five parts and
#     stubs/ that build/excluded/*.txt does not list (symlinks);
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$top"
T=target
mkdir -p $T/classes $T/aar $T/test-classes/com/android/tools

# 1. AARs
extra=()
aar_res=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
  # androidx 1.0.0 carries the same resources as the support library 28: only its R is made
  case "$name" in androidx.*) continue;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && aar_res+=(-S "$dir/res")
done

# 1b. test-scope AARs (androidx.test for Robolectric): their classes onto the test class path
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > $T/test-aar-classes.jar 2>/dev/null && unzip -q -o $T/test-aar-classes.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
rm -f $T/test-aar-classes.jar

# 3. source tree
src=$T/generated-sources/app
rm -rf "$src"; mkdir -p "$src"
cat build/excluded/*.txt 2>/dev/null | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' | sort -u > $T/excluded.lst || true
find 001_com 002_com 003_cydetec 004_cydetec 005_cydetec stubs -path '*/src/main/java/*' \( -name '*.java' -o -name '*.kt' \) -type f \
  | sort | grep -vxF -f $T/excluded.lst > $T/included.lst || true
while read -r f; do
  rel=${f#*/src/main/java/}
  d="$src/$(dirname "$rel")"
  mkdir -p "$d"
  if [ -e "$src/$rel" ]; then
    echo "prepare.sh: $rel stands twice in the build: list one copy in build/excluded/" >&2; exit 1
  fi
  ln -s "$top/$f" "$src/$rel"
done < $T/included.lst

# 2. R and resources
own_res=()
for d in res/*/; do [ -d "$d" ] && own_res+=(-S "${d%/}"); done
own_r=$(cd "$src" && find . -name R.java | sed -e 's|^\./||' -e 's|/R.java$||' -e 's|/|.|g' | sort -u)
code_r=$(grep -rhoE '^import [a-z0-9_.]+\.R;?\s*$' 0*/src stubs/src 2>/dev/null | sed -E 's/import (.*)\.R;?\s*$/\1/' | sort -u)  # Kotlin imports have no semicolon
for p in $code_r; do echo "$own_r" | grep -qxF "$p" || extra+=("$p"); done
pkgs=$(printf '%s\n' "${extra[@]}" | grep -vx 'com.telreza.fxb' | sort -u | paste -sd:)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M AndroidManifest.xml "${own_res[@]}" "${aar_res[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"

# 4. Robolectric
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$T/resources.ap_
android_merged_manifest=$top/AndroidManifest.xml
android_custom_package=com.telreza.fxb
PROPS
echo "prepare.sh: $(wc -l < $T/included.lst) source files in the build, $(wc -l < $T/excluded.lst) excluded"
