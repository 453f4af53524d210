/*
 * Gives one shared access point to exhibitor, category and floor-plan queries. get creates the
 * instance on its first call, and each query method passes its argument straight to the single
 * ExhibitorDBAdapater built at that time and returns that adapter's cursor.
 */
package com.pelvatro.exhibitors;

import android.content.Context;

public class ExhibitorManager {
	/**
	 * Created lazily by get and reused on every later call.
	 */
	private static ExhibitorManager _ExhibitorManager;
	private Context _context;
	private ExhibitorDBAdapater _ExhibitorDBAdapater;

	private ExhibitorManager(Context appContext) {
		_context = appContext;
		_ExhibitorDBAdapater = new ExhibitorDBAdapater(_context);
	}

	public static ExhibitorManager get(Context c) {
		if (_ExhibitorManager == null) {
			// Stores the application context instead of the caller's context, so this long-lived
			// object keeps no Activity alive.
			_ExhibitorManager = new ExhibitorManager(c.getApplicationContext());
		}
		return _ExhibitorManager;
	}

	public ExhibitorDBAdapater.ExhibitorCursor getExhibitorByID(String _id) {
		return _ExhibitorDBAdapater.getExhibitorByID(_id);
	}

	public ExhibitorDBAdapater.CategoryCursor getCategoriesByExhibID(String _id) {
		return _ExhibitorDBAdapater.getCategoriesByExhibID(_id);
	}

	public ExhibitorDBAdapater.ExhibitorCursor getExhibitorList(String keywords) {
		return _ExhibitorDBAdapater.getExhibitorList(keywords);
	}

	public ExhibitorDBAdapater.ExhibitorCursor getExhibitorInCategories(String categoryID) {
		return _ExhibitorDBAdapater.getExhibitorInCategories(categoryID);
	}

	public ExhibitorDBAdapater.CategoryCursor getExhibitorCategories() {
		return _ExhibitorDBAdapater.getExhibitorCategories();
	}

	public ExhibitorDBAdapater.FloorplanCursor getFloorPlanBriefcase(String planID) {
		return _ExhibitorDBAdapater.getFloorPlanBriefcase(planID);
	}

	public ExhibitorDBAdapater.FloorplanCursor getFloorPlan(String plan_ID) {
		return _ExhibitorDBAdapater.getFloorPlan(plan_ID);
	}
	public ExhibitorDBAdapater.ExhibitorCursor getBriefcaseExhibitorList(String keywords) {
		return _ExhibitorDBAdapater.getBriefcaseExhibitorList(keywords);
	}

}
