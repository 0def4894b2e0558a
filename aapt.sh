# Run by pom.xml: unpacks the AARs in target/aar, puts their classes in target/classes, links the resources with
# Debian's aapt into target/app.ap_ and writes R.java for the app and each library package to target/r.
set -e
cd target
rm -rf classes r aar/*/
S= P=
for f in aar/*.aar; do
  d=${f%.aar}
  unzip -q $f -d $d && rm $f
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# aapt 1 rejects some aapt2-era syntax: <id> tags, android: attrs redeclared with a format, @id/x before @+id/x
find aar -path '*/res/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<\/id>/<\/item>/g;
  s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
find aar -path '*/res/*/*.xml' ! -path '*/res/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
mkdir r
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
