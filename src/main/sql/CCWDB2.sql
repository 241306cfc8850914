-- Sample contacts only, not real offices.
PRAGMA user_version = 16;

CREATE TABLE Contacts (_id INTEGER PRIMARY KEY, State TEXT, Name TEXT, Address TEXT, Phone TEXT, URL TEXT, Email TEXT);
INSERT INTO Contacts VALUES (1, 'FL', 'Florida Licensing Office', '1 Main St, Tallahassee', '555-0100', 'https://example.org/fl/licensing', 'licensing@example.org');
INSERT INTO Contacts VALUES (2, 'FL', 'Florida Attorney General', '2 Capitol Ave, Tallahassee', '555-0101', 'https://example.org/fl/ag', 'ag@example.org');
INSERT INTO Contacts VALUES (3, 'TX', 'Texas Public Safety', '3 Lamar Blvd, Austin', '555-0102', 'https://example.org/tx/dps', 'dps@example.org');
INSERT INTO Contacts VALUES (4, 'US', 'Federal Bureau', '4 Federal Plaza, Washington', '555-0103', 'https://example.org/us/bureau', 'bureau@example.org');
