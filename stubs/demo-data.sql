-- Demo data matching stubs/sunedge-data.json: the API login, two sites and their devices, each
-- device's query date at its first reading, so that the service stores the four after it.
-- Loading it again starts the demo over: the stored rows are removed.
USE sunedge;
DELETE FROM sys_code WHERE sType = 'APISettings' AND code = 'SunEdgeAPI';
INSERT INTO sys_code (sType, code, codeDesc, memo1, memo2, showOrder, useStatus)
  VALUES ('APISettings', 'SunEdgeAPI', 'SunEdge API login', 'demo', 'demo-secret', 1, 'Y');
DELETE FROM solarInverter;
DELETE FROM environment;
DELETE FROM T_Device;
DELETE FROM T_Cust_Proj;
INSERT INTO T_Cust_Proj (id, projCode, projName) VALUES (1, '387', 'Demo site 387'), (2, '412', 'Demo site 412');
INSERT INTO T_Device (projId, sunedgeId, ieee, deviceCategoryId, deviceTypeName, queryDateInt) VALUES
  (1, 'T109003425', 'T109003425', 1, 'Inverter', '1797379200'),
  (1, 'T109003418', 'T109003418', 1, 'Inverter', '1797379200'),
  (1, 'W264205', '387W264205', 4, 'PanelThermometer', '1797379200'),
  (1, 'W264190', '387W264190', 2, 'Radiator', '1797379200'),
  (2, 'T110000101', 'T110000101', 1, 'Inverter', '1797379200'),
  (2, 'W270001', '412W270001', 4, 'PanelThermometer', '1797379200'),
  (2, 'W270002', '412W270002', 2, 'Radiator', '1797379200');
