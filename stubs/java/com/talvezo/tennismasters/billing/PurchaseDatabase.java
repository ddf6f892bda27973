// Stand-in for the in-app billing service's purchase database: the owned SKUs are kept in
// memory (for the life of the process) and read back as a Cursor with the column "_id". No
// store is contacted.
package com.talvezo.tennismasters.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashSet;
import java.util.Set;

public class PurchaseDatabase {

	private static final Set<String> ownedSkus = new LinkedHashSet<String>();

	public PurchaseDatabase(Context context) {
	}

	/** @return a Cursor with one row per owned SKU, in the column "_id" */
	public Cursor queryAllPurchasedItems() {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
		synchronized (ownedSkus) {
			for (String sku : ownedSkus) {
				cursor.addRow(new Object[] { sku });
			}
		}
		return cursor;
	}

	public void close() {
	}

	static void addOwned(String sku) {
		synchronized (ownedSkus) {
			ownedSkus.add(sku);
		}
	}

	static void clearOwned() {
		synchronized (ownedSkus) {
			ownedSkus.clear();
		}
	}
}
