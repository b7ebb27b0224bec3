#!/usr/bin/env bash
# Compiles every Java source of the tree (src/main/java and stubs/), without the pom's exclude
# list, against the build's class path and R classes, and prints every error that is left.
# Run `mvn -q generate-sources` (or any later phase) first. The Kotlin files are not compiled here.
# R_DIR names another folder of R classes (default: the build's); EXTRA_CP adds jars to the class
# path. The classes go to a temporary folder, so that several runs may go at once.
# Usage: bash build/whole-tree.sh [> target/whole-tree.txt]
set -uo pipefail
target=target
r_dir=${R_DIR:-$target/generated-sources/aapt}
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
find src/main/java stubs "$r_dir" -name '*.java' > "$out/sources.txt"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out" \
    -cp "$(cat "$target/classpath.txt"):$target/classes${EXTRA_CP:+:$EXTRA_CP}" @"$out/sources.txt" 2>&1
