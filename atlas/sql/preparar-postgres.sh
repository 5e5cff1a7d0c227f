#!/bin/bash
# Arranca PostgreSQL en esta máquina, crea el usuario y la base de datos de histo-remoto.cfg
# y carga en ella el esquema y los datos de ejemplo. Se ejecuta como root.
set -e
cd "$(dirname "$0")"
version=$(ls /etc/postgresql | sort -n | tail -1)
pg_ctlcluster "$version" main start || pg_ctlcluster "$version" main status
su postgres -c "psql -v ON_ERROR_STOP=1 -q" <<'SQL'
do $$ begin
  if not exists (select from pg_roles where rolname = 'histologo') then
    create role histologo login password 'histologo';
  end if;
end $$;
SQL
if ! su postgres -c "psql -tAc \"select 1 from pg_database where datname = 'histologia'\"" | grep -q 1; then
  su postgres -c "createdb -E UTF8 -T template0 -O histologo histologia"
fi
PGPASSWORD=histologo PGOPTIONS="-c client_min_messages=warning" psql -v ON_ERROR_STOP=1 -q -h localhost -U histologo -d histologia -f histologia.sql
