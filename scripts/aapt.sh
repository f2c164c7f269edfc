#!/usr/bin/env bash
# Unpacks the AARs that Maven fetched, puts their classes on the class path and makes R
# for the app and every library package with Debian's aapt; writes Robolectric's test_config.
set -euo pipefail
base=$1; t=$2; fwres=$3
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-aar-classes" "$t/robolectric/com/android/tools"
sargs=(); pkgs=()
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt reads <item type="id"/> but not <id/>
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    sargs+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$t"/test-aars/*.aar; do
  d=$t/aar/test-$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/test-aar-classes"
done
# assets: src/main/assets plus template.zip, the e-bill templates TBIntroHandler unpacks (from src/main/template)
assets=$t/assets; rm -rf "$assets" "$t/template"; mkdir -p "$assets" "$t/template/html"
cp -r "$base/src/main/assets/." "$assets/"
cp "$base"/src/main/template/html/*_error.html "$t/template/html/"
for n in wireless_bill wireless_bill_mline wire_bill; do cp "$base/src/main/template/html/bill.html" "$t/template/html/$n.html"; done
jar cfM "$assets/template.zip" -C "$t/template" html
# vendor packages in the tree that import their own R (com.fendaro.sktdr.R, sample.android.R)
pkgs+=(com.fendaro.sktdr sample.android)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${sargs[@]}" -A "$assets" --auto-add-overlay \
  --extra-packages "$extra" -I "$fwres" -F "$t/app.ap_"
cat > "$t/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$assets
P
