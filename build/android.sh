#!/bin/bash
# Android build steps Maven has no plugin for: unpack the AARs onto the class path, run aapt over the app's and the
# libraries' resources (R classes and the resource APK), write Robolectric's config, and make the hosts file and the
# TLS trust store that point the app's fixed hosts at the replacement server on this machine.
set -euo pipefail
base=$1; out=$2; framework=$3
ex=$out/aar-x; gen=$out/generated-sources/aapt
mkdir -p "$ex" "$gen" "$out/classes" "$out/test-classes" "$out/tls"

unpack() { # unpack every AAR below $1 and its jars into $2
  for aar in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
    d=$ex/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # three textual fixes aapt 1 needs in library resources
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i \
        -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' \
        -e 's/"@id\//"@+id\//g'
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$out/aar" "$out/classes"
unpack "$out/test-aar" "$out/test-classes"

res=(); pkgs=()
for d in $(find "$ex" -mindepth 1 -maxdepth 1 -type d | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}:de.elnonix.consent")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch --min-sdk-version 21 -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=de.elnonix.pocketliga
PROPS

hosts="sport.example app-support.example sportservice.example portal.example push.example push-stage.example consent.example static.weltsport.net www.googleapis.com"
echo "127.0.0.1 localhost $hosts" > "$out/tls/hosts"
if [ ! -f "$out/tls/trust.p12" ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sport.example -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$out/tls/server.p12" -storepass changeit -keypass changeit >/dev/null
  keytool -exportcert -alias server -keystore "$out/tls/server.p12" -storepass changeit -file "$out/tls/server.crt" >/dev/null
  keytool -importcert -noprompt -alias server -file "$out/tls/server.crt" -storetype PKCS12 \
    -keystore "$out/tls/trust.p12" -storepass changeit >/dev/null
fi
