#!/usr/bin/env bash
# Starts the stand-in game with the mod, as the game loads it (see README). The game dir is run/.
set -e
cd "$(dirname "$0")"
build=$(mvn -B -q -DskipTests package 2>&1) || { echo "$build"; exit 1; }
mkdir -p run
cd run
exec java -javaagent:../stubs/target/arrowutil-stubs.jar \
    -cp "../stubs/target/arrowutil-stubs.jar:../stubs/target/lib/*:../mod/target/arrowutil.jar" \
    net.minecraft.client.main.Main "$@"
