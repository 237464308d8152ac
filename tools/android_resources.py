#!/usr/bin/env python3
"""Build step that Gradle's Android plugin would do, run by Maven (pom.xml) in generate-sources.

Usage: android_resources.py ANDROID_ALL_JAR
- unzips each AAR of target/aars (classes.jar, libs/*.jar) into target/classes;
- compiles the AARs' res/ and src/main/res with Debian's aapt2 and links them against
  framework-res.apk (API 29) plus an apk of the API 30-35 public symbols that it lacks;
- writes R.java for online.lanvavex.app and, for each library package, an R whose types extend it;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_PACKAGE = "online.lanvavex.app"
T = "target"


def run(*args):
    subprocess.run(args, check=True)


def unpack_aars():
    names = []
    for aar in sorted(glob.glob(T + "/aars/*.aar")):
        name = os.path.basename(aar)[:-4]
        out = f"{T}/aar/{name}"
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(T + "/classes", [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        names.append(name)
    return names


def inline_macros(res):
    """This aapt2 does not know <macro>: put each @macro/x's value in its place."""
    macros = {}
    for f in glob.glob(res + "/values*/*.xml"):
        text = open(f, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
            macros[m.group(1)] = m.group(2).strip()
    if not macros:
        return
    for f in glob.glob(res + "/*/*.xml"):
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def framework_extra(android_all):
    """An apk of package android with the public symbols of API 35 that framework-res.apk lacks."""
    apk = T + "/android-extra.apk"
    if os.path.exists(apk):
        return apk
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/\w+)", dump))
    classes = [n[:-6] for n in zipfile.ZipFile(android_all).namelist() if re.fullmatch(r"android/R\$[a-z]+\.class", n)]
    out = subprocess.run(["javap", "-constants", "-classpath", android_all] + classes,
                         capture_output=True, text=True, check=True).stdout
    values = []
    kind = None
    for line in out.splitlines():
        m = re.match(r"public final class android\.R\$(\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s+public static final int (\w+) = (-?\d+);", line)
        if not m or kind == "styleable" or f"{kind}/{m.group(1)}" in known:
            continue
        name, rid = m.group(1), int(m.group(2)) & 0xFFFFFFFF
        body = {"attr": '<attr name="{}"/>', "color": '<color name="{}">#000000</color>',
                "dimen": '<dimen name="{}">0dp</dimen>', "string": '<string name="{}"></string>',
                "style": '<style name="{}"/>', "integer": '<integer name="{}">0</integer>',
                "bool": '<bool name="{}">false</bool>'}.get(kind, '<item type="' + kind + '" name="{}">@null</item>')
        values.append(body.format(name))
        values.append(f'<public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
    os.makedirs(T + "/android-extra/res/values", exist_ok=True)
    with open(T + "/android-extra/res/values/public.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(values) + "\n</resources>\n")
    with open(T + "/android-extra/AndroidManifest.xml", "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run("aapt2", "compile", "--dir", T + "/android-extra/res", "-o", T + "/android-extra/res.zip")
    run("aapt2", "link", "-o", apk, "--manifest", T + "/android-extra/AndroidManifest.xml",
        "-I", FRAMEWORK, T + "/android-extra/res.zip")
    return apk


def main():
    android_all = sys.argv[1]
    os.makedirs(T + "/res-flat", exist_ok=True)
    libraries = []
    if not os.path.exists(T + "/aar"):
        for name in unpack_aars():
            res = f"{T}/aar/{name}/res"
            if os.path.isdir(res) and os.listdir(res):
                inline_macros(res)
                run("aapt2", "compile", "--dir", res, "-o", f"{T}/res-flat/{name}.zip")
    for manifest in glob.glob(T + "/aar/*/AndroidManifest.xml"):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m and m.group(1) != R_PACKAGE:
            libraries.append(m.group(1))
    extra = framework_extra(android_all)
    run("aapt2", "compile", "--dir", "src/main/res", "-o", T + "/app-res.zip")
    gen = T + "/generated-sources/r"
    # Overlays (-R) merge the styleables that several libraries declare, as Gradle's merger does.
    run("aapt2", "link", "-o", T + "/resources.ap_", "--manifest", "src/main/AndroidManifest.xml",
        "-I", FRAMEWORK, "-I", extra, "--auto-add-overlay", "--custom-package", R_PACKAGE,
        "--java", gen, *[a for z in sorted(glob.glob(T + "/res-flat/*.zip")) for a in ("-R", z)],
        "-R", T + "/app-res.zip")
    r_file = f"{gen}/{R_PACKAGE.replace('.', '/')}/R.java"
    text = open(r_file).read().replace("public static final class", "public static class")
    open(r_file, "w").write(text)
    types = re.findall(r"public static class (\w+)", text)
    for package in sorted(set(libraries)):
        path = f"{gen}/{package.replace('.', '/')}/R.java"
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write(f"package {package};\npublic final class R {{\n" + "".join(
                f"    public static class {t} extends {R_PACKAGE}.R.{t} {{}}\n" for t in types) + "}\n")
    config = T + "/test-classes/com/android/tools/test_config.properties"
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.abspath(T + '/resources.ap_')}\n"
                f"android_custom_package={R_PACKAGE}\n")


if __name__ == "__main__":
    main()
