#!/usr/bin/env python3
"""Does the Android build steps that Maven has no plugin for, with Debian's aapt (v1).

Run by Maven in generate-sources, from the project root, after the AARs are copied to
target/aars:
- unpacks each AAR; its classes.jar and libs/*.jar go to target/libclasses and target/classes;
- stages the AARs' and the app's res/ for aapt v1 (aapt2-only syntax rewritten, navigation graphs
  staged as res/xml, every referenced @id declared);
- links them against framework-res into target/resources.ap_ and generates R for the app and
  for every library package;
- writes the test config that tells Robolectric where the manifest and resources are;
- gives Room the schemas that MyDatabase's auto-migrations start from: versions 2 to 5 are the
  exported version 6 with only "version" changed, which the auto-migrations take as no change.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.lanvolix.life_assistant'


def unpack_aars():
    """Returns (package, staged res dir or None) for each AAR."""
    libs = []
    classes = os.path.join(TARGET, 'libclasses')
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar', name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(out, 'res')
        libs.append((package, res if os.path.isdir(res) and os.listdir(res) else None))
    shutil.copytree(classes, os.path.join(TARGET, 'classes'), dirs_exist_ok=True)
    return libs


def fix_values(path):
    """Rewrites the aapt2-only forms that aapt v1 rejects."""
    with open(path, encoding='utf-8') as f:
        text = f.read()
    fixed = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', fixed)
    fixed = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                   lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), fixed)
    if fixed != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(fixed)


def stage_app_res():
    """Copies the app's res, with navigation graphs as xml; returns the graphs' names."""
    staged = os.path.join(TARGET, 'res', 'app')
    shutil.rmtree(staged, ignore_errors=True)
    shutil.copytree(APP_RES, staged)
    graphs = []
    nav = os.path.join(staged, 'navigation')
    if os.path.isdir(nav):
        os.makedirs(os.path.join(staged, 'xml'), exist_ok=True)
        for graph in os.listdir(nav):
            shutil.move(os.path.join(nav, graph), os.path.join(staged, 'xml', graph))
            graphs.append(graph[:-4])
        os.rmdir(nav)
    for path in glob.glob(os.path.join(staged, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        if '@navigation/' in text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text.replace('@navigation/', '@xml/'))
    return staged, graphs


def declare_ids(dirs, staged):
    """Declares every @id/x in a values file, so a use before its @+id/x links."""
    ids = set()
    for d in dirs:
        for path in glob.glob(os.path.join(d, '*', '*.xml')):
            with open(path, encoding='utf-8') as f:
                ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', f.read()))
    os.makedirs(os.path.join(staged, 'values'), exist_ok=True)
    with open(os.path.join(staged, 'values', 'zz_declared_ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<resources>\n')
        for name in sorted(ids):
            f.write(f'    <item type="id" name="{name}"/>\n')
        f.write('</resources>\n')


def add_navigation_class(r_dir, graphs):
    """aapt v1 has no navigation type: R.navigation gets the ids of the staged xml graphs."""
    path = os.path.join(r_dir, *APP_PACKAGE.split('.'), 'R.java')
    with open(path, encoding='utf-8') as f:
        text = f.read()
    fields = ''.join(
        '        public static final int %s=%s;\n'
        % (g, re.search(r'public static final int %s=(0x[0-9a-f]+);' % g, text).group(1))
        for g in graphs)
    text = text.rstrip()[:-1] + '    public static final class navigation {\n' + fields + '    }\n}\n'
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def write_schemas():
    source = os.path.join(ROOT, 'schemas', APP_PACKAGE + '.db.MyDatabase')
    out = os.path.join(TARGET, 'schemas', APP_PACKAGE + '.db.MyDatabase')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(source, '6.json'), encoding='utf-8') as f:
        latest = f.read()
    for version in range(2, 6):
        with open(os.path.join(out, '%d.json' % version), 'w', encoding='utf-8') as f:
            f.write(re.sub(r'"version": 6', '"version": %d' % version, latest, count=1))


def main():
    write_schemas()
    libs = unpack_aars()
    staged, graphs = stage_app_res()
    lib_dirs = []
    for package, res in libs:
        if res:
            copy = os.path.join(TARGET, 'res', package)
            shutil.rmtree(copy, ignore_errors=True)
            shutil.copytree(res, copy)
            for path in glob.glob(os.path.join(copy, 'values*', '*.xml')):
                fix_values(path)
            lib_dirs.append(copy)
    declare_ids([staged] + lib_dirs, staged)
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    packages = sorted({p for p, _ in libs if p != APP_PACKAGE})
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--extra-packages', ':'.join(packages),
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', r_dir, '-F', apk, '-S', staged]
    for d in lib_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    add_navigation_class(r_dir, graphs)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
