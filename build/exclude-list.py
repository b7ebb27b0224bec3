#!/usr/bin/env python3
"""Recomputes the pom's exclude list: the first-commit files that don't compile yet.

Compiles src/main/java (with stubs/ and the R classes) again and again with javac, each time
leaving out the files that report an error, until what is left compiles on its own. That set is
closed: no file in it names a file that is left out. Then writes the files left out into the
<excludes> of maven-compiler-plugin in pom.xml. It builds the Kotlin files first (with Maven,
javac skipped), since the Java files call them.
Usage: python3 build/exclude-list.py
"""
import os, re, subprocess, sys, tempfile

def java_files(*roots):
    return sorted(os.path.join(d, f) for root in roots if os.path.isdir(root)
                  for d, _, fs in os.walk(root) for f in fs if f.endswith('.java'))

def main():
    subprocess.run(['mvn', '-q', '-B', 'clean', 'compile', '-Dmaven.main.skip=true'], check=True)
    sources = java_files('src/main/java')
    others = java_files('stubs', 'target/generated-sources/aapt')
    classpath = open('target/classpath.txt').read().strip() + ':target/classes'
    included = set(sources)
    while True:
        with tempfile.TemporaryDirectory() as out:
            listing = os.path.join(out, 'sources.txt')
            with open(listing, 'w') as f:
                f.write('\n'.join(sorted(included) + others))
            result = subprocess.run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000',
                                     '-encoding', 'UTF-8', '-d', out, '-cp', classpath,
                                     '@' + listing], capture_output=True, text=True)
        failing = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', result.stderr, re.M)}
        if not failing:
            break
        if not failing & included:
            sys.exit('errors outside src/main/java:\n' + result.stderr[:5000])
        included -= failing
    excluded = [os.path.relpath(p, 'src/main/java') for p in sources if p not in included]
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True,
                           text=True).stdout.split()[-1]
    first_commit = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'],
                                      capture_output=True, text=True).stdout.split())
    pom = open('pom.xml').read()
    lines = ''.join(f'                        <exclude>{p}</exclude>\n' for p in excluded)
    pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    built = len(included & first_commit)
    print(f'{len(included)} of {len(sources)} Java files compile; of the first commit\'s '
          f'{len(first_commit & set(sources))}, {built} are built')

if __name__ == '__main__':
    main()
