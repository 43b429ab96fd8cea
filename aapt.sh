#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, then lets Debian's aapt make R (for the app, the
# liveness module and each AAR package) and the resource apk that Robolectric reads.
set -e
out=target/generated-sources/aapt
mkdir -p "$out"
res=() assets=() pkgs=com.megvii.livenesslib
for aar in target/aar/*/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "../$(basename "$aar")")
  case $aar in target/aar/compile/*) ;; *) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  if [ -f "$dir/R.txt" ]; then
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets "${assets[@]}" \
  -J "$out" --extra-packages "$pkgs" -F target/resources.ap_
