/*
 * Reads Content and Category rows from the content.sqlite database, which SQLiteAssetHelper
 * provides from the app's assets. Each query method opens a readable database, runs one query,
 * maps the rows into model objects, then closes the cursor and the database before returning.
 * categoriesByID lists the categories whose sub column equals the argument, and checkHaveCategory
 * runs that same filter but only reports whether any row exists.
 */
package com.miteren.ramazanvakti.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miteren.ramazanvakti.modals.Category;
import com.miteren.ramazanvakti.modals.Content;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class ContentDBQuery extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "content.sqlite";
    /**
     * Passed to SQLiteAssetHelper together with the asset name when the helper is built.
     */
    private static final int DATABASE_VERSION = 1;

    public ContentDBQuery(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ArrayList<Content> contentsByCatID(int catID) {

        SQLiteDatabase db = getReadableDatabase();
        // Matches every Content row whose category_id equals catID; an id with no rows yields an
        // empty list.
        Cursor c = db.rawQuery("SELECT * FROM Content WHERE category_id = " + catID, null);
        ArrayList<Content> contents = new ArrayList<Content>();

        // Column indices are resolved once, before the loop, rather than per row; getColumnIndex
        // returns -1 for a column the table lacks.
        int idIndex = c.getColumnIndex("id");
        int mainContentIndex = c.getColumnIndex("content");
        int audioIndex = c.getColumnIndex("audio");
        int subtitleIndex = c.getColumnIndex("subtitle");
        int typeIndex = c.getColumnIndex("type");


        // On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast is
        // true at once and the loop body never runs.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Integer id = c.getInt(idIndex);
            String mainContent = c.getString(mainContentIndex);
            String audio = c.getString(audioIndex);
            String subtitle = c.getString(subtitleIndex);
            Integer type = c.getInt(typeIndex);

            // The constructor takes subtitle before audio, the reverse of the order they are read
            // from the cursor.
            contents.add(new Content(id, mainContent, subtitle, audio, type));
        }


        // The cursor is closed before the database, and the returned list holds only plain values,
        // so it stays usable afterwards.
        c.close();
        db.close();
        return contents;

    }


    /**
     * Returns the categories whose sub column equals the argument, for example every row with sub
     * = 5 when called with 5.
     */
    public ArrayList<Category> categoriesByID(int sub) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Category WHERE sub = " + sub, null);
        ArrayList<Category> categories = new ArrayList<>();

        int idIndex = c.getColumnIndex("id");
        int nameIndex = c.getColumnIndex("name");
        int subIndex = c.getColumnIndex("sub");


        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Integer id = c.getInt(idIndex);
            String name = c.getString(nameIndex);
            Integer subInt = c.getInt(subIndex);


            // Every category built here gets the fixed value "list" as its last constructor
            // argument.
            categories.add(new Category(id, name, subInt, "list"));
        }


        c.close();
        db.close();
        return categories;

    }

    public boolean checkHaveCategory(int catID) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Category WHERE sub = " + catID, null);

        boolean result = false;

        // Only the row count matters: three matching rows give true and zero rows give false.
        if (c.getCount() > 0) {
            result = true;
        }
        c.close();
        db.close();

        return result;
    }


}
