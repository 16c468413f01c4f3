#!/usr/bin/env bash
# The start command: stub servers up on 127.0.0.1, the app launched under Robolectric, and the
# texts of the screen it reaches printed. An argument names an entry or tab of MainActivity to open.
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlfapp.open="${1:-}" -DtrimStackTrace=true
