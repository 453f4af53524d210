/*
 * Holds one category row as strings, filled by ExhibitorDBAdapater.CategoryCursor.getRecord.
 * Fields start as empty strings, but the setters store their argument unchanged, with no null
 * mapping, so a null passed in replaces the empty default.
 */
package com.pelvatro.exhibitors;

public class ExhibitorCategoryBean {

        private String isDeleted = "";
        public String getisDeleted() {
	              return isDeleted;
	    }
	    public void setisDeleted(String _isDeleted) {
	              this.isDeleted = _isDeleted;
	    }
	    private String Cat_Name = "";
        public String getCat_Name() {
	              return Cat_Name;
	    }
	    public void setCat_Name(String _Cat_Name) {
	              this.Cat_Name = _Cat_Name;
	    }
	    private String Cat_Group = "";
        public String getCat_Group() {
	              return Cat_Group;
	    }
	    public void setCat_Group(String _Cat_Group) {
	              this.Cat_Group = _Cat_Group;
	    }
	    private String lastUpdated = "";
        public String getlastUpdated() {
	              return lastUpdated;
	    }
	    public void setlastUpdated(String _lastUpdated) {
	              this.lastUpdated = _lastUpdated;
	    }
		/**
		 * Holds the Cat_ID value, which the adapter's category queries return under the alias _id.
		 */
		private String _id = "";
		public String get_id() {
		              return _id;
		    }
		public void set_id(String id) {

	        this._id = id;
	    }

}
