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
