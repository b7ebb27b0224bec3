#!/usr/bin/env bash
# Compiles every Java source of the tree (src/main/java and stubs/), without the pom's exclude
# list, against the build's class path and R classes, and prints every error that is left.
# Run `mvn -q generate-sources` (or any later phase) first. The Kotlin files are not compiled here.
# Usage: bash build/whole-tree.sh [> target/whole-tree.txt]
set -uo pipefail
target=target
out=$target/whole-tree-classes
rm -rf "$out" && mkdir -p "$out"
find src/main/java stubs "$target/generated-sources/aapt" -name '*.java' > "$target/whole-tree-sources.txt"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out" \
    -cp "$(cat "$target/classpath.txt"):$target/classes" @"$target/whole-tree-sources.txt" 2>&1
