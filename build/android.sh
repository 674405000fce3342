#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here; pom.xml runs each in its phase.
#   resources     unpack the AARs (classes, resources) and let Debian's aapt make R and the resource apk
#   compile       Kotlin (with the synthetic-views and parcelize plugins), then javac, into target/classes
#   test-compile  the Kotlin tests into target/test-classes, and Robolectric's test config
set -euo pipefail
cd "$(dirname "$0")/.."
T=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.ixvitec.spectrum

kotlinc() {
  local cp=$1; shift
  local kc; kc=$(ls $T/kotlinc/*.jar | grep -v -e android-extensions-plugin -e parcelize-plugin | paste -sd:)
  java -Xmx2g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn -nowarn -classpath "$cp" \
    -Xplugin=$T/kotlinc/android-extensions-plugin.jar \
    -P plugin:org.jetbrains.kotlin.android:package=$PKG \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
    -P plugin:org.jetbrains.kotlin.android:features=views \
    -Xplugin=$T/kotlinc/parcelize-plugin.jar "$@"
}

main_sources() {
  find src/main/java -name '*.kt' -o -name '*.java' | sort
  if [ -d stubs ]; then find stubs -name '*.kt' -o -name '*.java' | sort; fi
  find target/generated-sources/r -name '*.java'
}

case "$1" in
resources)
  # The AARs are unpacked again only when their list changes.
  ls -l $T/aars > $T/aars.list.new
  if ! cmp -s $T/aars.list.new $T/aars.list; then
    rm -rf $T/aar $T/classes && mkdir -p $T/aar $T/classes
    for aar in $T/aars/*.aar; do
      name=$(basename "$aar" .aar)
      d=$T/aar/$name
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d "$d/jar"
      done
      if [ -d "$d/jar" ]; then
        # Each AAR's Kotlin module file keeps its own name, so that top-level functions stay visible.
        for m in "$d"/jar/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$d/jar/META-INF/$name-$(basename "$m")"; done
        cp -r "$d"/jar/. $T/classes/
      fi
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # Android 10's aapt reads neither aapt2's <id/> tag nor a format on an android: attribute.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
          -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' {} +
      fi
    done
    mv $T/aars.list.new $T/aars.list
  fi
  res=() packages=()
  for d in $T/aar/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "${d}res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
  mkdir -p src/main/assets
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I $FRAMEWORK -J target/generated-sources/r \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -F $T/resources.ap_
  ;;
compile)
  rm -rf target/classes && mkdir -p target/classes
  cp=$(cat $T/compile.classpath):$T/classes
  main_sources > $T/main.sources
  kotlinc "$cp" -d target/classes $(cat $T/main.sources)
  grep '\.java$' $T/main.sources > $T/java.sources
  javac -nowarn -encoding UTF-8 --release 8 -proc:none -Xlint:-options -cp "$cp:target/classes" -d target/classes @$T/java.sources
  ;;
test-compile)
  rm -rf target/test-classes && mkdir -p target/test-classes/com/android/tools
  # test-parameter-injector's Kotlin metadata is newer than this compiler reads; the tests do not use it.
  cp=$(tr ':' '\n' < $T/test.classpath | grep -v test-parameter-injector | paste -sd:):$T/classes:target/classes
  tests=$(find src/test/java -name '*.kt' 2>/dev/null | sort)
  [ -z "$tests" ] || kotlinc "$cp" -d target/test-classes $tests
  cp -r src/test/resources/. target/test-classes/ 2>/dev/null || true
  cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF
  ;;
esac
