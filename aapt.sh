#!/usr/bin/env bash
# Build step run by Maven: makes R and target/resources.ap_ with Debian's aapt v1 from the app's
# res and the unpacked AARs' res (patched copies), and puts the AARs' classes in target/classes.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x res generated-sources/r && mkdir -p aar-x res generated-sources/r classes
sources=() packages=()
for file in aar/*.aar; do
    name=$(basename "$file" .aar) aar=aar-x/$name/
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    package=$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | cut -d'"' -f2)
    [ "$package" = androidx.cardview ] || packages+=("$package")
    [ -d "$aar"res ] || continue
    cp -r "$aar"res "res/$name"
    # aapt v1 knows no folders for API 30 and later
    find "res/$name" -maxdepth 1 -type d -regex '.*-v[3-9][0-9].*' -exec rm -rf {} +
    find "res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*"( name="android:)#<attr\1#g' \
        -e 's#(<dimen name="[^"]*">)[0-9.]+%#\10dp#g' {} +
    find "res/$name" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    sources+=(-S "res/$name")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${sources[@]}" \
    -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
