#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources): android-res.sh BASEDIR TARGETDIR
# Turns the AARs that Maven resolved (target/aars.txt, written by dependency:list) into what
# javac and Robolectric need, without the Android SDK:
#   classes.jar (+ libs/*.jar) of each AAR -> target/classes (test-scope AARs -> target/test-classes)
#   app res + all AAR res -> Debian's aapt -> target/generated-sources/r (R of the app and of
#     every library package) and target/resources.ap_ (resources.arsc, compiled XML, assets)
#   target/test-classes/com/android/tools/test_config.properties, read by Robolectric
set -euo pipefail
base=$1
target=$2
fw=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29)

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-res.sh: installing aapt, android-framework-res, unzip (setup.sh)" >&2
    bash "$base/setup.sh" >&2
  else
    echo "android-res.sh: need aapt, unzip and $fw: run setup.sh as root" >&2
    exit 1
  fi
fi

list=$target/aars.txt
stamp=$target/android-res.stamp
# Up to date? (same AAR list, no newer res/manifest/assets/script than the last run)
if [ -f "$stamp" ] && cmp -s "$list" "$stamp" && [ -f "$target/resources.ap_" ] &&
   [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" \
            "$0" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

gen=$target/generated-sources/r
work=$target/aars
assets=$target/merged-assets
rtxt=$target/r-txt
rm -rf "$gen" "$work" "$assets" "$rtxt"
mkdir -p "$gen" "$work" "$assets" "$rtxt" "$target/classes" "$target/test-classes/com/android/tools"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
res_args=(-S "$base/src/main/res")   # first -S wins: app, then AARs in Maven's order (dependents first)

# lines look like "   group:artifact:aar[:classifier]:version:scope:/path/to/file.aar"
while IFS=: read -r g a rest; do
  aar=${rest##*:}
  scope=$(awk -F: '{print $(NF-1)}' <<<"$rest")
  dir=$work/${g}__${a}
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only syntax that aapt (v1) rejects: <id name=".."/>, a format on android: attrs,
    # and forward references "@id/x" to an id that is only declared later in the same file
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$assets/"
  # a library's classes.jar reads its own R class: keep its R.txt to write that class below
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && cat "$dir/R.txt" >> "$rtxt/$p"
  fi
done < <(sed -n 's/^ *\([^ ]*\.aar\).*/\1/p' "$list")

rm -f "$target/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages com.welvotor.english.vocabulary.bypicture \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res_args[@]}" -A "$assets" \
  -J "$gen" --output-text-symbols "$rtxt" -F "$target/resources.ap_"

# R of each library package: only the symbols in its R.txt, with the ids aapt just gave them
# (non-final, as for a library; the app's own R, written by aapt, keeps final ids)
for f in "$rtxt"/*; do
  p=${f##*/}
  [ "$p" = R.txt ] && continue
  mkdir -p "$gen/${p//.//}"
  sort -u -k2,2 -k3,3 "$f" | awk -v pkg="$p" '
    NR == FNR { k = $1 " " $2 " " $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); v[k] = $0; next }
    !(($1 " " $2 " " $3) in v) { next }
    $2 != type { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
    { print "    public static " $1 " " $3 " = " v[$1 " " $2 " " $3] ";" }
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    END { if (type != "") print "  }"; print "}" }' "$rtxt/R.txt" - > "$gen/${p//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
EOF
cp "$list" "$stamp"
