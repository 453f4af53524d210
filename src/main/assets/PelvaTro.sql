-- PelvaTro.db, made on first run by DataBaseHelper. Column names are spelled as the code reads
-- them: cursors look columns up by exact name.

CREATE TABLE Sessions (
	_id INTEGER PRIMARY KEY,
	Session_ID TEXT,
	Title TEXT,
	Track TEXT,
	Room TEXT,
	Start_Date TEXT,
	Start_Time TEXT,
	startTimeUni TEXT,
	End_Time TEXT,
	start_date_format TEXT,
	Description TEXT,
	Topic TEXT,
	Doctor_Program TEXT,
	Assistant_Program TEXT,
	Sponsor TEXT,
	floorplanLink TEXT,
	session_type TEXT,
	Session_Code TEXT,
	is_Closed TEXT,
	is_Ticketed TEXT,
	Rating TEXT
);

CREATE TABLE XR_Speakers (
	Speaker_ID TEXT,
	Session_ID TEXT,
	XR_ID TEXT,
	Event_ID TEXT,
	Speaker_Type TEXT,
	Sort_Order TEXT
);

CREATE TABLE Speakers (
	_id INTEGER PRIMARY KEY,
	Speaker_ID TEXT,
	Salutation TEXT,
	Last_Name TEXT,
	First_Name TEXT,
	Suffix TEXT,
	Degrees TEXT,
	Title TEXT,
	Company TEXT,
	City TEXT,
	State TEXT,
	Country TEXT,
	Bio TEXT,
	Photo TEXT,
	Address TEXT,
	Address2 TEXT,
	Zip TEXT
);

CREATE TABLE Exhibitors (
	_id INTEGER PRIMARY KEY,
	Exhib_ID TEXT,
	Exhibitor TEXT,
	Address TEXT,
	City TEXT,
	State TEXT,
	Zip TEXT,
	Country TEXT,
	Phone TEXT,
	Fax TEXT,
	Web_Email TEXT,
	Web_Url TEXT,
	Description TEXT,
	Booth_Num TEXT,
	SortBy TEXT,
	Image TEXT,
	Sponsor_Type TEXT
);

CREATE TABLE Super_Cats (
	Super_Cats_ID TEXT,
	Cat_Name TEXT,
	Cat_Group TEXT
);

CREATE TABLE Sub_Cats (
	Cat_ID TEXT,
	Cat_Name TEXT,
	Cat_Group TEXT
);

CREATE TABLE XR_Exhib_Cats (
	XR_Exhib_Cat_ID TEXT,
	Exhib_ID TEXT,
	Cat_ID TEXT
);

CREATE TABLE Contacts (
	Contact_ID TEXT,
	Contact_Type TEXT,
	Exhib_ID TEXT,
	First_Name TEXT,
	Last_Name TEXT,
	Title TEXT,
	Phone TEXT,
	Fax TEXT,
	Email TEXT
);

-- Booth geometry is INTEGER: Scroll's double-tap compares it with quoted numbers.
CREATE TABLE Exhib_Booths (
	_id INTEGER PRIMARY KEY,
	Booth_ID INTEGER,
	Booth_Num TEXT,
	Exhib_ID INTEGER,
	Top_X INTEGER,
	Top_Y INTEGER,
	Bottom_X INTEGER,
	Bottom_Y INTEGER,
	Calc_W INTEGER,
	Calc_H INTEGER,
	Pdf_X INTEGER,
	Pdf_Y INTEGER,
	Plan_ID INTEGER,
	Hall_ID INTEGER
);

CREATE TABLE SessionTracks (
	TRACK TEXT,
	TRACK_ID TEXT
);

CREATE TABLE NotificationTracker (
	pk TEXT,
	Title TEXT,
	Body TEXT,
	NotifRead TEXT,
	NotifFull TEXT,
	DateRecieved TEXT
);

-- checkModuleNeedsUpdate only updates an existing row of its module.
CREATE TABLE Update_Control (
	module TEXT,
	last_update TEXT
);
INSERT INTO Update_Control (module, last_update) VALUES ('sessions', '');
INSERT INTO Update_Control (module, last_update) VALUES ('exhibitors', '');

CREATE TABLE Attendee (
	E_Mail TEXT,
	Password TEXT
);

-- DownloadBriefcase inserts rows without isDeleted.
CREATE TABLE XR_Briefcase (
	Exhib_ID TEXT,
	Session_ID TEXT,
	Booth_Num TEXT,
	isDeleted TEXT DEFAULT 'No'
);

CREATE TABLE Special_Events (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	SP_ID TEXT,
	Title TEXT,
	Description TEXT,
	Start_Date TEXT,
	Start_Time TEXT,
	End_Time TEXT,
	isDeleted TEXT
);

-- The exhibitor queries read the downloaded categories through these two views.
CREATE VIEW ExhibitorCategories AS
	SELECT Cat_ID, Cat_Name, Cat_Group, NULL AS lastUpdated, 'No' AS isDeleted FROM Sub_Cats;

CREATE VIEW ExhibitorXRCategories AS
	SELECT Exhib_ID, Cat_ID FROM XR_Exhib_Cats;

-- Nothing downloads sponsors: the co-sponsors are those the sessions name.
CREATE VIEW Sponsors AS
	SELECT Sponsor, MIN(_id) AS Sponsor_ID, MIN(_id) AS _id FROM Sessions
	WHERE Sponsor <> '' GROUP BY Sponsor;
