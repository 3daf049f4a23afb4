/*
 * Reads and writes one SQLite table, "product", with an autoincrement pid, a text pname and a real
 * unitprice, in a database file reached through DS_androidFave_DataBaseHelper, either its default
 * file or one named by the caller. open() must run first, since every query uses the database
 * handle it stores, and close() after. The list, log and export reads all return rows newest first
 * by sorting on pid descending. The data methods catch their own exceptions and report trouble as
 * false, null or a log line rather than throwing.
 */
package com.garmevan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DS_androidFave_ProductTable {

    public static final String TABLE_PRODUCT = "product";
    public static final String COLUMN_PID = "pid";
    public static final String COLUMN_PNAME = "pname";
    public static final String COLUMN_UNIT_PRICE = "unitprice";

    /**
     * "if not exists" makes the statement a no-op on a file that already has the table.
     */
    public static final String PRODUCT_TABLE_CREATE = "create table if not exists  "
            + TABLE_PRODUCT
            + "( "
            + COLUMN_PID
            + " integer primary key autoincrement, "
            + COLUMN_PNAME
            + " text, "
            + COLUMN_UNIT_PRICE
            + " Real  "

            + ");";

    private SQLiteDatabase database;
    private DS_androidFave_DataBaseHelper dbHelper;
    private String[] allColumns = { COLUMN_PID, COLUMN_PNAME, COLUMN_UNIT_PRICE };

    /**
     * Uses the helper's default database file.
     */
    public DS_androidFave_ProductTable(Context context) {
        dbHelper = new DS_androidFave_DataBaseHelper(context);
        BT_debugger.showIt("DS_androidFave_ProductTable TABLE_PRODUCT =product: (1) = " );
    }

    /**
     * Uses the named file instead, e.g. "products.db" or "products2.db".
     */
    public DS_androidFave_ProductTable(Context context, String dbName) {
        BT_debugger.showIt("DS_androidFave_ProductTable constructor databaseName = " + dbName );
        dbHelper = new DS_androidFave_DataBaseHelper(context, dbName);
    }





    /**
     * Trims the name before storing it, e.g. " a;b;c;d " becomes "a;b;c;d"; pid is not written, so
     * the autoincrement column assigns it.
     */
    public void createProduct(DS_androidFave_Product product) {
        BT_debugger.showIt("DS_androidFave_ProductTable createProduct = (2) ");

        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PNAME, product.getPname().trim());
            values.put(COLUMN_UNIT_PRICE, product.getUnitprice());

            // insert returns -1 on failure; the result is only logged, so the caller can't tell
            // whether the row was stored.
            long insertId = database.insert(TABLE_PRODUCT, null, values);



            if(insertId==-1) {
                BT_debugger.showIt("error  insertId = " + insertId);
            }else {
                BT_debugger.showIt("ok  insertId = " + insertId);
            }



        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the row by pid through a bound "?" argument; the name is stored untrimmed here, unlike
     * in createProduct.
     */
    public Boolean updateProduct(DS_androidFave_Product product){
        BT_debugger.showIt("DS_androidFave_ProductTable updateProduct = (3) ");

        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PNAME, product.getPname() );
            values.put(COLUMN_UNIT_PRICE, product.getUnitprice() );

            String whereClause = COLUMN_PID + " = ?";

            String[] whereArgs = new String[] {product.getPid()+ ""};

            long rowAffected = database.update(TABLE_PRODUCT, values,
                    whereClause, whereArgs);

            // pid is the primary key, so at most one row can change; true only when exactly one
            // did, false when no row has that pid.
            if(rowAffected == 1)
                return true;

            return false;

        } catch(Exception e) {

            return false;
        }
    }

    /**
     * Returns an empty list for an empty table and null when the query throws, so callers must
     * tell the two apart.
     */
    public ArrayList<DS_androidFave_Product> getAllProduct() {
        BT_debugger.showIt("DS_androidFave_ProductTable getAllProduct = (33) ");
        try {
            ArrayList<DS_androidFave_Product> productList = new ArrayList<DS_androidFave_Product>();
            String sql = "SELECT * FROM "+TABLE_PRODUCT + " order by "+ COLUMN_PID +" desc ";
            Cursor mCursor = database.rawQuery(sql, null);
            DS_androidFave_Product product;

            while(mCursor.moveToNext()) {

                product = new DS_androidFave_Product();
                // Indices 0, 1 and 2 rely on SELECT * returning columns in the order
                // PRODUCT_TABLE_CREATE declares them.
                product.setPid(mCursor.getLong(0));
                product.setPname(mCursor.getString(1));
                product.setUnitprice(mCursor.getDouble(2));
                productList.add(product);
            }
            mCursor.close();

            return productList;

        } catch(Exception e) {

            return null;
        }
    }

    public void printAllProducts() {
        BT_debugger.showIt("DS_androidFave_ProductTable printAllProducts = (44) ");


        try {
            String sql = "SELECT * FROM "+TABLE_PRODUCT + " order by "+ COLUMN_PID +" desc ";
            Cursor mCursor = database.rawQuery(sql, null);
            DS_androidFave_Product product;

            while(mCursor.moveToNext()) {

                product = new DS_androidFave_Product();
                product.setPid(mCursor.getLong(0));
                product.setPname(mCursor.getString(1));
                product.setUnitprice(mCursor.getDouble(2));
                BT_debugger.showIt("   ---   ---   ---");
                BT_debugger.showIt("printAllProducts pid = "+product.getPid());
                BT_debugger.showIt("printAllProducts pname = "+product.getPname());
                BT_debugger.showIt("printAllProducts unitprice = "+product.getUnitprice());
            }
            mCursor.close();

        } catch(Exception e) {

        }
    }

    /**
     * Writes every stored name, newest first, as text through BT_fileManager.saveTextFileToCache,
     * with whichDatabase as its second argument; an empty table still saves an empty string.
     */
    public void exportDatabaseToFile(String whichDatabase) {
        BT_debugger.showIt("DS_androidFave_ProductTable printAllProducts = (44) ");
        String buffer="";

        try {
            String sql = "SELECT * FROM "+TABLE_PRODUCT + " order by "+ COLUMN_PID +" desc ";
            Cursor mCursor = database.rawQuery(sql, null);
            DS_androidFave_Product product;
            while(mCursor.moveToNext()) {

                product = new DS_androidFave_Product();
                product.setPid(mCursor.getLong(0));
                product.setPname(mCursor.getString(1));
                product.setUnitprice(mCursor.getDouble(2));



                // One name a line. For example, "a;b;c;d" followed by "e;f;g;h" gives
                // "a;b;c;d\ne;f;g;h\n".
                buffer += product.getPname() + "\n";
                BT_debugger.showIt("   ---   ---   ---");
                BT_debugger.showIt("printAllProducts pid = "+product.getPid());
                BT_debugger.showIt("printAllProducts pname = "+product.getPname());
                BT_debugger.showIt("printAllProducts unitprice = "+product.getUnitprice());

            }
            mCursor.close();

            BT_fileManager bt_fileManager=new BT_fileManager();
            bt_fileManager.saveTextFileToCache(buffer,whichDatabase);

        } catch(Exception e) {

        }
    }



    public Boolean DeleteAllDataFromTable() {
        try {
            // A null where clause deletes every row and makes delete return how many went.
            int result = database.delete(TABLE_PRODUCT, null, null);
            // Returns true when rows were deleted. An empty table gives false.
            if (result > 0) {
                return true;
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        return false;
    }

    public Boolean DeleteProductByPID(long pid) {
        try {
            // The pid is joined into the clause as a long, e.g. 7 gives "pid = 7"; true only when
            // exactly one row was deleted.
            String WHERE_CLAUSE = COLUMN_PID + " = " + pid;


            int result = database.delete(TABLE_PRODUCT, WHERE_CLAUSE, null);
            if (result == 1) {
                return true;
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        return false;
    }

    public void open() throws SQLException {
        // Until this runs the database field is null, so every data method depends on it having
        // succeeded.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {

        dbHelper.close();
    }

}
