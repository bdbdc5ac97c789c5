/*
 * Reads and writes the favour_poem table through SqliteHelper: add inserts one favourite, delete
 * removes rows by poemid, and select returns every row ordered by poemid descending. Each call
 * opens its own database handle from the helper.
 */
package com.obdedex.shici.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdedex.shici.Item.Favourpoem;

public class PoemDAO {
    private SqliteHelper helper;


    public PoemDAO(Context context)
    {
        helper=new SqliteHelper(context);
    }

    /**
     * 添加
     * @param favourpoem
     */
    public void add(Favourpoem favourpoem) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The eleven placeholders bind, in order, to the eleven getter values, so columns and
        // values must change together.
        db.execSQL("Insert into favour_poem(title,author,period,poem,location," +
                "site,imageID, poemid, m_uid,cityid,siteId) values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{favourpoem.getTitle(),
                        favourpoem.getAuthor(), favourpoem.getPeriod(),favourpoem.getPoem(), favourpoem.getLocation(), favourpoem.getSite(),favourpoem.getImageID(),favourpoem.getPoemid(),favourpoem.getM_uid(),favourpoem.getCityid(),favourpoem.getSiteId()});
        db.close();
    }

    /**
     * 删除
     */
    public void delete(Integer... poemid) {
        // With no ids nothing runs. For three ids the loop builds "?,?,?," and the trailing comma
        // is removed, giving "in (?,?,?)".
        if(poemid.length > 0)
        {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i<poemid.length; i++)
            {
                sb.append('?').append(',');
            }
            sb.deleteCharAt(sb.length()-1);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("delete from favour_poem where poemid in ("+sb+")" ,(Object[]) poemid);
        }
    }

    /**
     * 查询
     */
    public Cursor select()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The cursor reads from the open database, so it is returned as is and the caller must
        // close it.
        Cursor cursor=db.query("favour_poem", null, null, null, null, null, "poemid desc");
        return cursor;
    }
}
