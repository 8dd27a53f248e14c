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

-- The alarms (AlarmServiceImpl; the summary queries name it "ea"): subject is the object path
-- of the element, alarmtypekey and elementflavorkey keys of the Alarm and Type bundles, texts
-- the serialized probable cause, actions and description.
CREATE TABLE IF NOT EXISTS esm_alarm (
    alarmid           bigserial     PRIMARY KEY,
    subject           varchar(4000) NOT NULL,
    severity          integer       NOT NULL,
    state             integer       NOT NULL,
    sourcetime        bigint        NOT NULL,
    alarmtypekey      varchar(255),
    elementname       varchar(1024),
    elementflavorkey  varchar(255),
    elementvendor     varchar(255),
    elementmodel      varchar(255),
    parentdisplayname varchar(1024),
    correlatedevents  text[],
    usernotes         text[],
    texts             bytea
);
CREATE INDEX IF NOT EXISTS esm_alarm_subject ON esm_alarm (subject);

-- The keys of a bundle in one locale, numbered (seqnum) in the order of their localized values
-- (value): the alarm summaries sort by alarm type and element flavor through it. The columns
-- that the sort compares with quoted text are of type text: with varchar, the operator for
-- varchar and integer above would take the quoted text for a number.
CREATE TABLE IF NOT EXISTS LocalizeProps (
    ResBundle text          NOT NULL,
    Key       text          NOT NULL,
    Locale    text          NOT NULL,
    SeqNum    integer       NOT NULL,
    Value     varchar(1024),
    PRIMARY KEY (ResBundle, Key, Locale)
);

-- Asset annotations (AssetRepository): one row per asset, assetid its system's DBID; sapname
-- names its service access point.
CREATE TABLE IF NOT EXISTS asset_annotation (
    assetid     varchar(255)  PRIMARY KEY,
    description varchar(4000),
    location    varchar(1024),
    contact     varchar(1024),
    sapname     varchar(255),
    username    varchar(255),
    password    varchar(255),
    mgmtaddress varchar(1024)
);

-- Service access points (AssetRepository): the support applications by name, with their
-- location and the flavor of the devices they manage; asset_sap_map maps an asset
-- ("asset:<DBID>") or a device type ("type:<flavor>/<vendor>/<model>") to one of them.
CREATE TABLE IF NOT EXISTS asset_sap (
    appname     varchar(255)  PRIMARY KEY,
    applocation varchar(1024),
    flavor      varchar(64)
);
CREATE TABLE IF NOT EXISTS asset_sap_map (
    mapkey  varchar(1024) PRIMARY KEY,
    appname varchar(255)  NOT NULL
);
