#!/usr/bin/env bash
# Starts a real Eclipse 4.26 IDE workbench with this plug-in and the stand-in plug-in from stubs/
# installed, on the DISPLAY it is given. Everything it makes goes under target/eclipse.
set -euo pipefail
cd "$(dirname "$0")"
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y libeclipse-ui-ide-application-java libequinox-launcher-java \
  libeclipse-ui-navigator-resources-java libeclipse-emf-ecore-change-java libbatik-java \
  libcommons-jxpath-java libxz-java libslf4j-java libcommons-io-java libcommons-logging-java \
  libgeronimo-annotation-1.3-spec-java libicu4j-java libatinject-jsr330-api-java libjna-java \
  libxml-commons-external-java libgtk-3-0
ls target/com.ez.crossapp.wsbind-*.jar >/dev/null 2>&1 || mvn -B -q package -DskipTests
e=$PWD/target/eclipse
b=$e/bundles
mkdir -p "$b" "$e/stub" "$e/configuration"
for a in org.apache.felix:org.apache.felix.scr:2.2.6 org.osgi:org.osgi.util.promise:1.3.0 \
  org.osgi:org.osgi.util.function:1.2.0 org.osgi:org.osgi.service.component:1.5.1 \
  org.eclipse.platform:org.eclipse.equinox.event:1.6.200 org.osgi:org.osgi.service.event:1.4.1 \
  org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.service.cm:1.6.1 \
  org.osgi:org.osgi.service.device:1.1.1 org.osgi:org.osgi.service.metatype:1.4.1 \
  javax.servlet:javax.servlet-api:3.1.0 org.bouncycastle:bcpg-jdk18on:1.78.1 \
  org.bouncycastle:bcprov-jdk18on:1.78.1 org.bouncycastle:bcutil-jdk18on:1.78.1 \
  org.eclipse.platform:org.eclipse.swt:3.122.0 \
  "org.eclipse.platform:org.eclipse.swt.gtk.linux.$(uname -m):3.122.0"; do
  n=${a#*:}
  [ -e "$b/${n/:/-}.jar" ] || mvn -B -q \
    org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact="$a" -DoutputDirectory="$b"
done
cp target/com.ez.crossapp.wsbind-*.jar "$b"
javac --release 17 -d "$e/stub" -cp "$b/*:/usr/lib/eclipse/plugins/*" \
  stubs/unpackedlibs/src/com/ez/common/ui/preferences/pages/UnpackedLibsPreferencePage.java
jar cfm "$b/com.ez.common.ui.stub.jar" stubs/unpackedlibs/META-INF/MANIFEST.MF -C "$e/stub" . \
  -C stubs/unpackedlibs plugin.xml

list=
for j in /usr/lib/eclipse/plugins/*.jar /usr/share/java/{batik-css,batik-util,batik-i18n,batik-gui-util,xml-apis-ext,icu4j,atinject-jsr330-api,jna,jna-platform,commons-io,commons-logging,geronimo-annotation-1.3-spec,commons-jxpath,eclipse-emf-ecore-change,xz,slf4j-api}.jar "$b"/*.jar; do
  case ${j##*/} in
    org.eclipse.equinox.launcher_*|org.eclipse.osgi_*) continue ;;
    org.apache.felix.scr-*|org.eclipse.equinox.event-*|org.eclipse.equinox.common_*) j+=@2:start ;;
    org.eclipse.core.runtime_*) j+=@start ;;
  esac
  list+=,reference:file:$j
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=%s\n' \
  "${list#,}" org.eclipse.ui.ide.workbench > "$e/configuration/config.ini"
exec java -Dosgi.framework="file:$(ls /usr/lib/eclipse/plugins/org.eclipse.osgi_*.jar)" \
  -jar /usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_*.jar \
  -configuration "$e/configuration" -data "$e/workspace" -consoleLog -noSplash -clean
