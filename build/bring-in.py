#!/usr/bin/env python3
"""Brings left-out files back into the build, as many as compile.

Run in a checkout's root:  python3 build/bring-in.py [PATH_OR_PREFIX ...]
With no argument every file of left-out.txt is tried; with arguments, only those whose path
starts with one of them (for example src/main/java/app/vpn/ or a single file).
It removes them from left-out.txt, runs `mvn -B -o compile`, puts back every file that has a
compile error, and repeats until the build compiles. left-out.txt is rewritten in its canonical
form (grouped by part, sorted). Logs: target/bring-in-N.log. Exit 0 when the build compiles."""
import os, re, subprocess, sys

PARTS = {}
for line in open(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'shared', 'notes', 'parts.tsv')).read().splitlines()[1:]:
    f, p = line.split('\t')
    PARTS['src/main/java/' + f] = p
HEAD = ['# Files of the first commit that the build leaves out (build/prepare.py reads this list).',
        '# Each group is a part of ../shared/notes/parts.tsv; its files do not compile yet because they',
        "# use classes, members or resources that the first commit lacks,",
        '# or files that use them. The list only shrinks.', '']


def read():
    return {l.strip() for l in open('left-out.txt') if l.strip() and not l.startswith('#')}


def write(left):
    by = {}
    for f in left:
        by.setdefault(PARTS.get(f, 'other'), []).append(f)
    out = list(HEAD)
    for p in sorted(by):
        out.append('# part %s' % p)
        out += sorted(by[p])
        out.append('')
    open('left-out.txt', 'w').write('\n'.join(out))


def main():
    root = os.getcwd()
    left = read()
    args = sys.argv[1:]
    trying = {f for f in left if not args or any(f.startswith(a) for a in args)}
    left -= trying
    write(left)
    print('trying %d files' % len(trying), flush=True)
    it = 0
    while True:
        it += 1
        r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
        log = r.stdout + r.stderr
        os.makedirs('target', exist_ok=True)
        open('target/bring-in-%d.log' % it, 'w').write(log)
        bad = set()
        for m in re.finditer(r'^\[ERROR\] (?:file://)?(\S*/target/src-included/[^:\s]+\.(?:kt|java))', log, re.M):
            bad.add(os.path.relpath(os.path.realpath(m.group(1)), root))
        print('round %d: %s, %d files with errors' % (it, 'compiles' if r.returncode == 0 else 'fails', len(bad)), flush=True)
        if r.returncode == 0:
            break
        if not bad:
            print(log[-4000:])
            sys.exit(1)
        stray = bad - trying
        if stray:
            print('errors in files that were already in the build:', *sorted(stray), sep='\n  ')
        left |= bad
        write(left)
    came = sorted(trying - left)
    print('brought in %d files:' % len(came))
    for f in came:
        print('  ' + f)
    print('left out now: %d' % len(left))


main()
