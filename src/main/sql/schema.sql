-- Tables of the SunEdge data fetch service, for MariaDB or MySQL.
CREATE DATABASE IF NOT EXISTS sunedge;
USE sunedge;

-- the SunEdge API login: sType 'APISettings', code 'SunEdgeAPI', username in memo1, password in memo2
CREATE TABLE IF NOT EXISTS sys_code (
  sType VARCHAR(50) NOT NULL,
  code VARCHAR(50) NOT NULL,
  codeDesc VARCHAR(200),
  memo1 VARCHAR(200), memo2 VARCHAR(200), memo3 VARCHAR(200), memo4 VARCHAR(200), memo5 VARCHAR(200),
  showOrder INT,
  useStatus VARCHAR(10),
  insID VARCHAR(50), insDT DATETIME,
  updID VARCHAR(50), updDT DATETIME,
  PRIMARY KEY (sType, code)
);

-- sites polled by the service; projCode is the SunEdge site hid, also used as the gateway id
CREATE TABLE IF NOT EXISTS T_Cust_Proj (
  id INT AUTO_INCREMENT PRIMARY KEY,
  projCode VARCHAR(20) NOT NULL,
  projName VARCHAR(100)
);

-- devices of a site: sunedgeId is sent to the API, ieee keys the stored rows
-- (the SunEdge id for inverters, site hid + SunEdge id for thermometers and radiators);
-- deviceCategoryId is the ordinal of DeviceCategory: 1 Inverter, 2 Radiator, 4 PanelThermometer;
-- queryDateInt is the date_int (epoch seconds) of the newest stored reading
CREATE TABLE IF NOT EXISTS T_Device (
  id INT AUTO_INCREMENT PRIMARY KEY,
  projId INT NOT NULL,
  sunedgeId VARCHAR(50) NOT NULL,
  ieee VARCHAR(80) NOT NULL,
  deviceCategoryId INT NOT NULL,
  deviceTypeName VARCHAR(50),
  queryDateInt VARCHAR(20),
  checkDateInt VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS solarInverter (
  ts DATETIME,
  gatewayId INT,
  ieee VARCHAR(80),
  receivedSync DATETIME,
  energyProducedToday DOUBLE,
  energyProducedLifeTime DOUBLE,
  totalOperationHourLifeTime BIGINT,
  internalTemperature VARCHAR(200),
  dcVoltage VARCHAR(400),
  totalDCPower DOUBLE,
  phaseAVoltage DOUBLE, phaseBVoltage DOUBLE, phaseCVoltage DOUBLE,
  phaseACurrent DOUBLE, phaseBCurrent DOUBLE, phaseCCurrent DOUBLE,
  totalApparentPower DOUBLE,
  totalActivePower DOUBLE,
  reactivePower DOUBLE,
  powerFactor DOUBLE,
  gridFrequency DOUBLE,
  operationState INT,
  faultAlarmCode VARCHAR(100),
  dailyOperationTime INT,
  monthlyEnergy DOUBLE,
  dcCurrent VARCHAR(400)
);

CREATE TABLE IF NOT EXISTS environment (
  ts DATETIME,
  gatewayId INT,
  ieee VARCHAR(80),
  receivedSync DATETIME,
  ain1 INT, ain2 INT, ain3 INT, ain4 INT, ain5 INT,
  voltage1 DOUBLE, voltage2 DOUBLE, voltage3 DOUBLE, voltage4 DOUBLE, voltage5 DOUBLE,
  value1 DOUBLE, value2 DOUBLE, value3 DOUBLE, value4 DOUBLE, value5 DOUBLE
);

-- the SunEdge site and device registry of the raw store
CREATE TABLE IF NOT EXISTS sunEdgeSite (
  id INT AUTO_INCREMENT PRIMARY KEY,
  siteHid VARCHAR(20) NOT NULL,
  siteName VARCHAR(100),
  queryFlag TINYINT(1) NOT NULL DEFAULT 1,
  queryDateInt VARCHAR(20)
);

-- siteId is sunEdgeSite.id; deviceCategoryId as in T_Device
CREATE TABLE IF NOT EXISTS sunEdgeDevice (
  siteId INT NOT NULL,
  deviceId VARCHAR(50) NOT NULL,
  deviceCategoryId INT NOT NULL,
  deviceTypeName VARCHAR(50),
  queryDateInt VARCHAR(20),
  checkDateInt VARCHAR(20)
);

-- The raw bulk inserts name no columns: these stand in the order of their insert's values.
CREATE TABLE IF NOT EXISTS sunEdgeInverter (
  siteId INT, deviceId VARCHAR(50), date_int VARCHAR(20), dataTs DATETIME,
  Iit INT, Iit2 INT, Iit3 INT, Iit4 INT, Vpv INT, Iac INT, Vac INT, Fac INT, Pac INT, Etotal_h INT,
  Etotal_L INT, htotal_h INT, htotal_l INT, Ipv INT, Vpv1 INT, Vpv2 INT, Vpv3 INT, Vpv4 INT, Vpv5 INT,
  Vpv6 INT, Vpv7 INT, Vpv8 INT, Ipv1 INT, Ipv2 INT, Ipv3 INT, Ipv4 INT, Ipv5 INT, Ipv6 INT, Ipv7 INT,
  Ipv8 INT, ErrCodeE INT, ErrCodeF INT, ErrCodeG INT, ErrCodeH INT, WCode1 INT, WCode2 INT, WCode3 INT,
  FCode1 INT, FCode2 INT, FCode3 INT, FCode4 INT, FCode5 INT, REtotal_H INT, REtotal_L INT,
  SEtotal_H INT, SEtotal_L INT, TEtotal_H INT, TEtotal_L INT, RIac INT, RVac INT, RFac INT, RPac INT,
  SIac INT, SVac INT, SFac INT, SPac INT, TIac INT, TVac INT, TFac INT, TPac INT, Pdc INT, Pdc1 INT,
  Pdc2 INT, Pdc3 INT, Pdc4 INT, pf INT, va INT, var INT, kvar INT, n_kvar INT, n_kvah INT, kvarh INT,
  n_kvarh INT
);

CREATE TABLE IF NOT EXISTS sunEdgeThermometer (
  siteId INT, deviceId VARCHAR(50), date_int VARCHAR(20), dataTs DATETIME, data1 INT, data2 INT
);

CREATE TABLE IF NOT EXISTS sunEdgeRadiator (
  siteId INT, deviceId VARCHAR(50), date_int VARCHAR(20), dataTs DATETIME, data1 INT, itotal INT
);
