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
# The assets go into the resource APK, and onto the class path too, where DefaultParams.readAsset looks.
assets=()
[ -d src/main/assets ] && { assets=(-A src/main/assets); mkdir -p $t/classes/assets; cp -r src/main/assets/. $t/classes/assets/; }
aapt package -f -m --auto-add-overlay -J $t/staged -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
