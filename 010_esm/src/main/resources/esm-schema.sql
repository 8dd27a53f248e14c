-- The station's database schema (PostgreSQL). Loading it again changes nothing:
--   psql -h localhost -U esm -d esm -v ON_ERROR_STOP=1 -f esm-schema.sql

SET client_min_messages = warning;

-- One row per identity of an element (IdentityPersistenceHelper, DevicePersister,
-- IdentityResolverImpl): fkoid is the element's DBID (for an identity stored on its own, its
-- value), type the IdentityType name, value the identity's value. oid numbers the rows;
-- IdentityPersistenceHelper.createDBID takes new DBIDs from it.
CREATE TABLE IF NOT EXISTS identity (
    fkoid varchar(255)  NOT NULL,
    type  varchar(64)   NOT NULL,
    value varchar(1024) NOT NULL,
    oid   bigserial     PRIMARY KEY
);
CREATE INDEX IF NOT EXISTS identity_fkoid ON identity (fkoid);
CREATE INDEX IF NOT EXISTS identity_type_value ON identity (type, value);

-- The type of the element whose DBID is dbid (TypePersistenceHelper, DevicePersister,
-- TypeResolver).
CREATE TABLE IF NOT EXISTS type (
    dbid   varchar(255) NOT NULL,
    flavor varchar(255),
    vendor varchar(255),
    model  varchar(255)
);
CREATE INDEX IF NOT EXISTS type_dbid ON type (dbid);

-- createDBID compares fkoid with the number -99 ("WHERE fkoid = -99"), which PostgreSQL
-- accepts only with an operator for text and integer.
CREATE OR REPLACE FUNCTION varchar_eq_integer(varchar, integer) RETURNS boolean
    AS 'SELECT $1 = $2::text' LANGUAGE sql IMMUTABLE;
DO $$
BEGIN
    CREATE OPERATOR = (LEFTARG = varchar, RIGHTARG = integer, FUNCTION = varchar_eq_integer);
EXCEPTION WHEN duplicate_function THEN
    NULL;
END
$$;

-- The devices' CIM beans (PersistenceService): id is the bean's DBID, taken from the sequence
-- of identity.oid like the DBIDs of createDBID, path its object path, bean the serialized bean.
CREATE TABLE IF NOT EXISTS cimbean (
    id   bigint        PRIMARY KEY DEFAULT nextval('identity_oid_seq'),
    path varchar(4000) NOT NULL UNIQUE,
    bean bytea         NOT NULL
);

-- The preference service's values (PreferenceServiceImpl), for example a user's preferences
-- under prefs.user.<name> (UserPreferences).
CREATE TABLE IF NOT EXISTS preference (
    key   varchar(1000) PRIMARY KEY,
    value bytea         NOT NULL
);
