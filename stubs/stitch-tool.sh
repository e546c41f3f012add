#!/bin/sh
# Stand-in for the stitching tool that the program bundles on Windows (StitchJob runs it as
# "stitch-tool.sh INPUT OUTPUT MODE [OPTION VALUE]..."). It stitches the JPG images of INPUT with Debian's
# Hugin tools (package "hugin-tools": control points, optimisation, remapping) and blends them with
# enblend (package "enblend"); the tuning options are not passed on. In mode single_image OUTPUT is the
# image to write; in the folder modes it is the folder that gets stitched.tif.
set -e
in="$1"
out="$2"
mode="$3"
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
pto_gen -o "$work/p.pto" "$in"/*.jpg
cpfind --multirow -o "$work/p.pto" "$work/p.pto"
autooptimiser -a -m -l -s -o "$work/p.pto" "$work/p.pto"
pano_modify --canvas=AUTO --crop=AUTO -o "$work/p.pto" "$work/p.pto"
nona -m TIFF_m -o "$work/remapped" "$work/p.pto"
case "$mode" in
  single_image) enblend -o "$out" "$work"/remapped*.tif ;;
  *) mkdir -p "$out" && enblend -o "$out/stitched.tif" "$work"/remapped*.tif ;;
esac
