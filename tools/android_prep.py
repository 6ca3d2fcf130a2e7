#!/usr/bin/env python3
"""Android AAR + resource preparation for a plain-Maven build (no Android SDK, no Gradle).

Run by exec-maven-plugin in generate-sources (see pom.xml):
 1. every .aar in DEPS_LIST (dependency:build-classpath output) is unpacked to BUILD/aars/<name>/
    (classes.jar, libs/, res/, AndroidManifest.xml, R.txt, assets/)
 2. classes.jar + libs/*.jar of each AAR are exploded into CLASSES (= target/classes): javac, kotlinc
    and surefire then see them with no classpath plumbing (maven-dependency-plugin cannot unpack .aar)
 3. Debian's framework-res.apk is API 29; AARs reference newer framework resources (android:lStar,
    @android:color/system_neutral1_*, ...). We synthesize BUILD/android/framework-extras.apk: every
    public resource of android-all's android.R missing from framework-res.apk, at its real id
    (values are placeholders, Robolectric uses the real android-all framework at run time).
 4. res/ trees: <macro> (aapt2 >= 7.0 feature) is inlined; android: attrs still unknown are dropped;
    with --aapt=aapt a few more rewrites make aapt 1 accept AGP-era resources.
 5. aapt2 compile/link (or aapt package) -> R.java for the app package + every AAR package
    (--extra-packages) and BUILD/android/resources.ap_ for Robolectric (binary resources mode).
"""
import argparse, hashlib, os, re, shutil, subprocess, sys, zipfile

ap = argparse.ArgumentParser()
ap.add_argument("--deps-list", required=True, help="file with the test classpath (dependency:build-classpath)")
ap.add_argument("--build-dir", required=True)
ap.add_argument("--classes", required=True)
ap.add_argument("--manifest", required=True)
ap.add_argument("--res", required=True)
ap.add_argument("--framework", default="/usr/share/android-framework-res/framework-res.apk")
ap.add_argument("--aapt", default="aapt2", choices=["aapt2", "aapt"])
ap.add_argument("--max-api", type=int, default=99, help="drop -vNN resource dirs above this")
ap.add_argument("--r-out", required=True)
ap.add_argument("--apk-out", required=True)
ap.add_argument("--extra-packages", default="", help="colon-separated R packages the code imports besides the AARs'")
ap.add_argument("--stable-ids", default="", help="aapt2 stable ids file: resource ids the code holds as numbers")
a = ap.parse_args()

def log(*m): print("[android-prep]", *m, file=sys.stderr)
def run(cmd, **kw):
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout[-20000:]); sys.exit(f"[android-prep] failed: {' '.join(cmd[:4])} ...")
    return r.stdout

andir = os.path.join(a.build_dir, "android")
aars_dir = os.path.join(a.build_dir, "aars")
for d in (andir, aars_dir, a.classes): os.makedirs(d, exist_ok=True)
deps = [p for p in re.split(r"[%s\n]" % os.pathsep, open(a.deps_list).read().strip()) if p]
aars = [p for p in deps if p.endswith(".aar")]
android_all = next((p for p in deps if re.search(r"android-all(-instrumented)?-[^/]*\.jar$", p)), None)

# ---- 1+2: unpack AARs, explode classes ----
WANT = re.compile(r"^(classes\.jar|libs/[^/]+\.jar|res/.*|AndroidManifest\.xml|R\.txt|assets/.*)$")
SKIP_CLASS = re.compile(r"^(META-INF/(MANIFEST\.MF|[^/]+\.(SF|RSA|DSA))|module-info\.class)$")
libs, names = [], set()
for aar in aars:
    base = os.path.basename(aar)[:-4]
    name = base if base not in names else base + "-" + hashlib.md5(aar.encode()).hexdigest()[:6]
    names.add(name)
    d = os.path.join(aars_dir, name)
    stamp = os.path.join(d, ".stamp")
    marker = os.path.join(a.classes, ".aar-classes", name)   # re-explode if target/classes was wiped
    sig = f"{aar} {os.path.getmtime(aar)}"
    if not (os.path.exists(stamp) and open(stamp).read() == sig and os.path.exists(marker)):
        shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
        with zipfile.ZipFile(aar) as z:
            for e in z.namelist():
                if WANT.match(e) and not e.endswith("/"):
                    z.extract(e, d)
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", f) for f in sorted(os.listdir(os.path.join(d, "libs")))]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    for e in z.namelist():
                        if not e.endswith("/") and not SKIP_CLASS.match(e):
                            z.extract(e, a.classes)
        os.makedirs(os.path.dirname(marker), exist_ok=True); open(marker, "w").write(sig)
        open(stamp, "w").write(sig)
    libs.append((name, d))
log(f"{len(libs)} AARs unpacked, classes exploded into {a.classes}")

# ---- R packages ----
def pkg_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None
app_pkg = pkg_of(a.manifest)
extra = []
for name, d in libs:
    mf = os.path.join(d, "AndroidManifest.xml")
    p = pkg_of(mf) if os.path.exists(mf) else None
    if p and p != app_pkg and p not in extra:
        extra.append(p)
extra += [p for p in a.extra_packages.split(":") if p and p not in extra and p != app_pkg]

# ---- 3: framework-extras.apk ----
frameworks = [a.framework]
fw_dump = run(["aapt2", "dump", "resources", a.framework])
have = set(re.findall(r"resource 0x01[0-9a-f]{6} (\w+/\S+)", fw_dump))
fw_attrs = {n.split("/", 1)[1] for n in have if n.startswith("attr/")}
if android_all:
    extras_apk = os.path.join(andir, "framework-extras.apk")
    sig = f"{android_all} {os.path.getmtime(android_all)} {a.framework}"
    sigf = extras_apk + ".stamp"
    types = ["attr", "color", "dimen", "style", "string", "id", "drawable", "integer", "bool", "array"]
    if not (os.path.exists(sigf) and open(sigf).read() == sig and os.path.exists(extras_apk)):
        out = run(["javap", "-constants", "-cp", android_all] + [f"android.R${t}" for t in types])
        decl = {"attr": '<attr name="{n}"/>', "color": '<color name="{n}">#ff000000</color>',
                "string": '<string name="{n}">x</string>', "id": '<item type="id" name="{n}"/>',
                "bool": '<bool name="{n}">false</bool>', "dimen": '<dimen name="{n}">0dp</dimen>',
                "drawable": '<drawable name="{n}">#00000000</drawable>', "array": '<array name="{n}"/>',
                "integer": '<integer name="{n}">0</integer>', "style": '<style name="{n}"/>'}
        cur, missing = None, []
        for line in out.splitlines():
            m = re.match(r"public final class android\.R\$(\w+)", line)
            if m: cur = m.group(1); continue
            m = re.match(r"\s+public static final int (\w+) = (-?\d+);", line)
            if m and cur:
                n = m.group(1).replace("_", ".") if cur == "style" else m.group(1)
                if f"{cur}/{n}" not in have and f"{cur}/{m.group(1)}" not in have:
                    missing.append((cur, n, int(m.group(2)) & 0xFFFFFFFF))
        src = os.path.join(andir, "framework-extras"); shutil.rmtree(src, ignore_errors=True)
        os.makedirs(os.path.join(src, "res", "values"))
        with open(os.path.join(src, "res", "values", "extras.xml"), "w") as f:
            f.write("<resources>\n" + "".join("  " + decl[t].format(n=n) + "\n" for t, n, _ in missing) +
                    "".join(f'  <public type="{t}" name="{n}" id="0x{i:08x}"/>\n' for t, n, i in missing) + "</resources>\n")
        open(os.path.join(src, "AndroidManifest.xml"), "w").write('<manifest package="android"/>\n')
        run(["aapt2", "compile", "--dir", os.path.join(src, "res"), "-o", os.path.join(src, "res.zip")])
        run(["aapt2", "link", "--manifest", os.path.join(src, "AndroidManifest.xml"), "-o", extras_apk, os.path.join(src, "res.zip")])
        open(sigf, "w").write(sig)
        log(f"framework-extras.apk: {len(missing)} resources of {os.path.basename(android_all)} missing from {os.path.basename(a.framework)}")
    frameworks.append(extras_apk)
    fw_attrs |= set(re.findall(r" attr/(\w+)", run(["aapt2", "dump", "resources", extras_apk])))

# ---- 4: make res digestible ----
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
VQ = re.compile(r"-v(\d+)$")
res_dirs = [(n, os.path.join(d, "res")) for n, d in libs if os.path.isdir(os.path.join(d, "res"))]
if os.path.isdir(a.res):
    res_dirs.append(("__app__", a.res))
macros = {}
for _, res in res_dirs:
    for sub in os.listdir(res):
        if sub.startswith("values"):
            for f in os.listdir(os.path.join(res, sub)):
                if f.endswith(".xml"):
                    macros.update((k, v.strip()) for k, v in MACRO.findall(open(os.path.join(res, sub, f), encoding="utf-8").read()))
for _ in range(5):
    macros = {k: re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v) for k, v in macros.items()}
dropped = set()
def known(m):
    if m.group(1) in fw_attrs: return m.group(0)
    dropped.add(m.group(1)); return ""
def fix_xml(t, is_values):
    t = MACRO.sub("", t)
    t = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], t)
    t = re.sub(r'<attr\s+name="android:(\w+)"\s*/>', known, t)
    t = re.sub(r'<item\s+name="android:(\w+)"\s*>.*?</item>', known, t, flags=re.S)
    t = re.sub(r'\sandroid:(\w+)="[^"]*"', known, t)
    if a.aapt == "aapt":  # aapt 1 rejects these AGP-era constructs
        t = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if is_values:
            def dedupe(m):
                seen, out = set(), []
                for line in m.group(0).split("\n"):
                    mm = re.search(r'<attr\s+name="([^"]+)"', line)
                    if mm and mm.group(1) in seen: continue
                    if mm: seen.add(mm.group(1))
                    out.append(line)
                return "\n".join(out)
            t = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, t, flags=re.S)
        else:
            t = t.replace('"@id/', '"@+id/')
    return t
prep_root = os.path.join(andir, "res-prepared"); shutil.rmtree(prep_root, ignore_errors=True)
prepared = []
for name, res in res_dirs:
    out = os.path.join(prep_root, name)
    for sub in sorted(os.listdir(res)):
        m = VQ.search(sub)
        if m and int(m.group(1)) > a.max_api: continue
        os.makedirs(os.path.join(out, sub), exist_ok=True)
        for f in os.listdir(os.path.join(res, sub)):
            src, dst = os.path.join(res, sub, f), os.path.join(out, sub, f)
            if f.endswith(".xml"):
                open(dst, "w", encoding="utf-8").write(fix_xml(open(src, encoding="utf-8").read(), sub.startswith("values")))
            else:
                shutil.copyfile(src, dst)
    prepared.append((name, out))
if dropped: log("dropped unknown framework attrs:", " ".join(sorted(dropped)))

# ---- 5: aapt ----
shutil.rmtree(a.r_out, ignore_errors=True); os.makedirs(a.r_out)
os.makedirs(os.path.dirname(a.apk_out), exist_ok=True)
if a.aapt == "aapt2":
    flat = os.path.join(andir, "flat"); shutil.rmtree(flat, ignore_errors=True); os.makedirs(flat)
    link = ["aapt2", "link", "-o", a.apk_out, "--manifest", a.manifest, "--auto-add-overlay", "--java", a.r_out]
    for fw in frameworks: link += ["-I", fw]
    for name, d in prepared:  # libraries first, app last: later -R overlays win
        z = os.path.join(flat, name + ".zip")
        run(["aapt2", "compile", "--dir", d, "-o", z])
        link += ["-R", z]
    if extra: link += ["--extra-packages", ":".join(extra)]
    if a.stable_ids and os.path.exists(a.stable_ids): link += ["--stable-ids", a.stable_ids]
    assets = os.path.join(os.path.dirname(a.manifest), "assets")  # the app's assets (e.g. tms.properties) into the apk
    if os.path.isdir(assets): link += ["-A", assets]
    run(link)
else:
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", a.manifest, "-J", a.r_out, "-F", a.apk_out]
    for fw in frameworks: cmd += ["-I", fw]
    for name, d in reversed(prepared):  # aapt 1: first -S wins -> app first
        cmd += ["-S", d]
    if extra: cmd += ["--extra-packages", ":".join(extra)]
    run(cmd)
log(f"{a.aapt}: R.java for {app_pkg} + {len(extra)} library packages -> {a.r_out}; resources -> {a.apk_out}")
