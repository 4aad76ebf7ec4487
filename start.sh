#!/usr/bin/env bash
# Starts the stand-in game with the mod, as the game loads it (see README). The game dir is run/.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
mkdir -p run
cd run
exec java -javaagent:../stubs/target/arrowutil-stubs.jar \
    -cp "../stubs/target/arrowutil-stubs.jar:../stubs/target/lib/*:../mod/target/arrowutil.jar" \
    net.minecraft.client.main.Main "$@"
