#!/usr/bin/env python3
"""The Android steps of the Maven build, run by exec-maven-plugin in generate-sources.

1. Puts the classes of each AAR (copied to target/aars by maven-dependency-plugin) on the class
   path: a new target/classes for the app's AARs, target/test-classes for the tests' own.
2. Links src/main/res with the AARs' resources by Debian's aapt into the app's R, the resource
   apk that Robolectric loads (target/resources.apk) and one R class for each library package.
3. Links every source of src/main/java and stubs/ that left-out.txt does not name under
   target/src-included, the folder that kotlinc and javac compile.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def extract_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as f, zipfile.ZipFile(f) as jar:
                    for entry in jar.infolist():
                        n = entry.filename
                        if entry.is_dir() or n == 'META-INF/MANIFEST.MF' or n.endswith('module-info.class'):
                            continue
                        if n.startswith('META-INF/') and not n.endswith('.kotlin_module'):
                            continue
                        jar.extract(entry, dest)


def aars(kind):
    d = os.path.join(T, 'aars', kind)
    return sorted(os.path.join(d, n) for n in os.listdir(d) if n.endswith('.aar')) if os.path.isdir(d) else []


def put_classes():
    """target/classes starts anew each build, so no class of a file now left out stays behind."""
    main = aars('main')
    shutil.rmtree(os.path.join(T, 'classes'), ignore_errors=True)
    for a in main:
        extract_classes(a, os.path.join(T, 'classes'))
    names = {os.path.basename(a) for a in main}
    test = [a for a in aars('test') if os.path.basename(a) not in names]
    stamp = os.path.join(T, 'aars', '.test-extracted')
    want = '\n'.join(os.path.basename(a) for a in test)
    if not (os.path.exists(stamp) and open(stamp).read() == want):
        for a in test:
            extract_classes(a, os.path.join(T, 'test-classes'))
        open(stamp, 'w').write(want)


V_HIGH = re.compile(r'-v(\d+)$')


def fix_values(text, macros):
    """Rewrites what aapt v1 rejects in current library resources."""
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*>\s*</id>', r'\1/>', text)
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]*")', r'<attr \1', text)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item name="android:windowSplashScreen[^"]*">[^<]*</item>', '', text)
    return text


def extract_res():
    """Each AAR's res/ under target/libres/<aar>/res, made readable for aapt v1. Returns
    [(res dir, package, R.txt text)]."""
    out = []
    base = os.path.join(T, 'libres')
    macros = {}
    for a in aars('main'):
        with zipfile.ZipFile(a) as z:
            for n in z.namelist():
                if n.startswith('res/values') and n.endswith('.xml'):
                    for m in re.finditer(r'<macro name="([^"]*)">([^<]*)</macro>', z.read(n).decode('utf-8')):
                        macros[m.group(1)] = m.group(2)
    for a in aars('main'):
        name = os.path.basename(a)[:-4]
        with zipfile.ZipFile(a) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            pkg = re.search(r'package="([^"]+)"', manifest)
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            res = os.path.join(base, name, 'res')
            shutil.rmtree(os.path.join(base, name), ignore_errors=True)
            found = False
            for n in names:
                if not n.startswith('res/') or n.endswith('/'):
                    continue
                folder = n.split('/')[1]
                v = V_HIGH.search(folder)
                if v and int(v.group(1)) >= 30:
                    continue
                data = z.read(n)
                if n.endswith('.xml'):
                    data = fix_values(data.decode('utf-8'), macros).encode('utf-8')
                path = os.path.join(base, name, n)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                open(path, 'wb').write(data)
                found = True
            if pkg and (found or rtxt.strip()):
                out.append((res if found else None, pkg.group(1), rtxt))
    return out


def declare_ids(dirs):
    """aapt v1 refuses an @id that is used before it is declared: declare every one up front."""
    ids = set()
    for d in dirs:
        for top, _, files in os.walk(d):
            for f in files:
                if f.endswith('.xml'):
                    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_]+)', open(os.path.join(top, f), encoding='utf-8').read()))
    path = os.path.join(T, 'libres', 'ids', 'res', 'values', 'ids.xml')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    return os.path.dirname(os.path.dirname(path))


def library_r(libs, app_symbols, out):
    """One R class for each library package: the symbols of its AARs' R.txt, valued as the app's R.txt."""
    by_pkg = {}
    for _, pkg, rtxt in libs:
        if pkg == 'io.securevpn.android':
            continue
        for line in rtxt.splitlines():
            parts = line.split(' ', 3)
            if len(parts) == 4:
                by_pkg.setdefault(pkg, {})[(parts[1], parts[2])] = parts[0]
    for pkg, symbols in by_pkg.items():
        types = {}
        for (typ, name), jtype in symbols.items():
            value = app_symbols.get((typ, name))
            if value is None:
                value = '{ }' if jtype == 'int[]' else '0'
            types.setdefault(typ, []).append('    public static %s %s = %s;' % (jtype, name, value))
        path = os.path.join(out, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for typ in sorted(types):
                f.write('  public static final class %s {\n%s\n  }\n' % (typ, '\n'.join(sorted(types[typ]))))
            f.write('}\n')


def link_resources():
    libs = extract_res()
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    lib_dirs = [d for d, _, _ in libs if d]
    ids = declare_ids([app_res] + lib_dirs)
    out = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    symbols = os.path.join(T, 'r')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', out, '--output-text-symbols', symbols, '-F', os.path.join(T, 'resources.apk')]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for d in [app_res, ids] + lib_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    app_symbols = {}
    for line in open(os.path.join(symbols, 'R.txt')):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            app_symbols[(parts[1], parts[2])] = parts[3]
    library_r(libs, app_symbols, out)
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.apk'))


def list_sources():
    left_out = set()
    for line in open(os.path.join(ROOT, 'left-out.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            left_out.add(line)
    dest = os.path.join(T, 'src-included')
    shutil.rmtree(dest, ignore_errors=True)
    for src in (os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(ROOT, 'stubs')):
        for top, _, files in os.walk(src):
            for f in files:
                path = os.path.join(top, f)
                rel = os.path.relpath(path, ROOT)
                if not f.endswith(('.java', '.kt')) or rel in left_out:
                    continue
                link = os.path.join(dest, os.path.relpath(path, src))
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(path, link)


if __name__ == '__main__':
    os.makedirs(T, exist_ok=True)
    put_classes()
    link_resources()
    list_sources()
    sys.exit(0)
