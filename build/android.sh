#!/bin/bash
# What Android's build would do, for Maven: unpack the AARs, make R and the resources apk with aapt,
# write BuildConfig, and tell Robolectric where the manifest and the apk are.
#   android.sh generate <build dir> <excluded sources>   (generate-sources)
#   android.sh classes <build dir>                        (after kotlinc, before javac)
set -euo pipefail
cd "$(dirname "$0")/.."
T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ "$1" = classes ]; then
  mkdir -p "$T/classes"; cp -r "$T/aar-classes/." "$T/classes/"; exit 0
fi
EXCLUDES=${3:-}

# Sources that compile (the pom's exclusion list left out)
rm -rf "$T/src-main"; mkdir -p "$T/src-main"; cp -r src/main/java/. "$T/src-main/"
for f in $EXCLUDES; do rm -f "$T/src-main/$f"; done

# AARs: classes and resources
mkdir -p "$T/aar" "$T/aar-classes"
RES=(); PKGS=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$T/aar-classes"; done
    # aapt v1 does not take <id name="x"/> in values
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

GEN="$T/generated-sources/android"; rm -rf "$GEN"; mkdir -p "$GEN/com/app/inrestovalet"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -J "$GEN" -F "$T/resources.ap_" -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

cat > "$GEN/com/app/inrestovalet/BuildConfig.java" <<'EOF'
package com.app.inrestovalet;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.app.inrestovalet";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String[] support_countries = {"1-Local", "2-Other"};
  public static final String[] server_ip_addresses_per_country = {"http://127.0.0.1:8080", ""};
}
EOF

mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.app.inrestovalet
EOF
