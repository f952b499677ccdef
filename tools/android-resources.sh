#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, compiles the app's and
# the AARs' resources with Debian's aapt into target/resources.ap_ and R, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
unpacked=$t/aar-unpacked
gen=$t/generated-sources/r
mkdir -p "$unpacked" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for scope in compile runtime provided test; do
  [ -d "$t/aar/$scope" ] || continue
  for aar in "$t/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        # aapt1 rejects three forms that aapt2-built AARs use
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
          -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
      fi
      dest=$t/classes
      [ "$scope" = test ] && dest=$t/test-classes
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
      done
      touch "$dir/.done"
    fi
    if [ "$scope" != test ] && [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$t/resources.ap_"

# Library code reads <package>.R; each such R extends the app's, whose nested classes are made non-final.
app_r=$gen/com/elvenor/sagadoku/R.java
sed -i 's/public static final class /public static class /' "$app_r"
nested=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$app_r")
for pkg in "${packages[@]}"; do
  [ "$pkg" = com.elvenor.sagadoku ] && continue
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for n in $nested; do echo "    public static class $n extends com.elvenor.sagadoku.R.$n {}"; done
    echo "}"
  } > "$out"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.elvenor.sagadoku
PROPS
