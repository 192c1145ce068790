#!/bin/bash
set -e
npm ci
java -jar /usr/share/java/ivy.jar -types jar aar bundle -retrieve 'build/lib/[artifact]-[revision].[ext]'
C=node_modules/@capacitor/android/capacitor/src/main
P=com.getcapacitor.android
for f in build/lib/*.aar; do
  d=build/$(basename $f .aar); unzip -qo $f -d $d
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip" && P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt2 compile --dir $C/res -o build/cap.zip
aapt2 compile --dir src/main/res -o build/app.zip
aapt2 link -I build/lib/android-all-14-robolectric-10818077.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay $R -R build/cap.zip -R build/app.zip -A src/main/assets -A $C/assets --java build/gen --custom-package com.getcapacitor.android --extra-packages $P -o build/app.ap_
CP=$(ls build/lib/*.jar build/*/classes.jar | tr '\n' :)
javac -d build/classes -cp $CP $(find src $C/java build/gen -name '*.java')
java -cp build/classes:src/test/resources:$CP org.junit.runner.JUnitCore com.norrolix.app.MainActivityTest
