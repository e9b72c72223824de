#!/usr/bin/env bash
set -euo pipefail
BASE=$1; OUT=$2; FW=$3
GEN=$OUT/generated-sources/r
rm -rf "$GEN" "$OUT/aars"; mkdir -p "$GEN" "$OUT/aars" "$OUT/classes"
for f in "$OUT"/aar-files/*.aar; do
  d="$OUT/aars/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$OUT/classes"
  done
done
find "$OUT/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$OUT/aars" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
args=(-S "$BASE/src/main/res")          # app res first = highest priority
pkgs=()
for d in "$OUT"/aars/*/; do
  d=${d%/}
  case "$(basename "$d")" in com.android.support.*) ;; *)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    args+=(-S "$d/res")
  fi ;; esac
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
mkdir -p "$OUT/res-apk"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 29 \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" -A "$BASE/src/main/assets" \
  "${args[@]}" \
  -J "$GEN" \
  -F "$OUT/res-apk/resources.ap_"
APP_PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(grep -o 'public static class [a-z_]*' "$APP_R" | awk '{print $4}')
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done
echo "aapt: R.java for $APP_PKG + ${#pkgs[@]} library R stubs; $OUT/res-apk/resources.ap_ written"
