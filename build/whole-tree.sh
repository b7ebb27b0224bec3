#!/usr/bin/env bash
# Compiles every source of the tree (src/main/java and stubs/) against the build's class path and
# R classes, quicker than Maven's compile, and prints every error.
# Run `mvn -q generate-sources` (or any later phase) first. The three Kotlin files are compiled
# first with the Kotlin compiler that the kotlin-maven-plugin uses (reading the Java sources), and
# the Java sources against their classes; where they don't compile, their errors come first.
# R_DIR names another folder of R classes (default: the build's); EXTRA_CP adds jars to the class
# path. The classes go to a temporary folder, so that several runs may go at once.
# Usage: bash build/whole-tree.sh [> target/whole-tree.txt]
set -uo pipefail
target=target
r_dir=${R_DIR:-$target/generated-sources/aapt}
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
classpath="$(cat "$target/classpath.txt"):$target/classes${EXTRA_CP:+:$EXTRA_CP}"
m2=~/.m2/repository/org/jetbrains
kotlinc=$m2/kotlin/kotlin-compiler-embeddable/2.2.10/kotlin-compiler-embeddable-2.2.10.jar
for jar in kotlin/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar \
        kotlin/kotlin-script-runtime/2.2.10/kotlin-script-runtime-2.2.10.jar \
        kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar \
        kotlin/kotlin-daemon-embeddable/2.2.10/kotlin-daemon-embeddable-2.2.10.jar \
        intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar \
        kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar \
        annotations/13.0/annotations-13.0.jar; do
    kotlinc=$kotlinc:$m2/$jar
done
mkdir -p "$out/kotlin"
java -cp "$kotlinc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -jvm-target 17 \
    -cp "$classpath:$r_dir" -d "$out/kotlin" src/main/java stubs "$r_dir" 2>&1 | grep -E '(error|exception):'
find src/main/java stubs "$r_dir" -name '*.java' > "$out/sources.txt"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out" \
    -cp "$classpath:$out/kotlin" @"$out/sources.txt" 2>&1
