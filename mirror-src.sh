#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, initialize). Lays out the sources that the build compiles:
# $1 (src/main/java or src/test/java), less every path named in build-exclude.txt, as hard links in $2.
# build-exclude.txt: one path (relative to src/main/java or src/test/java) a line, then "  # why";
# blank lines and lines starting with # are ignored.
set -euo pipefail
cd "$(dirname "$0")"
SRC=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$(dirname "$OUT")"
if [ -d "$SRC" ]; then cp -al "$SRC" "$OUT"; else mkdir -p "$OUT"; fi
grep -v '^\s*\(#\|$\)' build-exclude.txt | sed 's/\s*#.*$//' | (cd "$OUT" && xargs -r rm -f --)
