#!/usr/bin/env python3
"""Works out the build list: starts from every file (less the second copies and pieces already in
build-exclude.txt), compiles, leaves out each file that fails (with its first error) and each file
that imports a left-out class, and repeats until the build passes; writes build-exclude.txt.
usage: tools/buildlist/fixpoint.py [--iters N] [maven args, e.g. -Dkapt.phase=none]
env: RESUME=1 keeps the current list as the start; FIXGOAL=test-compile also takes in the tests.
Run it first with -Dkapt.phase=none, then (RESUME=1, after dropping the lines that fail only on a
missing Hilt_X) with kapt, which generates the Hilt_X bases."""
import os, re, sys, json, subprocess, time, collections
sys.path.insert(0, os.path.dirname(__file__))
import index
BASE = os.environ.get('FIXBASE', os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..')))
FIXED = os.path.join(BASE, 'build-exclude.txt')
OUT = os.path.join(BASE, 'build-exclude.txt')
LOG = os.environ.get('FIXLOG', os.path.join(BASE, 'target', 'buildlist-logs'))
os.makedirs(LOG, exist_ok=True)
MIRROR = os.path.join(BASE, 'target/src-main/java') + '/'
TMIRROR = os.path.join(BASE, 'target/src-test/java') + '/'

def read_list(p, fixed_only=False):
    d = {}
    if not os.path.exists(p): return d
    for l in open(p):
        if not l.strip() or l.lstrip().startswith('#'): continue
        path, _, why = l.partition('#')
        if fixed_only and why.strip().startswith('not yet brought in'): continue
        d[path.strip()] = why.strip()
    return d

def write_list(ex):
    with open(OUT, 'w') as f:
        f.write('# Files under src/main/java that the build leaves out (mirror-src.sh reads this list).\n')
        f.write('# One path a line, then why. See README.md.\n')
        for p in sorted(ex):
            if not (os.path.exists(os.path.join(BASE, 'src/main/java', p)) or os.path.exists(os.path.join(BASE, 'src/test/java', p))):
                continue
            f.write(f'{p}  # {ex[p]}\n')

def propagate(ex, idx):
    # declarers of FQN
    decl = collections.defaultdict(set)
    for key, v in idx.items():
        root, rel = key.split('|', 1)
        for n in v['decl']:
            decl[(v['pkg'] + '.' + n) if v['pkg'] else n].add((root, rel))
    changed = True; added = 0
    while changed:
        changed = False
        for key, v in idx.items():
            root, rel = key.split('|', 1)
            if root != 'src/main/java' or rel in ex: continue
            for imp in v['imports']:
                parts = imp.split('.')
                for k in range(len(parts), 0, -1):
                    fq = '.'.join(parts[:k])
                    if fq in decl:
                        ds = decl[fq]
                        if all(r == 'src/main/java' and p in ex and 'a dependency) holds it' not in ex[p] for r, p in ds):
                            ex[rel] = f'not yet brought in: needs {fq} (left out)'
                            changed = True; added += 1
                        break
                if rel in ex: break
    return added

ERR_KT = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.kt):(\d+):(\d+) (.*)$')
ERR_KT2 = re.compile(r'^e: (?:file://)?(/\S+?\.kt):(\d+):(\d+) (.*)$')
ERR_J = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$')
ERR_KAPT = re.compile(r'^\[ERROR\] (/\S+?\.java):(\d+): error: (.*)$')

def stub_to_source(p):
    # target/kaptStubs/compile/<pkg>/X.java -> the Kotlin file that declares X
    rel = p.split('/kaptStubs/compile/', 1)[1]
    kt = rel[:-5] + '.kt'
    if os.path.exists(MIRROR + kt): return kt
    d = os.path.dirname(rel); cls = os.path.basename(rel)[:-5]
    pat = re.compile(r'\b(class|object|interface)\s+' + re.escape(cls) + r'\b')
    if os.path.isdir(MIRROR + d):
        for f in os.listdir(MIRROR + d):
            if f.endswith('.kt') and pat.search(open(MIRROR + d + '/' + f, errors='replace').read()):
                return d + '/' + f
    return None

def hilt_bad_bases():
    out = []
    root = os.path.join(BASE, 'target/kaptStubs/compile')
    for dp, dn, fn in os.walk(root):
        for f in fn:
            t = open(os.path.join(dp, f), errors='replace').read()
            if re.search(r'AndroidEntryPoint\(value = (kotlin\.Unit\.|error\.NonExistentClass)', t):
                s = stub_to_source(os.path.join(dp, f))
                if s: out.append(s)
    return out

def run_mvn(i, extra):
    # classes left from an earlier round would hide what a left-out file no longer provides
    subprocess.call(['rm', '-rf'] + [os.path.join(BASE, 'target', d) for d in ('classes', 'test-classes', 'generated-sources/kapt', 'kaptStubs')])
    cmd = ['mvn', '-o', '-B', os.environ.get('FIXGOAL', 'compile')] + extra
    t = time.time()
    log = os.path.join(LOG, f'iter{i:02d}.log')
    with open(log, 'w') as f:
        rc = subprocess.call(cmd, cwd=BASE, stdout=f, stderr=subprocess.STDOUT)
    return rc, log, time.time() - t

FQ = {}
def fq_to_file(fq):
    if not FQ:
        for (root, rel), v in index.scan(BASE).items():
            if root != 'src/main/java': continue
            for n in v['decl']:
                FQ.setdefault((v['pkg'] + '.' + n) if v['pkg'] else n, rel)
    parts = fq.split('.')
    for k in range(len(parts), 0, -1):
        f = FQ.get('.'.join(parts[:k]))
        if f: return f
    return None

def parse(log):
    errs = collections.defaultdict(list); other = []
    for l in open(log, errors='replace'):
        l = l.rstrip('\n')
        fb = re.match(r'^\[ERROR\] File being compiled: (\S+)', l)
        if fb and fb.group(1).startswith(MIRROR):
            errs[fb.group(1)[len(MIRROR):]].append('0: kapt crashes on this file (Backend Internal error)')
            continue
        md = re.match(r"^\[ERROR\] error: \w+ProcessingStep was unable to process '([\w.$]+)", l)
        me = re.match(r'^\[ERROR\]\s+=> element \((?:CLASS|INTERFACE|ENUM)\): ([\w.$]+)', l)
        if md or me:
            f = fq_to_file((md or me).group(1).replace('$', '.'))
            if f: errs[f].append('0: (dagger) ' + l.strip()[8:150]); continue
        mk = ERR_KAPT.match(l)
        if mk:
            src = mk.group(1)
            if '/kaptStubs/compile/' in src:
                s = stub_to_source(src)
                if s: errs[s].append(f'{mk.group(2)}: (kapt) {mk.group(3)}'); continue
            elif src.startswith(MIRROR):
                errs[src[len(MIRROR):]].append(f'{mk.group(2)}: (kapt) {mk.group(3)}'); continue
        if '[Hilt] @AndroidEntryPoint, \'value\' class is invalid' in l:
            for s in hilt_bad_bases(): errs[s].append('0: its @AndroidEntryPoint base class is left out')
            continue
        m = ERR_KT.match(l) or ERR_KT2.match(l) or ERR_J.match(l)
        if m:
            p = m.group(1)
            if p.startswith(MIRROR):
                errs[p[len(MIRROR):]].append(f'{m.group(2)}: {m.group(4)}')
            elif p.startswith(TMIRROR):
                errs[p[len(TMIRROR):]].append(f'{m.group(2)}: {m.group(4)}')
            else:
                other.append(l)
    return errs, other

def main():
    iters = 30; extra = []
    a = sys.argv[1:]
    if a and a[0] == '--iters': iters = int(a[1]); a = a[2:]
    extra = a
    idx = index.scan(BASE); idx = {f'{k[0]}|{k[1]}': v for k, v in idx.items()}
    ex = read_list(FIXED, fixed_only=True)
    prev = read_list(OUT) if os.environ.get('RESUME') else {}
    ex.update(prev)
    print('propagate', propagate(ex, idx), 'excluded', len(ex), flush=True)
    for i in range(iters):
        write_list(ex)
        rc, log, dt = run_mvn(i, extra)
        errs, other = parse(log)
        print(f'iter {i}: rc={rc} {dt:.0f}s error files={len(errs)} other={len(other)} excluded={len(ex)}', flush=True)
        if rc == 0:
            print('PASS'); return 0
        if not errs:
            print('no file errors; see', log); print('\n'.join(other[:30])); return 1
        for p, e in errs.items():
            ex[p] = 'not yet brought in: ' + e[0][:160].replace('#', '')
        print('propagate', propagate(ex, idx), flush=True)
    return 1

if __name__ == '__main__':
    sys.exit(main())
