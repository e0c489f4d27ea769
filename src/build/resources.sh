#!/bin/sh
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin before compiling:
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class paths, links their res/ with the app's through Debian's aapt2, generates the libraries'
# R classes into target/r and writes Robolectric's test config.
set -e
T=target
rm -rf $T/aar $T/flat $T/r
mkdir -p $T/aar $T/flat $T/r $T/classes $T/test-classes/com/android/tools
: > $T/flat.txt
MAIN=
EXTRA=
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d $T/aar/$n
  case $n in
    monitor-*|espresso-*) classes=$T/test-classes ;;
    *) classes=$T/classes ;;
  esac
  [ ! -f $T/aar/$n/classes.jar ] || unzip -qo $T/aar/$n/classes.jar -d $classes
  if [ -d $T/aar/$n/res ] && [ -s $T/aar/$n/R.txt ]; then
    aapt2 compile --dir $T/aar/$n/res -o $T/flat/$n.zip
    printf ' %s' $T/flat/$n.zip >> $T/flat.txt
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml)
    if [ "$p" = androidx.fragment ]; then :
    elif [ -z "$MAIN" ]; then MAIN=$p
    else EXTRA="$EXTRA --extra-packages $p"
    fi
  fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
printf ' %s' $T/flat/app.zip >> $T/flat.txt

# The committed R classes keep their ids; a style's "_" is the resource's ".".
awk '/static final class/ { type = $5 }
     /static int [A-Za-z0-9_]+ = / && type != "styleable" {
       name = $4; id = $6; sub(/;/, "", id)
       if (type == "style") gsub(/_/, ".", name)
       if (id !~ /^0x/) id = sprintf("0x%08x", id)
       print "com.velsania.application:" type "/" name " = " id
     }' src/main/java/com/velsania/application/R.java src/main/java/androidx/fragment/R.java > $T/stable-ids.txt

# The app's own R is committed: the generated main R takes the first library's package instead.
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --stable-ids $T/stable-ids.txt -R @$T/flat.txt -o $T/resources.ap_ \
  --java $T/r --custom-package $MAIN $EXTRA

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.velsania.application
PROPS
