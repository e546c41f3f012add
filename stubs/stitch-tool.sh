#!/bin/sh
# Stand-in for the stitching tool that the program bundles on Windows (StitchJob runs it as
# "stitch-tool.sh INPUT OUTPUT MODE [OPTION VALUE]..."). It blends the JPG images of INPUT with
# Debian's enblend (package "enblend"); the tuning options are not passed on.
in="$1"
out="$2"
mode="$3"
command -v enblend >/dev/null 2>&1 || { echo "enblend is not installed" >&2; exit 127; }
case "$mode" in
  single_image) exec enblend -o "$out" "$in"/*.jpg ;;
  *) mkdir -p "$out" && exec enblend -o "$out/stitched.tif" "$in"/*.jpg ;;
esac
