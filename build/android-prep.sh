#!/usr/bin/env bash
# Opens every AAR that Maven copied into target/aar: its classes go into target/classes, and its
# resources are linked with the app's by aapt, which writes R.java for the app and for each AAR's package.
set -euo pipefail
t=$(realpath -m "${1:-target}")
mkdir -p $t/classes $t/aarx $t/staged
res=(-S src/main/res) pkgs=()
for f in $t/aar/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p $t/aarx/$n
  (cd $t/aarx/$n && jar xf "$t/aar/$n.aar" classes.jar res AndroidManifest.xml)
  [ -f $t/aarx/$n/classes.jar ] && (cd $t/classes && jar xf "$t/aarx/$n/classes.jar")
  if [ -d $t/aarx/$n/res ]; then
    # Debian's aapt predates the <id name=".."/> shorthand that newer AARs use: write it as an item.
    find $t/aarx/$n/res -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)" */>|<item name="\1" type="id"/>|g' {} +
    res+=(-S $t/aarx/$n/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aarx/$n/AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# The script runtime's libraries come from the npm registry at the versions that build/runtime pins:
# runtime/html.js is cheerio bundled into one script that leaves `cheerio` on the global object, and
# runtime/crypto.js is crypto-js's own single-file build, which leaves `CryptoJS`.
rm -rf $t/assets && mkdir -p $t/npm $t/assets/runtime
cp build/runtime/package.json build/runtime/package-lock.json build/runtime/atob.js $t/npm/
(cd $t/npm && npm ci --ignore-scripts --no-audit --no-fund --loglevel=error >/dev/null &&
  node_modules/.bin/esbuild cheerio --bundle --platform=browser --format=iife --global-name=cheerio \
    --inject:atob.js --log-level=warning --outfile=$t/assets/runtime/html.js)
cp $t/npm/node_modules/crypto-js/crypto-js.js $t/assets/runtime/crypto.js
# The assets go into the resource APK, and onto the class path too, where DefaultParams.readAsset looks.
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
assets=(-A $t/assets); mkdir -p $t/classes/assets; cp -r $t/assets/. $t/classes/assets/
aapt package -f -m --auto-add-overlay -J $t/staged -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
