#!/usr/bin/env python3
"""Lay the compiled sources out as links: every .kt/.java under the given source roots, less the
files named in the exclude list (one repo-relative path a line, # comments), linked into OUT.

usage: sources.py REPO EXCLUDE_LIST OUT ROOT...
"""
import os, shutil, sys

repo, exclude_list, out, roots = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
excluded = {l.split('#')[0].strip() for l in open(exclude_list)} - {''}
shutil.rmtree(out, ignore_errors=True)
count = 0
for root in roots:
    for d, _, files in os.walk(os.path.join(repo, root)):
        for f in files:
            src = os.path.join(d, f)
            rel = os.path.relpath(src, repo)
            if f.endswith(('.kt', '.java')) and rel not in excluded:
                dst = os.path.join(out, os.path.relpath(src, os.path.join(repo, root)))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)
                count += 1
print('sources: %d files linked into %s, %d excluded' % (count, out, len(excluded)))
