/*
 * Maps PicVocVoc objects to rows of PIC_VOC_VOC for greenDAO. Properties gives each field's
 * 0-based ordinal and its column name. bindValues writes an entity into a statement at those
 * positions plus one, and readEntity reads a cursor row back in the same order, starting at a
 * given offset. Creating and dropping the table are handed to the picture-vocabulary module's DAO,
 * so that table must keep the column order these ordinals assume. The category-to-words query is
 * built once, cached in a field under the DAO's lock, and then re-bound per thread with each
 * category id.
 */
package com.learn.british.english.entities;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "PIC_VOC_VOC", shared with the picture-vocabulary module, whose columns these properties name.
*/
public class PicVocVocDao extends AbstractDao<PicVocVoc, Long> {

    public static final String TABLENAME = "PIC_VOC_VOC";

    /**
     * Properties of entity PicVocVoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. Statement bind positions are 1-based, so
         * ordinal n is bound at n+1 and read at cursor offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Field names differ from column names; the word is stored in EN_US, for example.
         * QueryBuilder conditions must use these Property objects, not the field names.
         */
        public final static Property Voc = new Property(1, String.class, "voc", false, "EN_US");
        public final static Property Audio = new Property(2, String.class, "audio", false, "EN_US_AUDIO");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(4, String.class, "type", false, "EN_US_TYPE");
        public final static Property Pronunciation = new Property(5, String.class, "pronunciation", false, "EN_US_PR");
        public final static Property Mean = new Property(6, String.class, "mean", false, "EN_US_MEAN");
        public final static Property Examples = new Property(7, String.class, "examples", false, "EN_US_EX");
        /**
         * Numb_liked and Published are primitive ints, so bindValues always binds them and never
         * leaves them unbound.
         */
        public final static Property Numb_liked = new Property(8, int.class, "numb_liked", false, "NUMB_VOTE");
        public final static Property Published = new Property(9, int.class, "published", false, "STATUS");
        /**
         * Stored as a long holding Date.getTime() milliseconds and rebuilt with new Date(long) on
         * read.
         */
        public final static Property Updated_at = new Property(10, java.util.Date.class, "updated_at", false, "UPDATED");
    }

    /**
     * Null until the first call of _queryPicVocCat_Vocs builds it; after that every category
     * lookup reuses it.
     */
    private Query<PicVocVoc> picVocCat_VocsQuery;

    public PicVocVocDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocVocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table: the picture-vocabulary module's, which this DAO maps in part. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Both table operations defer to the other module's DAO, so the schema comes from there
        // and must match ordinals 0 to 10 above.
        com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao.createTable(db, ifNotExists);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao.dropTable(db, ifExists);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocVoc entity) {
        // Clearing first keeps values from an earlier entity out of a reused statement. Each null
        // field below is then left unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so an insert lets SQLite assign the row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String voc = entity.getVoc();
        if (voc != null) {
            stmt.bindString(2, voc);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(3, audio);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String pronunciation = entity.getPronunciation();
        if (pronunciation != null) {
            stmt.bindString(6, pronunciation);
        }
 
        String mean = entity.getMean();
        if (mean != null) {
            stmt.bindString(7, mean);
        }
 
        String examples = entity.getExamples();
        if (examples != null) {
            stmt.bindString(8, examples);
        }
        // Primitive columns need no null check and are always written.
        stmt.bindLong(9, entity.getNumb_liked());
        stmt.bindLong(10, entity.getPublished());
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // The date is written as epoch milliseconds, the same long that readEntity turns back
            // into a Date.
            stmt.bindLong(11, updated_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocVoc entity) {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; it is non-zero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocVoc readEntity(Cursor cursor, int offset) {
        // Argument order must follow the Properties ordinals. For example, offset + 6 is
        // EN_US_MEAN, which becomes mean.
        PicVocVoc entity = new PicVocVoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pronunciation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mean
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // examples
            cursor.getInt(offset + 8), // numb_liked
            cursor.getInt(offset + 9), // published
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // updated_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocVoc entity, int offset) {
        // Refills an existing instance in place instead of allocating one; it uses the same column
        // order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPronunciation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMean(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExamples(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNumb_liked(cursor.getInt(offset + 8));
        entity.setPublished(cursor.getInt(offset + 9));
        entity.setUpdated_at(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocVoc entity, long rowId) {
        // The row id from the insert becomes the entity's key. Inserting with a null id and
        // getting row 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocVoc entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocVoc entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue updates for this entity, not only inserts and
        // deletes.
        return true;
    }
    
    /** Internal query to resolve the "vocs" to-many relationship of PicVocCat. */
    public List<PicVocVoc> _queryPicVocCat_Vocs(long catId) {
        // The lock lets only one thread build the cached query; later callers find it set and skip
        // the builder.
        synchronized (this) {
            if (picVocCat_VocsQuery == null) {
                QueryBuilder<PicVocVoc> queryBuilder = queryBuilder();
                // Joins PicVocCatVoc rows whose VocId equals this table's key and keeps those
                // whose CatId matches. The first caller's catId becomes the built-in parameter
                // value.
                queryBuilder.join(PicVocCatVoc.class, PicVocCatVocDao.Properties.VocId)
                    .where(PicVocCatVocDao.Properties.CatId.eq(catId));
                picVocCat_VocsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setParameter here does not
        // race with other threads using the cache.
        Query<PicVocVoc> query = picVocCat_VocsQuery.forCurrentThread();
        // Parameter 0 is the CatId placeholder. A first call with 3 builds the query around 3, and
        // a later call with 5 overwrites it with 5 before listing.
        query.setParameter(0, catId);
        return query.list();
    }

}
