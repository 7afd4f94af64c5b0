#!/bin/bash
# unpack AARs: classes into target/classes, resources for aapt

T=target; rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
S=(); P=()
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/aar-x/$n; mkdir -p $d
  (cd $d && unzip -qo ../../aar/$n.aar 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../aar-x/$n/classes.jar -x 'META-INF/*.MF' 'META-INF/*.version' 'META-INF/proguard/*' 'META-INF/com.android.tools/*')
  [ -d $d/res ] && { sed -i -e 's#<id name=#<item type="id" name=#g' -e '/android:lStar/d' $d/res/values*/*.xml 2>/dev/null; S+=(-S $d/res); }
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && [ -s $d/R.txt ] && P+=($pkg)
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# kotlinc compiles a copy of src/main/java without the files of another version that nothing
# calls (README: "Left out of the build").
rm -rf $T/kotlin-src; mkdir -p $T/kotlin-src; cp -r src/main/java/. $T/kotlin-src/
rm $T/kotlin-src/com/evneto/client/ui/components/HeaderComponentPreviewContent.kt \
   $T/kotlin-src/com/evneto/client/ui/views/FormViewPreviewContent.kt
