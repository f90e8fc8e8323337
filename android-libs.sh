#!/bin/sh
# Run by Maven: puts the libraries of android-libs.txt on the (test) class path and builds
# the resource table and the libraries' R classes with aapt.
set -e
cd "$(dirname "$0")"
T=$PWD/target/libs
[ -f "$T/done" ] && exit 0
rm -rf "$T" && mkdir -p "$T/gen" "$T/aar" target/classes target/test-classes
awk 'BEGIN { print "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><dependencies>" }
{ split($NF, p, ":"); printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type><scope>%s</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n", p[1], p[2], p[3], (p[4] ? p[4] : "aar"), ($1 == "test" ? "test" : "compile") }
END { print "</dependencies></project>" }' android-libs.txt > "$T/pom.xml"
mvn -q -B -f "$T/pom.xml" dependency:copy-dependencies -DincludeScope=compile -DoutputDirectory="$T/main"
mvn -q -B -f "$T/pom.xml" dependency:copy-dependencies -DexcludeScope=compile -DoutputDirectory="$T/test"
RES= PKG=
for f in "$T"/main/* "$T"/test/*; do
  case $f in "$T"/test/*) out=target/test-classes ;; *) out=target/classes ;; esac
  case $f in
    *.jar) unzip -qo "$f" -d $out ;;
    *.aar)
      a="$T/aar/$(basename "$f" .aar)"
      unzip -qo "$f" -d "$a"
      unzip -qo "$a/classes.jar" -d $out
      PKG="$PKG:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml")"
      if [ -d "$a/res" ]; then
        RES="$RES -S $a/res"
        find "$a/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
      fi ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES -J "$T/gen" -F "$T/resources.ap_" --custom-package androidx.core --extra-packages "${PKG#:}"
touch "$T/done"
