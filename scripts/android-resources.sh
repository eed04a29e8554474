#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin at generate-sources (no Android SDK, no Gradle).
#
#  1. unpacks the AARs that maven-dependency-plugin copied to $BUILD_DIR/aars (main) and $BUILD_DIR/aars-test
#     (test scope), and extracts their classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes,
#     which both compilers and Surefire already have on their class path;
#  2. rewrites the few aapt2-only constructs that aapt 1 rejects (in the AAR copies and in a copy of the app res);
#  3. runs aapt 1 once: R.java for the app package and $EXTRA_R_PACKAGES, R.txt, and the resource APK;
#  4. writes a small R.java for every library package (constants taken from the app's R.txt, names from the
#     library's own R.txt), because the AARs' classes read their own R classes at run time;
#  5. writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
#
# Environment (set in the POM): BUILD_DIR, MANIFEST, RES_DIRS (space separated, highest priority first),
# ASSETS_DIR (optional), EXTRA_R_PACKAGES (colon separated, may be empty).
set -euo pipefail

FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
B=${BUILD_DIR:?}
: "${MANIFEST:?}" "${RES_DIRS:?}"
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}

command -v aapt >/dev/null || { echo "aapt not found: run scripts/install-build-deps.sh" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: run scripts/install-build-deps.sh" >&2; exit 1; }

GEN=$B/generated-sources/aapt
OUT=$B/aapt
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/res" "$B/classes" "$B/test-classes/com/android/tools"

# aapt 1 rejects some things aapt2 accepts; rewrite them: in values, <id name=../> and format= on android: attrs
# re-declared in a declare-styleable; elsewhere, forward references (@id/x before @+id/x in the same file).
# aapt 1 has no res/navigation type either: navigation graphs go to res/xml (NavInflater reads any XML
# resource), @navigation/ references become @xml/, and R.navigation is added back below as an alias.
sanitize() {
  local n x f
  for n in "$1"/navigation*; do
    [ -d "$n" ] || continue
    x=$1/xml${n##*/navigation}; mkdir -p "$x"
    for f in "$n"/*; do
      [ -e "$x/${f##*/}" ] && { echo "res conflict: $f vs $x/${f##*/}" >&2; exit 1; }
      mv "$f" "$x/"; basename "${f%.*}" >> "$OUT/navigation-names.txt"
    done
    rmdir "$n"
  done
  find "$1" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
    s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g;
    s#\@navigation/#\@xml/#g;'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#="\@id/#="\@+id/#g; s#\@navigation/#\@xml/#g'
}

# Each AAR is unpacked once (marker .done; maven-dependency-plugin leaves unchanged copies alone).
# Delete target/aars* together with target/classes (mvn clean does).
unpack() { # $1 = folder of *.aar files, $2 = class output folder
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
      rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
      [ -d "$d/res" ] && sanitize "$d/res"
      touch "$d/.done"
    fi
  done
}
unpack "$B/aars" "$B/classes"
unpack "$B/aars-test" "$B/test-classes"

# -S order = priority: the app's own res dirs first, then every AAR's res.
S=()
i=0
for r in $RES_DIRS; do
  [ -d "$r" ] || continue
  i=$((i + 1)); mkdir -p "$OUT/res/$i"; cp -r "$r"/. "$OUT/res/$i/"; sanitize "$OUT/res/$i"
  S+=(-S "$OUT/res/$i")
done
for d in "$B"/aars/*/; do [ -d "$d/res" ] && S+=(-S "${d%/}/res"); done
A=()
[ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ] && A=(-A "$ASSETS_DIR")
X=()
[ -n "$EXTRA_R_PACKAGES" ] && X=(--extra-packages "$EXTRA_R_PACKAGES")

aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" "${S[@]}" "${A[@]}" "${X[@]}" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# R.navigation.<graph> as an alias of R.xml.<graph> in the R classes aapt wrote
if [ -s "$OUT/navigation-names.txt" ]; then
  alias=$(sort -u "$OUT/navigation-names.txt" | sed 's/.*/        public static final int & = xml.&;/')
  find "$GEN" -name R.java -print0 | ALIAS=$alias xargs -0 perl -0pi -e \
    's#\}\s*\z#    public static final class navigation {\n$ENV{ALIAS}\n    }\n}\n#'
fi

# Library R classes: only the names the library's R.txt lists, with the app's final ids.
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
for d in "$B"/aars/*/; do
  if [ -s "$d/R.txt" ]; then echo "$(pkg_of "$d/AndroidManifest.xml") ${d%/}/R.txt"; fi
done | sort | while read -r pkg rtxt; do
  cat "$rtxt" >> "$OUT/lib-$pkg.R.txt"
done
for f in "$OUT"/lib-*.R.txt; do
  [ -e "$f" ] || continue
  pkg=${f#"$OUT/lib-"}; pkg=${pkg%.R.txt}
  [ -f "$GEN/${pkg//.//}/R.java" ] && continue   # app package or an --extra-packages one: aapt wrote it
  awk -v pkg="$pkg" '
    FNR == NR { line[$2 " " $3] = $0; next }
    { k = $2 " " $3
      if (!(k in line)) next   # symbols of older versions of its dependencies (its R.txt lists them too)
      if (k in done) next
      done[k] = 1
      n = split(line[k], f, " "); v = f[4]; for (i = 5; i <= n; i++) v = v " " f[i]
      if (!($2 in body)) order[++nt] = $2
      body[$2] = body[$2] "    public static final " f[1] " " f[3] " = " v ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= nt; i++) { printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]] }
          print "}" }' "$OUT/R.txt" "$f" > "$OUT/R.java.tmp"
  mkdir -p "$GEN/${pkg//.//}" && mv "$OUT/R.java.tmp" "$GEN/${pkg//.//}/R.java"
done

# Robolectric (binary resources) reads this from the test class path.
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_custom_package=$(pkg_of "$MANIFEST")"
} > "$B/test-classes/com/android/tools/test_config.properties"

echo "android-resources: $(find "$GEN" -name R.java | wc -l) R classes, $(stat -c %s "$OUT/resources.ap_") bytes resources.ap_"
