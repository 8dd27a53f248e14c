#!/bin/sh
# Stand-in for the script that LaunchEFCClient runs (README "Stand-ins in stubs/"): it runs the
# application at the location given, and fails when there is none.
if [ ! -x "$1" ]; then
    echo "runscript: $1 not found" >&2
    exit 1
fi
exec "$1"
