#!/usr/bin/env bash
# Build step run by Maven at generate-sources: R classes and the resource package with Debian's aapt,
# the AARs' classes unpacked onto the class paths, and the native stand-ins under stubs/ built with gcc.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-aar-classes
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.lannoria.gamelib \
  --extra-packages com.lannoria.lua.p365you:com.lannoria.coco23.p365you:com.lannoria.extfunction.updateapk \
  -J $t/generated-sources/r -F $t/resources.ap_
for aar in $t/aars/*.aar; do
  case "$(basename "$aar")" in
    *monitor-*|*espresso-*) dest=$t/test-aar-classes ;;
    *) dest=$t/classes ;;
  esac
  unzip -l "$aar" classes.jar >/dev/null || continue
  unzip -qo -p "$aar" classes.jar > $t/aar.jar
  unzip -qo $t/aar.jar -d $dest
done
rm -f $t/aar.jar
if [ -f stubs/native/build.sh ]; then bash stubs/native/build.sh; fi
