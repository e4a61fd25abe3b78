#!/usr/bin/env bash
# Builds the game's native stand-ins with gcc (prepare.sh runs it at generate-sources).
# The Unity game's libraries go to target/unity-game/libs: pass target/unity-game as the extra game_src_path.
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
out=../../target
build() { mkdir -p "$(dirname "$1")"; gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$@"; }
build $out/unity-game/libs/libmain.so unity/main.c
build $out/unity-game/libs/libpatchMain.so unity/patch_main.c
# com.cyletix.utils.PatchUtils' native patch merge, loaded with System.loadLibrary (tests: java.library.path = target/native)
build $out/native/libApkPatchLibrary.so patch/bspatch.c -lbz2
# The Cocos2d-x game (target/cocos-game): its libraries in lib (the APK's native library folder, which a run points
# the app's nativeLibraryDir at), and its assets.zip (holding assets/Config.txt, its version) and Config.txt
# (game id and version the APK ships) added under assets/ to the resource package that Robolectric loads.
build $out/cocos-game/lib/libgame.so cocos/game.c cocos/engine.c
build $out/cocos-game/lib/lib2dxengine.so cocos/engine.c
mkdir -p $out/cocos-game/files/assets $out/cocos-game/apk/assets
echo "game#1.0.3" > $out/cocos-game/files/assets/Config.txt
"$JAVA_HOME/bin/jar" cfM $out/cocos-game/apk/assets/assets.zip -C $out/cocos-game/files assets
echo "game#1002#1.0.3" > $out/cocos-game/apk/assets/Config.txt
"$JAVA_HOME/bin/jar" uf $out/resources.ap_ -C $out/cocos-game/apk assets
