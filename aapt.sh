# Unpacks the aars onto the classpath and makes R and the resources apk with Debian's aapt (packages aapt, android-framework-res).
set -e
T=target; mkdir -p $T/classes/com/android/tools $T/generated-sources/r
for f in $T/aar/*.aar; do d=${f%.aar}; [ -d $d ] || unzip -qo $f -d $d; done
S=""; P=""
for a in $T/aar/*/; do
  [ -f $a/classes.jar ] && unzip -qo $a/classes.jar -d $T/classes -x 'META-INF/*'
  [ -d $a/res ] || continue
  S="$S -S $a/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/classes/resources.ap_ --extra-packages ${P#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=brinoria.game.handcricket\n' \
  "$PWD/$T/classes/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
