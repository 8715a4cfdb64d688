#!/bin/bash
# Unpacks the served .aar libraries and makes R and the resource package with aapt.
set -e
aar=target/aar
mkdir -p target/generated-sources/r target/classes
res=(-S src/main/res)
for a in $aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  rm -f "$d"/res/drawable-*/ic_launcher.png  # a library's launcher icon would hide the app's ic_launcher
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages cn.pedant.SweetAlert:com.pnikosis.materialishprogress:com.makeramen.roundedimageview \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
for a in target/test-aar/*.aar; do unzip -qo "$a" classes.jar -d "${a%.aar}"; done
