-- Sample data only: a handful of states plus the US (federal) and LE (legend) rows, not real law.
PRAGMA user_version = 1;

CREATE TABLE StateList (_id INTEGER PRIMARY KEY, State TEXT, Type TEXT, Name TEXT, StID TEXT);
INSERT INTO StateList VALUES (1, 'FL', 'resident permit', 'Florida', 'FL1');
INSERT INTO StateList VALUES (2, 'FL', 'non-resident permit', 'Florida', 'FL2');
INSERT INTO StateList VALUES (3, 'GA', 'resident permit', 'Georgia', 'GA1');
INSERT INTO StateList VALUES (4, 'NY', 'resident permit', 'New York', 'NY1');
INSERT INTO StateList VALUES (5, 'PA', 'resident permit', 'Pennsylvania', 'PA1');
INSERT INTO StateList VALUES (6, 'PA', 'non-resident permit', 'Pennsylvania', 'PA2');
INSERT INTO StateList VALUES (7, 'TX', 'resident permit', 'Texas', 'TX1');
INSERT INTO StateList VALUES (8, 'TX', 'non-resident permit', 'Texas', 'TX2');
INSERT INTO StateList VALUES (9, 'UT', 'resident permit', 'Utah', 'UT3');
INSERT INTO StateList VALUES (10, 'UT', 'enhanced non-res permit', 'Utah', 'UT4');

CREATE TABLE Recip (_id INTEGER PRIMARY KEY, State TEXT, Name TEXT, Res TEXT, Non TEXT, Non2 TEXT, Honors TEXT, Honors2 TEXT,
  Special TEXT, Special2 TEXT, Resspecial TEXT, Nonresspecial TEXT);
INSERT INTO Recip VALUES (1, 'US', 'United States', 'CA, NY', 'FL, GA, PA', 'TX, UT', '', '',
  'Constitutional carry states need no permit.', 'Permitless carry where marked.', 'TX, UT, VT', 'VT');
INSERT INTO Recip VALUES (2, 'CA', 'California', '', '', '', '', '', 'California honors no other permit.', 'Resident permit valid at home only.', '', '');
INSERT INTO Recip VALUES (3, 'FL', 'Florida', 'GA, PA, TX, UT', 'GA, TX', 'VT', 'GA, PA, TX', 'UT',
  'Florida honors resident permits only.', 'Non-resident permit honored in fewer states.', 'GA, TX', 'TX');
INSERT INTO Recip VALUES (4, 'GA', 'Georgia', 'FL, PA, TX, UT', '', '', 'FL, PA, TX, UT', '', 'Georgia honors all permits.', 'Georgia permit notes.', 'FL, TX', 'FL');
INSERT INTO Recip VALUES (5, 'NY', 'New York', 'VT', '', '', '', '', 'New York honors no other permit.', 'New York permit notes.', '', '');
INSERT INTO Recip VALUES (6, 'PA', 'Pennsylvania', 'FL, GA, TX', 'FL, GA', 'UT', 'FL, GA, TX, UT', '', 'Pennsylvania notes.', 'Pennsylvania permit notes.', 'FL', 'GA');
INSERT INTO Recip VALUES (7, 'TX', 'Texas', 'FL, GA, PA, UT', 'FL, GA, PA', 'VT', 'FL, GA, PA, UT, NY', 'CA', 'Texas honors every permit.', 'Texas permit notes.', 'FL, PA', 'GA');
INSERT INTO Recip VALUES (8, 'UT', 'Utah', 'FL, GA, TX', 'FL, GA, PA, TX', 'VT', 'FL, GA, PA, TX', '', 'Utah notes.', 'Utah permit notes.', 'FL, GA, TX', 'FL, GA, PA, TX');
INSERT INTO Recip VALUES (9, 'VT', 'Vermont', '', '', '', 'CA, FL, GA, NY, PA, TX, UT', '', 'Vermont allows carry without a permit.', 'Vermont issues no permit.', '', '');
INSERT INTO Recip VALUES (10, 'LE', 'Law Enforcement', 'FL, GA, PA, TX, UT', '', '', '', '', 'Legend row.', 'Legend row.', '', '');

CREATE TABLE States (_id INTEGER PRIMARY KEY, State TEXT, Name TEXT, Type TEXT,
  COfficer TEXT, CRestaurant TEXT, CPark TEXT, CForest TEXT, CWMA TEXT, CRest TEXT,
  LOfficer TEXT, LRestaurant TEXT, LPark TEXT, LForest TEXT, LWMA TEXT, LRest TEXT, TitleComment TEXT, Reciprocity TEXT,
  Trans TEXT, Prohibit TEXT, Preemption TEXT, Permit TEXT, OpenCarry TEXT, Parking TEXT, Sign TEXT,
  Special1 TEXT, Special2 TEXT, Special3 TEXT, Magazine TEXT, Forms TEXT, Tribal1 TEXT, Tribal2 TEXT, "All" TEXT);
INSERT INTO States VALUES (1, 'US', 'Federal', 'Federal law',
  'No', 'Yes', 'Yes, with state permit', 'Yes', 'Varies', 'Yes',
  'https://example.org/us/officer', 'https://example.org/us/restaurant', '', '', '', 'https://example.org/us/rest', 'Federal rules apply everywhere.', 'https://example.org/us/reciprocity',
  'https://example.org/us/transport', 'https://example.org/us/prohibited', '', 'https://example.org/us/permit', '', '', '',
  '', '', '', '', '', 'https://example.org/us/tribal', '', 'https://example.org/us/all');
INSERT INTO States VALUES (2, 'CA', 'California', 'May Issue*',
  'No', 'No carry where alcohol is served', 'No', 'Yes', 'No', 'Unknown',
  '', '', '', '', '', '', 'Permits are issued at the sheriff''s discretion.', 'x',
  'https://example.org/ca/transport', '', '', 'https://example.org/ca/permit', '', '', '',
  '', '', '', 'https://example.org/ca/magazine', '', '', '', '');
INSERT INTO States VALUES (3, 'FL', 'Florida', 'Shall-Issue',
  'No', 'Yes, except in the bar area', 'Yes', 'Yes', 'Yes', 'Yes',
  'https://example.org/fl/officer', 'https://example.org/fl/restaurant', 'https://example.org/fl/park', '', 'https://example.org/fl/wma', 'https://example.org/fl/rest', '', 'https://example.org/fl/reciprocity',
  'https://example.org/fl/transport', 'https://example.org/fl/prohibited', 'https://example.org/fl/preemption', 'https://example.org/fl/permit', 'https://example.org/fl/open', 'https://example.org/fl/parking', 'https://example.org/fl/sign',
  'https://example.org/fl/special1', '', '', '', 'https://example.org/fl/forms', 'https://example.org/fl/tribal', '', 'https://example.org/fl/all');
INSERT INTO States VALUES (4, 'GA', 'Georgia', 'Constitutional Carry',
  'No', 'Yes', 'Yes', 'Yes', 'Yes', 'Yes',
  '', 'https://example.org/ga/restaurant', '', '', '', '', '', 'https://example.org/ga/reciprocity',
  '', '', '', 'https://example.org/ga/permit', '', '', '', '', '', '', '', '', '', '', '');
INSERT INTO States VALUES (5, 'NY', 'New York', 'No Issue',
  'Yes', 'No', 'No', 'No', 'No', 'No',
  'https://example.org/ny/officer', '', '', '', '', '', '', '',
  '', 'https://example.org/ny/prohibited', '', 'https://example.org/ny/permit', '', '', '', '', '', '', '', '', '', '', '');
INSERT INTO States VALUES (6, 'PA', 'Pennsylvania', 'Shall-Issue*',
  'Only if asked', 'Yes', 'Yes', 'Restricted during hunting season', 'Yes', 'Yes',
  '', '', '', 'https://example.org/pa/forest', '', '', 'Philadelphia issues its own permits.', 'https://example.org/pa/reciprocity',
  '', '', '', 'https://example.org/pa/permit', '', '', 'https://example.org/pa/sign', '', '', '', '', '', '', '', '');
INSERT INTO States VALUES (7, 'TX', 'Texas', 'Constitutional Carry',
  'Yes', 'Yes, unless 51% sign posted', 'Yes', 'Yes', 'Yes', 'Yes',
  'https://example.org/tx/officer', 'https://example.org/tx/restaurant', '', '', '', '', '', 'https://example.org/tx/reciprocity',
  'https://example.org/tx/transport', '', '', 'https://example.org/tx/permit', '', '', 'https://example.org/tx/sign', '', '', '', '', '', 'https://example.org/tx/tribal', '', '');
INSERT INTO States VALUES (8, 'UT', 'Utah', 'Shall-Issue',
  'No', 'Yes', 'Yes', 'Yes', 'Yes', 'Yes',
  '', '', '', '', '', '', '', 'https://example.org/ut/reciprocity',
  '', '', '', 'https://example.org/ut/permit', '', '', '', '', '', '', '', '', '', '', '');
INSERT INTO States VALUES (9, 'VT', 'Vermont', 'Constitutional Carry',
  'No', 'Yes', 'Yes', 'Yes', 'Yes', 'Yes',
  '', '', '', '', '', '', '', '',
  '', '', '', '', '', '', '', '', '', '', '', '', '', '', '');

CREATE TABLE URLs (_id INTEGER PRIMARY KEY, State TEXT, Title TEXT, URL TEXT);
INSERT INTO URLs VALUES (1, 'FL', 'Florida statutes', 'https://example.org/fl/statutes');
INSERT INTO URLs VALUES (2, 'FL', 'Empty', '');
INSERT INTO URLs VALUES (3, 'FL', 'Florida licensing office', 'https://example.org/fl/licensing');
INSERT INTO URLs VALUES (4, 'TX', 'Texas statutes', 'https://example.org/tx/statutes');
INSERT INTO URLs VALUES (5, 'US', 'Federal statutes', 'https://example.org/us/statutes');

CREATE TABLE Tribes (_id INTEGER PRIMARY KEY, State TEXT, Name TEXT, URL TEXT);
INSERT INTO Tribes VALUES (1, 'FL', 'Seminole Nation', 'https://example.org/tribes/seminole');
INSERT INTO Tribes VALUES (2, 'TX', 'Alabama-Coushatta Nation', 'https://example.org/tribes/alabama-coushatta');
INSERT INTO Tribes VALUES (3, 'NY', 'Seneca Nation', 'https://example.org/tribes/seneca');

CREATE TABLE Version (_id INTEGER PRIMARY KEY, UpdateStatus INTEGER, NotesR1 TEXT, NotesR2 TEXT, NotesR3 TEXT);
INSERT INTO Version VALUES (1, 1, 'Permit type changes take effect next month.', 'None', 'Reciprocity agreements changed this year.');
