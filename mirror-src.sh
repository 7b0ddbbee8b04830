#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, initialize). Lays out the sources that the build compiles:
# src/main/java, less every path named in build-exclude.txt, as hard links in $1.
# build-exclude.txt: one path (relative to src/main/java) a line, then "  # why"; blank lines and
# lines starting with # are ignored.
set -euo pipefail
cd "$(dirname "$0")"
OUT=$1
rm -rf "$OUT"; mkdir -p "$(dirname "$OUT")"
cp -al src/main/java "$OUT"
grep -v '^\s*\(#\|$\)' build-exclude.txt | sed 's/\s*#.*$//' | (cd "$OUT" && xargs -r rm -f --)
