#!/usr/bin/env bash
# Called by Maven (phase initialize): the main source root target/app-src is src/main/java plus the
# stand-ins in stubs/ (stubs/server is a test source root of its own), less the files and folders
# that build/excluded.txt lists (paths relative to src/main/java, shell globs allowed).
set -euo pipefail
BASEDIR=${1:?basedir}
OUT=$BASEDIR/target/app-src
rm -rf "$OUT"
mkdir -p "$OUT"
cp -a "$BASEDIR/src/main/java/." "$OUT/"
if [ -d "$BASEDIR/stubs" ]; then
  for d in "$BASEDIR"/stubs/*/; do
    [ "$(basename "$d")" = server ] || cp -a "$d" "$OUT/"
  done
fi
if [ -f "$BASEDIR/build/excluded.txt" ]; then
  cd "$OUT"
  while IFS= read -r line; do
    case "$line" in ''|'#'*) continue ;; esac
    rm -rf -- $line
  done < "$BASEDIR/build/excluded.txt"
fi
echo "sources.sh: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files"
